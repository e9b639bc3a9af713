/*
 * Base for paged grid screens. It builds a header holding a banner, a recently-added layout, a
 * continue layout and a poster image, keeps the paging counters and loading flags, and switches
 * the status area between no-network, hint, empty and loading modes. Subclasses call initHeadView
 * and initLoadingView on their inflated views, supply loadData and bindListView, and get a scroll
 * listener from createScrollListener, which hands this page to GridScrollListener. The banner
 * auto-scrolls between onResume and onPause, and only once initHeadView has created it.
 */
package renterix.me.vms.controller;

import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import media.music.oq.R;

import renterix.me.vms.ui.view.BannerView;
import renterix.me.vms.ui.view.OnBannerItemClickListener;
import renterix.me.vms.ui.view.ToastPopup;

public abstract class BaseGridPage extends BaseController implements
        View.OnClickListener, OnBannerItemClickListener {

    protected View headerView;
    /**
     * 最近添加
     */
    protected RelativeLayout recentlyAddLayout;
    /**
     * 继续播放
     */
    protected RelativeLayout continueLayout;
    /**
     * 最近添加的poster
     */
    protected ImageView latelyAddImage;

    /**
     * banner
     */
    protected BannerView banner;
    protected int totalCount;
    protected LinearLayout loadingLayout;
    /**
     * pageIndex and lastPageIndex are zeroed together by resetPaging. pageSize defaults to 30
     * items, and both flags start false.
     */
    protected int pageIndex;
    protected int lastPageIndex;
    protected int pageSize = 30;
    protected boolean isLoading = false, hasMore = false;

    public BaseGridPage(FragmentActivity activity, Handler handler) {
        super(activity, handler);
    }

    /**
     * Inflates the header with no parent and looks up its views. The banner's images are kept in
     * memory and on disk, follow EXIF orientation, clear the view before loading and decode as
     * RGB_565 at two bytes per pixel. Banner item taps come back to this page through
     * OnBannerItemClickListener. Call this before onResume; otherwise banner stays null and
     * auto-scroll never starts.
     */
    protected final void initHeadView() {
        headerView = View.inflate(activity, R.layout.gridview_head, null);
        recentlyAddLayout = (RelativeLayout) headerView
                .findViewById(R.id.recenlty_add);
        latelyAddImage = (ImageView) headerView
                .findViewById(R.id.img_lately_add);
        continueLayout = (RelativeLayout) headerView
                .findViewById(R.id.contiune_layout);

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).resetViewBeforeLoading()
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        banner = (BannerView) headerView.findViewById(R.id.banner);
        banner.setDisplayImageOptions(options);
        banner.setOnPagerItemClickListener(this);
    }

    /**
     * The view must contain R.id.loading_id. If it does not, loadingLayout is null and the status
     * methods skip hiding it.
     */
    protected final void initLoadingView(View view) {
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_id);
    }

    /**
     * Hides the loading layout, records the state code and shows its content: 0 is no network, 1 a
     * hint, 2 no data and 3 loading. The status view is made visible for every code except 0, so
     * the no-network message leaves its visibility as it was. Example: showState(2) hides loading,
     * shows statusView, sets state to 2 and calls showNoData. Codes outside 0 to 3 still hide the
     * loading layout but leave state unchanged.
     */
    protected final void showState(int state) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (statusView != null && state != 0) {
            statusView.setVisibility(View.VISIBLE);
        }
        switch (state) {
            case 0:
                this.state = 0;
                showMessage("refresh.no.wifi.network", null);
                break;
            case 1:
                this.state = 1;
                showHint();
                break;
            case 2:
                this.state = 2;
                showNoData();
                break;
            case 3:
                this.state = 3;
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the same states as showState, but tipType picks text for a media kind, and 999
     * suppresses any text. In state 1, codes 4 to 8 select the picture, video, movie, tvshow or
     * channel prompt. In state 2, codes 4 to 7 select an empty message, prompt and image, and 9
     * pairs the move-data strings with the movie image. Example: showStatus(2, 6) shows the movie
     * empty content, while showStatus(2, 8) sets state 2 and shows nothing more.
     */
    protected final void showStatus(int state, int tipType) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (statusView != null && state != 0) {
            statusView.setVisibility(View.VISIBLE);
        }
        switch (state) {
            case 0:
                this.state = 0;
                showMessage("refresh.no.wifi.network", null);
                break;
            case 1:
                this.state = 1;
                if (tipType != 999) {
                    switch (tipType) {
                        case 4:
                            showPrompt(R.string.prompt_picture);
                            break;
                        case 5:
                            showPrompt(R.string.prompt_video);
                            break;
                        case 6:
                            showPrompt(R.string.prompt_movie);
                            break;
                        case 7:
                            showPrompt(R.string.prompt_tvshow);
                            break;
                        case 8:
                            showPrompt(R.string.prompt_channel);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 2:
                this.state = 2;

                if (tipType != 999) {
                    switch (tipType) {
                        case 4:
                            showEmptyContent(R.string.is_null_picture,
                                    R.string.prompt_picture,
                                    R.drawable.is_null_picture_img);
                            break;
                        case 5:
                            showEmptyContent(R.string.is_null_video,
                                    R.string.prompt_video,
                                    R.drawable.is_null_video_img);
                            break;
                        case 6:
                            showEmptyContent(R.string.is_null_movie,
                                    R.string.prompt_movie,
                                    R.drawable.is_null_movie_img);
                            break;
                        case 7:
                            showEmptyContent(R.string.is_null_tvshow,
                                    R.string.prompt_tvshow,
                                    R.drawable.is_null_tvshow_img);
                            break;
                        case 9:
                            showEmptyContent(R.string.is_null_move_data,
                                    R.string.add_move_data,
                                    R.drawable.is_null_movie_img);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 3:
                this.state = 3;
                showLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Unlike showState(2), this always shows the status view and uses the generic showEmpty
     * content.
     */
    protected final void showEmptyView() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (statusView != null) {
            statusView.setVisibility(View.VISIBLE);
        }
        this.state = 2;
        showEmpty();
    }

    abstract void loadData();

    /**
     * Each call returns a new listener bound to this page.
     */
    public final <T> AbsListView.OnScrollListener createScrollListener() {
        return new GridScrollListener(this);
    }

    abstract void bindListView(AbsListView listView);

    @Override
    public void onResume() {
        super.onResume();
        if (banner != null) {
            banner.startAutoScroll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (banner != null) {
            banner.stopAutoScroll();
        }
    }

    protected final void resetPaging() {
        this.pageIndex = lastPageIndex = 0;
    }

    /**
     * Fills the move-success template by replacing every '|' with the localized type name; the
     * pipe is escaped because replaceAll takes a regular expression. Only "movie", "tvshow" and
     * "video" show a toast, and any other value shows nothing. A null move_type throws
     * NullPointerException at equals.
     */
    public final void showMoveSuccess(String move_type) {
        String message = activity.getResources().getString(
                R.string.move_media_success);
        String typeName = null;
        if (move_type.equals("movie")) {
            typeName = activity.getResources().getString(R.string.movie);
        } else if (move_type.equals("tvshow")) {
            typeName = activity.getResources().getString(R.string.tvshow);
        } else if (move_type.equals("video")) {
            typeName = activity.getResources().getString(R.string.video);
        }
        if (typeName != null) {
            message = message.replaceAll("\\|", typeName);
            new ToastPopup(activity).show(message);
        }
    }

}
