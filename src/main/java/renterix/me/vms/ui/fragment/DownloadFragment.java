/*
 * Inflates the play-to page and drives a PlayToPanel over it. The panel reads its extras first,
 * then binds its views, the control button and the title, loads the poster, and only then starts
 * playing. Resume and pause are forwarded to the panel and destroy releases it. Volume keys from
 * the activity reach the panel through onKeyDown.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import media.music.oq.R;
import renterix.me.vms.controller.PlayToPanel;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * Hosts the play-to panel that the movie and video detail pages open (openDownloadPage,
 * openFileList) with the extras that PlayToPanel.readIntentExtras reads from the activity's intent.
 */
public class DownloadFragment extends Fragment implements FragmentManagerActivity.KeyHandler {
    private PlayToPanel panel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.playto, container, false);
        // The panel gets its own Handler on the main looper rather than the activity's shared
        // handler.
        panel = new PlayToPanel(getActivity(), new Handler(Looper.getMainLooper()));
        panel.readIntentExtras();
        panel.initViews(v);
        ImageButton controlButton = (ImageButton) v.findViewById(R.id.ib_playto_control);
        controlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The control button closes the page the same way the back key does, by calling
                // the activity's onBackPressed.
                getActivity().onBackPressed();
            }
        });
        panel.setControlButton(controlButton);
        panel.setTitleView((TextView) v.findViewById(R.id.tv_playto_title));
        panel.loadPoster();
        panel.startPlayTo();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        panel.onResume();
    }

    @Override
    public void onPause() {
        panel.onPause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // panel is set only in onCreateView, so a fragment destroyed without having created its
        // view has nothing to release.
        if (panel != null) {
            panel.release();
        }
        super.onDestroy();
    }

    /** Volume keys go to the device; returns whether the key was taken. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both volume keys go to the panel and return true. Every other key returns false and is
        // left to the activity.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            panel.onVolumeKey(keyCode);
            return true;
        }
        return false;
    }
}
