/*
 * An adapter over the FileItem list of one server folder. It keeps a snapshot of
 * DownloadRepository's downloaded paths, which notifyDataSetChanged reloads before every redraw,
 * and getView checks each file's key against that snapshot to show the collected mark. setItems
 * takes the caller's list as the adapter's own, so clear empties that list too. Icons depend on
 * the directory flag, the file name and, for upnp servers, the item's video type.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import media.music.oq.R;

import renterix.me.vms.controller.ServerFileListController;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.entity.FileItem;
import renterix.me.vms.lib.util.PathUtils;

/**
 * The rows of a server folder: icon, name, size, and a mark on files already among the downloads (read
 * again each time the list is redrawn).
 */
public class FileListAdapter extends ItemListAdapter<FileItem> {
	private final Context context;
	private final ServerFileListController controller;
	/**
	 * Never null, because readDownloads replaces a null result with an empty set.
	 */
	private HashSet<String> downloaded = new HashSet<String>();

	public FileListAdapter(Context context, ServerFileListController controller) {
		this.context = context;
		this.controller = controller;
	}

	/** Shows list itself (not a copy); notify redraws at once. */
	public void setItems(List<FileItem> list, boolean notify) {
		this.items = list == null ? new ArrayList<FileItem>() : list;
		if (notify) {
			notifyDataSetChanged();
		} else {
			// Even without a redraw the snapshot is refreshed, so the next getView marks rows
			// against the current downloads.
			readDownloads();
		}
	}

	public void clear() {
		items.clear();
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		// Reloading before calling super keeps the marks current on every redraw, including the
		// one after clear.
		readDownloads();
		super.notifyDataSetChanged();
	}

	private void readDownloads() {
		HashSet<String> paths = DownloadRepository.getInstance(context).getDownloadedPaths();
		downloaded = paths == null ? new HashSet<String>() : paths;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.server_file_item, parent, false);
		FileItem item = items.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.file_icon);
		TextView name = (TextView) view.findViewById(R.id.file_name);
		TextView info = (TextView) view.findViewById(R.id.file_info);
		View collected = view.findViewById(R.id.file_collected);

		// && binds tighter than ||, so a file gets the video icon when its name is a video file,
		// or when it has TYPE_VIDEO and its server type is "upnp". Folders always get the folder
		// icon.
		icon.setImageResource(item.isDirectory() ? R.drawable.local_folder
				: PathUtils.isVideoFile(item.getName()) || item.getType() == FileItem.TYPE_VIDEO
						&& "upnp".equals(item.getServerInfo().getType()) ? R.drawable.local_video
						: R.drawable.local_file);
		name.setText(item.getName());
		// Folders show no size.
		info.setText(item.isDirectory() ? "" : PathUtils.formatSize(item.getSize()));
		// Folders never show the collected mark.
		collected.setVisibility(!item.isDirectory() && downloaded.contains(keyOf(item)) ? View.VISIBLE
				: View.GONE);
		return view;
	}

	/** The key a download is recorded under: the path (the encoded path of an smb URL). */
	private static String keyOf(FileItem item) {
		String path = item.getPath();
		if (path != null && item.getServerInfo() != null && "smb".equals(item.getServerInfo().getType())) {
			return Uri.parse(path).getEncodedPath();
		}
		return path;
	}
}
