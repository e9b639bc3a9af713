/*
 * Drives a side-menu filter panel for a media library. initFilter builds the filter groups for the
 * chosen type and restores the saved genre, year, country and sort choices. bindViews then finds
 * the panel widgets, seeds each tag panel with an "all" tag and wires the listeners, so initFilter
 * must run first. Tapping a group frame or list header asks the data loader for that group's
 * values on the current server, and the loader's completion callback rebuilds tags and list items
 * through showTags. Tag taps, list taps, the not-watched toggle and applySort write the choice
 * into FilterPrefs under server-suffixed keys, update the shared filter and selectedFilters, and
 * send the filter under a message name chosen by type.
 */
package renterix.me.vms.controller;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import media.music.oq.R;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.loader.DataLoader;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.model.FilterGroup;
import renterix.me.vms.model.FilterItem;
import renterix.me.vms.model.MenuItem;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.FilterAdapter;
import renterix.me.vms.ui.tagview.StickyScrollView;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.view.MaterialRippleLayout;
import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;
import renterix.me.vms.util.FilterPrefs;
import renterix.me.vms.util.PreferencesProvider;
import renterix.me.vms.util.StringArrayUtils;

/**
 * Abstract controller for the library filter menu. filterType picks the groups in use: 0 and 5
 * have genre, year and country; 1 has genre and year; 3 builds groups but shows neither list nor
 * tags; 4 builds no groups and, like 3, shows neither.
 */
