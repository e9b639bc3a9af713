/*
 * Shows the details of one video and drives its play, play-to-device, remote file list and
 * download actions. setPlayInfo must come first. loadData then requests the detail through the
 * loader with detailCallback and shows the thumbnail. It then either requests the playlist (disc
 * folders and images) or loads media info for the file; bindMediaInfo turns media info JSON into
 * the format, resolution, codec and size rows. The actions read videoDetail and, for discs, the
 * first playlist entry. The two theme methods recolour labels and set the download buttons from
 * whether filePath is already in the download repository.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

import org.json.JSONObject;
import org.vidonme.lib.device.DeviceManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.PlayToDialog;
import renterix.me.vms.dialog.SelectionListener;
import renterix.me.vms.dialog.SettingsDialog;
import renterix.me.vms.dialog.SettingsListener;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.data.remote.MediaLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.fragment.DownloadFragment;
import renterix.me.vms.ui.view.GridViewWithTitle;

public final class VideoDetailFragment extends MovieDetailPage implements SelectionListener{
	/**
	 * Nothing in this class assigns it. The play, download and play-to-device actions test it for
	 * null and do nothing while it is unset; onDownloadAdded reads it directly.
	 */
	VideoModel.PrivVideoDetail videoDetail;
	/**
	 * For disc items the first entry's file is the path used for media info and downloads.
	 * downloadOrSync refuses a disc until this list has an entry.
	 */
	List<VidOnMeMode.Playlist> playlist;
	/**
	 * Created in a field initializer, which runs after super(activity, handler) returns, so
	 * activity is already set when the application context is taken.
	 */
	MediaLoader loader = LoaderFactory.createVideoLoader(activity.getApplicationContext(), this);
	private int requestId;
	String thumbnailPath;
	/**
	 * Path of the item as given to setPlayInfo. It decides disc handling and is the key checked
	 * against downloaded paths.
	 */
	String filePath;
	private RelativeLayout layout;
    private GridViewWithTitle castGrid;
    private GridViewWithTitle otherVideoGrid;
    private GridViewWithTitle posterVideoGrid;

    /**
     * Images are cached in memory and on disk, rotated by EXIF data and cleared from the view
     * before loading. They are subsampled by whole-number factors and decoded as RGB_565, which
     * uses two bytes per pixel instead of four.
     */
    protected DisplayImageOptions imageOptions = new Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).resetViewBeforeLoading()
            .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * When non-empty, openFileList sends this path instead of videoDetail.file.
     */
    String selectedPath = null;
    private TextView sizeText;
    TextView timeText;
    private TextView codingText;
    private TextView pagePerText;
    private TextView whText;
    private TextView sdpText;
    private TextView hzText;
    TextView pathText;
    private TextView formatText;
    private LinearLayout sizeLayout;
    LinearLayout videoTimeLayout;
    private LinearLayout codingLayout;
    private LinearLayout hzLayout;
    private LinearLayout formatLayout;
    LinearLayout pathLayout;
    /**
     * Kept so the theme methods can find the tip labels, which have no fields of their own.
     */
    private View rootView3;
    private SettingsListener settingsCallback = new PlayToDeviceListener(this);

    public VideoDetailFragment(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Call this before loadData. filePath decides whether this item is a disc, requestId keys the
     * detail request, and thumbnailPath is the cover image; leaving it empty skips the cover load.
     */
    public final void setPlayInfo(String filePath, int requestId, String thumbnailPath) {
        this.filePath = filePath;
        this.requestId = requestId;
        this.thumbnailPath = thumbnailPath;
    }

    public static void initData() {

    }

    public final void initViews(View rootView) {
        super.bindHeaderView(rootView);
        rootView3 = rootView;
        layout = (RelativeLayout) rootView.findViewById(R.id.pra);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        castGrid = (GridViewWithTitle) rootView.findViewById(R.id.castlist);
        // The grids start hidden. Genre, year and country are made INVISIBLE rather than GONE, so
        // they keep their space in the layout.
        castGrid.setVisibility(View.GONE);
        otherVideoGrid = (GridViewWithTitle) rootView.findViewById(R.id.othervideo);
        otherVideoGrid.setVisibility(View.GONE);
        posterVideoGrid = (GridViewWithTitle) rootView.findViewById(R.id.posterandvideo);
        posterVideoGrid.setVisibility(View.GONE);

        genreText.setVisibility(View.INVISIBLE);
        genreContentText.setVisibility(View.INVISIBLE);
        yearLayout.setVisibility(View.INVISIBLE);
        countryLayout.setVisibility(View.INVISIBLE);

        sizeText = (TextView) rootView
                .findViewById(R.id.video_size);
        timeText = (TextView) rootView
                .findViewById(R.id.video_time);
        codingText = (TextView) rootView
                .findViewById(R.id.video_coding);
        pagePerText = (TextView) rootView
                .findViewById(R.id.video_pageper);
        whText = (TextView) rootView
                .findViewById(R.id.video_wh);
        sdpText = (TextView) rootView
                .findViewById(R.id.video_sdp);
        hzText = (TextView) rootView.findViewById(R.id.video_hz);
        pathText = (TextView) rootView
                .findViewById(R.id.video_path);
        formatText = (TextView) rootView
                .findViewById(R.id.video_format);
        sizeLayout = (LinearLayout) rootView
                .findViewById(R.id.video_size_layout);
        videoTimeLayout = (LinearLayout) rootView
                .findViewById(R.id.video_time_layout);
        codingLayout = (LinearLayout) rootView
                .findViewById(R.id.video_coding_layout);
        hzLayout = (LinearLayout) rootView
                .findViewById(R.id.video_hz_layout);
        formatLayout = (LinearLayout) rootView
                .findViewById(R.id.video_format_layout);
        pathLayout = (LinearLayout) rootView
                .findViewById(R.id.video_path_layout);
        // These three rows stay hidden; bindMediaInfo only fills format, resolution, codec and
        // size.
        pagePerText.setVisibility(View.GONE);
        whText.setVisibility(View.GONE);
        sdpText.setVisibility(View.GONE);
    }

    @Override
    protected final void setLightTextStyle() {
        // If the repository returns null, the download and sync buttons keep their current icon
        // and state. A path that is already downloaded disables both.
        HashSet<String> downloadedPaths = DownloadRepository.getInstance(activity.getApplicationContext()).getDownloadedPaths();
        if (downloadedPaths != null) {

            if (downloadedPaths.contains(filePath)) {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_disabled);
                downloadButton.setEnabled(false);
                syncButton.setImageResource(R.drawable.top_download_disabled);
                syncButton.setEnabled(false);
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_dark_download_normal);
                downloadButton.setEnabled(true);
                syncButton.setImageResource(R.drawable.top_download);
                syncButton.setEnabled(true);
            }
        }
        // Play and play-to buttons always get the dark_ icons here, whatever the download state.
        playButton.setImageResource(R.drawable.movie_details_dark_play_normal);
        playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);

        // Every label and value on this page gets the 20 percent white colour in the light text
        // style.
        int textColor20 = activity.getResources().getColor(R.color.white_20);
        int textColor50 = activity.getResources().getColor(R.color.white_50);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.gridview_more_right_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView)rootView3.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_time_tip)).setTextColor(textColor20);
        timeText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_path_tip)).setTextColor(textColor20);
        pathText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_format_tip)).setTextColor(textColor20);
        formatText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_hz_tip)).setTextColor(textColor20);
        hzText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_coding_tip)).setTextColor(textColor20);
        codingText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_size_tip)).setTextColor(textColor20);
        sizeText.setTextColor(textColor20);
    }

    @Override
    protected final void setDarkTextStyle() {
        // Same download check as setLightTextStyle, but with the light_ icon set and 20 percent
        // black text below.
        HashSet<String> downloadedPaths = DownloadRepository.getInstance(activity.getApplicationContext()).getDownloadedPaths();
        if (downloadedPaths != null) {

            if (downloadedPaths.contains(filePath)) {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_disabled);
                downloadButton.setEnabled(false);
                syncButton.setImageResource(R.drawable.top_download_disabled);
                syncButton.setEnabled(false);
            } else {
                downloadButton.setImageResource(R.drawable.movie_details_light_download_normal);
                downloadButton.setEnabled(true);
                syncButton.setImageResource(R.drawable.top_download);
                syncButton.setEnabled(true);
            }
        }

        playButton.setImageResource(R.drawable.movie_details_light_play_normal);
        playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);

        int textColor20 = activity.getResources().getColor(R.color.black_20);
        int textColor50 = activity.getResources().getColor(R.color.black_50);
        Drawable drawable = activity.getResources().getDrawable(R.drawable.gridview_more_right_black);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView)rootView3.findViewById(R.id.tv_moviedetail_voidedetail_tip)).setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_time_tip)).setTextColor(textColor20);
        timeText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_path_tip)).setTextColor(textColor20);
        pathText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_format_tip)).setTextColor(textColor20);
        formatText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_hz_tip)).setTextColor(textColor20);
        hzText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_coding_tip)).setTextColor(textColor20);
        codingText.setTextColor(textColor20);
        ((TextView)rootView3.findViewById(R.id.video_size_tip)).setTextColor(textColor20);
        sizeText.setTextColor(textColor20);
    }

    public static void setListeners() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        // The loader is registered again on every resume; onPause here does not unregister it.
        if (loader != null)
            loader.register(this);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    /**
     * Cancels the pending toast hide, closes the popup and drops the backdrop and poster cached on
     * VMSApp. It then clears the three image views with resource 0. The final gc call is only a
     * request to the runtime.
     */
    public final void releaseImages() {
        handler.removeCallbacks(hideToastRunnable);
        dismissPopup();
        VMSApp.getInstance().cachedBackdrop = null;
        VMSApp.getInstance().cachedPoster = null;
        if (posterBgImage != null) {
            posterBgImage.setImageResource(0);
        }
        if (posterImage != null) {
            posterImage.setImageResource(0);
        }
        if (coverImage != null) {
            coverImage.setImageResource(0);
        }
        Runtime.getRuntime().gc();
    }

    @Override
    public final void onRequestError(Exception e, String methodName) {
        // Failures of the detail request and of getMeta are handled alike: the cast grid's more
        // button is disabled, and a network failure shows the wifi_is_off toast. Errors from other
        // methods are ignored.
        if ("getVmsVideoDetail".equals(methodName)) {
            castGrid.setMoreButtonEnabled(false);
            if (e instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            }
        } else if ("getMeta".equals(methodName)) {
            castGrid.setMoreButtonEnabled(false);
            if (e instanceof NetworkException) {
                showToast(R.string.wifi_is_off);
            }
        }
    }

    public final void loadData() {
        // setPlayInfo must have run, since requestId, thumbnailPath and filePath are read here.
        loader.loadVideoDetail(detailCallback, requestId);

        // With an empty thumbnailPath the cover image keeps whatever it already shows.
        if (!TextUtils.isEmpty(thumbnailPath)) {
            String thumbnailUrl = jsonrpc.api.util.UrlHelper.toUrl(thumbnailPath);
            ImageLoader.getInstance().displayImage(thumbnailUrl, coverImage, imageOptions);
        }

        // disc items resolve their playlist before the media info is loaded
        if (PathUtils.isDiscFolder(filePath) || PathUtils.isDiscImage(filePath)) {
            // The playlist answer goes to PlaylistCallback; media info is not loaded on this path.
            loader.loadPlaylist(new PlaylistCallback(this), filePath);
        } else
            loadMediaInfo(filePath, loader);
    }

    @Override
    public final void playMedia() {
        // Remote play needs a non-empty host, a positive port, a non-empty server name and the
        // loaded detail. If any of them is missing, the tap does nothing. Local play is stopped
        // before the file list opens.
        if (ServerSession.getInstance().isRemoteEnabled() == true) {
            String host = ServerSession.getInstance().getHost();
            int port = ServerSession.getInstance().getPort();
            String serverName = ServerSession.getInstance().getServerName();
            if (!TextUtils.isEmpty(host) && port > 0 && !TextUtils.isEmpty(serverName)
                    && videoDetail != null) {
                DeviceManager.getInstance().stop();
                openFileList(host, port, serverName);
            }
        } else {
            playVideo();
        }
    }

    final void playVideo() {
        if (videoDetail != null) {
            // The player activity receives the detail's file, title and backdrop with play type 1.
            String playUrl = videoDetail.file;
            String videoName = videoDetail.title;
            Intent intent = new Intent(activity, VideoPlayActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("video.vidonme.play.file", playUrl);
            bundle.putString("video.play.name", videoName.toString());
            bundle.putInt("video.play.type", 1);
            bundle.putString("video.backdrop", videoDetail.backdrop);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
    
    @Override
    public final void downloadOrSync() {
        // A non-disc item passes this check at once. A disc folder or image passes only with a
        // non-empty playlist; for example, a disc image whose playlist is still null makes the tap
        // do nothing.
        if ((!PathUtils.isDiscFolder(filePath) && !PathUtils.isDiscImage(filePath)) ||
                (playlist != null && playlist.size() != 0)) {
            if (videoDetail != null) {
                downloadDialog = new PlayToDialog(activity);
                downloadDialog.setSelectionListener(this);
                downloadDialog.setAudioOptions(audioList, currentAudio);
                downloadDialog.setSubtitleOptions(subtitleList, currentSubtitle);
                if (qualityList != null) {
                    // The quality list is offered only when present, preselecting the current
                    // quality's key, or "sd" when none is chosen.
                    downloadDialog.setQualityOptions(currentQuality == null ? "sd" : currentQuality.key, qualityList);
                }
                downloadDialog.show();
                
                // Media info is requested after the dialog is shown. A disc uses its first
                // playlist entry, which the check above guarantees exists.
                if (PathUtils.isDiscFolder(filePath) || PathUtils.isDiscImage(filePath)) {
                    loadMediaInfo(playlist.get(0).file, loader);
                } else {
                    loadMediaInfo(filePath, loader);
                }
            }
        }
    }

    @Override
    public final void playToDevice() {
        // Choices from the device dialog go to settingsCallback, a PlayToDeviceListener bound to
        // this fragment.
        if (videoDetail != null) {
            SettingsDialog dialog = new SettingsDialog(activity);
            dialog.setListener(settingsCallback);
            // Offers the devices DeviceManager currently knows.
            dialog.showDevices(DeviceManager.getInstance().getDevices());
        }
    }

    /**
     * Reads videoDetail without a null check, so callers must ensure it is set, as playMedia does.
     * The file list opens DownloadFragment with the poster, backdrop, title, server address and
     * play mode 1, plus the resolution converted by toResolution.
     */
    public final void openFileList(String serverIp, int port, String serverName) {
        Intent intent = new Intent(activity, FragmentManagerActivity.class);
        intent.putExtra("fragment_name", DownloadFragment.class.getName());
        intent.putExtra("poster_url_key", videoDetail.thumbnail);
        intent.putExtra("backdrop_url_key", videoDetail.backdrop);
        intent.putExtra("title_key", videoDetail.title);
        intent.putExtra("serverName", serverName);
        intent.putExtra("file_key", TextUtils.isEmpty(selectedPath) ? videoDetail.file : selectedPath);
        intent.putExtra("resolution_key", toResolution(videoDetail.resolution));
        intent.putExtra("host_key", serverIp);
        intent.putExtra("port_key", port);
        intent.putExtra("playmode", 1);
        activity.startActivityForResult(intent, 0);
    }

    /**
     * Fills the format, resolution, codec and size rows from a media info JSON string, hiding a
     * row whose value is empty. An empty or null string hides all four.
     */
    public final void bindMediaInfo(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // getString throws when a key is missing, and the catch below then skips the
                // remaining rows. For example, JSON without VideoCodec updates format and
                // resolution but leaves codec and size as they were.
                JSONObject result = new JSONObject(json);
                String fileFormat = result.getString("FileFormat");
                if (!TextUtils.isEmpty(fileFormat)) {
                    formatLayout.setVisibility(View.VISIBLE);
                    formatText.setText(fileFormat);
                } else {
                    formatLayout.setVisibility(View.GONE);
                }

                String VideoResolution = result.getString("VideoResolution");
                if (!TextUtils.isEmpty(VideoResolution)) {
                    hzLayout.setVisibility(View.VISIBLE);
                    hzText.setText(VideoResolution);
                } else {
                    hzLayout.setVisibility(View.GONE);
                }


                String videoCodec = result.getString("VideoCodec");
                if (!TextUtils.isEmpty(videoCodec)) {
                    codingLayout.setVisibility(View.VISIBLE);
                    codingText.setText(videoCodec);
                } else {
                    codingLayout.setVisibility(View.GONE);
                }

                String fileSize = result.getString("FileSize");
                if (!TextUtils.isEmpty(fileSize)) {
                    // A non-numeric size throws and lands in the same catch. A size of 0 or less
                    // still gets its text set, but the row is hidden.
                    Long size = Long.valueOf(fileSize);
                    if (size != null) {
                        sizeText.setText(PathUtils.formatSize(size));
                        if (size <= 0) {
                            sizeLayout.setVisibility(View.GONE);
                        } else {
                            sizeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    sizeLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        } else {
            formatLayout.setVisibility(View.GONE);
            hzLayout.setVisibility(View.GONE);
            codingLayout.setVisibility(View.GONE);
            sizeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Built with the fragment, after loader; loadData passes it to loadVideoDetail.
     */
    FileListCallback<VideoModel.PrivVideoDetail> detailCallback = new VideoDetailCallback(this);

    @Override
    public final void zoomOut() {
        // layout is found in initViews, so both zoom animations need initViews to have run.
        layout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom_smaller));
    }

    @Override
    public final void zoomIn() {
        layout.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.detail_layout_zoom));
    }

    @Override
    public final void onDownloadAdded(String quality, int audio, boolean subtitleOn, String subtitle, 
            int bitrate,long fileSize) {
        // For disc items the first playlist entry is the download source, while filePath is still
        // passed as the last argument. videoDetail is read without a null check here.
        if (super.addDownload(activity, videoDetail.title, 
                PathUtils.isDiscFolder(filePath) || PathUtils.isDiscImage(filePath) ? playlist.get(0).file : filePath, 
            videoDetail.thumbnail, quality, audio, subtitleOn, subtitle, bitrate, fileSize, filePath)) {
            // On success the buttons are disabled as the theme methods do for a downloaded path:
            // isDarkTheme true takes the light_ disabled icon, false the dark_ one. The dialog is
            // then closed and the popup is shown on layout.
            downloadButton.setImageResource(isDarkTheme ?  R.drawable.movie_details_light_download_disabled
                        :  R.drawable.movie_details_dark_download_disabled);
            downloadButton.setEnabled(false);
            syncButton.setImageResource(R.drawable.top_download_disabled);
            syncButton.setEnabled(false);
            if (downloadDialog != null) {
                downloadDialog.dismiss();
            }
            showPopup(layout);
        }
    }
}
