/*
 * Receives the media library list and rebuilds the search result adapter's map from library id to
 * display name. Enabled personal libraries and all non-personal libraries keep their own names.
 * Disabled commercial libraries are labelled with the localized smart-library string.
 */
package renterix.me.vms.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jsonrpc.api.call.model.VidOnMeMode;

import media.music.oq.R;

import renterix.me.vms.lib.loader.task.FileListCallback;

final class MediaLibraryUpdater extends FileListCallback<List<VidOnMeMode.MediaLibrary>> {
	final SearchController owner;
	MediaLibraryUpdater(SearchController owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		List<VidOnMeMode.MediaLibrary> libraries = result;
		// A null or empty result leaves the adapter's current names untouched, because clearing
		// happens only inside this check.
		if (libraries != null && libraries.size() > 0) {
			if (owner.resultAdapter != null) {
				owner.resultAdapter.clearLibraryNames();
				Map<Integer, String> libraryNames = new HashMap<Integer, String>();
				for (int index = 0; index < libraries.size(); index++) {
					// A disabled personal library is skipped. For example, {1 personal disabled, 2
					// commercial disabled, 3 personal enabled "Home"} gives {2: smart-library
					// label, 3: "Home"}.
					if (!libraries.get(index).type.equals("personal") || libraries.get(index).enabled) {
						if (libraries.get(index).type.equals("commercial") && !libraries.get(index).enabled) {
							String name = owner.activity.getResources().getString(R.string.smart_library);
							// A later library with the same id overwrites the earlier entry in the
							// map.
							libraryNames.put(libraries.get(index).id, name);
						} else {
							libraryNames.put(libraries.get(index).id, libraries.get(index).name);
						}
					}
				}
				owner.resultAdapter.setLibraryNames(libraryNames);
			}
		}
	}
}