public abstract class BaseFilterController extends BaseController
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		se.emilsjolander.stickylistheaders.OnHeaderClickListener {
	/**
	 * Three tab buttons. In onClick, left shows the sort group, right shows the not-watched row
	 * and classify shows the view-display rows, and each one hides the other two panels.
	 */
	protected RadioButton classifyButton;
	protected RadioButton leftButton;
	protected RadioButton rightButton;
	private RadioGroup showTypeGroup;
	/**
	 * Created in initFilter with this controller as its listener, and null until then. loadGenres,
	 * loadYears and loadCountries all call it, so none of them may run before initFilter.
	 */
	private DataLoader dataLoader;
	protected ExpandableStickyListHeadersListView listView;
	protected FilterAdapter adapter;
	/**
	 * Indexed by group id: 0 genre, 1 year, 2 country. For types 0, 1 and 5, initFilter gives each
	 * group the FilterPrefs key that holds its saved selection.
	 */
	protected List<FilterGroup> groups;
	protected List<FilterItem> items;
	/**
	 * Maps a group index to the selection on display, with the "all" label meaning no restriction.
	 * It holds three entries for types 0 and 5 and two for the other types, and bindViews uses
	 * that size to decide whether the country label is set.
	 */
	protected HashMap<Integer, String> selectedFilters;
	protected LinearLayout notWatchButton;
	protected TextView notWatchText;
	protected ImageView notWatchSelect;
	protected SlidingMenu slidingMenu;
	protected List<String> groupTitles;
	protected LinearLayout notWatchLayout;
	protected TextView classificationLabel;
	protected TextView allViewLabel;
	protected ImageView classificationSelect;
	protected ImageView allViewSelect;
	protected LinearLayout classificationLayout;
	protected LinearLayout allViewLayout;
	protected LinearLayout viewDisplayGroup;
	protected Drawable sortDrawable;
	/**
	 * Both values are read from the filter in initFilter. orderBy 1 pairs with the ascending icon
	 * and 0 with the descending one, both here and in applySort.
	 */
	protected int sortType;
	protected int orderBy;
	/**
	 * Set by initFilter. It also picks the message name and the FilterPrefs watch-option key used
	 * when a change is sent.
	 */
	int filterType = 0;
	protected MaterialRippleLayout notToWatchRipple;
	/**
	 * True when the stored watch option is neither empty nor "all". Tapping the not-to-watch row
	 * flips it.
	 */
	protected boolean notWatchOn = false;
	protected boolean classificationDisplay = true;
	/**
	 * The bundle from getViewPrefs. saveViewMode writes the mode into it and then sends the same
	 * bundle.
	 */
	private Bundle viewPrefs;
	private ImageView notWatchLine;
	private StickyScrollView scrollView;
	private FrameLayout genreFrame;
	private FrameLayout yearFrame;
	private FrameLayout countryFrame;
	/**
	 * Open state of each tag panel. Each tap on a frame flips its flag, and opening a panel
	 * reloads that group's values from the server.
	 */
	private boolean genreExpanded = false;
	private boolean yearExpanded = false;
	private boolean countryExpanded = false;

	private ImageView genreArrow;

	private ImageView yearArrow;

	private ImageView countryArrow;

	TagListView genreTags;

	TagListView yearTags;

	TagListView countryTags;

	TextView genreLabel;

	TextView yearLabel;

	TextView countryLabel;

	/**
	 * Read once per instance, and the constructor turns 0 into 1. The value is appended to every
	 * FilterPrefs key and passed to each loader request, so selections are kept separately per
	 * server.
	 */
	private int serverId = VMSApp.getInstance().getServerId();

	public BaseFilterController(FragmentActivity context,
			Handler messageService) {
		super(context, messageService);
		if (serverId == 0)
			serverId = 1;
	}

	/**
	 * Must run before bindViews, which reads the selectedFilters, filter and adapter set up here.
	 * It builds the groups from the menu_library_group array, reads the saved filter for the type,
	 * turns empty selections into the "all" label and gives the adapter one "all" item for each
	 * shown group.
	 */
	@SuppressLint("UseSparseArrays")
	public final void initFilter(int type) {
		filterType = type;
		dataLoader = LoaderFactory.createDataLoader(activity.getApplicationContext(), this);
		slidingMenu = ((MainActivity) activity).slidingMenu;
		adapter = new FilterAdapter(activity);
		groups = new ArrayList<FilterGroup>();
		items = new ArrayList<FilterItem>();
		selectedFilters = new HashMap<Integer, String>();
		groupTitles = StringArrayUtils.toList(activity.getResources()
				.getStringArray(R.array.menu_library_group));
		PreferencesProvider prefsProvider = new PreferencesProvider();
		viewPrefs = prefsProvider.getViewPrefs();
		classificationDisplay = viewPrefs.getBoolean("view_show_mode_key", true);

		switch (filterType) {
		case 0:
		case 5:
			// Types 0 and 5 key indexes 0 to 2 below, so the titles array needs at least three
			// entries.
			for (int i = 0; i < groupTitles.size(); i++) {
				groups.add(new FilterGroup(groupTitles.get(i)));
			}
			filter = prefsProvider.getMovieFilter();

			groups.get(0).setKey("movie_classify_type_key" + serverId);
			groups.get(1).setKey("movie_classify_year_key" + serverId);
			groups.get(2).setKey("movie_classify_zone_key" + serverId);

			groups.get(0).setTitle(context.getString(R.string.type));
			groups.get(1).setTitle(context.getString(R.string.year));
			groups.get(2).setTitle(context.getString(R.string.city));
			break;

		case 1:
			// Builds one group fewer than there are titles, with no country group. The two keys
			// below need at least two of these groups.
			for (int i = 0; i < groupTitles.size() - 1; i++) {
				groups.add(new FilterGroup(groupTitles.get(i)));
			}
			filter = prefsProvider.getTvShowFilter();

			groups.get(0).setKey("tvshow_classify_type_key" + serverId);
			groups.get(1).setKey("tvshow_classify_year_key" + serverId);

			groups.get(0).setTitle(context.getString(R.string.type));
			groups.get(1).setTitle(context.getString(R.string.year));

			break;

		case 3:
			for (int i = 0; i < groupTitles.size() - 1; i++) {
				groups.add(new FilterGroup(groupTitles.get(i)));
			}
			filter = prefsProvider.getVideoFilter();
			break;

		// Type 4 leaves groups empty and only reads its filter.
		case 4:
			filter = prefsProvider.getExtraFilter();
			break;

		default:
			break;
		}

		// Sort and order come from whichever filter the case above chose. For example, orderBy 1
		// makes the initial icon the ascending one.
		sortType = filter.getInt("sort.key");
		orderBy = filter.getInt("orderby.key");
		sortDrawable = getSortDrawable(orderBy == 1 ? R.drawable.menu_sort_asc
				: R.drawable.menu_sort_desc);

		// A missing or empty genre, year or country becomes the "all" label. For example, a null
		// year shows as "all".
		String selectedGenre = (String) filter.get("genre.key");
		String selectedYear = (String) filter.get("year.key");
		String selectedCounty = (String) filter.get("county.key");
		String all = activity.getResources().getString(R.string.all_shoot);

		selectedFilters.put(0, TextUtils.isEmpty(selectedGenre) ? all
				: selectedGenre);
		selectedFilters.put(1, TextUtils.isEmpty(selectedYear) ? all
				: selectedYear);

		// Only types 0 and 5 get a third (country) entry, which keeps selectedFilters at two
		// entries for every other type.
		if (type == 0 || type == 5) {
			selectedFilters.put(2, TextUtils.isEmpty(selectedCounty) ? all
					: selectedCounty);
		}

		String all1 = context.getString(R.string.all_shoot);

		// Each shown group starts with a single "all" item until its values are loaded from the
		// server.
		FilterItem item0 = new MenuItem(all1);
		item0.setGroupId(0);
		adapter.addItem(item0, 0);
		items.add(item0);

		FilterItem item1 = new MenuItem(all1);
		item1.setGroupId(1);
		adapter.addItem(item1, 1);
		items.add(item1);

		if (filterType == 0 || filterType == 5) {
			FilterItem item2 = new MenuItem(all1);
			item2.setGroupId(2);
			adapter.addItem(item2, 2);
			items.add(item2);
		}

		adapter.setData(items, groups, selectedFilters);
	}

	/**
	 * Expects initFilter to have run. The layout must contain every id looked up here, including
	 * the country views even when they end up hidden.
	 */
	public final void bindViews(View view) {
		showTypeGroup = (RadioGroup) view.findViewById(R.id.rp_show_type);
		leftButton = (RadioButton) view.findViewById(R.id.btn_left);
		rightButton = (RadioButton) view.findViewById(R.id.btn_right);
		classifyButton = (RadioButton) view.findViewById(R.id.btn_classify);

		notWatchSelect = (ImageView) view
				.findViewById(R.id.not_to_watch_select);
		notWatchText = (TextView) view.findViewById(R.id.not_to_watch_text);

		notWatchSelect.setVisibility(View.INVISIBLE);

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		classifyButton.setOnClickListener(this);
		// View Display
		viewDisplayGroup = (LinearLayout) view
				.findViewById(R.id.rp_view_display);
		classificationLabel = (TextView) view
				.findViewById(R.id.rb_view_display_classification);
		allViewLabel = (TextView) view.findViewById(R.id.rb_view_display_all);
		classificationLayout = (LinearLayout) view
				.findViewById(R.id.display_classification_layout);
		allViewLayout = (LinearLayout) view.findViewById(R.id.display_all_layout);

		classificationLayout.setOnClickListener(this);
		allViewLayout.setOnClickListener(this);

		classificationSelect = (ImageView) view
				.findViewById(R.id.display_classification_select);
		allViewSelect = (ImageView) view.findViewById(R.id.display_all_select);
		notWatchLayout = (LinearLayout) view.findViewById(R.id.layoutNotWatch);
		notWatchButton = (LinearLayout) view.findViewById(R.id.not_to_watch);
		notToWatchRipple = (MaterialRippleLayout) view
				.findViewById(R.id.not_to_watch_ripp);

		listView = (ExpandableStickyListHeadersListView) view
				.findViewById(R.id.expandablelistview);
		notWatchLine = (ImageView) view.findViewById(R.id.vnw_line);
		
		
		
		scrollView = (StickyScrollView) view
				.findViewById(R.id.stick_scrollview);
		genreFrame = (FrameLayout) view.findViewById(R.id.fl_genre);
		yearFrame = (FrameLayout) view.findViewById(R.id.fl_year);
		countryFrame = (FrameLayout) view.findViewById(R.id.fl_country);
		genreTags = (TagListView) view.findViewById(R.id.tagview_genre);
		yearTags = (TagListView) view.findViewById(R.id.tagview_year);
		countryTags = (TagListView) view.findViewById(R.id.tagview_country);
		genreLabel = (TextView) view.findViewById(R.id.choosed_genre);
		yearLabel = (TextView) view.findViewById(R.id.choosed_year);
		countryLabel = (TextView) view.findViewById(R.id.choosed_country);
		genreArrow = (ImageView) view.findViewById(R.id.arrow_genre);
		yearArrow = (ImageView) view.findViewById(R.id.arrow_year);
		countryArrow = (ImageView) view.findViewById(R.id.arrow_country);
		
		// The labels show the restored selections, and the country label is set only when a third
		// entry exists.
		genreLabel.setText(selectedFilters.get(0));
		yearLabel.setText(selectedFilters.get(1));
		if(selectedFilters.size()>2) countryLabel.setText(selectedFilters.get(2));
		String all = context.getString(R.string.all_shoot);
		// The same TagItem instance goes to every panel, so its checked and selected flags end up
		// as set by the last pass of the loop.
		TagItem allTag = new TagItem();
		allTag.setId(0);
		allTag.setName(all);
		// Runs once for each entry in selectedFilters, so two or three times. Each panel starts
		// with only the "all" tag, which is checked when that group holds the "all" label.
		for(int i=0;i<selectedFilters.size();i++){
			List<TagItem> tags = new ArrayList<TagItem>();
			if(selectedFilters.get(i).equals(allTag.getName())) {
				allTag.setChecked(true);
				allTag.setSelected(true);
			}else{
				allTag.setChecked(false);
				allTag.setSelected(false);
			}
			tags.add(allTag);
			switch (i) {
			case 0:
				genreTags.setTags(tags);break;
			case 1:yearTags.setTags(tags);
			break;
			case 2:countryTags.setTags(tags);
			break;

			default:
				break;
			}
		}
		
		
		genreFrame.setOnClickListener(this);
		yearFrame.setOnClickListener(this);
		countryFrame.setOnClickListener(this);
		// Each panel's listener passes its fixed group index (0, 1 or 2) to onTagClicked.
		genreTags.setOnTagClickListener(new TagListView.OnTagClickListener(){

			@Override
			public void onTagClick(TagItem tag) {
				onTagClicked(0, tag);
			}});
		yearTags.setOnTagClickListener(new TagListView.OnTagClickListener(){

			@Override
			public void onTagClick(TagItem tag) {
				onTagClicked(1, tag);
			}});
		
		countryTags.setOnTagClickListener(new TagListView.OnTagClickListener(){

			@Override
			public void onTagClick(TagItem tag) {
				onTagClicked(2, tag);
			}});
		
		
		// Types 3 and 4 (which has no groups) hide both the list and the tag panel. Other types
		// show only the tag panel, but the list stays wired as well.
		if (filterType == 3 || filterType == 4) {
			listView.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		} else {
			listView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			if(filterType == 1){
				countryFrame.setVisibility(View.GONE);
				notWatchLine.setVisibility(View.GONE);
			}else{
				countryFrame.setVisibility(View.VISIBLE);
				notWatchLine.setVisibility(View.VISIBLE);
			}
			
			// Expands each header that is not already collapsed. Header 2 is considered only for
			// types 0 and 5, which are the types with a country group.
			if (listView != null) {
				listView.setOnItemClickListener(this);
				listView.setOnHeaderClickListener(this);
				adapter.setListView(listView);
				listView.setAdapter(adapter);

				if (!listView.isHeaderCollapsed(0))
					listView.expand(0);
				if (!listView.isHeaderCollapsed(1))
					listView.expand(1);
				if (!listView.isHeaderCollapsed(2) && filterType == 0)
					listView.expand(2);
				if(!listView.isHeaderCollapsed(2) && filterType == 5)
					listView.expand(2);
			}
		}

		// Any stored watch option other than empty or "all", such as "unwatched", shows the row as
		// on.
		String watchOption = filter.getString("watchoption.key");

		if (!TextUtils.isEmpty(watchOption) && !"all".equals(watchOption)) {
			notWatchOn = true;

			notWatchSelect.setVisibility(View.VISIBLE);
			notWatchText.setSelected(true);
		} else {
			notWatchOn = false;
			notWatchSelect.setVisibility(View.INVISIBLE);
			notWatchText.setSelected(false);
		}

		notWatchButton.setOnClickListener(this);

		// Applies the restored classificationDisplay value to the two display rows.
		updateViewMode();
	}

	private void updateViewMode() {
		// classificationDisplay true marks the classification row; false marks the "all" row.
		if (classificationDisplay == true) {
			classificationLabel.setSelected(true);
			allViewLabel.setSelected(false);
			classificationSelect.setVisibility(View.VISIBLE);
			allViewSelect.setVisibility(View.GONE);
		} else {
			classificationLabel.setSelected(false);
			allViewLabel.setSelected(true);
			classificationSelect.setVisibility(View.GONE);
			allViewSelect.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		String libraryType;
		switch (v.getId()) {
		case R.id.btn_left:
			showTypeGroup.setVisibility(View.VISIBLE);
			notWatchLayout.setVisibility(View.GONE);
			viewDisplayGroup.setVisibility(View.GONE);
			break;
		case R.id.btn_right:
			showTypeGroup.setVisibility(View.GONE);
			notWatchLayout.setVisibility(View.VISIBLE);
			viewDisplayGroup.setVisibility(View.GONE);
			break;
		case R.id.btn_classify:
			showTypeGroup.setVisibility(View.GONE);
			notWatchLayout.setVisibility(View.GONE);
			viewDisplayGroup.setVisibility(View.VISIBLE);
			break;
		case R.id.display_classification_layout:
			classificationDisplay = true;
			saveViewMode();
			break;
		case R.id.display_all_layout:
			classificationDisplay = false;
			saveViewMode();
			break;

		case R.id.not_to_watch:
			// Flips the flag and stores "unwatched" or null in the filter. Types 0, 1, 3 and 5
			// also save it under their own FilterPrefs key and return after sending. Type 4 only
			// changes the filter and falls through to break.
			notWatchOn = !notWatchOn;
			if (notWatchOn) {
				filter.putString("watchoption.key", "unwatched");
				notWatchSelect.setVisibility(View.VISIBLE);
				notWatchText.setSelected(true);
			} else {
				filter.putString("watchoption.key", null);
				notWatchSelect.setVisibility(View.INVISIBLE);
				notWatchText.setSelected(false);
			}

			switch (filterType) {
			case 0:
			case 5:
				FilterPrefs.putString("movie_classify_watchoption_key" + serverId, notWatchOn ? "unwatched" : null);
				sendMessage("movie_filter_type", filter);
				return;
			case 1:
				FilterPrefs.putString("tvshow_classify_watchoption_key" + serverId, notWatchOn ? "unwatched" : null);
				sendMessage("tvshow_filter_type", filter);
				return;
			case 3:
				FilterPrefs.putString("video_classify_watchoption_key" + serverId, notWatchOn ? "unwatched" : null);
				sendMessage("video_filter_type", filter);
				return;
			}
			
			
			break;
			
			case R.id.fl_genre:
				// Values load only when the panel opens. Type 0 asks for "movie", type 1 for
				// "tvshow", and any other type, including 5, asks for "all".
				genreExpanded = !genreExpanded;
				if(genreExpanded){
					if(filterType == 0){
						libraryType = "movie";
					}else if(filterType == 1){
						libraryType = "tvshow";
					}else{
						libraryType = "all";
					}
					loadGenres(libraryType);
					genreTags.setVisibility(View.VISIBLE);
					genreArrow.setImageResource(R.drawable.menu_group_up);
				}else{
					genreTags.setVisibility(View.GONE);
					genreArrow.setImageResource(R.drawable.menu_group_down);
				}
			break;
			case R.id.fl_year:
				// Same open-and-load toggle as the genre frame, for the year panel.
				yearExpanded = !yearExpanded;
				if(yearExpanded){
					if(filterType == 0){
						libraryType = "movie";
					}else if(filterType == 1){
						libraryType = "tvshow";
					}else{
						libraryType = "all";
					}
					loadYears(libraryType);
					yearTags.setVisibility(View.VISIBLE);
					yearArrow.setImageResource(R.drawable.menu_group_up);
				}else{
					yearTags.setVisibility(View.GONE);
					yearArrow.setImageResource(R.drawable.menu_group_down);
				}
			break;
			
			case R.id.fl_country:
				// Same open-and-load toggle, for the country panel.
				countryExpanded = !countryExpanded;
				if(countryExpanded){
					if(filterType == 0){
						libraryType = "movie";
					}else if(filterType ==1){
						libraryType = "tvshow";
					}else{
						libraryType = "all";
					}
					loadCountries(libraryType);
					countryTags.setVisibility(View.VISIBLE);
					countryArrow.setImageResource(R.drawable.menu_group_up);
				}else{
					countryTags.setVisibility(View.GONE);
					countryArrow.setImageResource(R.drawable.menu_group_down);
				}
				break;

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// dataLoader is null until initFilter runs. Re-registering here brings loader callbacks
		// back to this controller after a pause.
		if (dataLoader != null)
			dataLoader.setListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * Requests the genre list for this server and library type. Errors are ignored, and a result
	 * rebuilds group 0 through showTags.
	 */
	private void loadGenres(String libraryType){
		dataLoader.getGenres(new AsyncCallbackHandler<List<String>>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception e, String msg) {

			}

			@Override
			public void onComplete(List<String> data) {
				showTags(0, data, 0);
			}

		}, serverId, libraryType);
	}
	
	/**
	 * Requests the year list, and a result rebuilds group 1. Errors are ignored here too.
	 */
	private void loadYears(String libraryType){
		dataLoader.getYears(new AsyncCallbackHandler<List<String>>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception e, String msg) {

			}

			@Override
			public void onComplete(List<String> data) {
				showTags(1, data, 1);
			}

		}, serverId, libraryType);
	}
	
	/**
	 * Requests the country list, and a result rebuilds group 2. Errors are ignored here too.
	 */
	private void loadCountries(String libraryType){
		dataLoader.getCountries(new AsyncCallbackHandler<List<String>>() {

			@Override
			public void onBefore() {

			}

			@Override
			public void onError(Exception e, String msg) {

			}

			@Override
			public void onComplete(List<String> data) {
				showTags(2, data, 2);
			}

		}, serverId, libraryType);
	}

	// Builds the "all" entry plus the loaded values for a group and shows them as tags and list items.
	private void showTags(int groupIndex, List<String> values, int headerId) {
		// Tag ids are positions, and id 0 is always "all". For example, values ["2001","2002"]
		// give "all"(0), "2001"(1) and "2002"(2). selectedFilters must hold an entry for
		// groupIndex or the comparison below throws. A null or empty list leaves only "all". Each
		// load replaces the group's items.
		FilterGroup group = groups.get(groupIndex);
		group.clearItems();
		List<FilterItem> groupItems = new ArrayList<FilterItem>();
		if (values != null && values.size() != 0) {
			String all = context.getString(R.string.all_shoot);
			// When values exist, "all" goes only into the tag and adapter lists, not into the
			// group's own items.
			groupItems.add(new FilterItem(all, headerId, groupIndex));
			for (int index = 0; index < values.size(); index++) {
				String value = values.get(index);
				FilterItem item = new FilterItem(value, headerId, groupIndex);
				group.addItem(item);
				groupItems.add(item);
			}
		} else {
			FilterItem item = new FilterItem(activity.getResources().getString(R.string.all_shoot),
					headerId, groupIndex);
			group.addItem(item);
			groupItems.add(item);
		}
		List<TagItem> tags = new ArrayList<TagItem>();
		for (int index = 0; index < groupItems.size(); index++) {
			TagItem tag = new TagItem();
			tag.setId(index);
			tag.setName(groupItems.get(index).getName());
			if (selectedFilters.get(groupIndex).equals(groupItems.get(index).getName())) {
				tag.setChecked(true);
				tag.setSelected(true);
			} else {
				tag.setChecked(false);
				tag.setSelected(false);
			}
			tags.add(tag);
		}
		switch (groupIndex) {
		case 0:
			genreTags.setTags(tags);
			break;
		case 1:
			yearTags.setTags(tags);
			break;
		case 2:
			countryTags.setTags(tags);
			break;
		default:
			break;
		}
		// Hands the same list, with "all" first, to the list adapter under headerId.
		adapter.setGroupItems(groupItems, headerId);
	}

	// Stores the tapped tag as the group's selection and sends the updated filter.
	private void onTagClicked(int groupIndex, TagItem tag) {
		String value = tag.getName();
		Logger.debug("BaseFilterController:tagclick,tag.getName()=" + tag.getName());
		// Tags whose label equals the "not" string are ignored, so nothing is saved or sent for
		// them.
		if (!context.getString(R.string.not).equals(value)) {
			if (!TextUtils.isEmpty(value)) {
				value.equals(activity.getResources().getString(R.string.not));
			}
			// Tapping the value already saved for this group resets the saved key to "", but the
			// label, the tags and the filter below still take the tapped value.
			String savedValue = FilterPrefs.getString(groups.get(groupIndex).getKey());
			// The "all" label, null and empty are saved and go into the filter as "", so that group
			// is not restricted.
			String filterValue = TextUtils.isEmpty(value)
					|| value.equals(context.getString(R.string.all_shoot)) ? "" : value;
			if (value != null && savedValue != null && value.equals(savedValue)) {
				FilterPrefs.putString(groups.get(groupIndex).getKey(), "");
			} else {
				FilterPrefs.putString(groups.get(groupIndex).getKey(), filterValue);
			}
			// Stores the raw label, so the "all" tag keeps the "all" label here, and showTags
			// later compares against it to check that tag.
			selectedFilters.put(groupIndex, value);
			if (TextUtils.isEmpty(value)) {
				value = "";
			}
			// Updates the label, marks only the tapped tag as selected and writes the group's
			// filter key; group 2 writes "county.key".
			switch (groupIndex) {
			case 0:
				genreLabel.setText(value);
				genreTags.setTagViewOnlySelected(tag.getName(), true);
				filter.putString("genre.key", filterValue);
				break;
			case 1:
				yearLabel.setText(value);
				yearTags.setTagViewOnlySelected(tag.getName(), true);
				filter.putString("year.key", filterValue);
				break;
			case 2:
				countryLabel.setText(value);
				countryTags.setTagViewOnlySelected(tag.getName(), true);
				filter.putString("county.key", filterValue);
				break;
			default:
				break;
			}
			// Sends under the message name for the type. Type 4 sends nothing.
			switch (filterType) {
			case 0:
			case 5:
				sendMessage("movie_filter_type", filter);
				break;
			case 1:
				sendMessage("tvshow_filter_type", filter);
				break;
			case 3:
				sendMessage("video_filter_type", filter);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Tapping the current sort flips its order; choosing a new sort saves it with order 1 for sort
	 * 2 and 0 otherwise. Example: saved sort 1, tap sort 2, and sort 2 with order 1 is saved and
	 * the button shows the ascending icon. Tap sort 2 again, and the saved order 1 becomes 0 and
	 * the icon turns descending. view must be a RadioButton.
	 */
	protected final void applySort(String sortKey, String orderKey,
			String message, int sort, View view) {
		// A missing saved sort counts as 1.
		int type = FilterPrefs.getInt(sortKey+serverId, 1);
		if (type == sort) {
			// A missing saved order defaults to 1 for sort 2 and 0 otherwise. A saved order other
			// than 0 or 1 matches neither case below, so nothing changes, but the filter is still
			// sent.
			orderBy = FilterPrefs.getInt(orderKey+serverId,
					type == 2 ? 1 : 0);
			
			switch (orderBy) {
			case 1:
				Logger.debug("Filter.SortType.ASC="+orderBy);
				FilterPrefs.putInt(orderKey+serverId, 0);
				filter.putInt("orderby.key", 0);
				
				orderBy = 0;
				break;
			case 0:
				Logger.debug("Filter.SortType.DESC="+orderBy);
				FilterPrefs.putInt(orderKey+serverId, 1);
				filter.putInt("orderby.key", 1);
				
				orderBy = 1;
				break;
			}
		} else {
			FilterPrefs.putInt(sortKey+serverId, sort);
			FilterPrefs.putInt(orderKey+serverId,
					sort == 2 ? 1 : 0);
			filter.putInt("sort.key", sort);
			filter.putInt("orderby.key",
					sort == 2 ? 1 : 0);
			orderBy = sort == 2 ? 1 : 0;
			Logger.debug("Filter.SortType.else="+orderBy);
		}
		Logger.debug("messageType="+message+",mFilter="+filter);
		
		sendMessage(message, filter);
		
		// The icon follows the orderBy value that results, for example the ascending icon after a
		// flip to 1.
		Drawable d = getSortDrawable(orderBy == 1 ? R.drawable.menu_sort_asc
				: R.drawable.menu_sort_desc);
		
		((RadioButton) view).setCompoundDrawables(null, null, d, null);
	}

	/**
	 * Bounds are set to the drawable's minimum size because setCompoundDrawables draws a drawable
	 * only when its bounds have already been set.
	 */
	protected final Drawable getSortDrawable(int id) {
		Drawable d = activity.getResources().getDrawable(id);
		d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
		return d;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final FilterItem item = (FilterItem) adapter.getItem(position);
		final int groupId = item.getGroupId();
		final String value = ((TextView) view.findViewById(R.id.tvItem))
				.getText().toString();
		
		// Rows labelled with the "not" string change nothing.
		if(!context.getString(R.string.not).equals(value)){
		if (!TextUtils.isEmpty(value)) {
			value.equals(activity.getResources().getString(R.string.not));
		}

		String savedValue = FilterPrefs
				.getString(groups.get(groupId).getKey());
		if (value != null && savedValue != null && value.equals(savedValue)) {
			FilterPrefs.putString(groups.get(groupId).getKey(), "");
		} else {
			// The "all" label is saved as "", as in the filter below.
			FilterPrefs.putString(groups.get(groupId).getKey(), value.equals(activity.getResources()
					.getString(R.string.all_shoot)) ? "" : value);
		}

		// Stores the raw label, as in onTagClicked. The filter value below turns empty or "all"
		// into "".
		selectedFilters.put(groupId, value);
		adapter.notifyDataSetChanged();
		String filterValue = value;
		if (TextUtils.isEmpty(value)
				|| value.equals(activity.getResources().getString(
						R.string.all_shoot))) {
			filterValue = "";
		}
		switch (groupId) {
		case 0:
			filter.putString("genre.key", filterValue);
			break;
		case 1:
			filter.putString("year.key", filterValue);
			break;
		case 2:
			filter.putString("county.key", filterValue);
			break;
		}

		// Type 4 writes the filter but sends nothing.
		switch (filterType) {
		case 0:
		case 5:
			sendMessage("movie_filter_type", filter);
			return;
		case 1:
			sendMessage("tvshow_filter_type", filter);
			return;
		case 3:
			sendMessage("video_filter_type", filter);
			return;
		}
		}
	}

	@Override
	public final void onHeaderClick(View header, long headerId) {

		ImageView iconView = (ImageView) header
				.findViewById(R.id.iv_group_arrow);

		String libraryType;
		if (headerId == 0) {
			if(filterType == 0){
				libraryType = "movie";
			}else if(filterType == 1){
				libraryType = "tvshow";
			}else{
				libraryType = "all";
			}
			loadGenres(libraryType);
		}else if(headerId ==1){
			if(filterType == 0){
				libraryType = "movie";
			}else if(filterType == 1){
				libraryType = "tvshow";
			}else{
				libraryType = "all";
			}
			loadYears(libraryType);
		}else if(headerId ==2){
			if(filterType == 0){
				libraryType = "movie";
			}else if(filterType == 1){
				libraryType = "tvshow";
			}else{
				libraryType = "all";
			}
			loadCountries(libraryType);
		}
		
		if (listView.isHeaderCollapsed(headerId)) {
			listView.collapse(headerId);
			iconView.setImageResource(R.drawable.menu_group_up);
		} else {
			listView.expand(headerId);
			iconView.setImageResource(R.drawable.menu_group_down);
		}

	}

	/**
	 * Refreshes the two rows, stores the mode in the view prefs bundle and in a server-suffixed
	 * FilterPrefs key, and sends the bundle as "refresh_view_show_mode".
	 */
	private void saveViewMode() {
		Logger.debug("BaseFilterController    isAllViewDisplay()     viewAllSelect="
				+ classificationDisplay);
		updateViewMode();
		viewPrefs.putBoolean("view_show_mode_key", classificationDisplay);
		FilterPrefs.putBoolean("is_classification_display"+serverId, classificationDisplay);

		sendMessage("refresh_view_show_mode", viewPrefs);
	}

}
