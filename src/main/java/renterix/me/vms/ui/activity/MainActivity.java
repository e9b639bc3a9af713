/*
 * The launch screen. Its entry buttons open screens through FragmentManagerActivity, and its menu
 * buttons fill the sliding menu with a library or picture filter menu. One server button is built
 * at creation time for each ServerInfo that ServerFileListFragment.getServers returns. Each menu
 * controller is created with the activity's main-looper handler; the controller messages that
 * reach onControllerMessage are kept in menuChoices by type and shown in a label. Only one menu
 * controller is active at a time, because showMenu pauses the previous one before the new one
 * takes its place.
 */
package renterix.me.vms.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.music.oq.R;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.controller.BaseController;
import renterix.me.vms.controller.PictureMenuController;
import renterix.me.vms.controller.SortMenuFragment;
import renterix.me.vms.ui.fragment.LocalBrowserFragment;
import renterix.me.vms.ui.fragment.SearchFragment;
import renterix.me.vms.ui.fragment.ServerFileListFragment;
import renterix.me.vms.ui.view.slidingmenu.SlidingMenu;

/**
 * The launcher: the library menus in the sliding menu, and one entry for each screen that
 * nothing else opens.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {
    public SlidingMenu slidingMenu;
    /** The controller of the menu the sliding menu holds (SortMenuFragment or PictureMenuController). */
    public BaseController menuController;
    /** The last value of each menu message type (a filter Bundle, a show mode). */
    public final Map<String, Object> menuChoices = new HashMap<String, Object>();
    /**
     * The message types whose last value is kept; any other type that arrives under MSG_CONTROLLER
     * is ignored.
     */
    private static final List<String> MENU_MESSAGES = Arrays.asList("movie_filter_type", "tvshow_filter_type",
            "video_filter_type", "video_sort_type", "refresh_view_show_mode", "picture_filter_type",
            "picture_showmode_type");
    /** Receives the controllers' messages (BaseController.MSG_CONTROLLER). */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onControllerMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        slidingMenu = (SlidingMenu) findViewById(R.id.sliding_menu);
        findViewById(R.id.entry_search).setOnClickListener(this);
        findViewById(R.id.entry_local_files).setOnClickListener(this);
        ViewGroup servers = (ViewGroup) findViewById(R.id.file_server_entries);
        // The server list is read only once, here, so a server added later gets no button until
        // the activity is created again.
        for (final ServerInfo server : ServerFileListFragment.getServers(this)) {
            Button entry = new Button(this);
            entry.setText(server.getTitle());
            // Each listener captures its own final server, so a click opens the list of the server
            // its button was made for.
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFragment(ServerFileListFragment.class.getName(),
                            ServerFileListFragment.toArguments(server));
                }
            });
            servers.addView(entry);
        }
        findViewById(R.id.menu_movies).setOnClickListener(this);
        findViewById(R.id.menu_tvshows).setOnClickListener(this);
        findViewById(R.id.menu_videos).setOnClickListener(this);
        findViewById(R.id.menu_pictures).setOnClickListener(this);
    }

    /** Remembers a menu's choice and shows it in the menu_choice label. */
    void onControllerMessage(Message msg) {
        String type = msg.getData().getString("type");
        // Both checks must pass: the type is read from the message's data bundle, and an unknown
        // or null type is not stored. A later message of the same type replaces the earlier value.
        if (msg.what == BaseController.MSG_CONTROLLER && MENU_MESSAGES.contains(type)) {
            menuChoices.put(type, msg.obj);
            ((TextView) findViewById(R.id.menu_choice)).setText(type + ": " + msg.obj);
        }
    }

    /** Shows the library filter and sort menu of filterType (0/5 movies, 1 tv shows, 3 videos, 4 extras). */
    public void showLibraryMenu(int filterType) {
        // Inflated with the sliding menu as parent only for layout params, without attaching it;
        // showMenu attaches it later.
        View view = getLayoutInflater().inflate(R.layout.menu_filter, slidingMenu, false);
        // Only the videos menu (3) has a sort.
        view.findViewById(R.id.btn_left).setVisibility(filterType == 3 ? View.VISIBLE : View.GONE);
        // The controller is set up in a fixed order: first the filter type, then its views bound
        // to the new layout, then onResume, and only after that is it handed to the sliding menu.
        SortMenuFragment menu = new SortMenuFragment(this, handler);
        menu.initFilter(filterType);
        menu.initViews(view);
        menu.onResume();
        showMenu(view, menu);
    }

    public void showPictureMenu() {
        View view = getLayoutInflater().inflate(R.layout.menu_picture, slidingMenu, false);
        PictureMenuController menu = new PictureMenuController(this, handler);
        menu.initData();
        menu.initView(view);
        menu.onResume();
        showMenu(view, menu);
    }

    private void showMenu(View view, BaseController controller) {
        // Pausing the outgoing controller before replacing it leaves only the new menu's
        // controller running; on the first menu there is nothing to pause.
        if (menuController != null) {
            menuController.onPause();
        }
        menuController = controller;
        slidingMenu.setMenu(view);
        slidingMenu.showMenu();
    }

    /** Opens the fragment through FragmentManagerActivity, with the extras as its arguments. */
    public void openFragment(String fragmentName, Bundle extras) {
        Intent intent = new Intent(this, FragmentManagerActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Set after putExtras, so a fragment_name key inside extras is overwritten by
        // fragmentName.
        intent.putExtra("fragment_name", fragmentName);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.entry_search) {
            openFragment(SearchFragment.class.getName(), null);
        } else if (id == R.id.entry_local_files) {
            openFragment(LocalBrowserFragment.class.getName(), null);
        } else if (id == R.id.menu_movies) {
            // Movies, tv shows and videos use filter types 0, 1 and 3, and only type 3 shows the
            // sort button.
            showLibraryMenu(0);
        } else if (id == R.id.menu_tvshows) {
            showLibraryMenu(1);
        } else if (id == R.id.menu_videos) {
            showLibraryMenu(3);
        } else if (id == R.id.menu_pictures) {
            showPictureMenu();
        }
    }
}
