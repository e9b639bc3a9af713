/*
 * Drives a picture-filter side menu with four filter categories (time, place, backup device,
 * camera model), a choice among all pictures, recently added and recently backed up, and a
 * calendar or tile show mode. Selections arrive through tag clicks, list item clicks, header
 * clicks and view clicks. Each handler updates per-category string lists, in which the localized
 * allLabel means no filter for that category, and mirrors them into the FilterGroup list the
 * adapter reads. It also writes them to FilterPrefs under keys suffixed with userId and to the
 * shared prefs object, then hands prefs or the show mode to notifyChanged. initData must run
 * before initView, which reads the allLabel, adapter and group list that initData creates. A
 * category's options are requested from the data loader lazily, when that category is opened.
 */
package renterix.me.vms.controller;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import media.music.oq.R;
import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.OnHeaderClickListener;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.data.loader.DataLoader;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.model.FilterGroup;
import renterix.me.vms.model.FilterItem;
import renterix.me.vms.model.MenuItem;
import renterix.me.vms.ui.adapter.FilterAdapter;
import renterix.me.vms.ui.tagview.StickyScrollView;
import renterix.me.vms.ui.tagview.TagItem;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;
import renterix.me.vms.util.FilterPrefs;
import renterix.me.vms.util.PreferencesProvider;
import renterix.me.vms.util.StringArrayUtils;

/**
 * Serves as click listener for plain views, for rows of the sticky-header list and for its
 * headers, so one instance owns all menu state. The four tag lists route their clicks back here
 * through listener objects built in initView.
 */
