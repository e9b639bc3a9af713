/*
 * Runs as the callback of a search load: the FileListCallback base supplies result, and run
 * switches SearchController between its results view and its prompt.
 */
package renterix.me.vms.controller;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import renterix.me.vms.lib.loader.task.FileListCallback;

/** The search's matches go into results and the grid; no match shows the prompt panel. */
final class SearchCallback extends FileListCallback<List<VideoModel.SearchModle>> {
	final SearchController owner;

	SearchCallback(SearchController owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// A null list and an empty list are treated alike, and in that case owner.results is not
		// assigned, so it keeps the previous matches.
		if (result != null && result.size() > 0) {
			owner.results = result;
			owner.resultAdapter.setItems(result);
			owner.showResults();
		} else {
			owner.showPrompt();
		}
	}
}
