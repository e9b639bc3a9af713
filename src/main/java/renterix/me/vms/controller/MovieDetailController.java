/*
 * Drives a movie detail page: setSource records the path, movie id and cover URL and marks
 * directories, bindViews finds the views and wires the grid listeners, and loadDetail asks the
 * loader for the detail through detailCallback and then for either a playlist or the movie itself.
 * bindDetail and parseMediaInfo fill the path, runtime, cast and media-info rows once data
 * arrives. Playing opens the server download page while a ServerSession is connected and the local
 * player otherwise, and downloads go through a PlayToDialog that has this controller as its
 * selection listener. The download and sync buttons are disabled whenever DownloadRepository lists
 * filePath as downloaded; this is checked on resume, in both text styles and after a download is
 * added.
 */
package renterix.me.vms.controller;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode;
import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

import org.json.JSONObject;
import org.vidonme.lib.device.DeviceManager;

import renterix.me.phone.VMSApp;
import renterix.me.vms.dialog.ActionDialog;
import renterix.me.vms.dialog.PlayToDialog;
import renterix.me.vms.dialog.SelectionListener;
import renterix.me.vms.dialog.SettingsDialog;
import renterix.me.vms.dialog.SettingsListener;
import renterix.me.vms.lib.data.db.DownloadRepository;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.data.loader.MovieLoader;
import renterix.me.vms.lib.exception.NetworkException;
import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.util.LogUtils;
import renterix.me.vms.lib.util.PathUtils;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.lib.util.TimeFormatter;
import renterix.me.vms.ui.activity.FragmentManagerActivity;
import renterix.me.vms.ui.activity.VideoPlayActivity;
import renterix.me.vms.ui.adapter.CastAdapter;
import renterix.me.vms.ui.adapter.PlaylistAdapter;
import renterix.me.vms.ui.fragment.ActorMoviesFragment;
import renterix.me.vms.ui.fragment.DownloadFragment;
import renterix.me.vms.ui.view.GridViewWithTitle;
import renterix.me.vms.util.FileNameUtils;

/**
 * Fields such as activity, handler, isDarkTheme, downloadButton, syncButton and the audio,
 * subtitle and quality lists come from MovieDetailPage. As a SelectionListener, this controller is
 * handed to the download dialog in downloadOrSync.
 */
public final class MovieDetailController extends MovieDetailPage implements SelectionListener {
  /**
   * setSource sets this to true for a directory path, and nothing here clears it. Together with
   * PathUtils.isDiscPath, it decides whether the playlists or the single movie file is used.
   */
  boolean isFolder = false;
  /**
   * For folder and disc paths, downloadOrSync loads entry 0 and onDownloadAdded queues it, so
   * those paths need a non-empty list.
   */
  List<VidOnMeMode.Playlist> playlists;
  /**
   * Built in the constructor and passed to requestMovieDetail by loadDetail.
   */
  FileListCallback<VideoModel.MovieDetail> detailCallback;
  /**
   * Stays null until the detail is loaded. playMedia, playLocal, playPlaylistItem, playToDevice
   * and downloadOrSync return early while it is null.
   */
  VideoModel.MovieDetail movieDetail;
  /**
   * When non-empty, openDownloadPage sends this file instead of movieDetail.file.
   */
  String selectedFile = null;
  PlaylistAdapter playlistAdapter;
  CastAdapter castAdapter;
  GridViewWithTitle castGridView;
  GridViewWithTitle otherVideosGridView;
  RelativeLayout rootLayout;
  String coverUrl;
  String filePath;
  /**
   * Created by PlaylistActionListener.onItemMenu and dismissed by PlaylistMenuClickListener after
   * any button click.
   */
  ActionDialog actionDialog;
  /**
   * Read by forwardActorMovie, which maps a cast grid position to an actor.
   */
  List<VideoModel.Cast> casts;
  /**
   * Created once in the constructor with the application context. onResume registers this
   * controller again as its request listener.
   */
  MovieLoader loader;
  private GridViewWithTitle posterVideoGridView;
  private TextView videoSizeView;
  private TextView videoTimeView;
  private TextView videoCodingView;
  private TextView videoPagePerView;
  private TextView videoWhView;
  private TextView videoSdpView;
  private TextView videoHzView;
  private TextView videoPathView;
  private TextView videoFormatView;
  private View rootView;
  /**
   * The id sent with requestMovieDetail.
   */
  private int movieId;
  private LinearLayout videoSizeLayout;
  private LinearLayout videoCodingLayout;
  private LinearLayout videoHzLayout;
  private LinearLayout videoFormatLayout;
  /**
   * Shared by every device dialog that playToDevice opens.
   */
  private SettingsListener dialogListener = new DialogListenerImpl(this);

