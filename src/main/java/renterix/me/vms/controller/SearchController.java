/*
 * Runs the search screen. Typed text goes through SearchTextWatcher and voice input through
 * VoiceSearchHelper, and search() sends each query to a SearchLoader with a SearchCallback.
 * Results fill a grid whose headers do not stick, and four helpers switch the screen between
 * searching, prompt, results and an empty reset state. initialize loads library names through
 * MediaLibraryUpdater so results can be labelled by library. It must run before bindViews, which
 * attaches resultAdapter to the grid. Tapping a result opens the movie, TV show or video detail
 * screen.
 */
package renterix.me.vms.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

import renterix.me.vms.event.ControllerMessage;
import renterix.me.vms.event.SearchListener;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.loader.task.MediaLibraryLoader;
import renterix.me.vms.lib.loader.task.SearchLoader;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.adapter.SearchResultAdapter;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.me.vms.ui.view.gridviewwithheader.StickyGridHeadersGridView;

public final class SearchController extends BaseGridPage implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,PageListener,SearchListener{

	private SearchLoader searchLoader;
	SearchResultAdapter resultAdapter;//搜索结果适配器
	List<VideoModel.SearchModle> results;//搜索到的结果
	StickyGridHeadersGridView resultGrid;
	LinearLayout searchingLayout;
	LinearLayout promptLayout;//公共的提示语界面
	ImageButton voiceButton;//语音搜索
	private EditText searchInput;
	ImageView cleanButton;
	private ImageButton backButton;
	private LinearLayout rootLayout;
	private MediaLibraryLoader libraryLoader;//获取的库列表工序
	private VoiceSearchHelper voiceInput;//语音搜索
	List<String> suggestions;
	private final String movieType = "movie";
	private final String tvShowType = "tvshow";
	private final String personalType = "personal";
	public SearchController(FragmentActivity activity, Handler handler) {
		super(activity, handler);
		// This first loader is replaced on every search() call.
		searchLoader = LoaderFactory.createSearchLoader(activity.getApplicationContext(), this);
		libraryLoader = LoaderFactory.createMediaLibraryLoader(activity.getApplicationContext(), this);//获取所有的库信息
	}
	
	/*******************************************************************
	 * 界面控件的初始化
	 ********************************************************************/
	public final void initialize() {
		resultAdapter = new SearchResultAdapter(activity);//创建搜索结果的适配器
		suggestions = new ArrayList<String>();
		voiceInput = new VoiceSearchHelper(activity,this);//UI，主要用于语音搜索
		// Voice input stays open from here until stopVoiceSearch closes it.
		voiceInput.open();//开启语音搜索
		loadLibraryNames();//获取库信息并更新适配器内的库名称
	}
	
	/*******************************************************************
	 * 获取界面上按钮和编辑框，改变适配器
	 ********************************************************************/

