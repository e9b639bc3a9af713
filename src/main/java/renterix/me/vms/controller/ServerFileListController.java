/*
 * Drives a folder browser for one remote server: setServerInfo seeds the root, bindViews wires the
 * views, and loadPath fetches a folder either through a FileLoader whose result
 * FileListRefreshTask applies, or for upnp through a ContentDirectory browse on a bound service.
 * Navigation keeps pathStack in step with two scroll stacks, so going up can restore the parent's
 * scroll position. Clicking a file starts playback with an app-wide play list built from the shown
 * rows, and a long click offers a download whose URL depends on the server type. The shared
 * loading flag gates back navigation and load cancelling.
 */
package renterix.me.vms.controller;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import jcifs.smb.SmbAuthException;

import media.music.oq.R;

import org.vidonme.download.event.DownloadEvent;
import org.vidonme.download.event.DownloadEventBus;
import org.vidonme.download.event.FileLoadListener;
import org.vidonme.lib.ftp.FtpUrlBuilder;
import org.vidonme.lib.upnp.BrowseListener;
import org.vidonme.lib.upnp.BrowserUpnpService;
import org.vidonme.lib.upnp.UpnpBrowser;
import org.vidonme.lib.upnp.UpnpDeviceManager;
import org.vidonme.libvdmlog.VDMLog;

import renterix.me.phone.VMSApp;
import renterix.me.common.model.DownloadRequest;
import renterix.me.common.model.MediaSource;
import renterix.me.common.model.PlayItem;
import renterix.me.common.model.ServerInfo;
import renterix.me.vms.common.Preferences;
import renterix.me.vms.dialog.FileSortDialog;
import renterix.me.vms.lib.remote.task.DownloadTask;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.remote.task.FileLoader;
import renterix.me.vms.lib.remote.task.ServerListener;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.entity.FileItem;
import renterix.me.vms.lib.exception.AuthException;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.util.FileComparator;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.ui.adapter.FileListAdapter;
import renterix.me.vms.ui.activity.MobileSyncActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.view.FootView;
import renterix.me.vms.ui.view.LoadingPopup;

/**
 * Browses a remote server's folders (ftp, smb, upnp or RenteRixMe), plays video files and starts
 * downloads. pathStack holds the paths from the root down to the shown folder, so a size of 1
 * means the root is shown.
 */
public final class ServerFileListController extends BaseController implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		FileLoadListener {
	private ImageButton backButton ,sortButton;
	ListView listView;
	protected FootView footView;
	private TextView titleView;
	LinearLayout loadingLayout;

	/**
	 * Set by loadPath and cleared by FileListRefreshTask or onLoadFailed; while true,
	 * onBackPressed ignores presses below the root and cancelLoad cancels all loaders.
	 */
	boolean loading = false;
	/**
	 * Paging state for upnp browses, reset to zero by loadPath before each folder is fetched.
	 */
	boolean isUpnpListLoaded = false;// and for upnp
	int upnpStartIndex = 0;
	int upnpItemCount = 0;
	int loadPosition = 0;
	ServerInfo serverInfo;
	boolean dataLoaded = false;
	/**
	 * Starts true and becomes false once any folder is entered; nothing here sets it back, so
	 * after the first navigation showLoadError always reports a disconnect.
	 */
	private boolean atRoot = true;
	private String currentName;
	public String currentPath;
	/**
	 * Slash-terminated chain of folder names for upnp, starting with the server title; onItemClick
	 * appends "name/" on the way down and drops the last segment on the way up.
	 */
	private String upnpParentPath;
	/**
	 * Seeded with the root path by setServerInfo.
	 */
	List<String> pathStack = new ArrayList<String>();
	/**
	 * Scroll positions of the parent folders, newest first; pushed together with pathStack entries
	 * when a folder is opened and popped together when going up.
	 */
	private LinkedList<Integer> scrollIndexStack = new LinkedList<Integer>();
	private LinkedList<Integer> scrollTopStack = new LinkedList<Integer>();

	/**
	 * -1 means no saved position; FileListRefreshTask restores the pair only when both
	 * restoreIndex and restoreTop are set.
	 */
	int restoreIndex = -1;
	/**
	 * Current scroll position of the list, copied onto the scroll stacks when a folder is opened.
	 */
	int visibleIndex = 0;
	int visibleTop = 0;
	int restoreTop = -1;

