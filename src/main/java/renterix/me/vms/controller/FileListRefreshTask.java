/*
 * Applies a finished folder listing for the non-upnp branch of loadPath to the controller's list.
 * It hides the loading layout, fills the adapter and restores the scroll position when a result
 * arrives, or disables the buttons when the result is null, and clears the loading flag in both
 * cases.
 */
package renterix.me.vms.controller;

import android.view.View;

import java.util.List;

import media.music.oq.R;

import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.entity.FileItem;

final class FileListRefreshTask extends FileListCallback<List<FileItem>> {
	 final ServerFileListController controller;

	FileListRefreshTask(ServerFileListController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		this.controller.loadingLayout.setVisibility(View.GONE);
		this.controller.listView.setVisibility(View.VISIBLE);

		List<FileItem> list = this.result;
		if (list != null) {
			controller.dataLoaded = true;
				// Below the root, a parent-directory row goes first; onItemClick treats row 0
				// there as "go up" and pops pathStack without reading this row's path.
				if(controller.pathStack.size() > 1){
					FileItem item = new FileItem();
					item.setDirectory(true);
					item.setPath(controller.serverInfo.getRootPath());
					item.setName(controller.activity.getString(R.string.cdup));
					list.add(0,item);
				
				}
				controller.adapter.setItems(list,false);
				controller.listView
						.setAdapter(controller.adapter);
				// Both values are set only when going up pops the scroll stacks; entering a folder
				// resets them to -1, so a new folder starts at the top.
				if (controller.restoreIndex != -1 && controller.restoreTop != -1) {
					controller.listView.setSelectionFromTop(
							controller.restoreIndex, controller.restoreTop);
				} else {
					controller.listView.setSelectionFromTop(0, 0);
				}
				controller.setButtonsEnabled(true);
			
		} else {
			controller.setButtonsEnabled(false);
		}

		controller.loading = false;
	}
}
