package renterix.me.vms.controller;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.music.oq.R;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.vidonme.lib.upnp.BrowserUpnpService;
import org.vidonme.lib.upnp.UpnpBrowser;

import renterix.me.common.model.PlayItem;
import renterix.me.common.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.common.Preferences;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.entity.FileItem;
import renterix.me.vms.lib.util.FileComparator;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.ServerFileListFragment;
import renterix.stub.server.MediaServer;
import renterix.stub.server.TestServer;

@RunWith(RobolectricTestRunner.class)
public class ServerFileListControllerTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private FtpServer ftp;
    private MediaServer media;

    @After
    public void tearDown() {
        if (ftp != null) ftp.stop();
        if (media != null) media.stop();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static List<String> names(ServerFileListController c) {
        List<String> names = new ArrayList<String>();
        for (FileItem i : c.adapter.getItems()) names.add(i.getName());
        return names;
    }

    static void loaded(ServerFileListController c) throws InterruptedException {
        await(() -> !c.loading);
    }

    /** ftp root holding movies/ (a.mkv, b.txt, c.mp4) and music/, user "user" with password "pass". */
    ServerInfo startFtp() throws Exception {
        File root = tmp.newFolder("ftp");
        for (String f : new String[] {"movies/a.mkv", "movies/b.txt", "movies/c.mp4"}) {
            File file = new File(root, f);
            file.getParentFile().mkdirs();
            file.createNewFile();
        }
        new File(root, "music").mkdir();
        FtpServerFactory sf = new FtpServerFactory();
        ListenerFactory lf = new ListenerFactory();
        lf.setServerAddress("127.0.0.1");
        lf.setPort(0);
        sf.addListener("default", lf.createListener());
        BaseUser user = new BaseUser();
        user.setName("user");
        user.setPassword("pass");
        user.setHomeDirectory(root.getAbsolutePath());
        sf.setUserManager(new PropertiesUserManagerFactory().createUserManager());
        sf.getUserManager().save(user);
        ftp = sf.createServer();
        ftp.start();
        ServerInfo info = new ServerInfo("ftp", "127.0.0.1",
                ((DefaultFtpServer) ftp).getListener("default").getPort(), "FTP");
        info.setRootPath("/");
        info.setUsername("user");
        info.setPassword("pass");
        return info;
    }

    static ServerFileListController controller(ServerInfo info) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServerFileListController c = new ServerFileListController(a, new Handler(Looper.getMainLooper()));
        c.setServerInfo(info);
        c.bindViews(LayoutInflater.from(a).inflate(R.layout.server_file_list, null));
        c.registerEvents();
        c.onStart();
        return c;
    }

    /** The screen as MainActivity opens it for info. */
    static ServerFileListController host(ServerInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
                .putExtras(ServerFileListFragment.toArguments(info))
                .putExtra("fragment_name", ServerFileListFragment.class.getName());
        return ((ServerFileListFragment) Robolectric.buildActivity(FragmentManagerActivity.class, intent).setup()
                .get().getSupportFragmentManager().findFragmentById(R.id.fragment_container)).controller;
    }

    /** Through the host: auth dialog, root, folder, play, collect, back. */
    @Test
    public void browsesFtpServerThroughHost() throws Exception {
        ServerInfo info = startFtp();
        info.setPassword("wrong");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentManagerActivity.class)
                .putExtras(ServerFileListFragment.toArguments(info))
                .putExtra("fragment_name", ServerFileListFragment.class.getName());
        FragmentManagerActivity activity = Robolectric.buildActivity(FragmentManagerActivity.class, intent)
                .setup().get();
        ServerFileListController c = ((ServerFileListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container)).controller;

        await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog auth = ShadowDialog.getLatestDialog();
        assertEquals("user", ((EditText) auth.findViewById(R.id.username_et)).getText().toString());
        ((EditText) auth.findViewById(R.id.password_et)).setText("pass");
        auth.findViewById(R.id.button_ok).performClick();
        loaded(c);
        assertEquals(Arrays.asList("movies", "music"), names(c));

        c.visibleIndex = 1;
        c.listView.performItemClick(null, 0, 0);
        loaded(c);
        assertEquals(Arrays.asList("..", "a.mkv", "b.txt", "c.mp4"), names(c));

        c.listView.performItemClick(null, 3, 0);
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ftp://user:pass@127.0.0.1:" + info.getPort() + "/movies/c.mp4",
                play.getStringExtra("video.vidonme.play.file"));
        assertEquals(1, play.getIntExtra("play_index", -1));
        assertEquals(2, play.getIntExtra("play_total", -1));

        c.onItemLongClick(c.listView, null, 1, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_collect).performClick();
        await(() -> DownloadRepository.getInstance(activity).getDownloadedPaths().contains("/movies/a.mkv"));

        activity.onBackPressed();
        loaded(c);
        assertEquals(Arrays.asList("movies", "music"), names(c));
        assertEquals(1, c.restoreIndex);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sortKeepsParentRowFirstAndSavesChoice() throws Exception {
        ServerFileListController c = controller(startFtp());
        c.loadPath("/");
        loaded(c);
        new SortConfirmListener(c).onSort(FileComparator.SORT_NAME, FileComparator.ORDER_DESC);
        assertEquals(Arrays.asList("music", "movies"), names(c));
        assertEquals(FileComparator.ORDER_DESC, Preferences.getInt("file.order", FileComparator.ORDER_ASC));

        c.listView.performItemClick(null, 1, 0);
        loaded(c);
        // loaded in the saved order: folders first, then files
        assertEquals(Arrays.asList("..", "c.mp4", "b.txt", "a.mkv"), names(c));
        new SortConfirmListener(c).onSort(FileComparator.SORT_NAME, FileComparator.ORDER_ASC);
        // videos before other files
        assertEquals(Arrays.asList("..", "a.mkv", "c.mp4", "b.txt"), names(c));
    }

    @Test
    public void playListHoldsTheFolderVideosBelowTheParentRow() throws Exception {
        ServerInfo info = new ServerInfo("smb", "127.0.0.1", 445, "SMB");
        info.setRootPath("smb://127.0.0.1/share/");
        ServerFileListController c = controller(info);
        c.pathStack.add("smb://127.0.0.1/share/v/");
        List<FileItem> items = new ArrayList<FileItem>();
        for (String n : new String[] {"..", "a.mkv", "b.txt", "c.mp4", "d.avi"}) {
            FileItem i = new FileItem();
            i.setName(n);
            i.setPath("smb://127.0.0.1/share/v/" + n);
            i.setServerInfo(info);
            i.setDirectory(n.equals(".."));
            items.add(i);
        }
        c.adapter.setItems(items, false);
        c.listView.setAdapter(c.adapter);
        c.listView.performItemClick(null, 2, 0);
        assertNull(shadowOf(c.activity).getNextStartedActivity());

        c.listView.performItemClick(null, 4, 0);
        Intent play = shadowOf(c.activity).getNextStartedActivity();
        assertEquals("smb://127.0.0.1/share/v/d.avi", play.getStringExtra("video.vidonme.play.file"));
        assertEquals("d", play.getStringExtra("video.play.name"));
        assertEquals(2, play.getIntExtra("play_index", -1));
        assertEquals(3, play.getIntExtra("play_total", -1));
        List<String> played = new ArrayList<String>();
        for (Object o : VMSApp.getInstance().getPlayItems()) played.add(((PlayItem) o).getName());
        assertEquals(Arrays.asList("a", "c", "d"), played);

        // At the root there is no parent row, so the first row is listed too.
        c.pathStack.remove(1);
        items.remove(0);
        c.adapter.setItems(items, false);
        c.listView.performItemClick(null, 0, 0);
        play = shadowOf(c.activity).getNextStartedActivity();
        assertEquals(0, play.getIntExtra("play_index", -1));
        assertEquals(3, play.getIntExtra("play_total", -1));
    }

    @Test
    public void backBelowRootIsIgnoredWhileLoadingAndClosesAtRoot() throws Exception {
        ServerFileListController c = controller(startFtp());
        c.loadPath("/");
        loaded(c);
        c.listView.performItemClick(null, 0, 0);
        assertTrue(c.loading);
        c.onBackPressed();
        assertEquals(2, c.pathStack.size());
        loaded(c);
        c.listView.performItemClick(null, 0, 0); // the parent row
        loaded(c);
        assertEquals(1, c.pathStack.size());
        assertEquals(Arrays.asList("movies", "music"), names(c));
        c.onBackPressed();
        assertTrue(c.activity.isFinishing());
    }

    @Test
    public void upnpListsStandInFolderInPages() throws Exception {
        File dir = tmp.newFolder("upnp");
        new File(dir, "sub").mkdir();
        for (int i = 0; i < 24; i++) new File(dir, String.format("v%02d.mkv", i)).createNewFile();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("upnp_folder", dir.getAbsolutePath()).commit();
        BrowserUpnpService service = Robolectric.buildService(BrowserUpnpService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BrowserUpnpService.class),
                service.onBind(null));
        ServerInfo info = new ServerInfo("upnp", "local-media-server", 0, "UPnP");
        info.setUuid("local-media-server");
        info.setRootPath("0");
        ServerFileListController c = host(info);
        loaded(c);
        assertEquals(UpnpBrowser.PAGE_SIZE, c.adapter.getCount());
        assertEquals("sub", names(c).get(0));
        assertEquals(1, c.listView.getFooterViewsCount());
        assertFalse(c.isUpnpListLoaded);

        new ScrollListener(c).onScroll(c.listView, 15, 6, 21);
        loaded(c);
        assertEquals(25, c.adapter.getCount());
        assertEquals("v23.mkv", names(c).get(24));
        assertTrue(c.isUpnpListLoaded);
        assertEquals(0, c.listView.getFooterViewsCount());

        c.loadPath("0");
        loaded(c);
        new SortConfirmListener(c).onSort(FileComparator.SORT_NAME, FileComparator.ORDER_DESC);
        new ScrollListener(c).onScroll(c.listView, 15, 6, 21);
        loaded(c);
        assertEquals(Arrays.asList("sub", "v23.mkv", "v22.mkv"), names(c).subList(0, 3));
        assertEquals("v00.mkv", names(c).get(24));
    }

    @Test
    public void mediaServerTypeListsItsFolders() throws Exception {
        media = TestServer.start();
        ServerInfo info = new ServerInfo("RenteRixMe", "127.0.0.1", media.port(), "VMS");
        info.setRootPath("/");
        ServerFileListController c = host(info);
        loaded(c);
        // its first row is a folder like any other at the root
        c.onItemClick(null, null, 0, 0);
        loaded(c);
        assertEquals(Arrays.asList(c.activity.getString(R.string.cdup), "movies", "personal", "pictures",
                "tvshows"), names(c));
        assertEquals("/media/movies/", c.adapter.getItems().get(1).getPath());

        c.listView.performItemClick(null, 1, 0);
        loaded(c);
        c.listView.performItemClick(null, 2, 0); // .., Deep Sea/, Desert Wind.mp4, four more videos
        Intent play = shadowOf(c.activity).getNextStartedActivity();
        assertEquals("/media/movies/Desert Wind.mp4", play.getStringExtra("video.vidonme.play.file"));
        assertEquals(0, play.getIntExtra("play_index", -1));
        assertEquals(5, play.getIntExtra("play_total", -1));
    }
}