public final class PictureMenuController extends BaseController implements View.OnClickListener,
        AdapterView.OnItemClickListener, OnHeaderClickListener {

    /**
     * Created in initData with this controller passed in. It stays null until then, which is why
     * onResume checks it before re-registering.
     */
    private DataLoader dataLoader;

    /**
     * The TYPE_* values are used as indices into filterGroups, filterItems and the
     * menu_picture_group string array, as adapter group ids, as tag group ids and as list header
     * ids. The four "all" items are added to filterItems in the order 0, 1, 2, 3 so that
     * filterItems.get(TYPE_X) finds the matching item.
     */
    private final static int TYPE_LOC = 1;
    private final static int TYPE_DEV = 2;
    private final static int TYPE_TIME = 0;
    private final static int TYPE_MODEL = 3;

    /**
     * Persisted under "show_mode.key" and "picture_show_mode_key" plus userId. Any other stored
     * value leaves both mode buttons unselected in initView.
     */
    private final static int SHOWMODE_CALENDER = 0;
    private final static int SHOWMODE_TILE = 1;


    /**
     * Holds the filter rows per group; both this controller and the tag lists read and rewrite its
     * group item lists.
     */
    FilterAdapter adapter;
    /**
     * Built in initView with one "all" item per category, then rebuilt when the all-pictures row
     * is clicked.
     */
    private List<FilterItem> filterItems;
    /**
     * One FilterGroup per entry of menu_picture_group, indexed by TYPE_*. For every category,
     * value holds the comma-joined display names or allLabel. key is read back only for devices,
     * where it holds the comma-joined uuids.
     */
    List<FilterGroup> filterGroups;
    /**
     * Kept so that the all-pictures reset can rebuild filterGroups with the same names and count
     * as initView.
     */
    private List<String> groupNames;
    private ExpandableStickyListHeadersListView listView;

    /**
     * Loaded from prefs in initView; null or empty stored strings become allLabel, so each holds
     * either allLabel or a comma-joined selection.
     */
    String timeValue, locationValue, deviceValue, modelValue;
    /**
     * Loaded from "device_uuid.key"; split into deviceUuidFilters the same way as the other
     * values.
     */
    private String deviceUuidValue;
    /**
     * Each filter list holds either the single entry allLabel or the selected names. The
     * recent-mode clicks clear them without adding allLabel back, so they can also be empty.
     */
    List<String> timeFilters;
    List<String> locationFilters;
    List<String> deviceFilters;
    /**
     * Kept in step with deviceFilters: names are added and removed together with their uuids.
     * Whether the device selection is empty is judged on deviceFilters alone.
     */
    List<String> deviceUuidFilters;
    List<String> modelFilters;
    /**
     * Appended to every FilterPrefs key, so a userId of 7 writes "picture_time_filter_key7".
     */
    int userId;
    /**
     * Compared by string equality against tag and item names. Any option whose name equals this
     * label is therefore handled as the "all" option.
     */
    String allLabel;
    /**
     * Shown as the right-hand compound drawable on whichever of all pictures, recently added,
     * recently backed up, calendar or tile is current.
     */
    Drawable checkedDrawable;


    /**
     * tagViewLayout holds the filter tag panel and showModeGroup the show-mode panel; btn_left and
     * btn_right switch between them.
     */
    private LinearLayout tileLayout, calendarLayout, tagViewLayout;
    private StickyScrollView stickyScrollView;
    private LinearLayout allPicturesLayout, recentlyBackupLayout, recentlyAddLayout;
    TextView allPictures, recentlyBackupButton, recentlyAddButton;
    private TextView tileButton, calendarButton;
    private RadioButton filterRadio, showModeRadio;
    private LinearLayout showModeGroup;

    //4大类组件
    private FrameLayout timeFrame, placeFrame, deviceFrame, modelFrame;
    TagListView timeTagList, placeTagList, deviceTagList, modelTagList;
    TextView timeChosenText, placeChosenText, deviceChosenText, modelChosenText;
    private ImageView timeArrow, placeArrow, deviceArrow, modelArrow;
    /**
     * Track whether each category's tag list is open. Frame clicks toggle them, and the
     * all-pictures row closes every list and resets all four to false.
     */
    private boolean timeExpanded = false, placeExpanded = false, deviceExpanded = false, modelExpanded = false;

    protected List<MenuItem> menuItems;

    /**
     * Only stores the activity and handler through the base class. Views and data are set up later
     * by initData and initView.
     */
    public PictureMenuController(FragmentActivity activity, Handler h) {
        super(activity, h);

    }

    // Handles a click on a tag of one of the four tag lists.
    void onTagClick(TagView view, TagItem tag) {
        // Name, uuid and checked state are read from the tag before anything changes, so every
        // branch below works from the pre-click state. The tag is toggled only at the end.
        String name = tag.getName();
        String uuid = tag.getUuid();
        boolean checked = tag.checked;
        int type = tag.getType();
        int group = tag.getGroup();
        // A tag named allLabel takes the first branch, which resets its whole category. Any other
        // tag is added to or removed from its category's list.
        Logger.debug("PictureMenuController:setTagOnclick, check=" + checked);
        if (tag.getName().equals(allLabel)) {
            // Clicking an already checked "all" tag changes no filter: it sets the tag's selected
            // and active flags to the negation of checked and returns before any prefs are written
            // or any change is announced.
            if (checked) {
                tag.setSelected(!checked);
                tag.setActive(!checked);
                return;
            }
            // type and group both come from setTagItems, which sets them to the same TYPE_* value,
            // so filterGroups.get(group) here is the same entry as filterGroups.get(type).
            switch (type) {
                case TYPE_TIME:
                    // Collapse the category to the single allLabel entry, reselect only the "all"
                    // tag and write null to the category's FilterPrefs key, so a later load treats
                    // the category as unfiltered.
                    timeFilters.clear();
                    timeFilters.add(allLabel);
                    timeTagList.setTagViewOnlySelected(allLabel, true);
                    timeTagList.setTagDataChange(allLabel, true);
                    timeChosenText.setText(allLabel);
                    filterGroups.get(group).value = allLabel;
                    filterGroups.get(group).key = allLabel;
                    FilterPrefs.save("picture_time_filter_key" + userId, null);
                    break;
                case TYPE_LOC:
                    locationFilters.clear();
                    locationFilters.add(allLabel);
                    placeTagList.setTagViewOnlySelected(allLabel, true);
                    placeTagList.setTagDataChange(allLabel, true);
                    placeChosenText.setText(allLabel);
                    filterGroups.get(group).value = allLabel;
                    filterGroups.get(group).key = allLabel;
                    FilterPrefs.save("picture_location_filter_key" + userId, null);
                    break;
                case TYPE_DEV:
                    deviceFilters.clear();
                    deviceUuidFilters.clear();
                    deviceFilters.add(allLabel);
                    deviceUuidFilters.add(allLabel);
                    deviceTagList.setTagViewOnlySelected(allLabel, true);
                    deviceTagList.setTagDataChange(allLabel, true);
                    deviceChosenText.setText(allLabel);
                    filterGroups.get(group).value = allLabel;
                    filterGroups.get(group).key = allLabel;
                    // Devices keep two FilterPrefs entries, display names and uuids, and both are
                    // cleared together.
                    FilterPrefs.save("picture_device_filter_key" + userId, null);
                    FilterPrefs.save("picture_device_uuid_filter_key" + userId, null);
                    break;
                case TYPE_MODEL:
                    modelFilters.clear();
                    modelFilters.add(allLabel);
                    modelTagList.setTagViewOnlySelected(allLabel, true);
                    modelTagList.setTagDataChange(allLabel, true);
                    modelChosenText.setText(allLabel);
                    filterGroups.get(group).value = allLabel;
                    filterGroups.get(group).key = allLabel;
                    FilterPrefs.save("picture_device_model_filter_key" + userId, null);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_TIME: {
                    String joinedNames;
                    // checked is the state before the click, so true here means the user is
                    // deselecting this time tag.
                    if (checked) {
                        timeFilters.remove(name);
                        // Removing the last selected name would leave an empty list, so the
                        // category falls back to allLabel and the "all" tag is reselected instead.
                        // Example: timeFilters ["A"], deselect "A" gives [] and then [allLabel].
                        if (timeFilters.size() == 0) {
                            timeFilters.clear();
                            timeChosenText.setText(allLabel);
                            timeFilters.add(allLabel);
                            joinedNames = allLabel;
                            timeTagList.setTagViewOnlySelected(allLabel, true);
                            timeTagList.setTagDataChange(allLabel, true);
                            filterGroups.get(TYPE_TIME).value = allLabel;
                        } else {
                            // Other names remain, so the category's value becomes their
                            // comma-joined form and the "all" tag stays unselected. Example: ["A",
                            // "B"], deselect "B" gives value "A".
                            joinedNames = joinWithComma(timeFilters);
                            timeTagList.setTagViewSelected(allLabel, false);
                            timeTagList.setTagOnlyDataChange(allLabel, false);
                            filterGroups.get(TYPE_TIME).value = joinedNames;
                        }
                    } else {
                        // Selecting a name drops allLabel first, so "all" and specific names never
                        // coexist. Example: [allLabel], select "A" gives value "A"; then select
                        // "B" gives "A,B".
                        timeFilters.remove(allLabel);
                        timeFilters.add(name);
                        joinedNames = joinWithComma(timeFilters);
                        timeTagList.setTagViewSelected(allLabel, false);
                        timeTagList.setTagOnlyDataChange(allLabel, false);
                        filterGroups.get(TYPE_TIME).value = joinedNames;
                    }
                    // Only the clicked view's selection is flipped here; the "all" tag's view is
                    // handled through the tag list calls in the branches above.
                    view.setSelected(!checked);
                    timeChosenText.setText(joinedNames);
                    // Persists the joined string, or allLabel after falling back, so the selection
                    // can be reloaded by user.
                    FilterPrefs.save("picture_time_filter_key" + userId, joinedNames);
                    break;
                }
                case TYPE_LOC: {
                    String joinedNames;
                    if (checked) {
                        locationFilters.remove(name);
                        if (locationFilters.size() == 0) {
                            locationFilters.clear();
                            locationFilters.add(allLabel);
                            joinedNames = allLabel;
                            placeTagList.setTagViewOnlySelected(allLabel, true);
                            placeTagList.setTagDataChange(allLabel, true);
                            filterGroups.get(TYPE_LOC).value = allLabel;
                        } else {
                            joinedNames = joinWithComma(locationFilters);
                            filterGroups.get(TYPE_LOC).value = joinedNames;
                            placeTagList.setTagViewSelected(allLabel, false);
                            placeTagList.setTagOnlyDataChange(allLabel, false);
                        }
                    } else {
                        locationFilters.remove(allLabel);
                        locationFilters.add(name);
                        joinedNames = joinWithComma(locationFilters);
                        placeTagList.setTagViewSelected(allLabel, false);
                        placeTagList.setTagOnlyDataChange(allLabel, false);
                        filterGroups.get(TYPE_LOC).value = joinedNames;
                    }
                    view.setSelected(!checked);
                    placeChosenText.setText(joinedNames);
                    FilterPrefs.save("picture_location_filter_key" + userId, joinedNames);
                    break;
                }
                case TYPE_DEV: {
                    String joinedNames;
                    String joinedUuids;
                    if (checked) {
                        // The device name and uuid are removed from their own lists by value. If
                        // two devices share a display name, only the first matching name is
                        // removed.
                        deviceFilters.remove(name);
                        deviceUuidFilters.remove(uuid);
                        // Emptiness is tested on the name list, and on that path both lists are
                        // reset so they return to [allLabel] together.
                        if (deviceFilters.size() == 0) {
                            deviceFilters.clear();
                            deviceUuidFilters.clear();
                            deviceFilters.add(allLabel);
                            deviceUuidFilters.add(allLabel);
                            joinedNames = allLabel;
                            joinedUuids = allLabel;
                            deviceTagList.setTagViewOnlySelected(allLabel, true);
                            deviceTagList.setTagDataChange(allLabel, true);
                            filterGroups.get(TYPE_DEV).value = allLabel;
                            // Devices keep the uuids in key because the summary below reads device
                            // selection from key rather than value.
                            filterGroups.get(TYPE_DEV).key = allLabel;
                        } else {
                            joinedNames = joinWithComma(deviceFilters);
                            joinedUuids = joinWithComma(deviceUuidFilters);
                            deviceTagList.setTagViewSelected(allLabel, false);
                            deviceTagList.setTagOnlyDataChange(allLabel, false);
                            filterGroups.get(TYPE_DEV).value = joinedNames;
                            filterGroups.get(TYPE_DEV).key = joinedUuids;
                        }
                    } else {
                        deviceFilters.remove(allLabel);
                        deviceUuidFilters.remove(allLabel);
                        deviceFilters.add(name);
                        deviceUuidFilters.add(uuid);
                        joinedNames = joinWithComma(deviceFilters);
                        joinedUuids = joinWithComma(deviceUuidFilters);
                        deviceTagList.setTagViewSelected(allLabel, false);
                        deviceTagList.setTagOnlyDataChange(allLabel, false);
                        filterGroups.get(TYPE_DEV).value = joinedNames;
                        filterGroups.get(TYPE_DEV).key = joinedUuids;
                    }
                    view.setSelected(!checked);
                    deviceChosenText.setText(joinedNames);
                    FilterPrefs.save("picture_device_filter_key" + userId, joinedNames);
                    // Both device strings are stored, matching the two keys that are cleared
                    // elsewhere.
                    FilterPrefs.save("picture_device_uuid_filter_key" + userId, joinedUuids);
                    break;
                }
                case TYPE_MODEL: {
                    String joinedNames;
                    if (checked) {
                        modelFilters.remove(name);
                        // Same fallback as the other categories: an empty model list reverts to
                        // allLabel and reselects the "all" tag.
                        if (modelFilters.size() == 0) {
                            modelFilters.clear();
                            filterGroups.get(TYPE_MODEL).value = allLabel;
                            modelFilters.add(allLabel);
                            joinedNames = allLabel;
                            modelTagList.setTagViewOnlySelected(allLabel, true);
                            modelTagList.setTagDataChange(allLabel, true);
                            filterGroups.get(TYPE_MODEL).value = allLabel;
                        } else {
                            joinedNames = joinWithComma(modelFilters);
                            modelTagList.setTagViewSelected(allLabel, false);
                            modelTagList.setTagOnlyDataChange(allLabel, false);
                            filterGroups.get(TYPE_MODEL).value = joinedNames;
                        }
                    } else {
                        modelFilters.remove(allLabel);
                        modelFilters.add(name);
                        joinedNames = joinWithComma(modelFilters);
                        modelTagList.setTagViewSelected(allLabel, false);
                        modelTagList.setTagOnlyDataChange(allLabel, false);
                        filterGroups.get(TYPE_MODEL).value = joinedNames;
                    }
                    view.setSelected(!checked);
                    modelChosenText.setText(joinedNames);
                    FilterPrefs.save("picture_device_model_filter_key" + userId, joinedNames);
                    break;
                }
            }
        }
        // Toggle the model tag last, after the category state has been recomputed from its old
        // checked value.
        tag.setChecked(!checked);
        tag.setActive(!checked);
        // The summary reads key for devices and value for the other three categories, matching how
        // each branch above fills them.
        String deviceUUid = filterGroups.get(TYPE_DEV).key;
        String time = filterGroups.get(TYPE_TIME).value;
        String location = filterGroups.get(TYPE_LOC).value;
        String deviceModel = filterGroups.get(TYPE_MODEL).value;
        // When all four categories are unfiltered, the menu returns to all-pictures mode. The
        // stored type becomes 0, the four filter strings become null and the all-pictures
        // checkmark is shown.
        if (allLabel.equals(deviceUUid) && allLabel.equals(location) && allLabel.equals(time) && allLabel.equals(deviceModel)) {
            recentlyBackupButton.setCompoundDrawables(null, null, null, null);
            recentlyAddButton.setCompoundDrawables(null, null, null, null);
            allPictures.setCompoundDrawables(null, null, checkedDrawable, null);
            prefs.putInt("type.key", 0);
            prefs.putString("device_uuid.key", null);
            prefs.putString("location.key", null);
            prefs.putString("time.key", null);
            prefs.putString("device.model", null);
            FilterPrefs.save("picture_filter_key" + userId, 0);
        } else {
            // Any active filter selects the custom mode -1, clears all three mode checkmarks and
            // stores the current strings. Example: time "A,B", others all gives type.key -1 and
            // time.key "A,B".
            recentlyBackupButton.setCompoundDrawables(null, null, null, null);
            recentlyAddButton.setCompoundDrawables(null, null, null, null);
            allPictures.setCompoundDrawables(null, null, null, null);
            prefs.putInt("type.key", -1);
            prefs.putString("device_uuid.key", deviceUUid);
            prefs.putString("location.key", location);
            prefs.putString("time.key", time);
            prefs.putString("device.model", deviceModel);
            FilterPrefs.save("picture_filter_key" + userId, -1);
        }
        // Announces the new prefs once per click, after both the per-user FilterPrefs and prefs
        // have been written.
        notifyChanged("picture_filter_type", prefs);
    }

    /**
     * Creates the collections, adapter, loader, label and checkmark drawable that initView and
     * every handler rely on, so it must run first.
     */
    public void initData() {
        userId = VMSApp.getInstance().getUserId();
        // A user id of 0 is stored as 1, so the FilterPrefs keys for that case end in "1".
        userId = userId == 0 ? 1 : userId;
        filterItems = new ArrayList<FilterItem>();
        filterGroups = new ArrayList<FilterGroup>();
        menuItems = new ArrayList<MenuItem>();
        adapter = new FilterAdapter(activity);
        dataLoader = LoaderFactory.createPictureLoader(activity.getApplicationContext(), this);
        // Taken from resources, so the sentinel follows the device language; filter strings saved
        // under one language compare against that language's label.
        allLabel = activity.getResources().getString(R.string.all_shoot);
        checkedDrawable = activity.getResources().getDrawable(R.drawable.right_menu_choosed);
        // setCompoundDrawables draws only within the drawable's bounds, so the bounds are set once
        // here to its minimum size before any button uses it.
        checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
    }

    /**
     * Binds the views and wires the listeners, then restores show mode, filter type and the four
     * category selections from prefs. Finally it seeds the list adapter and the tag lists with one
     * "all" item per category.
     */
    public void initView(View root) {
        TextView time = (TextView) root.findViewById(R.id.groupname_time);
        TextView place = (TextView) root.findViewById(R.id.groupname_place);
        TextView backupDevices = (TextView) root.findViewById(R.id.groupname_backup_devices);
        TextView cameraModel = (TextView) root.findViewById(R.id.groupname_camera_model);
        // Titles come from menu_picture_group indexed by TYPE_*, so the array is expected to list
        // time, place, device and model in that order with at least four entries.
        String[] array = activity.getResources().getStringArray(R.array.menu_picture_group);
        time.setText(array[TYPE_TIME]);
        place.setText(array[TYPE_LOC]);
        backupDevices.setText(array[TYPE_DEV]);
        cameraModel.setText(array[TYPE_MODEL]);
        allPictures = (TextView) root.findViewById(R.id.rbAllPictures);
        allPicturesLayout = (LinearLayout) root.findViewById(R.id.AllPictures_layout);
        allPicturesLayout.setOnClickListener(this);
        recentlyBackupButton = (TextView) root.findViewById(R.id.rbRecentlyBackup);
        recentlyBackupLayout = (LinearLayout) root.findViewById(R.id.RecentlyBackup_layout);
        recentlyBackupLayout.setOnClickListener(this);
        recentlyAddButton = (TextView) root.findViewById(R.id.rbRecentlyAdd);
        recentlyAddLayout = (LinearLayout) root.findViewById(R.id.RecentlyAdd_layout);
        recentlyAddLayout.setOnClickListener(this);
        filterRadio = (RadioButton) root.findViewById(R.id.btn_left);
        filterRadio.setText(activity.getResources().getString(R.string.filter));
        showModeRadio = (RadioButton) root.findViewById(R.id.btn_right);
        showModeRadio.setText(activity.getResources().getString(R.string.show_mode));
        filterRadio.setOnClickListener(this);
        showModeRadio.setOnClickListener(this);
        listView = (ExpandableStickyListHeadersListView) root.findViewById(R.id.elvPictureFilter);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnHeaderClickListener(this);
        showModeGroup = (LinearLayout) root.findViewById(R.id.rgShowMode);
        calendarButton = (TextView) root.findViewById(R.id.rbCalender);
        calendarLayout = (LinearLayout) root.findViewById(R.id.rbCalender_layout);
        calendarLayout.setOnClickListener(this);
        tileButton = (TextView) root.findViewById(R.id.rbTile);
        tileLayout = (LinearLayout) root.findViewById(R.id.rbTile_layout);
        tileLayout.setOnClickListener(this);
        tagViewLayout = (LinearLayout) root.findViewById(R.id.lin_tagview);
        stickyScrollView = (StickyScrollView) root.findViewById(R.id.picstick_scrollview);

        timeFrame = (FrameLayout) root.findViewById(R.id.fl_time);
        timeFrame.setOnClickListener(this);
        placeFrame = (FrameLayout) root.findViewById(R.id.fl_place);
        placeFrame.setOnClickListener(this);
        deviceFrame = (FrameLayout) root.findViewById(R.id.fl_backup_devices);
        deviceFrame.setOnClickListener(this);
        modelFrame = (FrameLayout) root.findViewById(R.id.fl_camera_model);
        modelFrame.setOnClickListener(this);
        timeTagList = (TagListView) root.findViewById(R.id.tagview_time);
        placeTagList = (TagListView) root.findViewById(R.id.tagview_place);
        deviceTagList = (TagListView) root.findViewById(R.id.tagview_backup_devices);
        modelTagList = (TagListView) root.findViewById(R.id.tagview_camera_model);
        timeChosenText = (TextView) root.findViewById(R.id.choosed_time);
        placeChosenText = (TextView) root.findViewById(R.id.choosed_place);
        deviceChosenText = (TextView) root.findViewById(R.id.choosed_backup_devices);
        modelChosenText = (TextView) root.findViewById(R.id.choosed_camera_model);
        timeArrow = (ImageView) root.findViewById(R.id.arrow_time);
        placeArrow = (ImageView) root.findViewById(R.id.arrow_place);
        deviceArrow = (ImageView) root.findViewById(R.id.arrow_backup_devices);
        modelArrow = (ImageView) root.findViewById(R.id.arrow_camera_model);
        // Each tag list gets its own listener object holding this controller, so a tag click is
        // handled here with that tag's type and group.
        timeTagList.setOnTagClickListener(new TimeTagClickListener(this));
        placeTagList.setOnTagClickListener(new PlaceTagClickListener(this));
        deviceTagList.setOnTagClickListener(new DeviceTagClickListener(this));
        modelTagList.setOnTagClickListener(new ModelTagClickListener(this));

        // prefs is assigned here, not in initData, so the click handlers that write prefs work
        // only after initView.
        prefs = new PreferencesProvider().getPreferences();
        int showMode = prefs.getInt("show_mode.key");
        int type = prefs.getInt("type.key");
        // Restores the show-mode checkmark and selection. A stored value other than 0 or 1 leaves
        // both buttons plain.
        switch (showMode) {
            case SHOWMODE_CALENDER:
                calendarButton.setCompoundDrawables(null, null, checkedDrawable, null);
                setShowMode(showMode);
                break;
            case SHOWMODE_TILE:
                tileButton.setCompoundDrawables(null, null, checkedDrawable, null);
                setShowMode(showMode);
                break;
        }

        // Restores the mode: -1 is a custom filter and 0 is all pictures, both showing the filter
        // panel. 1 is recently added and 2 is recently backed up, both hiding the sticky scroll
        // view. Other values change nothing here.
        switch (type) {
            case -1:
                updateSelectedState(-1);
                tagViewLayout.setVisibility(View.VISIBLE);
                stickyScrollView.setVisibility(View.VISIBLE);
                break;
            case 0:
                updateSelectedState(0);
                allPictures.setCompoundDrawables(null, null, checkedDrawable, null);
                tagViewLayout.setVisibility(View.VISIBLE);
                stickyScrollView.setVisibility(View.VISIBLE);
                break;
            case 1:
                updateSelectedState(1);
                recentlyAddButton.setCompoundDrawables(null, null, checkedDrawable, null);
                stickyScrollView.setVisibility(View.GONE);
                break;
            case 2:
                updateSelectedState(2);
                recentlyBackupButton.setCompoundDrawables(null, null, checkedDrawable, null);
                stickyScrollView.setVisibility(View.GONE);
                break;
        }

        // filterGroups is filled before the values are read because the next steps assign value
        // and key by TYPE_* index.
        groupNames = StringArrayUtils.toList(activity.getResources().getStringArray(R.array.menu_picture_group));
        for (int i = 0; i < groupNames.size(); i++) {
            FilterGroup filterGroup = new FilterGroup();
            filterGroup.name = groupNames.get(i);
            filterGroups.add(filterGroup);
        }
        // A null or empty stored string becomes allLabel, so a first run yields ["allLabel"] in
        // each filter list after splitting.
        timeValue = orAllLabel((String) prefs.get("time.key"));
        deviceValue = orAllLabel((String) prefs.get("device.key"));
        deviceUuidValue = orAllLabel((String) prefs.get("device_uuid.key"));
        modelValue = orAllLabel((String) prefs.get("device.model"));
        locationValue = orAllLabel((String) prefs.get("location.key"));

        // splitToList returns modifiable lists, which the click handlers later add to and remove
        // from.
        deviceFilters = splitToList(deviceValue);
        deviceUuidFilters = splitToList(deviceUuidValue);
        modelFilters = splitToList(modelValue);

        timeFilters = splitToList(timeValue);
        FilterItem filterItem = new FilterItem();
        filterItem.type = TYPE_TIME;
        filterItem.name = allLabel;
        filterItem.title = allLabel;
        filterItem.uuid = allLabel;
        // The "all" row starts checked only when the category has no stored selection. Example:
        // timeValue "A,B" leaves it unchecked.
        filterItem.checked = timeValue.equals(allLabel);
        filterItems.add(filterItem);
        filterGroups.get(TYPE_TIME).value = timeValue;
        filterGroups.get(TYPE_TIME).key = timeValue;
        adapter.addItem(filterItem, TYPE_TIME);

        locationFilters = splitToList(locationValue);
        filterItem = new FilterItem();
        filterItem.type = TYPE_LOC;
        filterItem.name = allLabel;
        filterItem.title = allLabel;
        filterItem.uuid = allLabel;
        filterItem.checked = locationValue.equals(allLabel);
        filterItems.add(filterItem);
        filterGroups.get(TYPE_LOC).value = locationValue;
        filterGroups.get(TYPE_LOC).key = locationValue;
        adapter.addItem(filterItem, TYPE_LOC);

        filterItem = new FilterItem();
        filterItem.type = TYPE_DEV;
        filterItem.name = allLabel;
        filterItem.title = allLabel;
        filterItem.uuid = allLabel;
        filterItem.checked = deviceValue.equals(allLabel);
        filterItems.add(filterItem);
        filterGroups.get(TYPE_DEV).value = deviceValue;
        // The device group's key comes from the stored uuids rather than the names, matching what
        // the handlers write into key.
        filterGroups.get(TYPE_DEV).key = deviceUuidValue;
        adapter.addItem(filterItem, TYPE_DEV);

        filterItem = new FilterItem();
        filterItem.type = TYPE_MODEL;
        filterItem.name = allLabel;
        filterItem.title = allLabel;
        filterItem.uuid = allLabel;
        filterItem.model = allLabel;
        filterItem.checked = modelValue.equals(allLabel);
        filterItems.add(filterItem);
        filterGroups.get(TYPE_MODEL).value = modelValue;
        filterGroups.get(TYPE_MODEL).key = modelValue;
        adapter.addItem(filterItem, TYPE_MODEL);
        // setData is given the same filterItems and filterGroups lists, which later handlers
        // update in place.
        adapter.setData(filterItems, filterGroups);
        adapter.setListView(listView);
        listView.setAdapter(adapter);
        expandGroups();

        // In the recent-added or recent-backup modes the adapter drops its filters, though the
        // restored strings stay in the fields and text views.
        if (type == 2 || type == 1) {
            adapter.clearFilters();
        }
        // The chosen-value labels show the restored strings, or allLabel when nothing was stored.
        timeChosenText.setText(timeValue);
        placeChosenText.setText(locationValue);
        deviceChosenText.setText(deviceValue);
        modelChosenText.setText(modelValue);

        // tag setting
        List<FilterItem> timeList = new ArrayList<FilterItem>();
        // filterItems.get(TYPE_*) works because the four items were appended in TYPE_* order. Each
        // tag list starts with just its "all" item until the loader supplies options.
        timeList.add(filterItems.get(TYPE_TIME));
        setTagItems(TYPE_TIME, timeList);

        List<FilterItem> placeList = new ArrayList<FilterItem>();
        placeList.add(filterItems.get(TYPE_LOC));
        setTagItems(TYPE_LOC, placeList);

        List<FilterItem> deviceList = new ArrayList<FilterItem>();
        deviceList.add(filterItems.get(TYPE_DEV));
        setTagItems(TYPE_DEV, deviceList);

        List<FilterItem> modelList = new ArrayList<FilterItem>();
        modelList.add(filterItems.get(TYPE_MODEL));
        setTagItems(TYPE_MODEL, modelList);
    }

    /**
     * Runs after the adapter is attached and again after resetData. The ids passed are the TYPE_*
     * group indices, and expand is called for each group that isHeaderCollapsed doesn't report.
     */
    private void expandGroups() {
        // listView ids here are the same TYPE_* numbers used as adapter group ids, so the four
        // calls cover every category.
        if (!listView.isHeaderCollapsed(TYPE_DEV)) {
            listView.expand(TYPE_DEV);
        }

        if (!listView.isHeaderCollapsed(TYPE_TIME)) {
            listView.expand(TYPE_TIME);
        }

        if (!listView.isHeaderCollapsed(TYPE_LOC)) {
            listView.expand(TYPE_LOC);
        }

        if (!listView.isHeaderCollapsed(TYPE_MODEL)) {
            listView.expand(TYPE_MODEL);
        }
    }

    /**
     * A group with null or at most one item holds no more than the "all" row, so devices are
     * requested. Once the group holds more than one item, later openings reuse it.
     */
    private void loadBackupDevices() {

        List<FilterItem> items = adapter.getGroupItems(TYPE_DEV);
        if (items == null || items.size() <= 1) {
            // The callback receives this controller, and the loaded devices are expected to arrive
            // through it.
            dataLoader.loadDevices(new DeviceLoadCallback(this));
        }

    }

    /**
     * Same lazy rule as for devices: models are requested only while the model group has at most
     * its "all" row.
     */
    private void loadCameraModels() {
        List<FilterItem> items = adapter.getGroupItems(TYPE_MODEL);
        if (items == null || items.size() <= 1) {
            dataLoader.loadCameraModels(new ModelLoadCallback(this));
        }
    }

    /**
     * Places are requested only while the place group holds at most one item.
     */
    private void loadPlaces() {
        List<FilterItem> items = adapter.getGroupItems(TYPE_LOC);
        if (items == null || items.size() <= 1) {
            dataLoader.loadLocations(new PlaceLoadCallback(this));
        }
    }

    /**
     * Times are requested only while the time group holds at most one item.
     */
    private void loadTimes() {
        List<FilterItem> items = adapter.getGroupItems(TYPE_TIME);
        if (items == null || items.size() <= 1) {
            dataLoader.loadTimes(new TimeLoadCallback(this));
        }

    }

    /**
     * The loader may hold a different listener after the controller was paused, so this controller
     * is registered again on resume. The null check covers resume before initData.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataLoader != null) {
            dataLoader.setListener(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public static void reserved() {
    }

    public static void placeholder() {
    }

    @Override
    public void onError(Exception e, String msg) {

    }

    /**
     * Header ids match the TYPE_* values, so after toggling the header the matching category's
     * lazy load is triggered. The load runs on every header click, not only when the header is
     * expanded.
     */
    @Override
    public void onHeaderClick(View header, long headerId) {
        final ImageView arrow = (ImageView) header.findViewById(R.id.iv_group_arrow);
        // The arrow image follows what isHeaderCollapsed reported before the call: menu_group_up
        // when it reported true, menu_group_down otherwise.
        if (listView.isHeaderCollapsed(headerId)) {
            listView.collapse(headerId);
            arrow.setImageResource(R.drawable.menu_group_up);
        } else {
            listView.expand(headerId);
            arrow.setImageResource(R.drawable.menu_group_down);
        }
        if (headerId == TYPE_DEV) {
            Logger.debug("PictureMenuController：TYPE_DEV");
            loadBackupDevices();
        } else if (headerId == TYPE_TIME) {
            Logger.debug("PictureMenuController：TYPE_TIME");
            loadTimes();
        } else if (headerId == TYPE_LOC) {
            Logger.debug("PictureMenuController：TYPE_LOC");
            loadPlaces();
        } else if (headerId == TYPE_MODEL) {
            Logger.debug("PictureMenuController：TYPE_MODEL");
            loadCameraModels();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The all-pictures row resets every category: tags, labels and open tag lists, the
            // group and item lists, the filter lists and fields, and both preference stores. It
            // then rebuilds the adapter with one checked "all" item per category and announces the
            // change.
            case R.id.AllPictures_layout:
                timeTagList.setTagViewOnlySelected(allLabel, true);
                placeTagList.setTagViewOnlySelected(allLabel, true);
                deviceTagList.setTagViewOnlySelected(allLabel, true);
                modelTagList.setTagViewOnlySelected(allLabel, true);
                timeTagList.setTagDataChange(allLabel, true);
                placeTagList.setTagDataChange(allLabel, true);
                deviceTagList.setTagDataChange(allLabel, true);
                modelTagList.setTagDataChange(allLabel, true);
                timeChosenText.setText(allLabel);
                placeChosenText.setText(allLabel);
                deviceChosenText.setText(allLabel);
                modelChosenText.setText(allLabel);
                // Every tag list is closed and its expanded flag cleared, so the next frame click
                // reopens it and triggers the lazy load.
                timeTagList.setVisibility(View.GONE);
                timeArrow.setImageResource(R.drawable.menu_group_down);
                timeExpanded = false;
                placeTagList.setVisibility(View.GONE);
                placeArrow.setImageResource(R.drawable.menu_group_down);
                placeExpanded = false;
                deviceTagList.setVisibility(View.GONE);
                deviceArrow.setImageResource(R.drawable.menu_group_down);
                deviceExpanded = false;
                modelTagList.setVisibility(View.GONE);
                modelArrow.setImageResource(R.drawable.menu_group_down);
                modelExpanded = false;
                updateSelectedState(0);
                recentlyBackupButton.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, null, null);
                allPictures.setCompoundDrawables(null, null, checkedDrawable, null);
                tagViewLayout.setVisibility(View.VISIBLE);
                stickyScrollView.setVisibility(View.VISIBLE);
                // Fresh FilterGroup and FilterItem objects replace the old ones, one per group
                // name, with item type set to the loop index so it matches TYPE_*.
                filterGroups.clear();
                filterItems.clear();
                for (int i = 0; i < groupNames.size(); i++) {
                    FilterGroup filterGroup = new FilterGroup();
                    filterGroup.name = groupNames.get(i);
                    filterGroup.value = allLabel;
                    filterGroup.key = allLabel;
                    filterGroups.add(filterGroup);
                    FilterItem filterItem = new FilterItem();
                    filterItem.type = i;
                    filterItem.name = allLabel;
                    filterItem.title = allLabel;
                    filterItem.uuid = allLabel;
                    filterItem.checked = true;
                    filterItems.add(filterItem);
                }

                // The lists are cleared and then given allLabel, leaving each at [allLabel] rather
                // than empty.
                clearFilterLists();
                deviceFilters.add(allLabel);
                locationFilters.add(allLabel);
                timeFilters.add(allLabel);
                deviceUuidFilters.add(allLabel);
                modelFilters.add(allLabel);

                deviceValue = allLabel;
                deviceUuidValue = allLabel;
                modelValue = allLabel;
                locationValue = allLabel;
                timeValue = allLabel;
                filterGroups.get(TYPE_DEV).value = allLabel;
                filterGroups.get(TYPE_TIME).value = allLabel;
                filterGroups.get(TYPE_LOC).value = allLabel;
                filterGroups.get(TYPE_MODEL).value = allLabel;

                FilterPrefs.save("picture_filter_key" + userId, 0);
                // Writes null to the five per-category FilterPrefs keys; the mode key was set to 0
                // just before.
                clearFilterPrefs();
                prefs.putInt("type.key", 0);
                prefs.putString("device.key", null);
                prefs.putString("device_uuid.key", null);
                prefs.putString("location.key", null);
                prefs.putString("time.key", null);
                prefs.putString("device.model", null);

                // resetData takes the rebuilt lists, and one checked "all" item is then added per
                // group so each group again holds only that row.
                adapter.resetData(filterItems, filterGroups);

                FilterItem filterItem = new FilterItem();
                filterItem.type = TYPE_DEV;
                filterItem.name = allLabel;
                filterItem.title = allLabel;
                filterItem.uuid = allLabel;
                filterItem.checked = true;
                adapter.addItem(filterItem, TYPE_DEV);

                filterItem = new FilterItem();
                filterItem.type = TYPE_TIME;
                filterItem.name = allLabel;
                filterItem.title = allLabel;
                filterItem.uuid = allLabel;
                filterItem.checked = true;
                adapter.addItem(filterItem, TYPE_TIME);

                filterItem = new FilterItem();
                filterItem.type = TYPE_LOC;
                filterItem.name = allLabel;
                filterItem.title = allLabel;
                filterItem.uuid = allLabel;
                filterItem.checked = true;
                adapter.addItem(filterItem, TYPE_LOC);

                filterItem = new FilterItem();
                filterItem.type = TYPE_MODEL;
                filterItem.name = allLabel;
                filterItem.title = allLabel;
                filterItem.uuid = allLabel;
                filterItem.model = allLabel;
                filterItem.checked = true;
                adapter.addItem(filterItem, TYPE_MODEL);

                // Re-expands the groups after resetData so the rebuilt adapter shows all four
                // categories.
                expandGroups();
                FilterPrefs.save("picture_filter_key" + userId, 0);
                notifyChanged("picture_filter_type", prefs);

                break;
            case R.id.RecentlyBackup_layout:
                // The recently-backed-up mode hides the tag scroll view and clears the adapter's
                // filters. It also empties the stored and in-memory filter selections before
                // storing type 2.
                stickyScrollView.setVisibility(View.GONE);
                updateSelectedState(2);
                allPictures.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, null, null);
                recentlyBackupButton.setCompoundDrawables(null, null, checkedDrawable, null);
                adapter.clearFilters();
                FilterPrefs.save("picture_filter_key" + userId, 2);
                // After this the filter lists are empty rather than [allLabel]; the next tag or
                // item click repopulates them.
                clearAllFilters();
                prefs.putInt("type.key", 2);
                notifyChanged("picture_filter_type", prefs);
                break;
            // Same sequence as the recently-backed-up row, storing type 1 and the recently-added
            // checkmark instead.
            case R.id.RecentlyAdd_layout:
                stickyScrollView.setVisibility(View.GONE);
                updateSelectedState(1);
                allPictures.setCompoundDrawables(null, null, null, null);
                recentlyBackupButton.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, checkedDrawable, null);
                adapter.clearFilters();
                FilterPrefs.save("picture_filter_key" + userId, 1);
                clearAllFilters();
                prefs.putInt("type.key", 1);
                notifyChanged("picture_filter_type", prefs);
                break;
            case R.id.fl_time:
                // The flag is flipped first; opening triggers the lazy load and shows the tag
                // list, and closing only hides it.
                timeExpanded = !timeExpanded;
                if (timeExpanded) {
                    loadTimes();
                    timeTagList.setVisibility(View.VISIBLE);
                    timeArrow.setImageResource(R.drawable.menu_group_up);
                } else {
                    timeTagList.setVisibility(View.GONE);
                    timeArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            case R.id.fl_place:
                placeExpanded = !placeExpanded;
                if (placeExpanded) {
                    loadPlaces();
                    placeTagList.setVisibility(View.VISIBLE);
                    placeArrow.setImageResource(R.drawable.menu_group_up);
                } else {
                    placeTagList.setVisibility(View.GONE);
                    placeArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            case R.id.fl_backup_devices:
                deviceExpanded = !deviceExpanded;
                if (deviceExpanded) {
                    loadBackupDevices();
                    deviceTagList.setVisibility(View.VISIBLE);
                    deviceArrow.setImageResource(R.drawable.menu_group_up);
                } else {
                    deviceTagList.setVisibility(View.GONE);
                    deviceArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            case R.id.fl_camera_model:
                modelExpanded = !modelExpanded;
                if (modelExpanded) {
                    loadCameraModels();
                    modelTagList.setVisibility(View.VISIBLE);
                    modelArrow.setImageResource(R.drawable.menu_group_up);
                } else {
                    modelTagList.setVisibility(View.GONE);
                    modelArrow.setImageResource(R.drawable.menu_group_down);
                }
                break;
            // Calendar mode is announced with its number, saved in prefs and in FilterPrefs for
            // this user. The type checkmarks are then redrawn from the stored type.
            case R.id.rbCalender_layout:
                calendarButton.setCompoundDrawables(null, null, checkedDrawable, null);
                tileButton.setCompoundDrawables(null, null, null, null);
                setShowMode(SHOWMODE_CALENDER);
                notifyChanged("picture_showmode_type", Integer.valueOf(SHOWMODE_CALENDER));
                prefs.putInt("show_mode.key", SHOWMODE_CALENDER);
                FilterPrefs.save("picture_show_mode_key" + userId, SHOWMODE_CALENDER);
                selectType(prefs.getInt("type.key"));
                break;
            case R.id.rbTile_layout:
                tileButton.setCompoundDrawables(null, null, checkedDrawable, null);
                calendarButton.setCompoundDrawables(null, null, null, null);
                setShowMode(SHOWMODE_TILE);
                notifyChanged("picture_showmode_type", Integer.valueOf(SHOWMODE_TILE));
                prefs.putInt("show_mode.key", SHOWMODE_TILE);
                FilterPrefs.save("picture_show_mode_key" + userId, SHOWMODE_TILE);
                selectType(prefs.getInt("type.key"));
                break;
            // The two radio buttons swap between the filter tag panel and the show-mode panel
            // without changing any filter.
            case R.id.btn_left:
                tagViewLayout.setVisibility(View.VISIBLE);
                showModeGroup.setVisibility(View.GONE);
                break;
            case R.id.btn_right:
                tagViewLayout.setVisibility(View.GONE);
                showModeGroup.setVisibility(View.VISIBLE);
                break;
        }

    }

    /**
     * Sets both the selection state and the checkmark drawables of the three mode buttons from a
     * stored type. -1 leaves all three plain, and any value outside -1 to 2 changes nothing.
     */
    private void selectType(int type) {
        switch (type) {
            case 0:
                updateSelectedState(0);
                allPictures.setCompoundDrawables(null, null, checkedDrawable, null);
                recentlyBackupButton.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, null, null);
                break;
            case 1:
                updateSelectedState(1);
                allPictures.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, checkedDrawable, null);
                recentlyBackupButton.setCompoundDrawables(null, null, null, null);
                break;
            case 2:
                updateSelectedState(2);
                allPictures.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, null, null);
                recentlyBackupButton.setCompoundDrawables(null, null, checkedDrawable, null);
                break;
            case -1:
                updateSelectedState(-1);
                allPictures.setCompoundDrawables(null, null, null, null);
                recentlyBackupButton.setCompoundDrawables(null, null, null, null);
                recentlyAddButton.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Only the selected flags change; drawables are left to the caller. Exactly one button is
     * selected for types 0, 1 and 2, and none for -1.
     */
    private void updateSelectedState(int type) {
        switch (type) {
            case 0:
                allPictures.setSelected(true);
                recentlyBackupButton.setSelected(false);
                recentlyAddButton.setSelected(false);
                break;
            case 1:
                allPictures.setSelected(false);
                recentlyBackupButton.setSelected(false);
                recentlyAddButton.setSelected(true);
                break;
            case 2:
                allPictures.setSelected(false);
                recentlyBackupButton.setSelected(true);
                recentlyAddButton.setSelected(false);
                break;
            case -1:
                allPictures.setSelected(false);
                recentlyBackupButton.setSelected(false);
                recentlyAddButton.setSelected(false);
                break;
        }
    }

    /**
     * Only the selected flags of the two mode buttons change; callers set the checkmark drawables
     * themselves.
     */
    private void setShowMode(int showMode) {
        switch (showMode) {
            case SHOWMODE_CALENDER:
                calendarButton.setSelected(true);
                tileButton.setSelected(false);
                break;
            case SHOWMODE_TILE:
                tileButton.setSelected(true);
                calendarButton.setSelected(false);
                break;
        }
    }

    /**
     * Persisted selections are cleared before the in-memory lists, and neither step adds allLabel
     * back.
     */
    private void clearAllFilters() {
        clearFilterPrefs();
        clearFilterLists();
    }

    /**
     * Writing null to the five per-user keys marks every category as unfiltered for the next load.
     */
    private void clearFilterPrefs() {
        FilterPrefs.save("picture_device_filter_key" + userId, null);
        FilterPrefs.save("picture_device_uuid_filter_key" + userId, null);
        FilterPrefs.save("picture_location_filter_key" + userId, null);
        FilterPrefs.save("picture_time_filter_key" + userId, null);
        FilterPrefs.save("picture_device_model_filter_key" + userId, null);
    }

    /**
     * Each list is cleared in place, so lists already passed elsewhere see the change. Each clear
     * runs only when its guard reads non-null.
     */
    private void clearFilterLists() {
        if (deviceFilters != null) {
            deviceFilters.clear();
        }
        if (deviceUuidValue != null) {
            deviceUuidFilters.clear();
        }
        if (locationFilters != null) {
            locationFilters.clear();
        }
        if (timeFilters != null) {
            timeFilters.clear();
        }
        if (modelFilters != null) {
            modelFilters.clear();
        }
    }


    /**
     * Arrays.asList returns a fixed-size list, so it is copied into an ArrayList that handlers can
     * add to and remove from. Example: "A,B" gives ["A", "B"]; null or "" gives an empty list.
     * String.split drops trailing empty parts, so "A," gives ["A"].
     */
    private static List<String> splitToList(String str) {
        List<String> filters;
        if (TextUtils.isEmpty(str)) {
            filters = new ArrayList<String>();
        } else {
            filters = new ArrayList<String>(Arrays.asList(str.split(",")));
        }
        return filters;
    }

    /**
     * Appends a comma after every element except the last. Example: ["A", "B", "C"] gives "A,B,C",
     * a single element gives just that element, and an empty list gives "". splitToList reverses
     * this only when no element itself contains a comma.
     */
    private static String joinWithComma(List<String> arrayList) {
        String[] strs = arrayList.toArray(new String[arrayList.size()]);
        StringBuffer str = new StringBuffer();
        int i = 0;

        for (String item : strs) {
            if (i == strs.length - 1) {
                str.append(item);
                break;
            }
            str.append(item + ",");
            i++;
        }
        return str.toString();
    }


    /**
     * For each item of a group, the "all" row is first set from whether the category list still
     * holds allLabel, and then the clicked row is toggled. The group is then stored back in the
     * adapter. Devices match on uuid, the other categories on name.
     */
    private void updateTagChecks(String value, List<FilterItem> list, int type) {
        List<FilterItem> groupItems = new ArrayList<FilterItem>();
        for (FilterItem item : list) {
            switch (type) {
                case TYPE_TIME:
                    // Example: items [all, A], timeFilters was [allLabel] and "A" was selected, so
                    // the list is now ["A"]. The "all" row becomes unchecked and A flips from
                    // unchecked to checked.
                    if (item.name.equals(allLabel)) {
                        item.checked = timeFilters.contains(allLabel);
                    }
                    if (item.name.equals(value)) {
                        item.checked = !item.checked;
                    }
                    break;
                case TYPE_LOC:

                    if (item.name.equals(allLabel)) {
                        item.checked = locationFilters.contains(allLabel);
                    }
                    if (item.name.equals(value)) {
                        item.checked = !item.checked;
                    }
                    break;
                case TYPE_DEV:
                    if (item.uuid.equals(allLabel)) {
                        item.checked = deviceUuidFilters.contains(allLabel);
                    }
                    if (item.uuid.equals(value)) {
                        item.checked = !item.checked;
                    }
                    break;
                case TYPE_MODEL:
                    if (item.name.equals(allLabel)) {
                        item.checked = modelFilters.contains(allLabel);
                    }
                    if (item.name.equals(value)) {
                        item.checked = !item.checked;
                    }
                    break;
            }
            groupItems.add(item);
        }

        adapter.setGroupItems(groupItems, type);
        adapter.setGroups(filterGroups);

    }

    /**
     * Puts one category back to unfiltered: group value and key become allLabel and only the row
     * named allLabel stays checked. It expects the adapter to return a list for type.
     */
    private void resetGroup(int type) {
        filterGroups.get(type).value = allLabel;
        filterGroups.get(type).key = allLabel;

        List<FilterItem> items = adapter.getGroupItems(type);
        List<FilterItem> groupItems = new ArrayList<FilterItem>();
        for (FilterItem item : items) {
            item.checked = item.name.equals(allLabel);
            groupItems.add(item);
        }

        adapter.setGroupItems(groupItems, type);
        adapter.setGroups(filterGroups);
    }

    /**
     * The item-click counterpart of onTagClick, driven by adapter rows instead of tags. itemType
     * selects the category lists to change, while groupType selects the adapter group whose row
     * checks are recomputed.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<FilterItem> list = adapter.getItems();
        FilterItem item = list.get(position);
        String name = item.name;
        String uuid = item.uuid;
        boolean checked = item.checked;
        int itemType = item.type;
        int groupType = item.groupType;

        // Clicking a checked "all" row returns without writing any prefs. An unchecked one
        // collapses the category to [allLabel], resets its group and clears its FilterPrefs key.
        if (item.name.equals(allLabel)) {
            if (checked)
                return;
            switch (itemType) {
                case TYPE_TIME:
                    timeFilters.clear();
                    timeFilters.add(allLabel);
                    resetGroup(TYPE_TIME);
                    FilterPrefs.save("picture_time_filter_key" + userId, null);
                    break;
                case TYPE_DEV:
                    deviceFilters.clear();
                    deviceUuidFilters.clear();
                    deviceFilters.add(allLabel);
                    deviceUuidFilters.add(allLabel);
                    resetGroup(TYPE_DEV);
                    FilterPrefs.save("picture_device_filter_key" + userId, null);
                    FilterPrefs.save("picture_device_uuid_filter_key" + userId, null);
                    break;
                case TYPE_MODEL:
                    modelFilters.clear();
                    modelFilters.add(allLabel);
                    resetGroup(TYPE_MODEL);
                    FilterPrefs.save("picture_device_model_filter_key" + userId, null);
                    break;
                case TYPE_LOC:
                    locationFilters.clear();
                    locationFilters.add(allLabel);
                    resetGroup(TYPE_LOC);
                    FilterPrefs.save("picture_location_filter_key" + userId, null);
                    break;
            }

        } else {
            List<FilterItem> items;
            String joinedNames = null, joinedUuids = null;
            switch (itemType) {
                case TYPE_TIME:
                    items = adapter.getGroupItems(groupType);
                    // checked is the state before the click: true removes the name, falling back
                    // to allLabel when nothing is left, while false drops allLabel and appends the
                    // name.
                    if (checked) {
                        timeFilters.remove(name);
                        if (timeFilters.size() == 0) {
                            timeFilters.clear();
                            filterGroups.get(TYPE_TIME).value = allLabel;
                            timeFilters.add(allLabel);
                            joinedNames = allLabel;
                        } else {
                            joinedNames = joinWithComma(timeFilters);
                            filterGroups.get(TYPE_TIME).value = joinedNames;
                        }
                    } else {
                        timeFilters.remove(allLabel);//清空
                        timeFilters.add(name);//添加自己
                        joinedNames = joinWithComma(timeFilters);
                        filterGroups.get(TYPE_TIME).value = joinedNames;
                    }
                    // The checks are recomputed after the list change because updateTagChecks
                    // reads whether timeFilters still holds allLabel.
                    updateTagChecks(name, items, groupType);
                    FilterPrefs.save("picture_time_filter_key" + userId, joinedNames);
                    break;
                case TYPE_DEV:
                    items = adapter.getGroupItems(groupType);
                    // Names and uuids are removed together; the fallback to allLabel is decided on
                    // the name list alone, and then both lists are reset to [allLabel].
                    if (checked) {
                        deviceFilters.remove(name);
                        deviceUuidFilters.remove(uuid);
                        if (deviceFilters.size() == 0) {
                            deviceFilters.clear();
                            deviceUuidFilters.clear();
                            filterGroups.get(TYPE_DEV).value = allLabel;
                            filterGroups.get(TYPE_DEV).key = allLabel;
                            deviceFilters.add(allLabel);
                            deviceUuidFilters.add(allLabel);
                            joinedNames = allLabel;
                            joinedUuids = allLabel;
                        } else {
                            joinedNames = joinWithComma(deviceFilters);
                            joinedUuids = joinWithComma(deviceUuidFilters);
                            filterGroups.get(TYPE_DEV).value = joinedNames;
                            filterGroups.get(TYPE_DEV).key = joinedUuids;
                        }
                    } else {
                        deviceFilters.remove(allLabel);//清空
                        deviceUuidFilters.remove(allLabel);
                        deviceFilters.add(name);//添加自己
                        deviceUuidFilters.add(uuid);
                        joinedNames = joinWithComma(deviceFilters);
                        joinedUuids = joinWithComma(deviceUuidFilters);
                        filterGroups.get(TYPE_DEV).value = joinedNames;
                        filterGroups.get(TYPE_DEV).key = joinedUuids;
                    }
                    // Devices pass the uuid, since updateTagChecks matches device rows on uuid
                    // rather than name.
                    updateTagChecks(uuid, items, groupType);
                    FilterPrefs.save("picture_device_filter_key" + userId, joinedNames);
                    FilterPrefs.save("picture_device_uuid_filter_key" + userId, joinedUuids);
                    break;
                case TYPE_LOC:
                    items = adapter.getGroupItems(groupType);
                    if (checked) {
                        locationFilters.remove(name);
                        if (locationFilters.size() == 0) {
                            locationFilters.clear();
                            filterGroups.get(TYPE_LOC).value = allLabel;
                            locationFilters.add(allLabel);
                            joinedNames = allLabel;
                        } else {
                            joinedNames = joinWithComma(locationFilters);
                            filterGroups.get(TYPE_LOC).value = joinedNames;
                        }
                    } else {
                        locationFilters.remove(allLabel);//清空
                        locationFilters.add(name);//添加自己
                        joinedNames = joinWithComma(locationFilters);
                        filterGroups.get(TYPE_LOC).value = joinedNames;
                    }

                    updateTagChecks(name, items, groupType);
                    FilterPrefs.save("picture_location_filter_key" + userId, joinedNames);
                    break;
                case TYPE_MODEL:
                    items = adapter.getGroupItems(groupType);
                    if (checked) {
                        modelFilters.remove(name);
                        if (modelFilters.size() == 0) {
                            modelFilters.clear();
                            filterGroups.get(TYPE_MODEL).value = allLabel;
                            modelFilters.add(allLabel);
                            joinedNames = allLabel;
                        } else {
                            joinedNames = joinWithComma(modelFilters);
                            filterGroups.get(TYPE_MODEL).value = joinedNames;
                        }
                    } else {
                        modelFilters.remove(allLabel);//清空
                        modelFilters.add(name);//添加自己
                        joinedNames = joinWithComma(modelFilters);
                        filterGroups.get(TYPE_MODEL).value = joinedNames;
                    }
                    updateTagChecks(name, items, groupType);
                    FilterPrefs.save("picture_device_model_filter_key" + userId, joinedNames);
                    break;
            }
        }

        // Hands the adapter the full item list and the updated groups before the summary below is
        // computed from those groups.
        adapter.setData(list, filterGroups);
        String deviceUUid = filterGroups.get(TYPE_DEV).key;
        String time = filterGroups.get(TYPE_TIME).value;
        String location = filterGroups.get(TYPE_LOC).value;
        String deviceModel = filterGroups.get(TYPE_MODEL).value;

        Logger.debug("Filter==deviceUUid--" + deviceUUid + "--location---" + location + "--time" + time + "--model");
        // Same summary as for tag clicks: all four categories unfiltered select type 0 and null
        // strings, while any filter selects type -1 with the current strings.
        if (allLabel.equals(deviceUUid) && allLabel.equals(location) && allLabel.equals(time) && allLabel.equals(deviceModel)) {
            recentlyBackupButton.setCompoundDrawables(null, null, null, null);
            recentlyAddButton.setCompoundDrawables(null, null, null, null);
            allPictures.setCompoundDrawables(null, null, checkedDrawable, null);
            prefs.putInt("type.key", 0);
            prefs.putString("device_uuid.key", null);
            prefs.putString("location.key", null);
            prefs.putString("time.key", null);
            prefs.putString("device.model", null);
            FilterPrefs.save("picture_filter_key" + userId, 0);
        } else {
            recentlyBackupButton.setCompoundDrawables(null, null, null, null);
            recentlyAddButton.setCompoundDrawables(null, null, null, null);
            allPictures.setCompoundDrawables(null, null, null, null);
            prefs.putInt("type.key", -1);
            prefs.putString("device_uuid.key", deviceUUid);
            prefs.putString("location.key", location);
            prefs.putString("time.key", time);
            prefs.putString("device.model", deviceModel);
            FilterPrefs.save("picture_filter_key" + userId, -1);
        }
        notifyChanged("picture_filter_type", prefs);
    }

    /**
     * Maps null or empty stored values to allLabel so each category starts from a non-empty
     * sentinel.
     */
    private String orAllLabel(String value) {
        if (TextUtils.isEmpty(value)) {
            return allLabel;
        }

        return value;
    }


    /**
     * Converts filter rows into tags for one category's tag list. Position is the row index, type
     * and group are both the category, and selected, checked and active all copy the row's checked
     * flag. A groupType outside the four TYPE_* values builds the list but gives it to no tag
     * list.
     */
    void setTagItems(int groupType, List<FilterItem> items) {
        List<TagItem> list = new ArrayList<TagItem>();
        for (int i = 0; i < items.size(); i++) {
            TagItem tagItem = new TagItem();
            tagItem.setPosition(i);
            tagItem.setName(items.get(i).name);
            tagItem.setTitle(items.get(i).title);
            tagItem.setType(groupType);
            tagItem.setGroup(groupType);
            tagItem.setSelected(items.get(i).checked);
            tagItem.setChecked(items.get(i).checked);
            tagItem.setActive(items.get(i).checked);
            tagItem.setId(items.get(i).id);
            tagItem.setUuid(items.get(i).uuid);
            list.add(tagItem);
        }
        // setTags receives a new list each call, so the tag list takes on exactly the given rows.
        switch (groupType) {
            case TYPE_TIME:
                timeTagList.setTags(list);
                break;
            case TYPE_LOC:
                placeTagList.setTags(list);
                break;
            case TYPE_DEV:
                deviceTagList.setTags(list);
                break;
            case TYPE_MODEL:
                modelTagList.setTags(list);
                break;
        }
    }
}