  /**
   * super stores activity and handler first, because creating the loader below reads
   * this.activity.
   */
  public MovieDetailController(final FragmentActivity activity, final Handler handler) {
    super(activity, handler);
    this.detailCallback = new MovieDetailCallbackImpl(this);
    this.loader = LoaderFactory.create(this.activity.getApplicationContext(), this);
  }

  /**
   * Does nothing while casts is null; otherwise position must be a valid index into casts. The
   * actor page gets its actor_name extra from the cast entry at that position.
   */
  void forwardActorMovie(final int position) {
    final List<VideoModel.Cast> actors = this.casts;
    LogUtils.info("MovieLibraryDetailController   forwardActorMovie(int position)   mVideosActors.size="
        + (actors != null ? actors.size() : 0));
    if (actors != null) {
      final Intent intent = new Intent(this.activity, FragmentManagerActivity.class);
      final VideoModel.Cast actor = actors.get(position);
      intent.putExtra("fragment_name", ActorMoviesFragment.class.getName());
      intent.putExtra("actor_name", actor.name);
      LogUtils.info("MovieLibraryDetailController   forwardActorMovie(int position)   actor.name===="
          + actor.name);
      this.activity.startActivity(intent);
    }
  }

  /**
   * Does nothing until movieDetail is loaded. The player title is the movie title, a space and
   * FileNameUtils' name for the entry's file. The bundle keys match playLocal, so only the file
   * and the title differ from playing the main movie.
   */
  void playPlaylistItem(final VidOnMeMode.Playlist playlist) {
    if (this.movieDetail != null) {
      final CharSequence title =
          this.movieDetail.title + " " + FileNameUtils.getFileName(playlist.file);

      final String filePath = playlist.file;

      final Intent intent = new Intent(this.activity, VideoPlayActivity.class);
      final Bundle bundle = new Bundle();
      bundle.putString("video.vidonme.play.file", filePath);
      bundle.putString("video.play.name", title.toString());
      bundle.putInt("video.play.type", 1);
      bundle.putString("video.backdrop", this.movieDetail.backdrop);
      intent.putExtras(bundle);
      this.activity.startActivity(intent);
    }
  }

  /**
   * Only the first columnCount entries are bound, while setMoreStatus gets the full size. For
   * example, 10 cast members with 4 columns binds 4 and reports 10. A column count of
   * GridView.AUTO_FIT binds nothing.
   */
  void showCastList(final List<VideoModel.Cast> list) {
    LogUtils.debug("MovieBottomDetailController gridview column ="
        + this.castGridView.getColumnCount());
    if (this.castGridView.getColumnCount() != GridView.AUTO_FIT) {
      this.castGridView.setMoreStatus(list.size());
      final List<VideoModel.Cast> shown = list.subList(0,
          list.size() > this.castGridView.getColumnCount()
              ? this.castGridView.getColumnCount() : list.size());
      this.castAdapter.setData(shown, true);
      this.castGridView.setAdapter(this.castAdapter);
    }
  }

  /**
   * Needs playlistAdapter to exist already. The style is 1 in the dark theme and 2 otherwise, the
   * same values that setDarkTextStyle and setLightTextStyle give the adapter.
   */
  void attachPlaylistListener() {
    this.playlistAdapter.setItemListener(new PlaylistActionListener(this));
    this.playlistAdapter.setStyle(this.isDarkTheme ? 1 : 2);
  }

  /**
   * movieId is the id passed to requestMovieDetail, and coverUrl is what loadCover receives.
   * Call this before bindViews, which reads isFolder to show or hide the other-videos grid.
   */
  public final void setSource(final String path, final int movieId, final String coverUrl) {
    this.filePath = path;
    this.movieId = movieId;
    this.coverUrl = coverUrl;

    // A null path or a non-directory path leaves isFolder as it was, so a controller once set to a
    // folder stays a folder.
    if (path != null && PathUtils.isDirectory(path)) {
      this.isFolder = true;
    }
  }

