package renterix.me.vms.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;
import media.music.oq.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.MainActivity;
import renterix.me.vms.ui.adapter.SearchResultAdapter;
import renterix.me.vms.ui.fragment.MovieDetailFragment;
import renterix.me.vms.ui.fragment.TvShowDetailFragment;
import renterix.me.vms.ui.fragment.VideoDetailFragment;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

/** The search screen as MainActivity opens it, against the media-server replacement. */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {
    private MediaServer server;
    private FragmentManagerActivity activity;
    private View grid;
    private SearchResultAdapter adapter;

    @Before
    public void setUp() {
        server = TestServer.start();
        ServerSession.getInstance().setServer("127.0.0.1", server.port());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.entry_search).performClick();
        activity = Robolectric.buildActivity(FragmentManagerActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        grid = activity.findViewById(R.id.gridView);
        adapter = (SearchResultAdapter) ((android.widget.GridView) grid).getAdapter();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The section header shown above a result ("" when it continues a section). */
    private String header(SearchResultAdapter adapter, int position) {
        TextView h = (TextView) adapter.getView(position, null, (android.view.ViewGroup) grid)
                .findViewById(R.id.search_result_header);
        return h.getVisibility() == View.VISIBLE ? h.getText().toString() : "";
    }

    private int visible(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private EditText input() {
        return (EditText) activity.findViewById(R.id.search_vms_edit_id);
    }

    private void type(String text) throws Exception {
        input().setText(text);
        LocalBrowserControllerTest.waitUntil(() -> visible(R.id.layoutSearching) == View.GONE);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (VideoModel.SearchModle m : adapter.getItems()) {
            titles.add(m.title);
        }
        return titles;
    }

    private Intent tap(int position) {
        ((android.widget.GridView) grid).performItemClick(null, position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    private void toast(int resId) {
        assertEquals(activity.getString(resId), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchListsMatchesUnderLibraryNamesAndOpensTheirPages() throws Exception {
        type("star");
        assertEquals(View.GONE, visible(R.id.search_vms_audio_id));
        assertEquals(List.of("Star Voyage", "Star Voyage: Homecoming", "Star Harbor"), titles());
        LocalBrowserControllerTest.waitUntil(() -> header(adapter, 0).equals("Movies"));
        assertEquals(List.of("", "TV Shows"), List.of(header(adapter, 1), header(adapter, 2)));

        Intent movie = tap(0);
        assertEquals(MovieDetailFragment.class.getName(), movie.getStringExtra("fragment_name"));
        assertEquals("/media/movies/Star Voyage.mkv", movie.getStringExtra("ext.file"));
        assertEquals(1, movie.getIntExtra("ext.idFile", 0));
        assertEquals("poster.png", movie.getStringExtra("thumbnail"));
        Intent show = tap(2);
        assertEquals(TvShowDetailFragment.class.getName(), show.getStringExtra("fragment_name"));
        assertEquals(101, show.getIntExtra("ext.idTVShow", 0));
        type("beach");
        assertEquals("Home Videos", header(adapter, 0));
        Intent video = tap(0);
        assertEquals(VideoDetailFragment.class.getName(), video.getStringExtra("fragment_name"));
        assertEquals("/media/personal/Beach Holiday.mov", video.getStringExtra("ext.file"));
    }

    @Test
    public void tvShowPagesShowTheirShowsAndTheServerToast() throws Exception {
        String[][] shows = {{"harbor", "Star Harbor", "Year 2020", "Genre Drama / Sci-Fi", "8.0",
                "Life and trouble on the busiest space dock of the outer colonies."}, {"kitchen",
                "Mountain Kitchen", "Year 2017", "Genre Food / Reality", "7.5", "A chef cooks with what each Alpine village grows."}};
        for (String[] s : shows) {
            type(s[0]);
            View page = Robolectric.buildActivity(FragmentManagerActivity.class, tap(0)).setup().get()
                    .getWindow().getDecorView();
            MovieDetailControllerTest.await(() -> MovieDetailControllerTest.text(page, R.id.tvshow_plot).length() > 0);
            List<String> shown = new ArrayList<>();
            for (int id : new int[] {R.id.tvshow_title, R.id.tvshow_year, R.id.tvshow_genres, R.id.tvshow_rating, R.id.tvshow_plot}) {
                shown.add(MovieDetailControllerTest.text(page, id));
            }
            assertEquals(List.of(s).subList(1, 6), shown);
        }
        server.stop();
        Robolectric.buildActivity(FragmentManagerActivity.class, tap(0)).setup();
        MovieDetailControllerTest.await(() -> ShadowToast.getLatestToast() != null);
        toast(R.string.not_find_vms_server);
    }

    @Test
    public void noMatchShowsThePromptAndCleanResetsTheView() throws Exception {
        type("zzz");
        assertEquals(View.VISIBLE, visible(R.id.search_local_movie_prompt_tv));
        activity.findViewById(R.id.search_vms_clean_id).performClick();
        assertEquals("", input().getText().toString());
        assertEquals(View.GONE, visible(R.id.search_local_movie_prompt_tv));
        assertEquals(View.GONE, visible(R.id.search_vms_clean_id));
        assertEquals(View.VISIBLE, visible(R.id.search_vms_audio_id));
    }

    @Test
    public void voiceResultFillsTheFieldAndSearches() throws Exception {
        activity.findViewById(R.id.search_vms_audio_id)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("harbor")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("harbor", input().getText().toString());
        assertEquals(6, input().getSelectionStart());
        LocalBrowserControllerTest.waitUntil(() -> visible(R.id.layoutSearching) == View.GONE);
        assertEquals(List.of("Star Harbor"), titles());
    }

    @Test
    public void errorsShowTheirToasts() throws Exception {
        server.setPassword("secret"); // a refused request is an IOException
        type("star");
        toast(R.string.prompt_getinfo_fail);
        assertEquals(View.VISIBLE, visible(R.id.gridView));
        server.setPassword(null);
        type("star ");
        server.setPassword("secret");
        type("star v"); // earlier results still listed
        toast(R.string.prompt_toast_timeout);
        server.stop();
        type("star");
        toast(R.string.prompt_unconnect_server);
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("harbor");
        toast(R.string.wifi_is_off);
    }

    @Test
    public void libraryNamesFollowTheLibraryRules() {
        String[][] rows = {{"1", "movie", "Movies", "true"}, {"3", "personal", "Home", "true"},
                {"4", "personal", "Old Tapes", "false"}, {"5", "commercial", "Store", "false"},
                {"6", "commercial", "Shop", "true"}};
        List<VidOnMeMode.MediaLibrary> libs = new ArrayList<>();
        List<VideoModel.SearchModle> items = new ArrayList<>();
        for (String[] r : rows) {
            VidOnMeMode.MediaLibrary l = new VidOnMeMode.MediaLibrary();
            l.id = Integer.parseInt(r[0]);
            l.type = r[1];
            l.name = r[2];
            l.enabled = Boolean.parseBoolean(r[3]);
            libs.add(l);
            VideoModel.SearchModle m = new VideoModel.SearchModle();
            m.libraryId = l.id;
            items.add(m);
        }
        SearchController controller = new SearchController(activity, activity.handler);
        controller.resultAdapter = new SearchResultAdapter(activity);
        controller.resultAdapter.setItems(items);
        MediaLibraryUpdater updater = new MediaLibraryUpdater(controller);
        updater.result = libs;
        updater.run();
        updater.result = new ArrayList<>();
        updater.run(); // an empty list keeps the names
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            headers.add(header(controller.resultAdapter, i));
        }
        assertEquals(List.of("Movies", "Home", "", activity.getString(R.string.smart_library), "Shop"), headers);
    }
}
