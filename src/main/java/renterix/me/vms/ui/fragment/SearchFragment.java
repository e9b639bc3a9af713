/*
 * Creates a SearchController, initializes it, binds it to the inflated page and starts listening;
 * ControllerFragment forwards the rest of the lifecycle.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import media.music.oq.R;

import renterix.me.vms.controller.SearchController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/** Host of SearchController: the search field, its panels and the results grid. */
public class SearchFragment extends ControllerFragment<SearchController> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search, container, false);
        controller = new SearchController(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        // initialize runs before bindViews, and listening starts only once the views are bound.
        controller.initialize();
        controller.bindViews(view);
        controller.startListening();
        return view;
    }

    @Override
    public void onDestroy() {
        // Voice search is stopped before super.onDestroy, which then calls the controller's own
        // onDestroy.
        controller.stopVoiceSearch();
        super.onDestroy();
    }
}