  /**
   * Has an empty body, as does cleanup below.
   */
  public static void prepare() {
  }

  @Override
  public final void onResume() {
    super.onResume();

    if (this.loader != null) {
      this.loader.setRequestListener(this);
    }

    final HashSet<String> downloadedPaths =
        DownloadRepository.getInstance(this.activity.getApplicationContext()).getDownloadedPaths();
    if (downloadedPaths != null && downloadedPaths.contains(this.filePath)) {
      // The dark theme uses the drawables named light, the same pairing setDarkTextStyle uses.
      if (this.isDarkTheme) {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_light_download_disabled);
      } else {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_dark_download_disabled);
      }
      this.downloadButton.setEnabled(false);
      this.syncButton.setImageResource(R.drawable.top_download_disabled);
      this.syncButton.setEnabled(false);
      // Redraws the playlist rows after the header buttons change.
      if (this.playlistAdapter != null) {
        this.playlistAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  public static void cleanup() {
  }

  /**
   * The pending hideToastRunnable is removed first so it does not fire after release. Then the
   * popup is closed, the app-wide poster and backdrop references are dropped, and each image view
   * that exists is reset to no image.
   */
  public final void releaseImages() {
    this.handler.removeCallbacks(this.hideToastRunnable);

    this.dismissPopup();

    VMSApp.getInstance().detailPoster = null;
    VMSApp.getInstance().detailBackdrop = null;

    if (this.posterBgImage != null) {
      // setImageResource(0) clears the drawable from the view.
      this.posterBgImage.setImageResource(0);
    }
    if (this.posterImage != null) {
      this.posterImage.setImageResource(0);
    }
    if (this.coverImage != null) {
      this.coverImage.setImageResource(0);
    }

    // System.gc only asks the VM to collect; it does not force a collection.
    System.gc();
  }

  @Override
  public final void onRequestError(final Exception ex, final String tag) {
    if ("getVmsMovieDetail".equals(tag)) {
      this.castGridView.setMoreButtonEnabled(false);
      if (ex instanceof NetworkException) {
        this.showMessage(R.string.wifi_is_off);
      }
    } else if ("getMeta".equals(tag)) {
      this.castGridView.setMoreButtonEnabled(false);
      if (ex instanceof NetworkException) {
        this.showMessage(R.string.wifi_is_off);
      }
    }
  }

  /**
   * Must run after setSource, because isFolder decides whether the other-videos grid is shown. It
   * must also run before either text style method, since those read castAdapter and rootView,
   * which are set here.
   */
  public final void bindViews(final View rootView) {
    super.bindHeaderView(rootView);

    // Kept so the style methods can look up the tip labels through it.
    this.rootView = rootView;

    this.rootLayout = (RelativeLayout) rootView.findViewById(R.id.pra);

    this.castGridView = (GridViewWithTitle) rootView.findViewById(R.id.castlist);

    this.otherVideosGridView =
        (GridViewWithTitle) rootView.findViewById(R.id.othervideo);

    this.posterVideoGridView =
        (GridViewWithTitle) rootView.findViewById(R.id.posterandvideo);
    // The poster grid is only ever hidden on this page.
    this.posterVideoGridView.setVisibility(View.GONE);

    this.videoSizeView = (TextView) rootView.findViewById(R.id.video_size);

    this.videoTimeView = (TextView) rootView.findViewById(R.id.video_time);

    this.videoCodingView = (TextView) rootView.findViewById(R.id.video_coding);

    this.videoPagePerView = (TextView) rootView.findViewById(R.id.video_pageper);

    this.videoWhView = (TextView) rootView.findViewById(R.id.video_wh);

    this.videoSdpView = (TextView) rootView.findViewById(R.id.video_sdp);

    this.videoHzView = (TextView) rootView.findViewById(R.id.video_hz);

    this.videoPathView = (TextView) rootView.findViewById(R.id.video_path);

    this.videoFormatView = (TextView) rootView.findViewById(R.id.video_format);

    this.videoSizeLayout =
        (LinearLayout) rootView.findViewById(R.id.video_size_layout);

    this.videoCodingLayout =
        (LinearLayout) rootView.findViewById(R.id.video_coding_layout);

    this.videoHzLayout =
        (LinearLayout) rootView.findViewById(R.id.video_hz_layout);

    this.videoFormatLayout =
        (LinearLayout) rootView.findViewById(R.id.video_format_layout);

    // castAdapter exists only from this line on; showCastList and both style methods use it.
    this.castAdapter = new CastAdapter(this.activity);

    if (this.isFolder) {
      this.otherVideosGridView.setVisibility(View.VISIBLE);
    } else {
      this.otherVideosGridView.setVisibility(View.GONE);
    }

    // Each listener receives the controller so its callbacks can reach the controller's fields and
    // methods.
    this.castGridView.setButtonClickListener(new CastGridClickListener(this));
    this.castGridView.setOnItemClickListener(new CastGridItemListener(this));
    this.otherVideosGridView.setButtonClickListener(new OtherVideosClickListener(this));
    this.otherVideosGridView.setOnItemClickListener(new OtherVideosItemListener(this));
  }

  @Override
  public final void playMedia() {
    // When connected, the host must be non-empty, the port above zero, the server name non-empty
    // and the movie loaded; otherwise nothing happens. The device manager is stopped before the
    // download page opens with play mode 1.
    if (ServerSession.getInstance().isConnected()) {

      final String host = ServerSession.getInstance().getHost();
      final int port = ServerSession.getInstance().getPort();
      final String serverName = ServerSession.getInstance().getServerName();
      if (!TextUtils.isEmpty(host)) {
        if (port > 0) {
          if (TextUtils.isEmpty(serverName) || this.movieDetail == null) {
            return;
          }

          DeviceManager.getInstance().stop();

          this.openDownloadPage(host, port, 1, serverName);
        }
      }
    } else {
      // 播放本地文件
      this.playLocal();
    }
  }

  /**
   * Plays the loaded movie's own file under its title, and does nothing while movieDetail is null.
   * The bundle keys and type 1 match playPlaylistItem.
   */
  final void playLocal() {
    final VideoModel.MovieDetail md = this.movieDetail;
    if (this.movieDetail != null) {
      final String filePath = md.file;
      final String title = md.title;

      final Intent intent = new Intent(this.activity, VideoPlayActivity.class);
      final Bundle bundle = new Bundle();
      bundle.putString("video.vidonme.play.file", filePath);
      bundle.putString("video.play.name", title.toString());
      bundle.putInt("video.play.type", 1);
      bundle.putString("video.backdrop", this.movieDetail.backdrop);
      intent.putExtras(bundle);
      this.activity.startActivity(intent);
    }
  }

  @Override
  public final void playToDevice() {
    if (this.movieDetail != null) {
      final SettingsDialog dialog = new SettingsDialog(this.activity);
      dialog.setListener(this.dialogListener);
      dialog.showDevices(DeviceManager.getInstance().getDevices());
    }
  }

  /**
   * Reads movieDetail without a null check, so callers must have it loaded, as playMedia ensures.
   * The page is started for a result with request code 0.
   */
  public final void openDownloadPage(final String host, final int port,
      final int playMode, final String serverName) {
    final Intent intent = new Intent(this.activity, FragmentManagerActivity.class);
    intent.putExtra("fragment_name",
        DownloadFragment.class.getName());
    intent.putExtra("poster_url_key", this.movieDetail.thumbnail);
    intent.putExtra("backdrop_url_key", this.movieDetail.backdrop);
    intent.putExtra("title_key", this.movieDetail.title);
    intent.putExtra("serverName", serverName);
    // An empty or null selectedFile falls back to the movie's own file; for example, a null
    // selectedFile sends movieDetail.file.
    final String file =
        TextUtils.isEmpty(this.selectedFile) ? this.movieDetail.file : this.selectedFile;
    intent.putExtra("file_key", file);
    // The resolution is passed through the base class's formatResolution before it is sent.
    intent.putExtra("resolution_key", this.formatResolution(
            this.movieDetail.resolution));
    intent.putExtra("host_key", host);
    intent.putExtra("port_key", port);
    intent.putExtra("playmode", playMode);
    this.activity.startActivityForResult(intent, 0);
  }

  /**
   * The detail request goes out first, then the cover is loaded from coverUrl.
   * Directories and disc paths ask for a playlist; anything else loads the movie file straight
   * away.
   */
  public final void loadDetail() {
    this.loader.requestMovieDetail(this.detailCallback, this.movieId);
    this.loadCover(this.coverUrl);
    if (this.isFolder || PathUtils.isDiscPath(this.filePath)) {
      this.loader.requestPlaylist(new MovieLoadListener(this), this.filePath);
    } else {
      this.loadMovie(this.filePath, this.loader);
    }
  }

  /**
   * A null detail is ignored. Otherwise md.runtime must be non-null, because its intValue is read.
   */
  public final void bindDetail(final VideoModel.MovieDetail md) {
    if (md != null) {
      // Runtime is treated as seconds and converted to milliseconds for TimeFormatter; a runtime
      // of 5400 becomes 5,400,000.
      long duration = md.runtime.intValue();

      final String path = md.file;
      if (path != null && path.startsWith("smb://")) {
        final Uri uri = Uri.parse(path);
        final String encodedPath = uri.getEncodedPath();
        final String host = uri.getHost();
        this.videoPathView.setText("smb://" + host + encodedPath);
      } else {
        this.videoPathView.setText(path);
      }
      this.videoTimeView.setText(TimeFormatter.formatDuration(duration * 1000L));

      final List<VideoModel.Cast> cast = md.cast;
      // A null or empty cast list hides the grid. Otherwise the list is handed to
      // CastLoadRunnable, which runs on the handler after a 500 ms delay.
      if (cast == null || cast.size() == 0) {
        this.castGridView.setVisibility(View.GONE);
      } else {
        this.handler.postDelayed(new CastLoadRunnable(this, cast), 500);
      }
    }
  }

  @Override
  protected final void setLightTextStyle() {
    final HashSet<String> downloadedPaths =
        DownloadRepository.getInstance(this.activity.getApplicationContext()).getDownloadedPaths();
    if (downloadedPaths != null) {
      if (downloadedPaths.contains(this.filePath)) {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_dark_download_disabled);
        this.downloadButton.setEnabled(false);
        this.syncButton.setImageResource(R.drawable.top_download_disabled);
        this.syncButton.setEnabled(false);
        if (this.playlistAdapter != null) {
          this.playlistAdapter.notifyDataSetChanged();
        }
      } else {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_dark_download_normal);
        this.downloadButton.setEnabled(true);
        this.syncButton.setImageResource(R.drawable.top_download);
        this.syncButton.setEnabled(true);
      }
    }

