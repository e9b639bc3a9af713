package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import media.music.oq.R;

import renterix.me.vms.controller.SearchController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/** Host of SearchController: the search field, its panels and the results grid. */
public class SearchFragment extends Fragment {
    SearchController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.search, container, false);
        controller = new SearchController(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        controller.initialize();
        controller.bindViews(view);
        controller.startListening();
        return view;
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
        controller.stopVoiceSearch();
        controller.onDestroy();
        super.onDestroy();
    }
}
