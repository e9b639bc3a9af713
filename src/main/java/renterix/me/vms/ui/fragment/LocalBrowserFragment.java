package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import media.music.oq.R;

import renterix.me.vms.controller.LocalBrowserController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * Host of LocalBrowserController: the phone's storage as a list. Back steps up one level until
 * the storage level is shown; there it leaves the screen.
 */
public class LocalBrowserFragment extends Fragment implements FragmentManagerActivity.BackHandler {
    /** The list shows one row per file. */
    public static final int VIEW_MODE_LIST = 0;
    LocalBrowserController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_browser, container, false);
        controller = new LocalBrowserController(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        controller.setViewMode(VIEW_MODE_LIST);
        controller.bindListView((ListView) view.findViewById(R.id.local_file_list));
        controller.startListening();
        controller.loadLibraries();
        return view;
    }

    /** Below the storage level the back key goes to refreshCurrentDirectory. */
    @Override
    public boolean onBackPressed() {
        if (controller == null || controller.isLoading()) {
            return false;
        }
        controller.refreshCurrentDirectory();
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        controller.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    public void onPause() {
        controller.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        controller.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        controller.onDestroy();
        super.onDestroy();
    }
}
