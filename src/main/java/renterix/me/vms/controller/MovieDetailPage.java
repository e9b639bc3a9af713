/*
 * Abstract detail screen for one media item. bindHeaderView looks up and wires the views of an
 * inflated layout and must run first, because every other method uses the views it stores.
 * Subclasses then fill those views through setters for title, score, level, plot, genre, year and
 * cover time, and load poster and cover images through the shared image loader. applyPosterPalette
 * colors the page from a poster bitmap and may switch to a light text style, setTitleAndColors
 * sets the dark style, and isDarkTheme records which one is current. Scrolling shifts the poster
 * and swaps the header controls for a compact title bar, tracked by isTitleBarShown, while clicks
 * route to the abstract playMedia, downloadOrSync and playToDevice.
 */
package renterix.me.vms.controller;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions.Builder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.Swatch;

import java.io.File;
import java.util.List;

import jsonrpc.api.call.model.VidOnMeMode.CurAudio;
import jsonrpc.api.call.model.VidOnMeMode.CurSubtitle;
import jsonrpc.api.call.model.VidOnMeMode.Quality;
import jsonrpc.api.call.model.VidOnMeMode.QualityInfo;
import jsonrpc.api.util.UrlHelper;

import media.music.oq.R;

import renterix.me.common.model.ServerInfo;
import renterix.me.vms.d.StatusBarHelper;
import renterix.me.vms.dialog.PlayToDialog;
import renterix.me.vms.lib.a.a.PlayRequest;
import renterix.me.vms.lib.c.Cast;
import renterix.me.vms.lib.c.MediaItem;
import renterix.me.vms.lib.util.FileUtils;
import renterix.me.vms.lib.util.Logger;
import renterix.me.vms.lib.util.ServerSession;
import renterix.me.vms.lib.view.ExtensibleTextView;
import renterix.me.vms.ui.view.LoadingPopup;
import renterix.me.vms.ui.view.ObservableScrollCallbacks;
import renterix.me.vms.ui.view.ObservableScrollView;

/**
 * 影片详情页面
 */
