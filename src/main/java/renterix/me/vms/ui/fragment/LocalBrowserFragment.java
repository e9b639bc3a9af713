/*
 * Creates a LocalBrowserController, sets it to list mode, binds the file list, starts listening
 * and loads the storage level; ControllerFragment forwards the rest of the lifecycle. As a
 * BackHandler, its onBackPressed result tells the activity whether the back key was taken.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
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
public class LocalBrowserFragment extends ControllerFragment<LocalBrowserController> implements FragmentManagerActivity.BackHandler {
    /** The list shows one row per file. */
    public static final int VIEW_MODE_LIST = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.local_browser, container, false);
        controller = new LocalBrowserController(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        // The view mode is set before the list is bound and before anything is loaded.
        controller.setViewMode(VIEW_MODE_LIST);
        controller.bindListView((ListView) view.findViewById(R.id.local_file_list));
        controller.startListening();
        controller.loadStorage();
        return view;
    }

    /** Below the storage level the back key goes to refreshCurrentDirectory. */
    @Override
    public boolean onBackPressed() {
        // With no controller yet, or with a load still running, the result is false: the key is
        // not taken and nothing is refreshed.
        if (controller == null || controller.isLoading()) {
            return false;
        }
        // Otherwise back is always taken, whatever directory is shown, and refreshCurrentDirectory
        // decides what changes.
        controller.refreshCurrentDirectory();
        return true;
    }
}