    this.playButton.setImageResource(R.drawable.movie_details_dark_play_normal);
    this.playToButton.setImageResource(R.drawable.movie_details_dark_playto_normal);

    final int tColor = this.activity.getResources().getColor(R.color.white_20);
    final int cColor = this.activity.getResources().getColor(R.color.white_50);
    final Drawable moreArrow =
        this.activity.getResources().getDrawable(R.drawable.gridview_more_right_white);
    // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the arrow
    // would have zero size.
    moreArrow.setBounds(0, 0,
        moreArrow.getMinimumWidth(),
        moreArrow.getMinimumHeight());

    this.castGridView.titleView.setTextColor(tColor);
    this.castGridView.moreView.setTextColor(cColor);
    // The same drawable instance is placed on both more labels.
    this.castGridView.moreView.setCompoundDrawables(null, null, moreArrow, null);
    this.castGridView.dividerView.setBackgroundResource(R.color.white_85);

    this.otherVideosGridView.titleView.setTextColor(tColor);
    this.otherVideosGridView.moreView.setTextColor(cColor);
    this.otherVideosGridView.moreView.setCompoundDrawables(null, null, moreArrow, null);
    this.otherVideosGridView.dividerView.setBackgroundResource(R.color.white_85);

    this.castAdapter.setStyle(2);
    // playlistAdapter may not exist yet, so it is styled only when present.
    if (this.playlistAdapter != null) {
      this.playlistAdapter.setStyle(2);
    }

