/*
 * Drives the picture filter menu in MainActivity's sliding menu against the stub server. Its four
 * tag groups load values from the picture library: time, place, backup device and camera model.
 * Each choice must be saved in FilterPrefs, shown in its label and delivered as a Bundle under
 * picture_filter_type. open() builds a new MainActivity and opens the picture tab, so calling it
 * again checks what the saved preferences restore. sent() waits for a delivery and removes it, so
 * each call sees only the next choice.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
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

/** The picture menu in MainActivity's sliding menu. */
@RunWith(RobolectricTestRunner.class)
public class PictureMenuTest {
    private MediaServer server;
    private MainActivity main;
    private PictureMenuController menu;

    @Before
    public void setUp() {
        server = TestServer.start();
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
        // The menu opens only after ServerSession points at the running server.
        open();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu_pictures).performClick();
        menu = (PictureMenuController) main.menuController;
    }

    private View menuView(int id) {
        return main.slidingMenu.getMenu().findViewById(id);
    }

    private String text(int id) {
        return ((TextView) menuView(id)).getText().toString();
    }

    /**
     * More than one child means the server's values have arrived alongside All.
     */
    private void expand(int frame, TagListView tags) throws Exception {
        menuView(frame).performClick();
        LocalBrowserControllerTest.waitUntil(() -> tags.getChildCount() > 1);
    }

    private static TagView tag(TagListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TagView view = (TagView) list.getChildAt(i);
            if (view.getItem().getName().equals(name)) {
                return view;
            }
        }
        throw new AssertionError(name);
    }

    private Bundle sent() throws Exception {
        LocalBrowserControllerTest.waitUntil(() -> main.menuChoices.containsKey("picture_filter_type"));
        return (Bundle) main.menuChoices.remove("picture_filter_type");
    }

    /**
     * Collects the distinct values of one field across library pictures, sorted
     * case-insensitively, which is the order the place panel must use.
     */
    private TreeSet<String> libraryValues(String field) {
        TreeSet<String> values = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        for (Map<String, Object> pic : server.library().list("pictures")) {
            values.add((String) pic.get(field));
        }
        return values;
    }

    @Test
    public void placesAreLoadedAndTwoChosenThenNone() throws Exception {
        for (int id : new int[] {R.id.choosed_time, R.id.choosed_place, R.id.choosed_backup_devices,
                R.id.choosed_camera_model}) {
            assertEquals("All", text(id));
        }
        // With nothing chosen, All pictures is selected and shows the right_menu_choosed icon at
        // drawable index 2.
        assertTrue(menuView(R.id.rbAllPictures).isSelected());
        assertSame(main.getResources().getDrawable(R.drawable.right_menu_choosed).getConstantState(),
                ((TextView) menuView(R.id.rbAllPictures)).getCompoundDrawables()[2].getConstantState());

        expand(R.id.fl_place, menu.placeTagList);
        List<String> places = new ArrayList<String>(libraryValues("location"));
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < menu.placeTagList.getChildCount(); i++) {
            shown.add(((TagView) menu.placeTagList.getChildAt(i)).getItem().getName());
        }
        // All leads the panel, followed by the sorted places.
        places.add(0, "All");
        assertEquals(places, shown);

        String a = places.get(1);
        String b = places.get(2);
        tag(menu.placeTagList, a).performClick();
        tag(menu.placeTagList, b).performClick();
        // Chosen places are kept together, joined by a comma with no space: places X and Y give
        // X,Y.
        String joined = a + "," + b;
        assertEquals(joined, text(R.id.choosed_place));
        assertEquals(joined, FilterPrefs.getString("picture_location_filter_key1"));
        // A place filter sets picture_filter_key1 to -1, sends it as type.key, and removes the
        // check icon from All pictures. The default 9 in the read proves the key was written.
        assertEquals(-1, FilterPrefs.getInt("picture_filter_key1", 9));
        Bundle filter = sent();
        assertEquals(-1, filter.getInt("type.key"));
        assertEquals(joined, filter.getString("location.key"));
        assertNull(((TextView) menuView(R.id.rbAllPictures)).getCompoundDrawables()[2]);

        // Unchoosing both places restores All in the label and the tag, and type 0.
        tag(menu.placeTagList, a).performClick();
        tag(menu.placeTagList, b).performClick();
        assertEquals("All", text(R.id.choosed_place));
        assertEquals(0, FilterPrefs.getInt("picture_filter_key1", 9));
        assertEquals(0, sent().getInt("type.key"));
        assertTrue(tag(menu.placeTagList, "All").isSelected());
    }

    @Test
    public void deviceIsKeptByUuidBesideItsName() throws Exception {
        expand(R.id.fl_backup_devices, menu.deviceTagList);
        // The tag is found by the first picture's device name, yet the uuid is saved beside it and
        // is what the filter sends.
        Map<?, ?> device = (Map<?, ?>) server.library().list("pictures").get(0).get("device");
        tag(menu.deviceTagList, (String) device.get("name")).performClick();
        assertEquals(device.get("name"), FilterPrefs.getString("picture_device_filter_key1"));
        assertEquals(device.get("uuid"), FilterPrefs.getString("picture_device_uuid_filter_key1"));
        assertEquals(device.get("uuid"), sent().getString("device_uuid.key"));

        // After reopening, the label shows the saved name and the tag is checked.
        open();
        assertEquals(device.get("name"), text(R.id.choosed_backup_devices));
        expand(R.id.fl_backup_devices, menu.deviceTagList);
        assertTrue(tag(menu.deviceTagList, (String) device.get("name")).getItem().checked);
    }

    @Test
    public void recentlyAddedClearsFiltersAndTileModeIsRestored() throws Exception {
        expand(R.id.fl_time, menu.timeTagList);
        // Time tags use the first seven characters of a time value; the tag for the last sorted
        // value is picked.
        tag(menu.timeTagList, libraryValues("time").last().substring(0, 7)).performClick();
        assertEquals(-1, sent().getInt("type.key"));

        // Recently added hides the tag groups, sets and sends type 1, clears the saved time and
        // selects itself.
        menuView(R.id.RecentlyAdd_layout).performClick();
        assertEquals(View.GONE, menuView(R.id.picstick_scrollview).getVisibility());
        assertEquals(1, FilterPrefs.getInt("picture_filter_key1", 9));
        assertNull(FilterPrefs.getString("picture_time_filter_key1"));
        assertEquals(1, sent().getInt("type.key"));
        assertTrue(menuView(R.id.rbRecentlyAdd).isSelected());

        // Tile mode is delivered under its own key, picture_showmode_type, as the integer 1.
        menuView(R.id.rbTile_layout).performClick();
        LocalBrowserControllerTest.waitUntil(() -> main.menuChoices.containsKey("picture_showmode_type"));
        assertEquals(1, main.menuChoices.get("picture_showmode_type"));
        // After reopening, tile mode, recently added and the hidden groups all come back from the
        // saved preferences.
        open();
        assertTrue(menuView(R.id.rbTile).isSelected());
        assertFalse(menuView(R.id.rbCalender).isSelected());
        assertTrue(menuView(R.id.rbRecentlyAdd).isSelected());
        assertEquals(View.GONE, menuView(R.id.picstick_scrollview).getVisibility());
    }
}
