/*
 * Adds paging to BaseGridPage. loadData runs the host's nextPage runnable and shows the footer
 * while isLoading is true, bindListView installs the scroll listener, and hideLoading hides both
 * the loading layout and the footer. A subclass must call initFooterView with its layout before
 * the footer can appear. The class also forwards remote playback to PlayerBridge's sync session.
 */
package renterix.me.vms.controller;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import media.music.oq.R;

import renterix.me.vms.ui.view.HeaderGridView;

/**
 * Base of the paged grids: the inherited header, the "loading more" footer, the scroll listener
 * that asks for the next page, and the pull-to-refresh listener.
 */
public abstract class ListController extends BaseGridPage
        implements PullToRefreshBase.OnRefreshListener<HeaderGridView> {
    protected View footerView;
    /** Requests the next page; set by the page's host. */
    public Runnable nextPage;

    public ListController(FragmentActivity activity, Handler handler) {
        super(activity, handler);
        // This runs inside the constructor, before any subclass field initialisers have run.
        initHeadView();
    }

    protected final void initFooterView(View view) {
        footerView = view.findViewById(R.id.footer_layout);
        if (footerView != null) {
            // The footer stays hidden until a page load starts. A layout without footer_layout
            // leaves footerView null, and every footer step is then skipped.
            footerView.setVisibility(View.GONE);
        }
    }

    /** Asks for the next page; the footer shows while it loads. */
    @Override
    void loadData() {
        if (nextPage != null) {
            nextPage.run();
        }
        if (footerView != null) {
            // isLoading is read after nextPage has run, so the footer shows whether that runnable
            // started a load.
            footerView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    void bindListView(AbsListView listView) {
        listView.setOnScrollListener(createScrollListener());
    }

    /** Sends the file to the remote player through the sync session (remote mode). */
    protected final void playOnRemote(String file, String name, String discType, String poster,
            String backdrop, String host, int port, String serverId) {
        org.vidonme.lib.player.PlayerBridge.getSyncSession()
                .play(file, name, discType, poster, backdrop, host, port, serverId);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (footerView != null) {
            footerView.setVisibility(View.GONE);
        }
    }
}