	public final void bindViews(View view){
		voiceButton = (ImageButton) view.findViewById(R.id.search_vms_audio_id);//获取语音按钮
		backButton = (ImageButton) view.findViewById(R.id.btnBack);//获取后退按钮
		backButton.setOnClickListener(this);
		searchInput = (EditText) view.findViewById(R.id.search_vms_edit_id);//获取搜索输入框
		cleanButton = (ImageView) view.findViewById(R.id.search_vms_clean_id);//清除文本框按钮
		// textWatcher is a field initializer, so it already exists when the views are bound.
		searchInput.addTextChangedListener(textWatcher);
		cleanButton.setOnClickListener(this);
		promptLayout = (LinearLayout) view.findViewById(R.id.search_local_movie_prompt_tv);//提示语界面
		rootLayout = (LinearLayout) view.findViewById(R.id.root);//根布局
		((ImageView) view.findViewById(R.id.search_im_id)).setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.ic_resources_empty));//更改搜索内部图片
		searchingLayout = (LinearLayout) view.findViewById(R.id.layoutSearching);
		resultGrid = (StickyGridHeadersGridView) view.findViewById(R.id.gridView);//获取搜索结果列表
		// Headers scroll away with the results instead of pinning to the top.
		resultGrid.stickyHeaders = false;//搜索结果列表，表头不悬浮
		resultGrid.setAdapter(resultAdapter);
		resultGrid.setOnItemClickListener(this);
		// The same touch listener covers the grid, prompt, root layout and voice button, so
		// touching any of them hides the keyboard.
		resultGrid.setOnTouchListener(this);
		promptLayout.setOnTouchListener(this);
		rootLayout.setOnTouchListener(this);
		voiceButton.setOnTouchListener(this);
	}
	
	/*******************************************************************
	 * 编辑框监听器
	 ********************************************************************/
	TextWatcher textWatcher = new SearchTextWatcher(this);
	
	/*******************************************************************
	 * OCL：按钮等事件的监听
	 ********************************************************************/
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			// The keyboard is hidden with the back button's window token before the activity
			// closes.
			hideKeyboard(backButton);
			activity.finish();
			break;
		case R.id.search_vms_clean_id:
			// setText also fires the text watcher's callbacks with the now-empty text.
			searchInput.setText("");
			break;
	
		default:
			break;
		}
	}

	/*******************************************************************
	 * 根据搜索转的内容进行搜索，在ListView中显示
	 * @param query
	 ********************************************************************/
	public final void search(String query) {
		// A new loader is created for each query.
		searchLoader = LoaderFactory.createSearchLoader(activity.getApplicationContext(), this);
		searchLoader.search(new SearchCallback(this), query, Boolean.valueOf(true));		
	}

	/*******************************************************************
	 * 显示搜索结果
	 ********************************************************************/
	final void showResults() {
		if (searchingLayout.getVisibility() == View.VISIBLE) {
			searchingLayout.setVisibility(View.GONE);
		}
		if (promptLayout.getVisibility() == View.VISIBLE) {
			promptLayout.setVisibility(View.GONE);
		}
		// Visibility is compared with GONE, so a view made INVISIBLE elsewhere is left as it is.
		if (resultGrid.getVisibility() == View.GONE) {
			resultGrid.setVisibility(View.VISIBLE);
		}
	}

	/*******************************************************************
	 * 显示正在搜索界面
	 ********************************************************************/
	final void showSearching() {
		if (searchingLayout.getVisibility() != View.VISIBLE) {
			searchingLayout.setVisibility(View.VISIBLE);
		}
		if (promptLayout.getVisibility() == View.VISIBLE) {
			promptLayout.setVisibility(View.GONE);
		}
		if (resultGrid.getVisibility() == View.VISIBLE) {
			resultGrid.setVisibility(View.GONE);
		}
	}

	/*******************************************************************
	 * 隐藏清除按钮并显示语音按钮，隐藏所有结果界面
	 ********************************************************************/
	final void resetSearchView() {
		// The voice button reappears only if the clean button was showing, so the two swap places.
		if (cleanButton.getVisibility() == View.VISIBLE) {
			cleanButton.setVisibility(View.GONE);
			voiceButton.setVisibility(View.VISIBLE);
		}
		if (searchingLayout.getVisibility() == View.VISIBLE) {
			searchingLayout.setVisibility(View.GONE);
		}
		if (promptLayout.getVisibility() == View.VISIBLE) {
			promptLayout.setVisibility(View.GONE);
		}
		if (resultGrid.getVisibility() == View.VISIBLE) {
			resultGrid.setVisibility(View.GONE);
		}
	}

	/*******************************************************************
	 * 显示提示语界面
	 ********************************************************************/
	final void showPrompt() {
		if (searchingLayout.getVisibility() == View.VISIBLE) {
			searchingLayout.setVisibility(View.GONE);
		}
		// The prompt is shown only when it is GONE; the spinner and grid are hidden.
		if (promptLayout.getVisibility() == View.GONE) {
			promptLayout.setVisibility(View.VISIBLE);
		}
		if (resultGrid.getVisibility() == View.VISIBLE) {
			resultGrid.setVisibility(View.GONE);
		}
	}

	@Override
	public final void startListening() {
		super.startListening();
	}
	
	@Override
	public final void stopListening() {
		super.stopListening();
	}
	
	public static void clearSearch() {
	}
	
	public final void stopVoiceSearch() {
		// This pairs with voiceInput.open() in initialize.
		voiceInput.close();//关闭voiceinput工序
	}
	
	@Override
	public final void onError(Exception error, String methodName) {
		// Only search failures are handled: the results view is shown first, then the toast.
		if ("getVmsSearch".equals(methodName)) {
			showResults();
			// The two specific types are tested before the IOException catch-all. An exception of
			// none of these types shows no toast.
			if (error instanceof NetworkException) {
				showToast(R.string.wifi_is_off);
			} else if (error instanceof jsonrpc.api.ServerUnreachableException) {
				showToast(R.string.prompt_unconnect_server);
			} else if (error instanceof IOException) {
				List<VideoModel.SearchModle> items = null;
				if (resultAdapter != null) {
					items = resultAdapter.getItems();
				}
				// A read failure with nothing on screen reports a fetch failure, and one with
				// earlier results still shown reports a timeout.
				if (items == null|| items.size() == 0) {					
					showToast(R.string.prompt_getinfo_fail);
				} else {				
					showToast(R.string.prompt_toast_timeout);
				}
			}
		}
	}

	@Override
	public final void onMessage(ControllerMessage message) {
		
	}
	/*******************************************************************
	 * 隐藏键盘
	 ********************************************************************/
	private void hideKeyboard(View view) {
		InputMethodManager manager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 0 hides the keyboard with no extra conditions.
		manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public final void onPositionChanged(int index) {
	}

	@Override
	final void onScroll(AbsListView listView) {
	}

	@Override
	final void onScrollFinished() {
	}

	@Override
	final void loadData() {
	}

	@Override
	final void bindListView(AbsListView listView) {
	}

	/*******************************************************************
	 * 按关键词搜索，文本框内容随之改变
	 * @param keyword
	 ********************************************************************/
	
	@Override
	public final void setQuery(String keyword) {
		searchInput.setText(keyword);
		// The cursor moves to the end of the new text, for example to position 6 for "Avatar".
		searchInput.setSelection(searchInput.length());
	}

	
	/*******************************************************************
	 * ListView item点击以及基于点击item的跳转处理。根据item的type跳转到
	 * 对应的详细信息界面
	 ********************************************************************/		
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The result's type picks the screen: "movie" opens MovieDetailFragment, "tvshow" opens
		// TvShowDetailFragment with the result's own library id, and any other type opens
		// VideoDetailFragment.
		VideoModel.SearchModle info = resultAdapter.getItem(position);
		String vmsType = info.type;
		if (vmsType.equals(movieType)) {
			if (info != null) {
				Intent intent = new Intent(activity,FragmentManagerActivity.class);
				intent.putExtra("fragment_name", MovieDetailFragment.class.getName());
				intent.putExtra("ext.file", info.file);
				intent.putExtra("ext.idFile",info.id);
				intent.putExtra("thumbnail", info.thumbnail);
				activity.startActivity(intent);
			}
		}else if(vmsType.equals(tvShowType)){
			if (info != null) {
				Intent intent = new Intent(activity,
						FragmentManagerActivity.class);
				intent.putExtra("ext.idTVShow", info.id);
				intent.putExtra("ext.lib。id", info.libraryId);
				intent.putExtra("thumbnail", info.thumbnail);
				intent.putExtra("fragment_name", TvShowDetailFragment.class.getName());
				activity.startActivity(intent);
			}
		}else {
			if (info != null) {
				Intent intent = new Intent(activity,FragmentManagerActivity.class);
				intent.putExtra("fragment_name", VideoDetailFragment.class.getName());
				intent.putExtra("ext.file", info.file);
				intent.putExtra("ext.idFile",info.id);
				intent.putExtra("thumbnail", info.thumbnail);
				activity.startActivity(intent);
			}
		}	
	}	
	
	public final void loadLibraryNames() {
		// When the loader calls back, MediaLibraryUpdater replaces the adapter's library names;
		// the mode string is passed unchanged.
		libraryLoader.loadLibraries(new MediaLibraryUpdater(this),"allwiththumbnail");
	}
	
	/*******************************************************************
	 * 根据onTouch事件隐藏键盘。在点击语音按钮的时候启动语音搜索
	 ********************************************************************/
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// The keyboard is hidden on every touch event routed here, including moves, not only
		// presses.
		hideKeyboard(v);
		switch (v.getId()) {
		case R.id.search_vms_audio_id:
			// Voice recording starts on the press itself, not on release.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				voiceInput.record();
			}
			break;
		default:
			break;
		}
		// Returning false lets the view handle the touch as well, so grid scrolling and item
		// clicks still work.
		return false;
	}
}
