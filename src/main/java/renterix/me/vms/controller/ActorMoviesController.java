/*
 * Shows one actor's composite videos in a grid and opens or plays the tapped one. loadActorMovies
 * sends the actor name, as an "actor" argument, to the composite video loader, and the shared
 * fetchCallback receives the page. A tap routes by the item's type: a movie opens a set or detail
 * fragment inside FragmentManagerActivity, "tvshow" opens the TV show detail, and any other type
 * is played remotely or locally. bindViews must run before loadActorMovies because the load uses
 * gridView. Loader errors reach onError only after startListening registers this controller.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

import org.vidonme.lib.player.PlayerBridge;
import org.vidonme.lib.player.SyncSession;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.loader.task.CompositeVideoLoader;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.ActorMoviesAdapter;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.MovieSetFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.me.vms.ui.view.HeaderGridView;

public final class ActorMoviesController extends ListController implements AdapterView.OnItemClickListener {
	ActorMoviesAdapter adapter;
	private CompositeVideoLoader loader;
	private GridView gridView;
	public ActorMoviesController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// The loader is built once, with this controller passed in; later page requests all go
		// through it.
		loader = LoaderFactory.createCompositeVideoLoader(activity, this);
	}

	public final void initAdapter() {
		adapter = new ActorMoviesAdapter(activity);
	}

	public final void bindViews(View view) {
		// headerView belongs to the base controller; this grid hides it, so items start at the
		// top.
		initLoadingView(view);
		initFooterView(view);
		headerView.setVisibility(View.GONE);	
		gridView = (GridView) view.findViewById(R.id.gridview_select_actor_movies);
		// Item taps come back to onItemClick below.
		gridView.setOnItemClickListener(this);
	}

	@Override
	public final void startListening() {  //注册错误信息回调
		super.startListening();
		if (loader != null) {
			// Registered here and not in the constructor, so errors are routed only while the
			// controller is listening.
			loader.setErrorListener(this);
		}
	}

	@Override
	public final void stopListening() {
		super.stopListening();	
	}

	public static void onReset() {
	}
	
	
	/**
	 * One callback instance serves every page request. Field initializers run before the
	 * constructor body, so it exists before any load.
	 */
	FileListCallback<jsonrpc.api.call.model.CompositeVideoPage> fetchCallback = new ActorMoviesCallback(this);

	@Override
	public final void onError(Exception error, String methodName) {
		// Only a failed composite-video request clears the spinner and shows the no-server toast;
		// errors from other method names are ignored.
		if ("getVmsCompositeVideo".equals(methodName)) {
			hideLoading();
			showToast(R.string.not_find_vms_server);
		}
	}

	public final void loadActorMovies(String actorName) {
		// pageIndex is used directly as the start offset; with pageIndex 0 and pageSize 20 the
		// request covers 0 to 20.
		int offset = pageIndex;
		// While a request is pending, a second call sends nothing, but it still reattaches the
		// adapter below.
		if (!isLoading) {
			isLoading = true;
			Logger.debug("SelectActorMoviesController   fetch  movies");			
			Bundle args = new Bundle();
			args.putString("actor", actorName);	
			Logger.debug("SelectActorMoviesController   fetch  movies   actorName="+actorName);
			loader.loadCompositeVideos(fetchCallback, 0, 1, 0, args, offset, offset + pageSize);
		}		
		// This runs on every call, even when the load was skipped, so the grid always shows the
		// current adapter.
		gridView.setAdapter(adapter);
	}

	public final List<VideoModel.CompositeVideo> getMovies() {
		// Returns null when initAdapter has not run yet.
		if (adapter != null) {
			return adapter.getItems();
		}
		return null;
	}
	
	@Override
	public final void onPositionChanged(int index) {
	}

	@Override
	public final void onRefresh(PullToRefreshBase<HeaderGridView> refreshView) {		
	}

	@Override
	final void onScroll(AbsListView view) {		
	}

	@Override
	final void onScrollFinished() {		
	}

	@Override
	public final void onClick(View v) {
	}

	@SuppressWarnings("null")
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {		
		if (adapter != null) {
			List<VideoModel.CompositeVideo> details = adapter.getItems();
			Logger.debug("SelectActorMoviesController   onItemClick   details.size()="+details.size());
			if (details != null) {
				VideoModel.CompositeVideo info = adapter.getItem(position);
				Intent intent = new Intent(activity,FragmentManagerActivity.class);
				// The type string picks the screen: "movie", then "tvshow", with everything else
				// treated as a playable file.
				if (info.type.equals("movie")) {
					if (info != null) {
						// A movie with more than one entry is a set: a count of 3 opens
						// MovieSetFragment with the set id and title, and a count of 1 opens
						// MovieDetailFragment for the single file.
						if (info.count > 1) {
							intent.putExtra("fragment_name",MovieSetFragment.class.getName());
							intent.putExtra("idset", info.id);
							intent.putExtra("set_name", info.title);
							intent.putExtra("libraryId",VMSApp.getInstance().getLibraryId());
							activity.startActivity(intent);
						} else {
							String filePath = info.file;
							intent.putExtra("fragment_name", MovieDetailFragment.class.getName());
							intent.putExtra("thumbnail", info.thumbnail);
							intent.putExtra("ext.file", filePath);
							intent.putExtra("ext.idFile",info.id);
							activity.startActivity(intent);
						}
					}
				}else if(info.type.equals("tvshow")){
					intent.putExtra("ext.idTVShow", info.id);
					intent.putExtra("thumbnail", info.thumbnail);
					intent.putExtra("ext.lib。id", VMSApp.getInstance().getLibraryId());
					intent.putExtra("fragment_name", TvShowDetailFragment.class.getName());
					activity.startActivity(intent);
				}else{
					// In remote mode the sync session is started first, but playback is requested
					// only when host name, port and server id are all usable. A port of 0 starts
					// the session and plays nothing.
					if (ServerSession.getInstance().isRemoteMode()) {
						SyncSession sync = PlayerBridge.getSyncSession();
						String hostName = ServerSession.getInstance().getHostName();
						int port = ServerSession.getInstance().getPort();
						String serverId = ServerSession.getInstance().getId();
						sync.start();
						if (!TextUtils.isEmpty(hostName) && port > 0&& !TextUtils.isEmpty(serverId)) {
							playOnRemote(info.file, info.title, info.disctype, info.thumbnail,info.thumbnail, hostName, port, serverId);
						}
					} else {
						// The local path hands file, title and thumbnail to VideoPlayActivity in a
						// bundle, with the play type fixed at 1.
						Intent videointent = new Intent(activity,VideoPlayActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("video.vidonme.play.file", info.file);
						bundle.putString("video.play.name", info.title);
						bundle.putInt("video.play.type", 1);
						bundle.putString("video.backdrop", info.thumbnail);
						videointent.putExtras(bundle);
						activity.startActivity(videointent);
					}
				}
			}
		}
	}
}
