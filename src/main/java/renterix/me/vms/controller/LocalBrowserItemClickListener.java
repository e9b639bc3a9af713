/*
 * Handles taps in the local file browser. The position is shifted past the header rows. A
 * directory pushes the current scroll position onto the owner's stacks before it loads, and a
 * video file starts VideoPlayActivity.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.ui.activity.VideoPlayActivity;

/**
 * Rows of the local browser: a directory is opened (the list position is saved first, so going
 * back restores it), a video file is played; the browser_head header steps back one level.
 */
final class LocalBrowserItemClickListener implements AdapterView.OnItemClickListener {
	final LocalBrowserController owner;

	LocalBrowserItemClickListener(LocalBrowserController owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows take the first list positions. With one header, position 0 gives index -1,
		// which is the header, and position 3 gives adapter item 2.
		int index = position - owner.listView.getHeaderViewsCount();
		if (index < 0) {
			owner.refreshCurrentDirectory();
			return;
		}
		if (owner.adapter == null || index >= owner.adapter.getCount()) {
			return;
		}
		File file = owner.adapter.getItem(index);
		if (file.isDirectory()) {
			// addFirst pushes onto the front, so both deques work as last-in-first-out stacks with
			// one entry per directory level opened.
			owner.indexStack.addFirst(owner.savedIndex);
			owner.topStack.addFirst(owner.savedTop);
			owner.loadDirectory(file);
		} else if (PathUtils.isVideoFile(file.getName())) {
			String name = file.getName();
			int dot = name.lastIndexOf(".");
			Intent intent = new Intent(owner.activity, VideoPlayActivity.class);
			Bundle extras = new Bundle();
			extras.putString("video.vidonme.play.file", file.getAbsolutePath());
			// The extension is dropped from the name, so "movie.mkv" becomes "movie"; a name with
			// no dot is kept whole.
			extras.putString("video.play.name", dot != -1 ? name.substring(0, dot) : name);
			extras.putInt("video.play.type", 8);
			intent.putExtras(extras);
			owner.activity.startActivity(intent);
		}
	}
}