	FileListAdapter adapter;
	private LoadingPopup loadingPopup;

	org.teleal.cling.android.AndroidUpnpService upnpBinder;

	private FileLoader fileLoader;
	ServerListener serverListener;
	UpnpBrowser browser;
	String serverType;

	/**
	 * Both loaders come from LoaderFactory with this controller as listener; onStart attaches the
	 * listener again.
	 */
	public ServerFileListController(FragmentActivity activity, Handler handler) {
		super(activity, handler);

		fileLoader = LoaderFactory.createFileLoader(
				this.activity.getApplicationContext(), this);
		serverListener = LoaderFactory.createServerListener(
				this.activity.getApplicationContext(), this);
	}

	/**
	 * Needs setServerInfo first, because serverInfo and serverType are read here. For upnp the
	 * adapter is not attached and only a footer view is created; other types attach the adapter at
	 * once.
	 */
	public final void bindViews(View view) {
		backButton = (ImageButton) view.findViewById(R.id.left);
		sortButton = (ImageButton) view.findViewById(R.id.right);
		titleView = (TextView) view.findViewById(R.id.tv_title);
		downloadButton = (ImageButton) view.findViewById(R.id.btn_download);

		backButton.setImageResource(R.drawable.goback_selector);
		sortButton.setClickable(false);
		sortButton.setImageResource(R.drawable.sort_serverfile);
		downloadButton.setClickable(false);
		downloadButton
				.setImageResource(R.drawable.icon_goto_download_normal);

		backButton.setOnClickListener(this);
		sortButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);

		listView = (ListView) view.findViewById(R.id.list_server_file);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		loadingLayout = (LinearLayout) view.findViewById(R.id.loading_id);

		String title = serverInfo.getTitle();
		String ip = serverInfo.getHost();
		titleView.setText(!TextUtils.isEmpty(title) ? title : ip);

		if ("upnp".equals(serverInfo.getType()))
			upnpParentPath = title+"/";
		
		
		adapter = new FileListAdapter(activity, this);
		if ("upnp".equals(serverType)) {
			footView = new FootView(activity);

		} else {
			listView.setAdapter(adapter);

		}
		