    ((TextView) this.rootView.findViewById(R.id.tv_moviedetail_voidedetail_tip)).
        setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_time_tip)).setTextColor(tColor);
    this.videoTimeView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_path_tip)).setTextColor(tColor);
    this.videoPathView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_format_tip)).setTextColor(tColor);
    this.videoFormatView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_hz_tip)).setTextColor(tColor);
    this.videoHzView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_coding_tip)).setTextColor(tColor);
    this.videoCodingView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_size_tip)).setTextColor(tColor);
    this.videoSizeView.setTextColor(tColor);
  }

  @Override
  protected final void setDarkTextStyle() {

    final HashSet<String> downloadedPaths =
        DownloadRepository.getInstance(this.activity.getApplicationContext()).getDownloadedPaths();
    if (downloadedPaths != null) {
      if (downloadedPaths.contains(this.filePath)) {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_light_download_disabled);
        this.downloadButton.setEnabled(false);
        this.syncButton.setImageResource(R.drawable.top_download_disabled);
        this.syncButton.setEnabled(false);
        if (this.playlistAdapter != null) {
          this.playlistAdapter.notifyDataSetChanged();
        }
      } else {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_light_download_normal);
        this.downloadButton.setEnabled(true);
        this.syncButton.setImageResource(R.drawable.top_download);
        this.syncButton.setEnabled(true);
      }
    }

    this.playButton.setImageResource(R.drawable.movie_details_light_play_normal);
    this.playToButton.setImageResource(R.drawable.movie_details_light_playto_normal);

    final int tColor = this.activity.getResources().getColor(R.color.black_20);
    final int cColor = this.activity.getResources().getColor(R.color.black_50);

    final Drawable moreArrow =
        this.activity.getResources().getDrawable(R.drawable.gridview_more_right_black);
    moreArrow.setBounds(0, 0,
        moreArrow.getMinimumWidth(),
        moreArrow.getMinimumHeight());
    this.castGridView.titleView.setTextColor(tColor);
    this.castGridView.moreView.setTextColor(cColor);
    this.castGridView.moreView.setCompoundDrawables(null, null, moreArrow, null);
    this.castGridView.dividerView.setBackgroundResource(R.color.black_85);

    this.otherVideosGridView.titleView.setTextColor(tColor);
    this.otherVideosGridView.moreView.setTextColor(cColor);
    this.otherVideosGridView.moreView.setCompoundDrawables(null, null, moreArrow, null);
    this.otherVideosGridView.dividerView.setBackgroundResource(R.color.black_85);

    this.castAdapter.setStyle(1);
    if (this.playlistAdapter != null) {
      this.playlistAdapter.setStyle(1);
    }

    ((TextView) this.rootView.findViewById(R.id.tv_moviedetail_voidedetail_tip)).
        setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_time_tip)).setTextColor(tColor);
    this.videoTimeView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_path_tip)).setTextColor(tColor);
    this.videoPathView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_format_tip)).setTextColor(tColor);
    this.videoFormatView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_hz_tip)).setTextColor(tColor);
    this.videoHzView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_coding_tip)).setTextColor(tColor);
    this.videoCodingView.setTextColor(tColor);
    ((TextView) this.rootView.findViewById(R.id.video_size_tip)).setTextColor(tColor);
    this.videoSizeView.setTextColor(tColor);
  }

  /**
   * Expects a JSON object with string values for FileFormat, VideoResolution, VideoCodec and
   * FileSize. Each non-empty value is written to its view and its row is shown; an empty value
   * hides the row.
   */
  public final void parseMediaInfo(final String mediaInfo) {
    if (!TextUtils.isEmpty(mediaInfo)) {
      // getString throws for a missing key and the catch swallows it, so rows after that key keep
      // their old state. For example, with no VideoCodec key, the format and resolution rows are
      // updated but the codec and size rows are not.
      try {
        final JSONObject json = new JSONObject(mediaInfo);

        String fileFormat = json.getString("FileFormat");
        if (!TextUtils.isEmpty(fileFormat)) {
          this.videoFormatView.setText(fileFormat);
          this.videoFormatLayout.setVisibility(View.VISIBLE);
        } else {
          this.videoFormatLayout.setVisibility(View.GONE); //视频格式
        }

        String videoRessolution = json.getString("VideoResolution");
        if (!TextUtils.isEmpty(videoRessolution)) {
          this.videoHzView.setText(videoRessolution);
          this.videoHzLayout.setVisibility(View.VISIBLE);
        } else {
          this.videoHzLayout.setVisibility(View.GONE);
        }

        String videoCodec = json.getString("VideoCodec");
        if (!TextUtils.isEmpty(videoCodec)) {
          this.videoCodingView.setText(videoCodec);
          this.videoCodingLayout.setVisibility(View.VISIBLE);
        } else {
          this.videoCodingLayout.setVisibility(View.GONE);
        }

        String fileSizeText = json.getString("FileSize");
        if (!TextUtils.isEmpty(fileSizeText)) {
          // Long.valueOf throws on non-numeric text, which the same catch absorbs. A size of 0 is
          // still formatted into the view but its row is hidden, while a positive size such as
          // 1048576 shows the row with PathUtils.formatSize's text.
          Long fileSize = Long.valueOf(fileSizeText);
          if (fileSize != null) {
            this.videoSizeView.setText(PathUtils.formatSize(fileSize));
            if (fileSize <= 0) {
              this.videoSizeLayout.setVisibility(View.GONE);
            } else {
              this.videoSizeLayout.setVisibility(View.VISIBLE);
            }
          }
        } else {
          this.videoSizeLayout.setVisibility(View.GONE);
        }
      } catch (Exception e) {
        //do nothing
      }
    } else {
      // Null or empty input hides all four rows.
      this.videoFormatLayout.setVisibility(View.GONE); //视频格式
      this.videoHzLayout.setVisibility(View.GONE);
      this.videoCodingLayout.setVisibility(View.GONE);
      this.videoSizeLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public final void downloadOrSync() {
    if ((this.isFolder || PathUtils.isDiscPath(this.filePath)) &&
        (this.playlists == null || this.playlists.size() == 0)) {
      return;
    } else if (this.movieDetail == null) {
      return;
    }

    this.downloadDialog = new PlayToDialog(this.activity);
    this.downloadDialog.setSelectionListener(this);
    this.downloadDialog.setAudioOptions(this.audioList, this.currentAudio);
    this.downloadDialog.setSubtitleOptions(this.subtitleList, this.currentSubtitle);
    if (this.qualityList != null) {
      this.downloadDialog.setQualityOptions(this.currentQuality == null ? "sd" : this.currentQuality.key,
          this.qualityList);
    }
    this.downloadDialog.show();

    // Once the dialog is shown, loadMovie receives the first playlist entry for a folder or disc
    // path, or filePath for a plain file.
    if (this.isFolder || PathUtils.isDiscPath(this.filePath)) {
      this.loadMovie(this.playlists.get(0).file, this.loader);
    } else {
      this.loadMovie(this.filePath, this.loader);
    }
  }

  @Override
  public final void onDownloadAdded(final String host, final int port,
      final boolean isDvd, final String serverName, final int playMode,
      final long fileSize) {
    boolean result;

    if (this.isFolder || PathUtils.isDiscPath(this.filePath)) {
      result = this.addDownload(this.activity, this.movieDetail.title,
          this.playlists.get(0).file, this.movieDetail.thumbnail, host, port,
          isDvd, serverName, playMode, fileSize, this.filePath);
    } else {
      result = this.addDownload(this.activity, this.movieDetail.title,
          this.movieDetail.file, this.movieDetail.thumbnail, host, port, isDvd,
          serverName, playMode, fileSize, this.filePath);
    }
    // On success, the header buttons are disabled with the theme's drawable, the download dialog
    // is closed, the popup is shown over rootLayout and the playlist rows are redrawn. On failure,
    // nothing changes.
    if (result) {
      if (this.isDarkTheme) {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_light_download_disabled);
      } else {
        this.downloadButton.setImageResource(
            R.drawable.movie_details_dark_download_disabled);
      }

      this.downloadButton.setEnabled(false);
      this.syncButton.setImageResource(R.drawable.top_download_disabled);
      this.syncButton.setEnabled(false);

      if (this.downloadDialog != null) {
        this.downloadDialog.dismiss();
      }
      this.showPopup(this.rootLayout);

      if (this.playlistAdapter != null) {
        this.playlistAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public final void zoomOut() {
    final Animation animation = AnimationUtils.loadAnimation(this.activity,
        R.anim.detail_layout_zoom_smaller);
    this.rootLayout.startAnimation(animation);
  }

  @Override
  public final void zoomIn() {
    final Animation animation = AnimationUtils.loadAnimation(this.activity,
        R.anim.detail_layout_zoom);
    this.rootLayout.startAnimation(animation);
  }
}
