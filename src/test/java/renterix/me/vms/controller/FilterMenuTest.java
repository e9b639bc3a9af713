/*
 * Drives MainActivity's sliding sort menus against a local stub media server. A tab opens the menu
 * and tag panels load their values from the server's library. Each choice must be saved in
 * FilterPrefs, shown in its label and delivered to MainActivity as a Bundle under the menu's type
 * key. ServerSession points at the server before the activity is built, and the server is stopped
 * after every test. sent() waits on menuChoices and then removes the entry, so a later sent() for
 * the same key sees only the next delivery.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import media.music.oq.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.tagview.TagListView;
import renterix.me.vms.ui.tagview.TagView;
import renterix.me.vms.util.FilterPrefs;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

/** The library filter menu and video sort menu in MainActivity's sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class FilterMenuTest {
    private MediaServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = TestServer.start();
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The menu must be showing after the tab click; the controller is then cast, so this helper
     * suits only tabs whose menu is a SortMenuFragment.
     */
    private SortMenuFragment open(int tab) {
        main.findViewById(tab).performClick();
        assertTrue(main.slidingMenu.isMenuShowing());
        return (SortMenuFragment) main.menuController;
    }

    private View menu(int id) {
        return main.slidingMenu.getMenu().findViewById(id);
    }

    /**
     * Names are collected in child order, so comparisons also check the panel's ordering.
     */
    private static List<String> tags(TagListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TagView) list.getChildAt(i)).getItem().getName());
        }
        return names;
    }

    /**
     * Throws with the missing name instead of returning null, so an absent value fails at the
     * lookup.
     */
    private static TagView tag(TagListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TagView view = (TagView) list.getChildAt(i);
            if (view.getItem().getName().equals(name)) {
                return view;
            }
        }
        throw new AssertionError(name);
    }

    private Bundle sent(String type) throws Exception {
        // Removing the entry after the wait matters: a stale Bundle would otherwise satisfy the
        // next wait at once.
        LocalBrowserControllerTest.waitUntil(() -> main.menuChoices.containsKey(type));
        return (Bundle) main.menuChoices.remove(type);
    }

    @Test
    public void movieGenreIsLoadedChosenSavedAndShownAgain() throws Exception {
        SortMenuFragment menu = open(R.id.menu_movies);
        // With nothing saved, every label reads All.
        assertEquals("All", menu.genreLabel.getText().toString());
        assertEquals("All", menu.yearLabel.getText().toString());
        assertEquals("All", menu.countryLabel.getText().toString());

        menu(R.id.fl_genre).performClick();
        // More than one child means the server's genres have arrived alongside All.
        LocalBrowserControllerTest.waitUntil(() -> menu.genreTags.getChildCount() > 1);
        // The expected list is the distinct genres of all library movies, sorted
        // case-insensitively with case variants merged, and All prepended. For example, [Drama,
        // action] and [drama] give All, action, Drama.
        TreeSet<String> genres = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> movie : server.library().list("movies")) {
            for (Object g : (List<?>) movie.get("genres")) {
                genres.add((String) g);
            }
        }
        List<String> expected = new ArrayList<String>(genres);
        expected.add(0, "All");
        assertEquals(expected, tags(menu.genreTags));
        assertTrue(tag(menu.genreTags, "All").isSelected());

        // One click on a genre must update the saved preference, the label, the selection of both
        // tags, the delivered filter and the menu_choice text.
        tag(menu.genreTags, "Drama").performClick();
        assertEquals("Drama", FilterPrefs.getString("movie_classify_type_key1"));
        assertEquals("Drama", menu.genreLabel.getText().toString());
        assertTrue(tag(menu.genreTags, "Drama").isSelected() && !tag(menu.genreTags, "All").isSelected());
        assertEquals("Drama", sent("movie_filter_type").getString("genre.key"));
        assertTrue(((TextView) main.findViewById(R.id.menu_choice)).getText().toString()
                .startsWith("movie_filter_type"));

        // A fresh activity reads the saved genre back, so the choice outlives the first activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.menu_movies).performClick();
        assertEquals("Drama", ((SortMenuFragment) again.menuController).genreLabel.getText().toString());

        // Clicking the selected genre again clears it and saves an empty string rather than
        // removing the key.
        tag(menu.genreTags, "Drama").performClick();
        assertEquals("", FilterPrefs.getString("movie_classify_type_key1"));
        // All restricts nothing, in the filter and in the saved choice.
        tag(menu.genreTags, "All").performClick();
        assertEquals("", sent("movie_filter_type").getString("genre.key"));
        assertEquals("", FilterPrefs.getString("movie_classify_type_key1"));
    }

    @Test
    public void notWatchedTogglesAndTvShowsHaveNoCountryNorSort() throws Exception {
        open(R.id.menu_movies);
        // Movies have no sort button.
        assertEquals(View.GONE, menu(R.id.btn_left).getVisibility());
        // Not-watched toggles. The first click saves and sends unwatched and shows the mark. The
        // second click leaves both null rather than empty and makes the mark INVISIBLE, not GONE.
        menu(R.id.not_to_watch).performClick();
        assertEquals("unwatched", sent("movie_filter_type").getString("watchoption.key"));
        assertEquals("unwatched", FilterPrefs.getString("movie_classify_watchoption_key1"));
        assertEquals(View.VISIBLE, menu(R.id.not_to_watch_select).getVisibility());
        menu(R.id.not_to_watch).performClick();
        assertNull(sent("movie_filter_type").getString("watchoption.key"));
        assertNull(FilterPrefs.getString("movie_classify_watchoption_key1"));
        assertEquals(View.INVISIBLE, menu(R.id.not_to_watch_select).getVisibility());

        open(R.id.menu_tvshows);
        // TV shows hide the country group as well as the sort button.
        assertEquals(View.GONE, menu(R.id.fl_country).getVisibility());
        assertEquals(View.GONE, menu(R.id.btn_left).getVisibility());
        // The extras menu (4) has no groups, so no tag panel.
        main.showLibraryMenu(4);
        assertEquals(View.GONE, menu(R.id.stick_scrollview).getVisibility());
    }

    /**
     * Index 2 is the right-hand compound drawable; constant states match when both drawables come
     * from the same resource.
     */
    private void assertIcon(int drawable, int button) {
        RadioButton b = (RadioButton) menu(button);
        assertSame(main.getResources().getDrawable(drawable).getConstantState(),
                b.getCompoundDrawables()[2].getConstantState());
    }

    @Test
    public void videoSortFlipsOrderAndNewSortTakesItsDefault() throws Exception {
        open(R.id.menu_videos);
        // For videos, btn_left reveals the sort radio group.
        menu(R.id.btn_left).performClick();
        assertEquals(View.VISIBLE, menu(R.id.rp_show_type).getVisibility());
        // Name sort saves sort 2 with order 1 and sends sort 2.
        menu(R.id.name_rbtn).performClick();
        assertEquals(2, FilterPrefs.getInt("video_sort_key1", -1));
        assertEquals(1, FilterPrefs.getInt("video_orderby_key1", -1));
        Bundle filter = sent("video_sort_type");
        assertEquals(2, filter.getInt("sort.key"));

        // Clicking the checked sort again flips the order between 0 and 1, and the icon follows: 0
        // shows the descending icon, 1 the ascending one.
        menu(R.id.name_rbtn).performClick();
        assertEquals(0, FilterPrefs.getInt("video_orderby_key1", -1));
        assertIcon(R.drawable.menu_sort_desc, R.id.name_rbtn);
        menu(R.id.name_rbtn).performClick();
        assertEquals(1, FilterPrefs.getInt("video_orderby_key1", -1));
        assertIcon(R.drawable.menu_sort_asc, R.id.name_rbtn);

        // The order does not carry over: switching to sort 5 resets it to 0, not the 1 left by
        // name sort.
        menu(R.id.modidy_rbtn).performClick();
        assertEquals(5, FilterPrefs.getInt("video_sort_key1", -1));
        assertEquals(0, FilterPrefs.getInt("video_orderby_key1", -1));

        // Reopening restores the saved sort into sortType and the checked button.
        SortMenuFragment reopened = open(R.id.menu_videos);
        assertEquals(5, reopened.sortType);
        assertTrue(((RadioButton) menu(R.id.modidy_rbtn)).isChecked());
    }
}
