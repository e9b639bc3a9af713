/*
 * Drives the actor movies page end to end. Each test opens ActorMoviesFragment inside
 * FragmentManagerActivity, reaches its controller, and checks what it loads from a stub media
 * server that is started before every test and stopped after it. The helpers await and scrollToEnd
 * step the main looper by hand, since the controller's replies arrive as posted tasks. The tests
 * read the controller's fields directly for paging and loading state, and check tap handling by
 * calling onItemClick and inspecting the next started Intent.
 */
package renterix.me.vms.controller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.GridView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.vidonme.lib.player.PlayerBridge;

import renterix.me.phone.VMSApp;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.ActorMoviesFragment;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.MovieSetFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ActorMoviesControllerTest {
    /**
     * Replaced within a test when a custom library is needed, so stopServer always stops the
     * current one.
     */
    private MediaServer server;

    @Before
    public void startServer() {
        server = TestServer.start();
        // Points the app's session at the stub server on localhost, so the controller's requests
        // go there.
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Starts the page with the same Intent extras the app uses, fragment_name and actor_name. It
     * takes the fragment from R.id.fragment_container after setup has run its lifecycle.
     */
    private ActorMoviesController open(String actor) {
        Intent intent = new Intent(VMSApp.getInstance(), FragmentManagerActivity.class)
                .putExtra("fragment_name", ActorMoviesFragment.class.getName())
                .putExtra("actor_name", actor);
        ActivityController<FragmentManagerActivity> ac =
                Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup();
        ActorMoviesFragment fragment = (ActorMoviesFragment) ac.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        return fragment.controller;
    }

    /** Runs the main looper until the controller has heard back from its request. */
    private static void await(ActorMoviesController c) throws InterruptedException {
        // Waits while either the full-page loading view or the paging footer is visible; both
        // hidden means the reply has been handled. The limit of 500 rounds of 20 ms caps the wait
        // near 10 seconds, after which the assertions fail instead of hanging.
        for (int n = 0; n < 500 && (c.loadingLayout.getVisibility() != View.GONE
                || c.footerView.getVisibility() != View.GONE); n++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs any tasks posted after the last visibility check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> titles(ActorMoviesController c) {
        List<String> out = new ArrayList<String>();
        for (VideoModel.CompositeVideo v : c.getMovies()) {
            out.add(v.title);
        }
        return out;
    }

    @Test
    public void actorPageShowsTheActorsVideosFromTheServer() throws Exception {
        // The lowercase name still finds three videos, so the lookup must not depend on case.
        ActorMoviesController c = open("mara quinn");
        // Found before await, so the same view is checked after the load.
        View loading = c.activity.findViewById(R.id.loading_id);
        await(c);
        assertEquals(Arrays.asList("Star Voyage", "Desert Wind", "Star Harbor"), titles(c));
        assertEquals(3, ((GridView) c.activity.findViewById(R.id.gridview_select_actor_movies))
                .getAdapter().getCount());
        assertEquals(View.GONE, loading.getVisibility());
        // The test expects pageIndex 3 after three items arrive, and no further page.
        assertEquals(3, c.pageIndex);
        assertTrue(!c.hasMore);

        // An unknown actor yields an empty list rather than an error.
        ActorMoviesController unknown = open("Nobody Known");
        await(unknown);
        assertTrue(unknown.getMovies().isEmpty());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilAllAreThere() throws Exception {
        // 37 movies with the same cast member make one full page of 30 and a second page of 7.
        StringBuilder movies = new StringBuilder();
        for (int i = 1; i <= 37; i++) {
            movies.append(i > 1 ? "," : "").append("{\"id\":" + i + ",\"title\":\"M" + i
                    + "\",\"file\":\"/m/" + i + ".mkv\",\"cast\":[{\"name\":\"Long Actor\"}]}");
        }
        Path lib = Files.createTempFile("library", ".json");
        Files.write(lib, ("{\"movies\":[" + movies + "]}").getBytes("UTF-8"));
        // The default server is stopped, a new one over the temporary library takes its place, and
        // the session is pointed at it.
        server.stop();
        server = new MediaServer(lib, 0);
        server.start();
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
        ActorMoviesController c = open("Long Actor");
        await(c);
        GridView grid = (GridView) c.activity.findViewById(R.id.gridview_select_actor_movies);
        // The first request brings 30 of the 37, which leaves hasMore true.
        assertEquals(30, grid.getCount());
        assertTrue(c.hasMore);
        scrollToEnd(c, grid);
        // The footer, not the full-page loading view, shows while the next page loads.
        assertEquals(View.VISIBLE, c.footerView.getVisibility());
        await(c);
        assertEquals(37, grid.getCount());
        // Order is kept across pages: the last of the 37 items is M37.
        assertEquals("M37", titles(c).get(36));
        scrollToEnd(c, grid);
        // Scrolling to the end again once all 37 are loaded starts no request.
        assertTrue(!c.isLoading && !c.hasMore);
    }

    /** Runs the main looper's tasks until the footer shows, so the answer cannot hide it first. */
    private static void scrollToEnd(ActorMoviesController c, GridView grid) {
        // Selecting the last item moves the grid to its end, so the controller's scroll handling
        // can ask for the next page.
        grid.setSelection(grid.getCount() - 1);
        // Tasks run one at a time and stop as soon as the footer shows or the queue is empty. This
        // lets the caller see the footer before the reply is processed.
        while (c.footerView.getVisibility() != View.VISIBLE && !shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    private static VideoModel.CompositeVideo video(int id, String type, String title, int count) {
        VideoModel.CompositeVideo v = new VideoModel.CompositeVideo();
        v.id = id;
        v.type = type;
        v.title = title;
        // Every item gets the same poster and a file path built from its title, which the tap
        // assertions check.
        v.thumbnail = "poster.png";
        v.count = count;
        v.file = "/media/" + title;
        v.disctype = "";
        return v;
    }

    private static Intent tap(ActorMoviesController c, int position) {
        // The parent and view are null, so the controller must work from the position alone.
        c.onItemClick(null, null, position, position);
        // Robolectric records each started Intent; null means no activity was started.
        return shadowOf(c.activity).getNextStartedActivity();
    }

    @Test
    public void tapOpensTheScreenOfTheItemsTypeOrPlaysIt() throws Exception {
        ActorMoviesController c = open("Nobody Known");
        await(c);
        // Items are added straight to the adapter after the empty load, so the taps do not depend
        // on the server's data.
        c.adapter.addItems(Arrays.asList(video(401, "movie", "Collection", 2), video(3, "movie", "Desert Wind", 0),
                video(101, "tvshow", "Star Harbor", 0), video(201, "personal", "Beach Holiday", 0)));

        // A movie with count 2 is treated as a set and opens MovieSetFragment with its id and
        // name.
        Intent set = tap(c, 0);
        assertEquals(MovieSetFragment.class.getName(), set.getStringExtra("fragment_name"));
        assertEquals(401, set.getIntExtra("idset", 0));
        assertEquals("Collection", set.getStringExtra("set_name"));
        assertEquals(VMSApp.getInstance().getLibraryId(), set.getIntExtra("libraryId", -1));

        // A movie with count 0 opens its detail page and passes its id as ext.idFile.
        Intent movie = tap(c, 1);
        assertEquals(MovieDetailFragment.class.getName(), movie.getStringExtra("fragment_name"));
        assertEquals("poster.png", movie.getStringExtra("thumbnail"));
        assertEquals("/media/Desert Wind", movie.getStringExtra("ext.file"));
        assertEquals(3, movie.getIntExtra("ext.idFile", 0));

        // A tvshow item opens the show detail page with its id.
        Intent show = tap(c, 2);
        assertEquals(TvShowDetailFragment.class.getName(), show.getStringExtra("fragment_name"));
        assertEquals(101, show.getIntExtra("ext.idTVShow", 0));

        // The personal type is played directly, with its file, title, play type 1 and the poster
        // as backdrop.
        Intent play = tap(c, 3);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("/media/Beach Holiday", play.getStringExtra("video.vidonme.play.file"));
        assertEquals("Beach Holiday", play.getStringExtra("video.play.name"));
        assertEquals(1, play.getIntExtra("video.play.type", 0));
        assertEquals("poster.png", play.getStringExtra("video.backdrop"));

        // remote mode: the sync session starts and the file goes to the remote player
        PreferenceManager.getDefaultSharedPreferences(c.activity).edit().putBoolean("remote_play", true).commit();
        // In remote mode no activity starts.
        assertNull(tap(c, 3));
        assertTrue(PlayerBridge.getSyncSession().isStarted());
        // The array the sync session last received: file, name, an empty field, the poster twice,
        // then the server host, port and session id.
        assertArrayEquals(new String[] {"/media/Beach Holiday", "Beach Holiday", "", "poster.png", "poster.png",
                "127.0.0.1", String.valueOf(server.port()), ServerSession.getInstance().getId()},
                PlayerBridge.getSyncSession().getLastPlay());
    }

    @Test
    public void failingRequestHidesLoadingAndShowsTheServerToast() throws Exception {
        // Stopping the server before the page opens makes the request fail.
        server.stop();
        ActorMoviesController c = open("Mara Quinn");
        await(c);
        assertEquals(View.GONE, c.loadingLayout.getVisibility());
        // The failure shows the not_find_vms_server string as a toast, and the list stays empty.
        assertEquals(VMSApp.getInstance().getString(R.string.not_find_vms_server), ShadowToast.getTextOfLatestToast());
        assertTrue(c.getMovies().isEmpty());
    }
}
