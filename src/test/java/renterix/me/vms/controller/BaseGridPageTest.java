/*
 * Checks BaseGridPage's status view, move toast and error routing through Page, a subclass whose
 * only behaviour is recording onError calls. Each test builds a bare FragmentActivity, inflates
 * the status layout and hands it to the page. The assertions then read texts, visibility and
 * drawable resource ids straight from that view. Errors go through a Handler on the main looper,
 * so they reach onError only after the looper is idled.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import media.music.oq.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import renterix.me.phone.VMSApp;
import renterix.me.vms.common.SearchListener;
import renterix.me.vms.event.AppEvent;

@RunWith(RobolectricTestRunner.class)
public class BaseGridPageTest {
    private FragmentActivity activity;
    private Page page;
    private View status;

    /**
     * Page leaves loading, list binding and clicks empty so only base-class logic runs; errors
     * keeps each onError call in arrival order.
     */
    static class Page extends BaseGridPage {
        final List<String> errors = new ArrayList<String>();

        Page(FragmentActivity activity) {
            // Anything the base class posts through this handler runs only when the main looper is
            // idled.
            super(activity, new Handler(Looper.getMainLooper()));
        }

        @Override
        void loadData() {
        }

        @Override
        void bindListView(AbsListView listView) {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public void onError(Exception e, String method) {
            // Joining method and message lets one string assertion check both which call failed
            // and why.
            errors.add(method + ":" + e.getMessage());
        }
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The status view is set before every test because each show method writes into it.
        page = new Page(activity);
        status = View.inflate(activity, R.layout.status_view, null);
        page.setStatusView(status);
    }

    private String text(int id) {
        return ((TextView) status.findViewById(id)).getText().toString();
    }

    /**
     * Compares the status image by the resource id its drawable was created from, not by pixels.
     */
    private int image() {
        return shadowOf(((ImageView) status.findViewById(R.id.status_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showStateShowsTheStatusOfEachState() {
        final List<String> events = new ArrayList<String>();
        // The listener on the app singleton collects event types, so state 0 can be checked to
        // fire exactly the one event asserted below while hiding the status view.
        VMSApp.getInstance().registerListener(new SearchListener() {
            @Override
            public void onEvent(AppEvent event) {
                events.add(event.type);
            }
        });
        page.showState(0);
        assertEquals(0, page.state);
        assertEquals("[refresh.no.wifi.network]", events.toString());
        assertEquals(View.GONE, status.getVisibility());

        // States 1 to 3 show the view, each with its own text; state 3 also hides the image.
        page.showState(1);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.prompt_hint), text(R.id.status_text));
        page.showState(2);
        assertEquals(activity.getString(R.string.is_null_data), text(R.id.status_text));
        page.showState(3);
        assertEquals(3, page.state);
        assertEquals(activity.getString(R.string.loading), text(R.id.status_text));
        assertEquals(View.GONE, status.findViewById(R.id.status_image).getVisibility());
        // An out-of-range state such as 7 is ignored: the recorded state stays 3.
        page.showState(7);
        assertEquals(3, page.state);
    }

    @Test
    public void showStatusPicksTextAndImageByTipType() {
        // Arguments are state, then tip type; type 4 picks the picture texts and image, and type 9
        // the movie ones.
        page.showStatus(2, 4);
        assertEquals(activity.getString(R.string.is_null_picture), text(R.id.status_text));
        assertEquals(activity.getString(R.string.prompt_picture), text(R.id.status_prompt));
        assertEquals(R.drawable.is_null_picture_img, image());
        page.showStatus(2, 9);
        assertEquals(activity.getString(R.string.is_null_move_data), text(R.id.status_text));
        assertEquals(R.drawable.is_null_movie_img, image());
        page.showStatus(1, 7);
        assertEquals(activity.getString(R.string.prompt_tvshow), text(R.id.status_text));
        // 999 and an unmatched type record the state and show nothing new
        page.showStatus(1, 999);
        // The text still comes from type 7, so these two calls changed only the recorded state,
        // which becomes 2.
        page.showStatus(2, 8);
        assertEquals(2, page.state);
        assertEquals(activity.getString(R.string.prompt_tvshow), text(R.id.status_text));

        // showEmptyView replaces the type-specific text with the generic empty-data text.
        page.showEmptyView();
        assertEquals(activity.getString(R.string.is_null_data), text(R.id.status_text));
    }

    @Test
    public void showMoveSuccessNamesTheType() {
        // "movie" gives a toast naming Movie; "picture" gives none, and the reset keeps the
        // earlier toast from meeting the null check.
        page.showMoveSuccess("movie");
        assertEquals("Moved to Movie", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        page.showMoveSuccess("picture");
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void errorsReachOnErrorOnTheUiThreadAndAuthenticationShowsItsToast() {
        // An authentication failure must show its toast and still reach onError with the method
        // name.
        page.onRequestError(new jsonrpc.api.AuthenticationException("refused"), "getVmsSearch");
        // Idling runs the posted handling; without it, neither the toast nor the error would be
        // seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.authentication_error), ShadowToast.getTextOfLatestToast());
        assertEquals("[getVmsSearch:refused]", page.errors.toString());
        ShadowToast.reset();
        // Any other exception also reaches onError, but shows no toast.
        page.onRequestError(new java.io.IOException("down"), "getMeta");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals(2, page.errors.size());
    }
}
