/*
 * Browses local storage in a list. The top level shows the storage directories plus the root path,
 * and a deeper level shows one directory's contents. loadStorage, loadDirectory and loadMoreItems
 * each pass a request to the local file loader with their own callback object.
 * refreshCurrentDirectory moves one level up, and it falls back to the top-level list when the
 * current directory is a storage root or cannot be opened. bindListView and setViewMode must both
 * run before refreshList, which uses listView and adapter.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import media.music.oq.R;

import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.ui.adapter.LocalFileAdapter;

public class LocalBrowserController extends BaseController{
	public static final String TAG = LocalBrowserController.class.getSimpleName();
	ListView listView;//浏览本地文件列表
	LocalFileAdapter adapter;//浏览本地文件列表适配器
	/**
	 * This is the last directory passed to loadDirectory, and it stays null until then;
	 * refreshCurrentDirectory climbs from it.
	 */
	private File currentDir;
	private renterix.me.vms.lib.loader.task.LocalFileLoader loader;
	private int viewMode;
	List<String> fileNames;
	View headerView;
	private boolean loading = false;
	/**
	 * The two stacks hold scroll positions. Each step up takes the first entry into pendingTop and
	 * pendingIndex, and an empty stack yields -1, meaning nothing to restore.
	 */
	LinkedList<Integer> topStack = new LinkedList<Integer>();
	LinkedList<Integer> indexStack = new LinkedList<Integer>();
	//等待加载
	int pendingTop = -1;
	int savedTop = 0;
	int savedIndex = 0 ;
	int pendingIndex = -1;
	private String rootPath;
	public LocalBrowserController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		loader = LoaderFactory.createLocalFileLoader(activity.getApplicationContext(), this);
		rootPath = PathUtils.getRootPath();		
	}
	/*******************************************************************
	 * 绑定ListView
	 ********************************************************************/	
	public final void bindListView(ListView listView) {
		// The header is inflated with no parent; refreshList removes it from the list at the top
		// level.
		headerView = activity.getLayoutInflater().inflate(R.layout.browser_head, null);
		 this.listView = listView;
		// Both listeners receive this controller, so they can reach its state and loading methods.
		listView.setOnItemClickListener(new LocalBrowserItemClickListener(this));
		listView.setOnScrollListener(new LocalBrowserScrollListener(this));
	}
	
	public final void setViewMode(int viewMode) {
		this.viewMode = viewMode;
		// Each call builds a new adapter for the mode. The same mode is passed to later storage
		// loads, and it is 0 if this method was never called.
		adapter = new LocalFileAdapter(activity, viewMode);
	}
	
	/*******************************************************************
	 * 加载所有的文件信息
	 ********************************************************************/
	public final void loadStorage() {
		loader.loadStorage(new StorageListCallback(this), viewMode);       
	}
	
	/*******************************************************************
	 * 加载文件信息
	 ********************************************************************/
	public final void loadDirectory(File target) {
		// currentDir is set before the asynchronous load, so an up-navigation issued before the
		// callback already climbs from the new directory.
		this.currentDir = target;
		loader.loadDirectory(new DirectoryCallback(this), target);	        
	}

	/*******************************************************************
	 * 刷新列表
	 ********************************************************************/
	public final void refreshList() {
		List<File> files = null;
		files = PathUtils.getStorageDirs(activity);
		// A missing or empty storage list becomes an empty list, so the root path is always added:
		// two storage directories give three entries.
		if (null == files || files.size() == 0) {
			files = new ArrayList<File>();
		}
		files.add(new File(rootPath));		 
		// The top level never shows the browser header, so it is removed whenever any header is
		// present.
		if (this.listView.getHeaderViewsCount() > 0) {
			this.listView.removeHeaderView(this.headerView);
		}
		if (this.adapter != null) {
			this.adapter.setFiles(files, false);
		}
		this.listView.setAdapter(this.adapter);		
	}
	
	/*******************************************************************
	 * 刷新列表
	 ********************************************************************/
	
	public final void refreshCurrentDirectory() {
		// The current directory counts as a root if it matches the external storage directory or
		// any storage directory by absolute path.
		boolean isRoot = false;
		if (this.currentDir != null) {
			final String currentPath = currentDir.getAbsolutePath();
			final File externalStoragePath = PathUtils.getExternalStorageDir();
			if (externalStoragePath != null
					&& externalStoragePath.getAbsolutePath().equals(currentPath)) {
				isRoot = true;
			} else {
				final List<File> files = PathUtils.getStorageDirs(activity);
				if (files != null && files.size() > 0) {
					for (int index = 0; index < files.size(); index++) {
						final File f = files.get(index);
						if (currentPath.equals(f.getAbsolutePath())) {
							isRoot = true;
							break;
						}
					}
				}
			}
		}		
		File targetDir = this.currentDir;
		// Saved positions are taken off the stacks on both branches below, whether or not a parent
		// is loaded.
		this.pendingTop = (this.topStack.size() == 0) ? -1 : this.topStack
				.removeFirst().intValue();
		this.pendingIndex = (this.indexStack.size() == 0) ? -1 : this.indexStack
				.removeFirst().intValue();
		// The list falls back to the top level for a root, no directory, a directory without a
		// parent, or one that is missing or cannot be searched.
		if (isRoot || targetDir == null || targetDir.getParentFile() == null || !targetDir.exists()
				|| !targetDir.canExecute()) {
			this.refreshList();
			// loading is true after the fallback and false after starting a parent load; isLoading
			// reports this flag.
			this.loading = true;
			// The toast appears only when the directory is null, missing or cannot be searched. A
			// readable root goes back silently.
			if (targetDir != null && targetDir.exists() && targetDir.canExecute()) {

			} else {
				showToast(R.string.no_ext_sd);
			}
		} else {			
			File parent = targetDir.getParentFile();

			// For example, from /storage/emulated/0/Movies/HD this loads
			// /storage/emulated/0/Movies and makes it current.
			this.loadDirectory(parent);
			this.loading = false;
		}
	}
	
	/************************************************
	 * 加载更多文件信息
	 *******************************************************/
	
	public final void loadMoreItems() {
		// Further items go through the same storage request, with a callback that handles the
		// extra results.
		loader.loadStorage(new MoreItemsCallback(this), viewMode);	
	}
	 /*******************************************************************
	 * 注册和取消注册错误信息回调
	 ********************************************************************/
	@Override
	public final void startListening(){
		// Only error registration happens here, and stopListening does nothing in return.
		if (loader != null) {
			loader.setErrorListener(this);
		}
	}
	@Override
	public final void stopListening(){
		
	}
	public static void resetState() {
	}

	public static void resetAll() {
	}
		
	@Override
	public final void onError(Exception error, String methodName) {	
		
	}
	
	public final boolean isLoading() {
		return this.loading;
	}

	public final void setLoading(boolean loading) {
		this.loading = loading;		
	}

}