public abstract class MovieDetailPage extends BaseController implements
        View.OnClickListener, ObservableScrollCallbacks {
    /**
     * 渐变动画
     */
    static final Interpolator interpolator = new DetailInterpolator();
    /**
     * 返回键
     */
    private ImageButton backButton;
    /**
     * 海报
     */
    protected ImageView posterImage;
    /**
     * 封面
     */
    protected ImageView coverImage;
    /**
     * 播放
     */
    protected ImageButton playButton;
    /**
     * 静态播放
     */
    protected ImageButton staticPlayButton;
    /**
     * 下载
     */
    protected ImageButton downloadButton;
    /**
     * 同步
     */
    protected ImageButton syncButton;
    /**
     * 投屏
     */
    protected ImageButton playToButton;
    /**
     * 静态投屏
     */
    protected ImageButton moreScreenButton;
    /**
     * 第一块详情关联布局(标题，评分，海报、封面)
     */
    private RelativeLayout headerLayout;
    /**
     * 第二块标题布局(标题 播放 文件)
     */
    private LinearLayout titleLayout;
    /**
     * 标题
     */
    private TextView titleText;
    /**
     * 评分
     */
    private TextView scoreText;
    /**
     * 媒体分级
     */
    private TextView levelText;
    /**
     * 类型
     */
    protected TextView genreText;
    /**
     * 类型注释
     */
    protected TextView genreContentText;
    /**
     * 年份
     */
    private TextView yearLabel;
    /**
     * Hidden by setGenreAndYear when the year is empty, and shown again by setYear.
     */
    protected RelativeLayout yearLayout;
    /**
     * 年
     */
    private TextView yearText;
    /**
     * 国家
     */
    private TextView countryLabel;
    private TextView countryText;
    /**
     * Hidden by every setGenreAndYear call, together with countryLayout.
     */
    protected LinearLayout timeLayout;
    /**
     * 国家布局
     */
    protected LinearLayout countryLayout;
    /**
     * 封面时间
     */
    private TextView coverTimeText;
    /**
     * Gets its padding in bindHeaderView. A local variable of the same name there refers to a
     * different view, R.id.detail_info_ll.
     */
    private LinearLayout detailsLayout;
    /**
     * 第三块
     */
    private LinearLayout controlLayout;
    /**
     * 情节布局
     */
    private LinearLayout plotLayout;
    /**
     * 情节文本
     */
    ExtensibleTextView plotText;
    /**
     * 展开按钮
     */
    ImageButton expansionButton;
    /**
     * 展开线
     */
    View expansionLine;
    /**
     * 重叠布局
     */
    private LinearLayout coverHeadLayout;
    /**
     * 字幕列表
     */
    protected List<MediaItem> subtitleList;
    /**
     * 根View
     */
    private View rootView;
    /**
     * 连接布局
     */
    LinearLayout connectLayout;
    /**
     * 海报的params
     */
    FrameLayout.LayoutParams posterLayoutParams;
    /**
     * 滚动监听
     */
    DetailScrollListener scrollListener;
    /**
     * 滚动视图
     */
    protected ObservableScrollView scrollView;
    /**
     * 控制布局的屏幕坐标
     */
    private int[] location = new int[2];
    /**
     * 是否显示标题栏
     */
    private boolean isTitleBarShown = false;
    /**
     * 是否是DARK主题
     */
    protected boolean isDarkTheme = false;
    /**
     * 连接偏移y
     */
    float connectOffsetY = 0;
    /**
     * 连接开始y
     */
    float connectStartY = 0;
    /**
     * 是否拖拽中
     */
    boolean isDragging = false;
    /**
     * 显示顶部标题栏的滚动阈值
     */
    private int scrollThreshold;
    /**
     * Set in bindHeaderView to the title layout's height plus px_40, and subtracted from
     * scrollThreshold in updateHeaderAlpha.
     */
    private int titleBarHeight;
    /**
     * The poster height after bindHeaderView resizes the poster to 16:9 of the screen width.
     */
    int posterHeight = 0;
    /**
     * 码率列表
     */
    protected List<QualityInfo> qualityList;
    /**
     * downloadDialog
     */
    protected PlayToDialog downloadDialog;
    /**
     * 海报背景图
     */
    protected ImageView posterBgImage;

    protected List<Cast> audioList;

    /**
     * Non-null only between showPopup and dismissPopup, so these methods keep at most one loading
     * popup.
     */
    private LoadingPopup popupWindow;

    /**
     * Posted by showPopup to run 2000 ms later, and removed by dismissPopup.
     */
    protected Runnable hideToastRunnable = new HideToastRunnable(this);

    protected Quality currentQuality;

    protected CurSubtitle currentSubtitle;

    protected CurAudio currentAudio;

    protected long currentPosition;

    public MovieDetailPage(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Binds every view of the inflated layout v and registers this page as the click and scroll
     * callback. It also sizes the poster, sets the cover header's top margin from the status bar
     * height, hides the options a limited session may not use, and computes the scroll threshold
     * that updateHeaderAlpha uses.
     */
    public final void bindHeaderView(View v) {
        rootView = v;
        backButton = (ImageButton) v.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        headerLayout = (RelativeLayout) v.findViewById(R.id.header);
        titleLayout = (LinearLayout) v.findViewById(R.id.librarydetail_title_id);
        // The compact title bar starts hidden; updateHeaderAlpha shows it once the scroll passes
        // the threshold.
        titleLayout.setVisibility(View.GONE);

        controlLayout = (LinearLayout) v.findViewById(R.id.controlllayout);
        scrollView = (ObservableScrollView) v.findViewById(R.id.scrollid);
        v.findViewById(R.id.pra).getViewTreeObserver()
                .addOnGlobalLayoutListener(new DetailLayoutListener(this));
        // Scroll changes arrive at onScrollChanged.
        scrollView.setScrollViewCallbacks(this);

        playButton = (ImageButton) v.findViewById(R.id.play);
        playButton.setOnClickListener(this);
        staticPlayButton = (ImageButton) v.findViewById(R.id.static_play);
        staticPlayButton.setOnClickListener(this);
        downloadButton = (ImageButton) v.findViewById(R.id.download);
        downloadButton.setOnClickListener(this);
        syncButton = (ImageButton) v.findViewById(R.id.static_sync);
        syncButton.setOnClickListener(this);
        playToButton = (ImageButton) v.findViewById(R.id.playto);
        playToButton.setOnClickListener(this);
        moreScreenButton = (ImageButton) v.findViewById(R.id.static_more_screen);
        moreScreenButton.setOnClickListener(this);

        titleText = (TextView) v.findViewById(R.id.video_title);
        scoreText = (TextView) v.findViewById(R.id.score);
        levelText = (TextView) v.findViewById(R.id.level);
        // Stays invisible, keeping its space, until setScore gets a non-empty value.
        scoreText.setVisibility(View.INVISIBLE);

        posterImage = (ImageView) v.findViewById(R.id.poster);
        // 海报高度按屏幕宽度 16:9 计算
        int[] screenSize = new int[2];
        DisplayMetrics screenMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(screenMetrics);
        screenSize[1] = screenMetrics.heightPixels;
        screenSize[0] = screenMetrics.widthPixels;
        // Example: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607.5, which the int cast
        // truncates to 607 pixels.
        int heigth = (int) (screenSize[0] * 9.0f / 16.0f);
        ViewGroup.LayoutParams params = posterImage.getLayoutParams();
        params.height = heigth;
        posterImage.setLayoutParams(params);

        coverImage = (ImageView) v.findViewById(R.id.cover);
        detailsLayout = (LinearLayout) v.findViewById(R.id.text_details);
        int sidePadding = (int) activity.getResources().getDimension(R.dimen.px_20);
        int topPadding = (int) activity.getResources().getDimension(R.dimen.titlename_margin);
        // Side padding goes on the left and right, the title margin on top, and nothing at the
        // bottom.
        detailsLayout.setPadding(sidePadding, topPadding, sidePadding, 0);

        genreText = (TextView) v.findViewById(R.id.gener);
        genreContentText = (TextView) v.findViewById(R.id.gener_content);
        yearLabel = (TextView) v.findViewById(R.id.year);
        yearText = (TextView) v.findViewById(R.id.year_content);
        yearLayout = (RelativeLayout) v.findViewById(R.id.year_layout);
        countryText = (TextView) v.findViewById(R.id.country_content);
        countryLabel = (TextView) v.findViewById(R.id.country);
        countryLayout = (LinearLayout) v.findViewById(R.id.country_layout);
        coverTimeText = (TextView) v.findViewById(R.id.cover_time);
        timeLayout = (LinearLayout) v.findViewById(R.id.time_layout);
        plotText = (ExtensibleTextView) v.findViewById(R.id.moviedetail);
        expansionButton = (ImageButton) v.findViewById(R.id.expansion_btn);
        expansionLine = v.findViewById(R.id.view_expansion_line);

        coverHeadLayout = (LinearLayout) v.findViewById(R.id.ll_coverhead);
        // From API 19, the top margin is the status bar height plus the px_negative_196 dimension,
        // so it follows the actual bar height. Older versions keep the layout's own margin.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarHelper helper = new StatusBarHelper(activity);
            int height = helper.getConfig().getStatusBarHeight();
            LinearLayout.LayoutParams llparams = (LinearLayout.LayoutParams) coverHeadLayout
                    .getLayoutParams();
            int margin_top = height
                    + (int) (activity.getResources().getDimension(R.dimen.px_negative_196));
            llparams.setMargins(0, margin_top, 0, 0);
            coverHeadLayout.setLayoutParams(llparams);
        }

        // The plot text and the expansion button have separate listeners; the one on the text
        // toggles trimming and updates the arrow.
        plotText.setOnClickListener(new ExpandToggleListener(this));
        expansionButton.setOnClickListener(new ExpandClickListener(this));
        plotLayout = (LinearLayout) v.findViewById(R.id.plot);
        // Kept hidden until setPlot receives non-empty text.
        plotLayout.setVisibility(View.GONE);

        posterBgImage = (ImageView) v.findViewById(R.id.poster_bg);

        LinearLayout detailsLayout = (LinearLayout) v.findViewById(R.id.detail_info_ll);
        // For a limited session, the detail info block and the download, cast and more-screen
        // buttons are hidden, while play, static play and sync remain.
        if (ServerSession.getInstance().isLimited()) {
            if (detailsLayout != null) {
                detailsLayout.setVisibility(View.GONE);
            }
            playToButton.setVisibility(View.GONE);
            moreScreenButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }

        connectLayout = (LinearLayout) v
                .findViewById(R.id.ll_detail_connect);
        // Records the connect layout's translation at bind time as its starting point.
        connectStartY = connectLayout.getTranslationY();
        // Read after the 16:9 resize above, so it holds that computed height.
        posterHeight = posterImage.getLayoutParams().height;
        posterLayoutParams = (FrameLayout.LayoutParams) posterImage
                .getLayoutParams();
        scrollListener = new DetailScrollListener(this);
        scrollView.setOnTouchListener(new DetailTouchListener(this));

        int pra = (int) activity.getResources().getDimension(R.dimen.px_negative_196);
        int plPadding = (int) activity.getResources().getDimension(R.dimen.px_30);
        int defultHeight = (int) activity.getResources().getDimension(R.dimen.px_480);
        int hiddenHeight = (int) activity.getResources().getDimension(R.dimen.px_276);
        // The threshold is the sum of four dimension resources; updateHeaderAlpha compares scrollY
        // against it minus titleBarHeight.
        scrollThreshold = pra + defultHeight + hiddenHeight
                + plPadding;
        titleBarHeight = titleLayout.getHeight()
                + (int) activity.getResources().getDimension(R.dimen.px_40);
    }

    @Override
    public void onClick(View v) {
        // Each floating button and its static twin run the same action. The back button finishes
        // the activity, and other ids do nothing.
        switch (v.getId()) {
            case R.id.back:
                activity.finish();
                break;
            case R.id.play:
            case R.id.static_play:
                playMedia();
                break;
            case R.id.download:
            case R.id.static_sync:
                downloadOrSync();
                break;
            case R.id.playto:
            case R.id.static_more_screen:
                playToDevice();
                break;

            default:
                break;
        }
    }

    public abstract void playMedia();

    public abstract void playToDevice();

    public abstract void downloadOrSync();

    /**
     * Sets the title and the dark text style: labels get black_10, plot and tip text get black_20,
     * and isDarkTheme becomes true. The back icon depends on whether the compact title bar is
     * showing. The expansion arrow follows the plot's current trim state, using the same
     * dark-theme choices as ExpandToggleListener. A later applyPosterPalette call with a dark
     * swatch switches the page back to the light style.
     */
    public final void setTitleAndColors(String title) {
        titleText.setText(title);
        if(isTitleBarShown) {
            backButton.setImageResource(R.drawable.top_back);
        } else {
            backButton.setImageResource(R.drawable.ic_back_selected);
        }

        int color = activity.getResources().getColor(R.color.black_10);
        int color2 = activity.getResources().getColor(R.color.black_20);
        titleText.setTextColor(color);
        genreText.setTextColor(color);
        genreContentText.setTextColor(color);
        countryLabel.setTextColor(color);
        countryText.setTextColor(color);
        yearLabel.setTextColor(color);
        yearText.setTextColor(color);
        coverTimeText.setTextColor(color);
        ((TextView) rootView.findViewById(R.id.tv_moviedetail_tip)).setTextColor(color2);
        plotText.setTextColor(color2);
        setDarkTextStyle();
        isDarkTheme = true;
        expansionButton
                .setImageResource(plotText.isTrimmed() ? R.drawable.ic_up
                        : R.drawable.ic_upward);
        expansionLine.setBackgroundResource(R.color.black_85);
    }

    /**
     * An empty or null score hides the text but keeps its space.
     */
    public final void setScore(String score) {
        if (TextUtils.isEmpty(score)) {
            scoreText.setVisibility(View.INVISIBLE);
        } else {
            scoreText.setVisibility(View.VISIBLE);
            scoreText.setText(score);
        }
    }

    /**
     * 设置评级
     */
    public final void setLevel(String level) {
        // An empty level leaves the view as it was; this method never hides it.
        if (!TextUtils.isEmpty(level)) {
            levelText.setVisibility(View.VISIBLE);
            levelText.setText(level);
        }
    }

    /**
     * An empty or null url loads nothing. Posters are cached on disk only, while loadCover also
     * caches in memory. Both decode as RGB_565, scale down by an integer sample size, and pass
     * type 1 for the poster or 2 for the cover.
     */
    public final void loadPoster(String url) {

        if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions options = new Builder()
                    .cacheInMemory(false).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true).resetViewBeforeLoading()
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            loadImage(url, posterImage, options, 1);
        }

    }

    public final void loadCover(String url) {
        if (!TextUtils.isEmpty(url)) {
            DisplayImageOptions options = new Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .considerExifParams(true).resetViewBeforeLoading()
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            loadImage(url, coverImage, options, 2);
        }
    }

    /**
     * @param type      1：海报 2：cover
     */
    private void loadImage(String url, ImageView imageView,
                           DisplayImageOptions options, int type) {
        // The url goes through UrlHelper.toUrl before loading, and the listener receives this page
        // and the image type.
        if (url != null && !TextUtils.isEmpty(url)) {
            url = UrlHelper.toUrl(url);
            PosterLoadListener listener = new PosterLoadListener(this, type);

            ImageLoader.getInstance().displayImage(url, imageView, options,
                    listener);
        }
    }

    public final void setCoverTime(String time) {
        coverTimeText.setText(time);
    }

    /**
     * 计算情节具体高度
     *
     * @param text     文本
     * @param fontSize 字体大小
     * @param width    控件宽度
     * @return 情节高度
     */
    private int measureTextHeight(String text, float fontSize, int width) {
        // Measures with a throwaway TextView: the font size is in pixels, the width is capped so
        // the text wraps, and the height is unconstrained. The result is the full wrapped height,
        // including the view's padding.
        TextView textView = new TextView(activity);
        textView.setText(text);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        textView.measure(
                View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return textView.getMeasuredHeight();
    }

    public final void setPlot(String plot) {
        if (TextUtils.isEmpty(plot)) {
            plotLayout.setVisibility(View.GONE);
        } else {
            plotLayout.setVisibility(View.VISIBLE);
            plotText.setText(plot.trim());
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            float fontSize = activity.getResources().getDimension(R.dimen.text_number_26);
            // The measuring width is the screen width minus 20 pixels, so 1080 becomes 1060.
            int width = screenWidth - 20;
            int detailHeight = measureTextHeight(plot.trim(), fontSize, width);
            // The height of a single line at the same font and width. Dividing the plot height by
            // it approximates the plot's line count.
            int testHeight = measureTextHeight("test", fontSize, width);
            // The quotient is taken in float, so font padding cannot truncate four lines to three:
            // 212 / 62 gives 3.42. Three lines or fewer hides the expand button.
            float detailLine = (float) detailHeight / testHeight;
            Logger.debug("detailLine------->" + detailLine);
            if (detailLine <= ExtensibleTextView.TRIMMED_LINES) {
                expansionButton.setVisibility(View.GONE);
            } else {
                expansionButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the three texts without changing any visibility.
     */
    public final void setDetails(String genre, String year, String country) {
        genreContentText.setText(genre);
        yearText.setText(year);
        countryText.setText(country);
    }

    /**
     * 设置Genre和Year
     *
     * @param genre genre
     * @param year  year
     */
    public final void setGenreAndYear(String genre, String year) {
        // An empty genre hides only the genre label; the content text keeps whatever it held
        // before.
        if (TextUtils.isEmpty(genre)) {
            hideGenre();
        } else {
            genreContentText.setText(genre);
        }

        // year must not be null, because length() is called on it directly. An empty year hides
        // the year layout.
        if (year.length() == 0) {
            yearLayout.setVisibility(View.GONE);
        }
        // "0" counts as no year: the text is blanked, but the layout stays visible.
        if ("0".equals(year)) {
            year = "";
        }
        yearText.setText(year);
        // The country and time layouts are hidden on every call. Example: ("", "0") hides the
        // genre label, keeps the year layout and shows a blank year.
        countryLayout.setVisibility(View.GONE);
        timeLayout.setVisibility(View.GONE);
    }

    public final void setYear(String year) {
        // A null or empty year returns without touching the views. Otherwise the year layout is
        // shown again, undoing setGenreAndYear, and "0" shows as blank.
        if (year == null || year.length() == 0) {
            return;
        }
        if ("0".equals(year)) {
            year = "";
        }
        yearLayout.setVisibility(View.VISIBLE);
        yearText.setText(year);
    }

    public final void hideCoverTime() {
        coverTimeText.setVisibility(View.GONE);
    }

    @Override
    public final void onScrollChanged(int scrollY) {
        // getLocationOnScreen writes x and y into the reused location array. When the control
        // layout's top reaches px_24 from the screen top or goes higher, the layout is hidden. It
        // becomes visible again only in updateHeaderAlpha, when the title bar is taken away.
        controlLayout.getLocationOnScreen(location);
        if (location[1] <= (int) activity.getResources().getDimension(R.dimen.px_24)) {
            controlLayout.setVisibility(View.INVISIBLE);
        }
        updateHeaderAlpha(scrollY);
        // The poster moves at half the scroll distance. Integer division truncates, so scrollY 301
        // shifts it by 150.
        posterImage.setTranslationY(scrollY / 2);
    }

    /**
     * Switches icons and visibility rather than any alpha. Example with a threshold of 900 and a
     * titleBarHeight of 100: scrollY 800 shows the title bar and hides the controls, and scrollY
     * 799 restores them.
     */
    public final void updateHeaderAlpha(int scrollY) {
        // isTitleBarShown makes these view changes run only when scrollY crosses scrollThreshold -
        // titleBarHeight, not on every scroll event.
        if (scrollThreshold - titleBarHeight <= scrollY) {
            if (!isTitleBarShown) {
                isTitleBarShown = true;
                backButton.setImageResource(R.drawable.top_back);
                titleLayout.setVisibility(View.VISIBLE);
                controlLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            if (isTitleBarShown) {
                isTitleBarShown = false;
                // On leaving the title bar, the back icon depends on the theme: the dark theme
                // uses ic_back_selected and the light theme ic_back.
                if(isDarkTheme) {
                    backButton.setImageResource(R.drawable.ic_back_selected);
                } else {
                    backButton.setImageResource(R.drawable.ic_back);
                }
                titleLayout.setVisibility(View.INVISIBLE);
                controlLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 隐藏Genre
     */
    public final void hideGenre() {
        genreText.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置浅色主题文本
     */
    protected abstract void setLightTextStyle();

    /**
     * 设置深色主题文本
     */
    protected abstract void setDarkTextStyle();

    /**
     * 加载成功后设置调色板颜色
     *
     * @param type   图片标记 1：海报 2：cover
     * @param bitmap 位图
     */
    public final void applyPosterPalette(int type, Bitmap bitmap) {
        // Only poster loads (type 1) recolor the page.
        if (type != 1)
            return;
        if (bitmap == null) {
            // A null bitmap falls back to the poster's current drawable, which must then be a
            // BitmapDrawable.
            bitmap = ((BitmapDrawable) posterImage.getDrawable()).getBitmap();
        }
        if (bitmap == null)
            return;
        // The palette is generated synchronously on the calling thread.
        Palette palette = Palette.generate(bitmap);
        Swatch swatch = palette.getVibrantSwatch();
        // With no vibrant swatch, the dominant one is tried. With neither, the background and
        // text colors are left unchanged.
        if (swatch == null) {
            swatch = palette.getDominantSwatch();
        }
        if (swatch == null)
            return;
        int color1 = swatch.getRgb();
        // The scroll view background always takes the swatch color, whatever its brightness.
        scrollView.setBackgroundColor(color1);
        double redColor = Color.red(color1);
        double greenColor = Color.green(color1);
        double blueColor = Color.blue(color1);
        double maxColor = Math.max(Math.max(redColor, greenColor), blueColor);
        // A color whose strongest channel is under 180 counts as dark and gets the light text
        // style. Example: (120, 90, 170) has a maximum of 170 and switches to light text. (200,
        // 40, 40) has a maximum of 200 and keeps the current colors, since this method never sets
        // the dark style.
        if (maxColor < 180) {
            if(isTitleBarShown) {
                backButton.setImageResource(R.drawable.top_back);
            } else {
                backButton.setImageResource(R.drawable.ic_back);
            }


            int color = this.activity.getResources().getColor(R.color.white_10);
            int color2 = this.activity.getResources().getColor(R.color.white_20);
            titleText.setTextColor(color);
            genreText.setTextColor(color);
            genreContentText.setTextColor(color);
            countryLabel.setTextColor(color);
            countryText.setTextColor(color);
            yearLabel.setTextColor(color);
            yearText.setTextColor(color);
            coverTimeText.setTextColor(color);
            ((TextView) rootView.findViewById(R.id.tv_moviedetail_tip)).setTextColor(color2);
            plotText.setTextColor(color2);
            setLightTextStyle();
            isDarkTheme = false;
            expansionButton
                    .setImageResource(plotText.isTrimmed() ? R.drawable.ic_up_write
                            : R.drawable.ic_upward_write);
            expansionLine.setBackgroundResource(R.color.white_85);
        }

        // From bottom to top, the gradient runs from the full swatch color, through the same color
        // at alpha 188 of 255, to transparent.
        int[] colors = new int[]{
                color1,
                Color.argb(188, Color.red(color1), Color.green(color1),
                        Color.blue(color1)),
                this.activity.getResources().getColor(R.color.transparent)};
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        posterBgImage.setBackgroundDrawable(drawable);
    }

    /**
     * Shows a centered loading popup only if none exists, and posts hideToastRunnable to run 2000
     * ms later. Calls made while a popup exists do nothing.
     */
    public final void showPopup(View rootView) {
        if (popupWindow == null) {
            popupWindow = new LoadingPopup(activity);
            popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            handler.postDelayed(hideToastRunnable, 2000);
        }
    }

    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (IllegalArgumentException e) {
                // 窗口已脱离时忽略
            }
            // Removing the pending runnable and clearing the field lets the next showPopup create
            // a fresh popup.
            handler.removeCallbacks(hideToastRunnable);
            popupWindow = null;
        }
    }

    protected final void startPlayback(String path, PlayRequest playRequest) {
        ServerInfo serverInfo = ServerSession.getInstance().getServerInfo();
        // Without server info, nothing is sent.
        if (serverInfo != null) {
            String audio = "", subtitle = "";
            String[] tracks = getSelectedTracks();
            // getSelectedTracks gives the audio track at index 0 and the subtitle at index 1.
            audio = tracks[0];
            subtitle = tracks[1];
            String quality = getQualityName();
            // Null or "original" audio is passed unchanged; any other code is mapped through
            // languageNames.
            if (audio != null && !"original".equals(audio)) {
                audio = languageNames.get(audio);
            }

            // A null or "original" subtitle becomes "none"; any other code is mapped through
            // languageNames.
            if (subtitle == null || "original".equals(subtitle)) {
                subtitle = "none";
            } else {
                subtitle = languageNames.get(subtitle);
            }
            File file = FileUtils.getDir(activity.getApplicationContext(), "/Log");
            // The log directory path is passed along, or null when FileUtils returns no directory.
            String absolutePath = file != null ? file.getAbsolutePath() : null;
            // The request is given a DetailLoadCallback bound to this page, together with the
            // host, port, chosen tracks and quality.
            playRequest.send(new DetailLoadCallback(this), path, serverInfo.getHost(),
                    serverInfo.getPort(), subtitle, audio, quality, absolutePath);
        }
    }
}