		listView.setOnScrollListener(new ScrollListener(this));

	}

	/**
	 * Seeds currentPath and the first pathStack entry with the root path; call it before bindViews
	 * and loadPath.
	 */
	public final void setServerInfo(ServerInfo info) {
		this.serverInfo = info;
		serverType = info.getType();
		if (serverInfo != null) {
			String path = serverInfo.getRootPath();
			currentPath = path;
			pathStack.add(path);
		}

	}
	
	/**
	 * Pairs with unregisterEvents, which also drops the pending popup dismissal.
	 */
	public final void registerEvents() {
		DownloadEventBus.getInstance().register(this);
	}

	@Override
	public final void onStart() {
		super.onStart();

		if (this.fileLoader != null)
			this.fileLoader.setListener(this);

		if (this.serverListener != null)
			this.serverListener.setListener(this);
	}
	
	@Override
	public final void onStop() {
		super.onStop();

	}

	/**
	 * The sort listener is attached after the dialog is shown; a chosen sort reaches sortFileList
	 * through SortConfirmListener.
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.left:
			// Any load still in flight is cancelled before the screen closes.
			cancelLoad();
			this.activity.finish();
			break;
		case R.id.right:
			FileSortDialog sortDialog = new FileSortDialog(activity);

			View parentView = activity.getWindow().getDecorView().getRootView();
			sortDialog.show(parentView);

			sortDialog.setOnSortListener(new SortConfirmListener(this));
			break;
		case R.id.btn_download:
			Intent intent = new Intent(activity,
					MobileSyncActivity.class);
			activity.startActivity(intent);
			break;
		}

	}

	public static void doNothing() {

	}
	
	public final void unregisterEvents() {
		DownloadEventBus.getInstance().unregister(this);
		handler.removeCallbacks(dismissPopupRunnable);
		hideLoading();
	}
	
	/**
	 * Clears the loading state first, then branches on the error: an auth failure opens a
	 * non-cancelable credentials dialog, a NetworkException shows the Wi-Fi toast, and anything
	 * else goes to showLoadError.
	 */
	@Override
	public final void onLoadFailed(Exception e, String path) {
		loading = false;
		setButtonsEnabled(false);
		loadingLayout.setVisibility(View.GONE);
		VDMLog.info(" HomeServerListController exception"
				+ (e != null ? e.getMessage() : null));
		if (e instanceof AuthException || e instanceof SmbAuthException) {
			loadingLayout.setVisibility(View.GONE);
			LayoutInflater factory = LayoutInflater.from(activity);
			View authView = factory.inflate(R.layout.server_file_auth, null);
			final EditText username_et = (EditText) authView
					.findViewById(R.id.username_et);
			final EditText password_et = (EditText) authView
					.findViewById(R.id.password_et);
			Button button_cancel = (Button) authView
					.findViewById(R.id.button_cancel);
			Button button_ok = (Button) authView.findViewById(R.id.button_ok);
			
			// Only the stored username is prefilled; the password field starts empty.
			if(serverInfo != null){
				username_et.setText(serverInfo.getUsername());
			}

			final Dialog alert_dialog = new Dialog(activity, R.style.CustomProgressDialog);
			alert_dialog.setContentView(authView);
			alert_dialog.setCancelable(false);
			alert_dialog.show();

			button_ok.setOnClickListener(new AuthConfirmClickListener(this,
					username_et, password_et, alert_dialog));

			button_cancel.setOnClickListener(new AuthCancelClickListener(this));
		} else if(e instanceof NetworkException){
			showToast(R.string.wifi_is_off);
		} else{
			showLoadError();
		}
	}
	
	/**
	 * Sort type and order come from preferences, defaulting to name ascending. The list is hidden
	 * and the loading layout shown until a callback or onLoadFailed replaces them.
	 */
	public final void loadPath(String path) {
		loadPosition = 0;
		loadingLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loading = true;
		int type = Preferences.getInt("file.sort", FileComparator.SORT_NAME);
		int order = Preferences.getInt("file.order", FileComparator.ORDER_ASC);
		// For upnp the paging counters and footer are reset so the browse starts from index 0.
		if ("upnp".equals(serverInfo.getType())) {
			Logger.debug("upnpParentPath---"+upnpParentPath);
			adapter.clear();
            isUpnpListLoaded = false;
            upnpItemCount = 0;
            upnpStartIndex = 0;
			if (listView.getFooterViewsCount() > 0)
				listView.removeFooterView(footView);
			loadDirectory(serverInfo, path, 0, type, order);

		} else {
			Logger.debug("AbstractControllerftp or smb");
		    adapter.clear();
			// A fresh task is made for each load, so each result is applied once.
			FileListCallback<List<FileItem>> callback = new FileListRefreshTask(
					this);
			if (fileLoader != null) {
				fileLoader.load(callback, serverInfo, path, type, order);
			}
		}
	}

	/**
	 * Row 0 is an ordinary entry at the root but the parent entry below it, so a click there goes
	 * up: the scroll stacks are popped into the restore fields, pathStack loses its last entry and
	 * the new last entry is reloaded.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (adapter != null && adapter.getItems() != null
				&& position < adapter.getItems().size()) {
			FileItem item = adapter.getItems().get(position);
			String name = item.getName();
			if (position == 0) {
				if (pathStack.size() == 1) {
					if (item.isDirectory()) {
						atRoot = false;
						// The current scroll position is saved so it can be restored when this
						// level is shown again.
						scrollIndexStack.addFirst(visibleIndex);
						scrollTopStack.addFirst(visibleTop);

						restoreTop = -1;
						restoreIndex = -1;

						currentPath = item.getPath();
						if("upnp".equals(serverType)){
							upnpParentPath += name+"/";
						}
						loadPath(currentPath);

						pathStack.add(currentPath);
						currentName = item.getName();
					} else {
						playFile(name, item);
					}

				} else {
					// An empty stack yields -1, which FileListRefreshTask treats as "scroll to
					// top".
					restoreIndex = scrollIndexStack.size() == 0 ? -1
							: scrollIndexStack.removeFirst();
					restoreTop = scrollTopStack.size() == 0 ? -1
							: scrollTopStack.removeFirst();

					pathStack.remove(pathStack.size() - 1);
					currentPath = pathStack.get(pathStack.size() - 1);
					
					//type upnp set upnpParentPath;
					if("upnp".equals(serverType)){
						// Example: "Server/Music/Rock/" loses its trailing slash to give
						// "Server/Music/Rock", then is cut after the previous slash to give
						// "Server/Music/".
						int n = upnpParentPath.lastIndexOf("/");
						if(n != -1)
							upnpParentPath = upnpParentPath.substring(0,n);
						int m = upnpParentPath.lastIndexOf("/");
						if(m != -1){
							
							upnpParentPath = upnpParentPath.substring(0,m+1);
						}
					}
					loadPath(currentPath);
				}
			} else {
				if (item.isDirectory()) {
					atRoot = false;
					scrollIndexStack.addFirst(visibleIndex);
					scrollTopStack.addFirst(visibleTop);

					restoreTop = -1;
					restoreIndex = -1;

					currentPath = item.getPath();
					if("upnp".equals(serverType)){
						upnpParentPath += name+"/";
					}
					loadPath(currentPath);

					pathStack.add(currentPath);
					currentName = item.getName();
				} else {
					playFile(name, item);
				}
			}

		}
	}

	/**
	 * The icons are reset along with the clickable state.
	 */
	void setButtonsEnabled(boolean enabled) {
		sortButton.setImageResource(R.drawable.sort_serverfile);
		sortButton.setClickable(enabled);

		downloadButton
				.setImageResource(R.drawable.icon_goto_download_normal);
		downloadButton.setClickable(enabled);
	}

	/**
	 * Cancels through LoaderFactory only when a load is running, then clears the flag either way.
	 */
	private void cancelLoad() {
		if (loading) {
			LoaderFactory.cancelAll();
		}
		loading = false;
	}

	/**
	 * Hidden names and upnp audio items are skipped. A file plays when its name has a video
	 * extension or it is a upnp item typed as video. Ftp URLs are the built server URL plus the
	 * item path; smb, upnp and RenteRixMe use the item path as is.
	 */
	private void playFile(String name, FileItem item) {
		if (!PathUtils.isHidden(name)) {
			if (!"upnp".equals(item.getServerInfo().getType())
					|| item.getType() != FileItem.TYPE_AUDIO) {
				if (PathUtils.isVideoFile(name) 
						|| ("upnp".equals(item.getServerInfo().getType())
								&& item.getType() == FileItem.TYPE_VIDEO)) {
					String loadurl = null;
					ServerInfo info = item.getServerInfo();
					String type = info.getType();
					String username = info.getUsername();
					String password = info.getPassword();
					String host = info.getHost();
					Integer port = info.getPort();
					String ftpUrl = null;
					if ("ftp".equals(type)) {
						FtpUrlBuilder.getInstance();
						ftpUrl = FtpUrlBuilder
								.buildUrl(username,
										password, host, port);
						loadurl = ftpUrl
								+ (item.getPath());
					} else if ("smb".equals(type)) {
						loadurl = item.getPath();
					}else if("upnp".equals(type) || "RenteRixMe".equals(type)){
						loadurl = item.getPath();
					}
					
					Logger.debug("forward" + loadurl);
					// Fills the app-wide play list before the player starts and gets the clicked
					// item's position in it.
					int[] numbers = buildPlayList(ftpUrl, type, loadurl);
					int index = numbers[0];
					int total = numbers[1];

					Intent intent = new Intent(activity,
							VideoPlayActivity.class);
					Bundle extras = new Bundle();
					extras.putString("video.vidonme.play.file", loadurl);
					// Only the last extension is stripped, e.g. "movie.part1.mkv" becomes
					// "movie.part1".
					int idx = name.lastIndexOf(".");
					String nameStr = name;
					if (idx != -1) {
						nameStr = name.substring(0, idx);
					}
					extras.putString("video.play.name", nameStr);
					extras.putInt("play_index", index);
					extras.putInt("play_total", total);
					extras.putInt("video.play.type", 8);
					intent.putExtras(extras);
					
					Preferences.putString("home_play_key",loadurl.startsWith("http://") ? null:loadurl);

					activity.startActivity(intent);

					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	/**
	 * Collects the playable rows into the app-wide play list and returns {index of loadurl,
	 * count}. Below the root, row 0 (the parent entry) is not included. Example: rows [up, a.mkv,
	 * b.txt, c.mp4] with c.mp4 clicked gives items [a, c] and {1, 2}. The index stays 0 when
	 * nothing matches.
	 */
	private int[] buildPlayList(String ftpUrl, String type, String loadurl) {
		List<FileItem> items = adapter.getItems();
		int index = 0;
		List<PlayItem> playItems = new ArrayList<PlayItem>();
		if (items != null && items.size() > 0) {
			for (int i = pathStack.size() > 1 ? 1 : 0; i < items.size(); i++) {

				FileItem item = items.get(i);
				String name = item.getName();

				String itemUrl = null;

				if (PathUtils.isVideoFile(name) ||("upnp".equals(item.getServerInfo().getType()) && item
								.getType() == FileItem.TYPE_VIDEO)){
					// Ftp rows reuse the clicked item's server URL, so every row is taken as being
					// on the same server.
					if ("ftp".equals(type)) {
						itemUrl = ftpUrl + (item.getPath());

					} else if ("smb".equals(type)) {
						itemUrl = item.getPath();
					}else if("upnp".equals(type) || "RenteRixMe".equals(type)){
						itemUrl = item.getPath();
					}

					PlayItem playItem = new PlayItem();
					int idx = name.lastIndexOf(".");
					String nameStr = name;
					if (idx != -1) {
						nameStr = name.substring(0, name.lastIndexOf("."));
					}
					playItem.setName(nameStr);
					MediaSource mediaSource = new MediaSource();
					mediaSource.setUrl(itemUrl);
					mediaSource.setName(name);
					playItem.setMediaSource(mediaSource);
					playItems.add(playItem);
					// If several rows share the clicked URL, the last of them sets the index.
					if (itemUrl.equals(loadurl)) {
						index = playItems.size() - 1;
					}
				}

			}

		}
		int[] numbers = { index, playItems.size() };
		VMSApp.getInstance().setPlayItems(playItems);

		return numbers;

	}

	/**
	 * Rebuilds the adapter's own list in place: the parent entry first, then folders, then video
	 * items, then the rest. Each group is sorted with the same comparator.
	 */
	public final void sortFileList(int type, int order) {
		List<FileItem> dirs = new ArrayList<FileItem>();
		List<FileItem> videos = new ArrayList<FileItem>();
		List<FileItem> files = new ArrayList<FileItem>();
		
		FileItem backItem = null;

		if (adapter != null && adapter.getItems() != null) {
			List<FileItem> mItems = adapter.getItems();
			for (int i = 0; i < mItems.size(); i++) {
				FileItem item = mItems.get(i);
				// The parent entry is recognized only as a directory whose name equals the cdup
				// string.
				if (item.isDirectory() && !item.getName().equals(activity.getString(R.string.cdup))) {
					dirs.add(item);
				}else if (item.isDirectory()&& item.getName().equals(activity.getString(R.string.cdup))) {
					// the parent-directory entry stays at the top
					backItem = new FileItem();
					backItem = item;
				} else if (item.getType() == FileItem.TYPE_VIDEO) {
					videos.add(item);
				} else {
					files.add(item);
				}

			}

			FileComparator fileComparator = new FileComparator();
			fileComparator.setSortType(type);
			fileComparator.setOrder(order);
			Collections.sort(dirs, fileComparator);
			Collections.sort(videos, fileComparator);
			Collections.sort(files, fileComparator);

			// mItems is the adapter's own list; the three groups are separate lists, so clearing
			// it and refilling it loses nothing.
			mItems.clear();
			if(backItem != null){
				mItems.add(backItem);
			}
			
			mItems.addAll(dirs);
			mItems.addAll(videos);
			mItems.addAll(files);
			

			adapter.setItems(mItems, true);
		}

	}

	/**
	 * At the root this closes the screen; below it, presses are ignored while loading, otherwise
	 * the scroll and path stacks are popped and the parent is reloaded.
	 */
	public final void onBackPressed() {
		if (pathStack.size() == 1) {
			cancelLoad();
			activity.finish();
		} else {
			if (loading)
				return;
			restoreIndex = scrollIndexStack.size() == 0 ? -1
					: scrollIndexStack.removeFirst();
			restoreTop = scrollTopStack.size() == 0 ? -1 : scrollTopStack
					.removeFirst();

			pathStack.remove(pathStack.size() - 1);
			currentPath = pathStack.get(pathStack.size() - 1);
			loadPath(currentPath);
		}
	}

	/**
	 * The message depends on atRoot: failing to connect before any navigation, or a lost
	 * connection afterwards.
	 */
	public final void showLoadError() {
		if (atRoot) {
			showToast(R.string.connect_server_fail);
		} else {
			showToast(R.string.disconnected);
		}
	}

	/**
	 * The server's root path is browsed as container "0", the UPnP ContentDirectory root object
	 * id; any other path is passed on as the container id.
	 */
	final void loadDirectory(final ServerInfo info, String collectionPath,
			final int position, int sortType, int order) {

		BrowseCallback callback = new BrowseCallback(this, info, sortType, order);
		if (info.getRootPath().equals(collectionPath)) {
			collectionPath = null;
		}

		if (collectionPath != null) {
			browseUpnp(info, collectionPath, callback, position);
		} else {
			browseUpnp(info, "0", callback, position);
		}
	}

	/**
	 * The device is looked up by the server's device id; when it is unknown, no browse starts.
	 */
	private void browseUpnp(ServerInfo info, String path, BrowseListener callback,
			long position) {
		org.teleal.cling.model.meta.Device device = UpnpDeviceManager.getInstance()
				.getDevice(info.getDeviceId());
		if (device != null) {

			org.teleal.cling.model.meta.Service upnpService = device.findService(
					new org.teleal.cling.model.types.UDAServiceType("ContentDirectory"));

			// Each browse binds BrowserUpnpService again with a fresh connection that carries the
			// service, container, callback and position.
			UpnpConnection conn = new UpnpConnection(this, info ,upnpService, path, callback,position);
			activity.getApplicationContext()
					.bindService(
							new Intent(activity.getApplicationContext(),
									BrowserUpnpService.class),
							conn, Context.BIND_AUTO_CREATE);
		}

	}

	/**
	 * For ftp, upnp and smb, the item's own server info is used, with a missing port sent as 0.
	 * RenteRixMe uses this controller's host, falls back to port 31080, and sends no credentials.
	 */
	public final void downloadItem(int index) {
		if ("ftp".equals(serverType) || "upnp".equals(serverType) || "smb".equals(serverType)) {
			FileItem item = adapter.getItems().get(index);
			String filename = item.getName();
			String loadpath = item.getPath();
			String username = item.getServerInfo().getUsername();
			String password = item.getServerInfo().getPassword();
			String share = item.getServerInfo().getShare();
			Integer sessionId = item.getServerInfo().getSessionId();
			Integer port = item.getServerInfo().getPort() == null ? 0: item
					.getServerInfo().getPort();
			String serverIp = item.getServerInfo().getHost();
			String name = item.getServerInfo().getServerName();
			startDownload(filename, loadpath, username, password, share,
					serverIp, port, sessionId, name);
		} else if ("RenteRixMe".equals(serverType)) {
			FileItem item = adapter.getItems().get(index);
			String filename = item.getName();
			String loadpath = item.getPath();
			String username = null;
			String password = null;
			String share = null;
			Integer sessionId = null;

			// Example: a RenteRixMe server with no port set downloads from its host on 31080.
			Integer port = serverInfo.getPort()==null?31080:serverInfo.getPort();
			String serverIp = serverInfo.getHost();
			String name = item.getServerInfo().getServerName();
			startDownload(filename, loadpath, username, password, share,
					serverIp, port, sessionId, name);
		}
	}

	private void startDownload(String filename, String loadpath,
			String username, String password, String share, String serverIp,
			int port, Integer sessionId, String name) {
		String downloadUrl = null;
		String downloadPath = null;
		if ("ftp".equals(serverType)) {
			FtpUrlBuilder.getInstance();
			downloadUrl = FtpUrlBuilder
					.buildUrl(username, password, serverIp, port);
			downloadUrl = downloadUrl + (loadpath);
			downloadPath = loadpath;
		} else if ("smb".equals(serverType)) {
			Uri uri = Uri.parse(loadpath);
			downloadPath = uri.getEncodedPath();
			downloadUrl = loadpath;
		} else if ("upnp".equals(serverType)) {
			downloadPath = loadpath;
			downloadUrl = loadpath;
		} else if ("RenteRixMe".equals(serverType)){
			downloadPath = loadpath;
			// For RenteRixMe the host is passed as the download URL, and the item path travels
			// separately.
			downloadUrl = serverIp;
		}

		// The request carries serverType from this controller, not from the item.
		DownloadRequest request = new DownloadRequest(filename, downloadUrl,
				share, serverType, sessionId, downloadPath, port, name);
		DownloadTask task = LoaderFactory.createDownloadTask(
				activity.getApplicationContext(), this);
		// This controller listens to the task and DownloadCallback gets both the task and the
		// request before start is called.
		task.setListener(this);

		DownloadCallback callback = new DownloadCallback(this, task, request);
		task.start(callback, downloadPath);
	}

	/**
	 * Files that are not hidden get the collect dialog for the four known server types; folders
	 * and other types get nothing. Returning true consumes the long click, so onItemClick is not
	 * fired for it too.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		if ("ftp".equals(serverType) || "upnp".equals(serverType) || "smb".equals(serverType)) {
			FileItem item = adapter.getItems().get(position);
			String name = item.getName();
			if (!item.isDirectory() && !PathUtils.isHidden(name)) {
				showCollectDialog(position);
			}
		} else if ("RenteRixMe".equals(serverType)) {
			FileItem item = adapter.getItems().get(position);
			String name = item.getName();
			if (!item.isDirectory() && !PathUtils.isHidden(name)) {
				showCollectDialog(position);
			}
		}
		return true;
	}

	private void showCollectDialog(int index) {
		LayoutInflater factory = LayoutInflater.from(activity);
		View collectView = factory.inflate(R.layout.collect_layout, null);
		Button button_collect = (Button) collectView
				.findViewById(R.id.button_collect);

		// Unlike the auth dialog, this one can be cancelled; CollectClickListener receives the row
		// index.
		final Dialog alert_dialog = new Dialog(activity, R.style.CustomProgressDialog);
		alert_dialog.setContentView(collectView);
		alert_dialog.setCancelable(true);
		alert_dialog.show();

		button_collect.setOnClickListener(new CollectClickListener(this,index,alert_dialog));
	}

	/**
	 * Only one popup exists at a time; a delayed runnable is posted 2000 ms after it is shown.
	 */
	public final void showLoading() {
		if (loadingPopup == null) {
			loadingPopup = new LoadingPopup(activity);
			loadingPopup.showAtLocation(listView, Gravity.CENTER, 0, 0);
			handler.postDelayed(dismissPopupRunnable, 2000);
		}
	}

	public final void hideLoading() {
		if (loadingPopup != null && loadingPopup.isShowing()) {
			// An IllegalArgumentException from dismiss is ignored; the reference is still cleared
			// so showLoading can make a new popup.
			try {
				loadingPopup.dismiss();
			} catch (IllegalArgumentException e) {

			}
			handler.removeCallbacks(dismissPopupRunnable);
			loadingPopup = null;
		}
	}
	
	private ImageButton downloadButton;
	/**
	 * The rows are redrawn only for these four actions and only once an adapter exists.
	 */
	@Override
	public final void onDownloadStateChanged(DownloadEvent event) {
		String action = event.getAction();
		if (("waiting_failed".equals(action)
				|| "start_download".equals(action)
				|| "download_success".equals(action) || "delete_download"
					.equals(action)) && adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * One shared instance, so removeCallbacks in hideLoading and unregisterEvents matches the
	 * runnable posted by showLoading.
	 */
	private Runnable dismissPopupRunnable = new DismissPopupRunnable(this);
}
