/*
 * Controls playback of a media file on a remote play-to device through the PlayToManager from
 * PlayToService. It reads what to play from the activity's intent and binds the panel's buttons
 * and seek bar. It turns clicks into play, pause, speed, volume and key commands. The manager's
 * connection, message and status callbacks are forwarded to the UI thread as small runnables, such
 * as PlayStateRunnable, RefreshRunnable and DisconnectRunnable, which write back into this panel's
 * package-visible fields, so those fields are the state the runnables and the panel share.
 * playState holds a numeric code that is mirrored into the manager with setPlayState at most
 * transitions, and needsReconnect marks a session that must be released or restarted. The expected
 * order is readIntentExtras, initViews and setControlButton before playMedia or any callback, and
 * release when the screen goes away.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import jsonrpc.api.util.ImageUrlHelper;
import media.music.oq.R;
import org.vidonme.lib.playto.ConnectionListener;
import org.vidonme.lib.playto.DeviceListener;
import org.vidonme.lib.playto.MessageListener;
import org.vidonme.lib.playto.PlayStatus;
import org.vidonme.lib.playto.PlayToCallback;
import org.vidonme.lib.playto.PlayToManager;
import org.vidonme.lib.playto.PlayToMessage;
import org.vidonme.lib.playto.PlayToService;
import org.vidonme.lib.playto.StatusListener;
import renterix.me.common.model.ServerInfo;
import renterix.me.phone.VMSApp;
import renterix.me.vms.event.AppEvent;
import renterix.me.vms.common.Preferences;
import renterix.me.vms.common.SearchListener;
import renterix.me.vms.dialog.PlayToVideoSettingDialog;
import renterix.me.vms.dialog.PosterDialog;
import renterix.me.vms.dialog.SettingsDialog;
import renterix.me.vms.lib.util.BitmapUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.view.GestureView;
import renterix.me.vms.ui.view.RoundRectangleImageView;

public final class PlayToPanel extends BaseController implements
        View.OnClickListener, PlayToCallback, ConnectionListener, DeviceListener,
        MessageListener, StatusListener, SearchListener {

    /**
     * The poster and backdrop addresses come from the intent; onMediaChanged replaces posterUrl
     * when the device moves to another file of the same user.
     */
    private String posterUrl;
    private String backdropUrl;
    String title;
    String filePath;
    private String resolution;
    /**
     * These ids default to -1 when the intent lacks them, except libraryId, which defaults to 1;
     * all are passed unchanged to playTo.
     */
    private int tvShowId, libraryId;
    private int seasonId;
    private int episodeId;
    private int playMode;
    /**
     * When set, this name is shown instead of the device name the manager reports;
     * readIntentExtras and switchDevice set it.
     */
    String serverName;
    /**
     * The address last passed to playMedia; it is handed to the device dialog and cleared when
     * another user's media is detected.
     */
    String playUrl;
    public View contentView;
    public View connectingView;
    public RoundRectangleImageView posterView;
    public TextView deviceNameView;
    public ProgressBar progressBar;
    public ImageView backButton;
    public ImageView forwardButton;
    public ImageView pauseButton;
    public ImageView volumeButton;
    public ImageView finishButton;
    public ImageView settingButton;
    public ImageView devicesButton;
    private TextView warningText;
    private TextView titleView;
    private LinearLayout gestureMenuButton;
    private LinearLayout gestureBackButton;
    
    private GestureView gestureView;
    private RelativeLayout volumeLayout;
    private ImageButton volumeUpButton;
    private ImageButton volumeDownButton;
    private ImageButton volumeDialogButton;

    // 0 playing, 1 paused, 3 stopped, 4 error, 5 and 6 starting, 7 preparing
    int playState;
    /**
     * The 3D flag and display mode come from status updates and are forwarded to the settings
     * screen; switchDevice resets them to false and "auto".
     */
    boolean is3d;
    /**
     * The panel's own, so a finished panel's views are not kept. It is assigned only in initViews,
     * and playMedia, onMediaChanged and DisconnectRunnable dereference it, so initViews must run
     * before any of them.
     */
    LinearLayout warningLayout;

    /**
     * The quality, bitrate and chapter values mirror the latest PlayStatus and are only read when
     * the settings screen is opened.
     */
    String quality;
    String bitrate;
    int chapter;
    int chapterTotal;
    public TextView currentTimeView;
    public TextView endTimeView;
    /**
     * The last known media length: -1 until a paused status with a positive duration arrives, and
     * 0 after a user mismatch.
     */
    long duration;
    String displayMode;
    private ImageButton controlButton;
    /**
     * Set when the session is lost or must be restarted (disconnect, error, user mismatch);
     * release and isSessionActive read it, and playMedia, switchDevice and startPlayTo clear it.
     */
    boolean needsReconnect;
    /**
     * When true, RefreshRunnable releases the device on the next connection before it syncs the
     * state.
     */
    boolean pendingRefresh;

    private DisplayImageOptions imageOptions;

    /**
     * Carries message 0 for progress polling (requestProgress) and message 1 for the warning
     * slide-out (onMediaChanged); both are removed before teardown or a device switch.
     */
    final PlayToHandler handler = new PlayToHandler(this);
    /**
     * Taken from PlayToService when the panel is created and never reassigned in this class.
     */
    PlayToManager playToManager = PlayToService.getManager();

    /**
     * Attached in initViews only if the progress view is a SeekBar.
     */
    private final SeekBar.OnSeekBarChangeListener seekListener = new ProgressSeekListener(this);

    // Fast-forward and rewind speed steps
    private static final int[] forwardSpeeds = new int[] {2, 4, 8, 16, 32};
    private static final int[] rewindSpeeds = new int[] {-2, -4, -8, -16, -32};

    /**
     * The index of the next entry in forwardSpeeds or rewindSpeeds to send; stepping in one
     * direction resets the other to 0, and an index equal to the array length means the fastest
     * speed has already been sent.
     */
    int ffIndex = 0;
    int rewIndex = 0;
    /**
     * The current remote speeds as reported in PlayInfo, used to resync the indexes; they are
     * cleared when normal play resumes.
     */
    String ffSpeed;
    String rewSpeed;
    /**
     * True only when the last status's format was exactly "vmf".
     */
    boolean isVmfFormat = false;

    /**
     * Kept so PlayStateRunnable can dismiss it when the remote side stops.
     */
    PosterDialog posterDialog;

    public PlayToPanel(FragmentActivity activity, Handler handler) {
        super(activity, handler);

        // -1 is outside the listed states, so the first pause click sends play, and release does
        // nothing unless needsReconnect is set.
        this.playState = -1;
        this.duration = -1L;

        this.is3d = false;
        this.displayMode = "auto";
        this.isVmfFormat = false;
        this.needsReconnect = false;
        this.playMode = 1;

        // Registers this panel for the manager's connection, device, message and status callbacks
        // and as its PlayToCallback.
        playToManager.setConnectionListener(this);
        playToManager.callback = this;
        playToManager.setDeviceListener(this);
        playToManager.setMessageListener(this);
        playToManager.setStatusListener(this);

        // Posters are cached in memory and on disk, decoded as RGB_565 (2 bytes per pixel instead
        // of 4 for ARGB_8888) and scaled down by an integer sample size; resetViewBeforeLoading
        // clears the previous image before a new load.
        this.imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading().imageScaleType(
                ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Does nothing when the manager is null.
     */
    public final void releaseDevice() {
        if (this.playToManager != null)
            this.playToManager.releaseDevice();
    }

    /**
     * Controls stay disabled and the warning hidden until RefreshRunnable re-enables them after a
     * connection; playState 5 makes release and isSessionActive treat the session as live.
     * initViews and setControlButton must have run first.
     */
    public final void playMedia(String url, int position) {
        this.playUrl = url;
        setControlsEnabled(false);
        warningLayout.setVisibility(View.GONE);
        this.needsReconnect = false;
        this.playState = 5;
        this.playToManager.play(url, position);
    }

    // Restarts playback on a newly selected device
    void switchDevice(String url, int position, String serverName) {
        // Stops the current device and removes both handler messages before resetting the screen,
        // so neither pending message fires for the old session.
        this.playToManager.stop();
        this.handler.removeMessages(1);
        this.handler.removeMessages(0);
        this.is3d = false;
        this.displayMode = "auto";
        this.progressBar.setProgress(0);
        this.connectingView.setVisibility(View.VISIBLE);
        this.deviceNameView.setVisibility(View.GONE);
        this.needsReconnect = false;
        this.serverName = serverName;
        // State 5 is pushed to the manager here, and playMedia then sets it again locally.
        this.playState = 5;
        this.playToManager.setPlayState(this.playState);
        playMedia(url, position);
    }

    public final void setPendingRefresh(boolean pendingRefresh) {
        this.pendingRefresh = pendingRefresh;
    }

    /**
     * Must run before startPlayTo, setTitleView and loadPoster, which use the values read here; it
     * also registers for app events, which release unregisters.
     */
    public final void readIntentExtras() {
        Intent intent = this.activity.getIntent();

        this.posterUrl = intent.getStringExtra("poster_url_key");
        this.backdropUrl = intent.getStringExtra("backdrop_url_key");
        this.title = intent.getStringExtra("title_key");
        this.filePath = intent.getStringExtra("file_key");
        this.resolution = intent.getStringExtra("resolution_key");
        this.tvShowId = intent.getIntExtra("idTVshow", -1);
        this.libraryId=intent.getIntExtra("idLib", 1);
        this.seasonId = intent.getIntExtra("season_id", -1);
        this.episodeId = intent.getIntExtra("episode_id", -1);
        this.playMode = intent.getIntExtra("playmode", 1);
        this.serverName=intent.getStringExtra("serverName");
        VMSApp.getInstance().registerListener(this);

    }

    /**
     * Binds every view and click handler of the panel; it must run before any callback or method
     * touches these views.
     */
    public final void initViews(View v) {
        this.deviceNameView = ((TextView)v.findViewById(R.id.tv_play_devices_name));
        this.posterView = ((RoundRectangleImageView)v.findViewById(R.id.iv_poster));

        FrameLayout fl=(FrameLayout)v.findViewById(R.id.post_fr);
        // If decoding the background runs out of memory, the frame just keeps no background.
        try {
            fl.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), BitmapUtils.decodeResource(activity, R.drawable.playto_img_bg)));
        } catch (OutOfMemoryError e) {
          e.printStackTrace();
        }

        this.progressBar = ((ProgressBar)v.findViewById(R.id.seekbar));

        this.currentTimeView = (TextView)v.findViewById(R.id.tv_currenttime);
        this.endTimeView = (TextView)v.findViewById(R.id.tv_endtime);

        this.devicesButton = ((ImageView)v.findViewById(R.id.iv_play_devices));
        this.backButton = ((ImageView)v.findViewById(R.id.iv_paly_back));
        this.volumeButton = ((ImageView)v.findViewById(R.id.iv_playto_volume));
        this.pauseButton = ((ImageView)v.findViewById(R.id.iv_paly_pause));
        this.finishButton = ((ImageView)v.findViewById(R.id.iv_paly_finish));
        this.forwardButton = ((ImageView)v.findViewById(R.id.iv_paly_forword));
        this.settingButton = ((ImageView)v.findViewById(R.id.iv_palysetting));
        this.warningText=(TextView)v.findViewById(R.id.playto_warning_tv);
        this.volumeLayout = ((RelativeLayout)v.findViewById(R.id.rl_playto_volume));
        this.volumeUpButton = ((ImageButton)v.findViewById(R.id.ib_playto_colume_up));
        this.volumeDialogButton = ((ImageButton)v.findViewById(R.id.ib_playtodialog_colume_dialog));
        this.volumeDownButton = ((ImageButton) v.findViewById(R.id.ib_playto_colume_down));

        warningLayout=(LinearLayout)v.findViewById(R.id.playto_warning_ll);
        warningLayout.setVisibility(View.GONE);

        contentView = v.findViewById(R.id.view_content);
        // Three colours drawn as a bottom-to-top gradient behind the content.
        int[] colors = { activity.getResources().getColor(R.color.c_00afe7), activity.getResources().getColor(R.color.c_23d1e3), activity.getResources().getColor(R.color.c_cc41f0e2)};
        contentView.setBackgroundDrawable(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors));

        connectingView = v.findViewById(R.id.ll_connecting);

        this.devicesButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.volumeButton.setOnClickListener(this);
        this.pauseButton.setOnClickListener(this);
        this.finishButton.setOnClickListener(this);
        this.forwardButton.setOnClickListener(this);
        this.settingButton.setOnClickListener(this);
        this.volumeLayout.setOnClickListener(this);
        this.volumeUpButton.setOnClickListener(this);
        this.volumeDialogButton.setOnClickListener(this);
        this.volumeDownButton.setOnClickListener(this);

        if (this.progressBar != null) {
            if ((this.progressBar instanceof SeekBar)) {
                ((SeekBar) this.progressBar).setOnSeekBarChangeListener(this.seekListener);
            }
            // A max of 1000 makes the progress per-mille of the media, matching the
            // 1000*position/duration calculation in PlayStateRunnable.
            this.progressBar.setMax(1000);
        }

        this.progressBar.setProgress(0);

        gestureMenuButton = (LinearLayout) v.findViewById(R.id.btn_gesture_menu);
        gestureMenuButton.setOnClickListener(this);
        gestureBackButton = (LinearLayout) v.findViewById(R.id.btn_gesture_back);
        gestureBackButton.setOnClickListener(this);

        gestureView = (GestureView) v.findViewById(R.id.RemoteXboxGestureViewZone);
        gestureView.setGestureListener(new PlayToGestureListener(this));

        final ImageView gestureTip = (ImageView) v.findViewById(R.id.gesture_tip_id);
        // The tip is shown while the gesture_tip preference is still 0, its default;
        // GestureTipClickListener receives the tip view to handle clicks on it.
        if (Preferences.getInt("gesture_tip", 0) == 0) {
            gestureTip.setImageBitmap(BitmapUtils.decodeResource(activity, R.drawable.gesture_tips));
            gestureTip.setVisibility(View.VISIBLE);
        } else {
            gestureTip.setVisibility(View.GONE);
        }
        gestureTip.setOnClickListener(new GestureTipClickListener(this, gestureTip));
    }

    @Override
    public final void onEvent(AppEvent event) {
        // Both network-loss events end the session through finishActivity(true), so the caller
        // gets result 99 with play set to true.
        String act = event.getAction();
        if (("resfresh.not.networK".equals(act))
                || ("refresh.no.wifi.network".equals(act)))
            finishActivity(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public static void reset() { }

    /**
     * Always cancels both handler messages and unregisters from app events. The device is only
     * released for states 5, 3, 6 and 4, or when needsReconnect is set, so a session that is
     * playing (0), paused (1) or preparing (7) is left running on the device.
     */
    public final void release() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(0);

        VMSApp.getInstance().unregisterListener(this);

        if ((this.playState != 5)
                && (this.playState != 3)
                && (this.playState != 6)
                && (this.playState != 4) && (!this.needsReconnect))
            return;

        Logger.log("onDestroy release" + this.playState);
        if (this.playToManager != null) {
            // A stopped session (3) waits 500 ms before ReleaseRunnable runs; other states post it
            // with no delay.
            this.handler.postDelayed(new ReleaseRunnable(this),
                    this.playState == 3 ? 500L : 0L);
        }
    }

    @Override
    public final void onError(Exception e, String url) {
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_paly_pause:
                // In the error state (4) the button restarts the session with startPlayTo;
                // otherwise it toggles: state 0 sends pause, and any other state, including 1, 5,
                // 6, 7 and the initial -1, sends play.
                if (playState == 4) {
                    startPlayTo();
                } else {
                    Logger.log("playPause" + playState);
                    if (playState == 0) {
                        this.playToManager.sendCommand("pause", null);
                        playState = 1;
                        playToManager.setPlayState(playState);
                        pauseButton.setImageResource(R.drawable.btn_playto_paly_selector);
                    } else {
                        this.playToManager.sendCommand("play", null);
                        playState = 0;
                        playToManager.setPlayState(playState);
                        pauseButton.setImageResource(R.drawable.btn_playto_pause_selector);
                        // Resuming normal play resets the speed stepping, as PlayStateRunnable
                        // does for a playing status.
                        this.ffIndex = 0;
                        this.rewIndex = 0;
                        this.ffSpeed = null;
                        this.rewSpeed = null;
                    }
                }
                break;
            case R.id.iv_play_devices:
                SettingsDialog devicesDialog = new SettingsDialog(activity);

                // The dialog gets the current playUrl, and DeviceSelectListener handles the device
                // that is chosen.
                devicesDialog.setListener(new DeviceSelectListener(this));
                devicesDialog.show(this.playUrl);
                break;
         case R.id.iv_playto_volume:
                this.volumeLayout.setVisibility(View.VISIBLE);
                break;
        case R.id.iv_paly_finish:
                finishActivity(false);
                break;
            case R.id.iv_paly_back:
                // If the device reports a rewind speed that matches a table entry, stepping
                // continues from the entry after it: "-8.0" parses to -8 at index 2, so rewIndex
                // becomes 3 and -16 is sent. An unparseable or unmatched speed keeps the current
                // rewIndex.
                if (!TextUtils.isEmpty(this.rewSpeed)) {
                    try {
                        int speed = (int)Float.parseFloat(PlayToPanel.this.rewSpeed);
                        for (int i = 0; i < rewindSpeeds.length; i++) {
                            if (speed == rewindSpeeds[i]) {
                                rewIndex = i + 1;
                                break;
                            }
                        }
                    } catch (NumberFormatException ignore) {
                        // nop
                    }
                }
                // Once -32 has been sent, rewIndex equals the array length and further clicks send
                // nothing until the index is reset; each rewind sets ffIndex to 0 so the next
                // fast-forward starts at 2.
                if (rewIndex < rewindSpeeds.length) {
                    int s = rewindSpeeds[rewIndex++];
                    this.playToManager.sendCommand("rew", "" + s);
                    this.ffIndex = 0;

                    Logger.log("REW: " + s);
                }
                break;
            case R.id.iv_paly_forword:
                fastForward();
                break;
            case R.id.iv_palysetting:
                openSettings();
                break;
            case R.id.rl_playto_volume:
                this.volumeLayout.setVisibility(View.GONE);
                break;
            case R.id.ib_playtodialog_colume_dialog:
                this.volumeLayout.setVisibility(View.GONE);
                break;
            case R.id.ib_playto_colume_up:
                this.playToManager.sendCommand("volume", "volume.up");
                break;
            case R.id.ib_playto_colume_down:
                this.playToManager.sendCommand("volume", "volume.down");
                break;
            case R.id.btn_gesture_back:
                // Back and menu are sent as Android key codes written as decimal text.
                this.playToManager.sendCommand("key", String.valueOf(KeyEvent.KEYCODE_BACK));
                break;
            case R.id.btn_gesture_menu:
                this.playToManager.sendCommand("key", String.valueOf(KeyEvent.KEYCODE_MENU));
                break;
        }
    }

    public final void openSettings() {
        // Hands the current 3D, display-mode, chapter, quality and bitrate values to the settings
        // activity; its result returns to the activity with request code 0.
        Intent intent = new Intent(activity, PlayToVideoSettingDialog.class);
        intent.putExtra("ext.is3d", this.is3d);
        intent.putExtra("key_isquality", true);
        intent.putExtra("ext.displaymode", this.displayMode);
        intent.putExtra("key_chapter", this.chapter);
        intent.putExtra("key_chapter_total", this.chapterTotal);
        intent.putExtra("key_quality", this.quality);
        intent.putExtra("key_bitratey", this.bitrate);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Works like the rewind case: ffSpeed "4" matches index 1, so ffIndex becomes 2 and 8 is sent.
     * After 32 nothing more is sent until the index is reset, and each step sets rewIndex to 0.
     */
    private void fastForward() {

        if (!TextUtils.isEmpty(this.ffSpeed)) {
            try {
                int speed = (int)Float.parseFloat(PlayToPanel.this.ffSpeed);
                for (int i = 0; i < forwardSpeeds.length; i++) {
                    if (speed == forwardSpeeds[i]) {
                        ffIndex = i + 1;
                        break;
                    }
                }
            } catch (NumberFormatException ignore) {
                // nop
            }
        }
        if (ffIndex < forwardSpeeds.length) {
            int s = forwardSpeeds[ffIndex++];
            this.playToManager.sendCommand("ff", "" + s);
            this.rewIndex = 0;

            Logger.log("FF: " + s);
        }
    }

    /**
     * Restarts the whole session from the intent values and the current server, which is how the
     * pause button retries after an error; getCurrentServer must return a server here, because its
     * fields are read directly.
     */
    public final void startPlayTo() {
        ServerInfo server = ServerSession.getInstance().getCurrentServer();
        String userId = server.getUserId();
        int port = server.getPort();
        String serverHost = server.getHost();

        String qosPckage = server.getQosPackage();
        String name = server.getName();
        String uuid = server.getUuid();
        String model = Build.MODEL;
        String bran = Build.BRAND;
        // The device label is the model, with "-" and the brand appended unless the model already
        // contains the brand: model M1 with brand B gives "M1-B".
        String devicename = model;
        if ((!devicename.equals(bran))
                && (!devicename.contains(bran)))
            devicename = devicename + "-" + bran;

        this.needsReconnect = false;
        // State 6 is set before playTo, so release and isSessionActive treat the new attempt as
        // live.
        this.playState = 6;
        this.playToManager.setPlayState(this.playState);
        this.playToManager.playTo(this.filePath, this.title, name, uuid,
                userId, port, this.resolution, this.seasonId,
                this.episodeId, this.tvShowId, this.posterUrl,
                this.backdropUrl, this.playMode, this.serverName,
                serverHost, qosPckage, libraryId);
    }

    /**
     * Stops playback and disconnects from the device, then closes the activity with result code 99
     * and a "play" extra: true for network loss from onEvent, false for the finish button.
     */
    private void finishActivity(boolean paly) {
        this.handler.removeMessages(1);
        this.handler.removeMessages(0);
        this.playState = 3;
        this.playToManager.setPlayState(this.playState);
        this.playToManager.stopPlayback();
        if (this.playToManager != null) {
            this.playToManager.disconnect();
        }
        Intent intent = new Intent();
        intent.putExtra("play", paly);
        activity.setResult(99, intent);
        activity.finish();
    }

    @Override
    public final void onConnectionChanged() {
        // Callbacks only post runnables with runOnUiThread, because Android views may be changed
        // only on the UI thread.
        activity.runOnUiThread(new NotifyRunnable(this));
    }

    @Override
    public final void onDisconnect(int err) {
        // The flag is set at once, not only in DisconnectRunnable, so isSessionActive and release
        // see it before the runnable runs.
        this.needsReconnect = true;
        activity.runOnUiThread(new DisconnectRunnable(this));
    }

    public final void loadPoster() {
        ImageLoader.getInstance().displayImage(ImageUrlHelper.getUrl(posterUrl), posterView, imageOptions);
    }

    public final void setTitleView(TextView titleView) {
        this.titleView = titleView;
        this.titleView.setText(title);
    }

    @Override
    public final PlayToMessage onMessage(PlayToMessage message) {
        // The message is returned unchanged after being queued for MessageRunnable.
        activity.runOnUiThread(new MessageRunnable(this, message));
        return message;
    }

    @Override
    public final void onConnected() {
        // Starts progress polling, then syncs the controls and device label through
        // RefreshRunnable.
        requestProgress();
        this.activity.runOnUiThread(new RefreshRunnable(this));
    }

    @Override
    public final void onPlayStatus(PlayStatus status) {
        activity.runOnUiThread(new PlayStateRunnable(this, status));
    }

    /**
     * Asks the device for its progress and schedules message 0 one second later; the
     * removeMessages(0) calls in switchDevice, release, finishActivity, onMediaChanged and the
     * error and stop states cancel that pending message.
     */
    final void requestProgress() {
        this.playToManager.queryProgress();
        this.handler.sendEmptyMessageDelayed(0, 1000L);
    }

    public final void setControlButton(ImageButton imageButton) {
        this.controlButton = imageButton;
    }

    /**
     * controlButton comes from setControlButton and the other buttons come from initViews, so both
     * must have run before this is called.
     */
    public final void setControlsEnabled(boolean enabled) {
        this.pauseButton.setEnabled(enabled);
        this.finishButton.setEnabled(enabled);
        this.forwardButton.setEnabled(enabled);
        this.backButton.setEnabled(enabled);
        this.volumeButton.setEnabled(enabled);
        this.settingButton.setEnabled(enabled);
        this.controlButton.setEnabled(enabled);
    }

    public final void showPosterDialog() {
        posterDialog = new PosterDialog(activity);
        posterDialog.show(this.posterView);
    }

    /**
     * Compares the media the device reports with this panel's user and file. With no mismatch it
     * adopts the reported path, which is how an empty filePath gets filled. A different file of
     * the same user, or of any user when no user id is known, updates the poster and title unless
     * the new path starts with the current one. A different or missing user id stops playback,
     * clears playUrl, zeroes the progress and shows the source-changed warning.
     */
    public final void onMediaChanged(String userId, String filePath, String title, String imageUrl) {
        ServerInfo server = ServerSession.getInstance().getCurrentServer();
        String uid = server == null ? null : server.getUserId();
        if ((!TextUtils.isEmpty(uid)) && (!uid.equals(userId))
                || ((!TextUtils.isEmpty(this.filePath)) && (!this.filePath.equals(filePath)))) {
            // With a current path "/m/a", a reported "/m/a/part2" returns early, while "/m/b"
            // loads the new poster and title.
            if ((TextUtils.isEmpty(uid)) || (uid.equals(userId))) {
                if ((filePath != null) && (filePath.startsWith(this.filePath)))
                    return;
                // this.filePath is not updated here, so later comparisons still use the original
                // path.
                this.posterUrl = imageUrl;
                loadPoster();
                if (this.titleView != null) {
                    this.titleView.setText(title);
                }
            }
            else {
                // The visibility check keeps repeated statuses from restarting the warning
                // animation and stopping the device again.
                if (warningLayout.getVisibility() != View.VISIBLE) {
                    this.needsReconnect = true;
                    this.playUrl=null;
                    this.handler.removeMessages(0);
                    if (this.playToManager != null)
                        this.playToManager.stop();
                    this.duration = 0L;
                    this.progressBar.setProgress(0);
                    String time = TimeFormatter.format(0L);
                    if (this.currentTimeView != null)
                        this.currentTimeView.setText(time);
                    if (this.endTimeView != null)
                        this.endTimeView.setText(TimeFormatter
                                .format(0L));
                    this.warningText.setText(context.getString(R.string.playto_play_modify_source));
                    warningLayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.view_in_top);
                    animation.setDuration(1000L);
                    animation.setFillEnabled(true);
                    animation.setFillAfter(true);
                    warningLayout.startAnimation(animation);

                    // Message 1 carries the slide-out animation as its obj and reaches the panel's
                    // handler after 5 seconds.
                    Animation outAnim=AnimationUtils.loadAnimation(activity, R.anim.view_out_top);;
                    final Message localMessage = new Message();
                    localMessage.obj=outAnim;
                    localMessage.what=1;
                    this.handler.sendMessageDelayed(localMessage, 5000L);
                }
            }
        }
        else
            this.filePath = filePath;
    }

    /**
     * Only volume up and volume down are forwarded; other key codes are ignored.
     */
    public final void onVolumeKey(int keyCode) {

        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                this.playToManager.sendCommand("volume", "volume.up");
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                this.playToManager.sendCommand("volume", "volume.down");
                break;
            default:
                break;
        }
    }

    /**
     * needsReconnect is sticky: states 5, 6, 3 and 4 set it, and once set only playMedia,
     * switchDevice or startPlayTo clear it. So this returns true for those states or after a
     * disconnect, error or user mismatch, and false while playing (0), paused (1), preparing (7)
     * or at the initial -1, unless the flag is already set; a true result also makes a later
     * release free the device.
     */
    public final boolean isSessionActive() {
        if ((this.playState == 5)
                || (this.playState == 6)
                || (this.playState == 3)
                || (this.playState == 4)
                || (this.needsReconnect))
            this.needsReconnect = true;

        return this.needsReconnect;
    }

}
