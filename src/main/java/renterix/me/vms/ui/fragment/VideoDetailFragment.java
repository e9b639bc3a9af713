package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import media.music.oq.R;

import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * Host of controller.VideoDetailFragment: one personal video, opened with the extras "ext.file"
 * (its file), "ext.idFile" (its id) and "thumbnail" (the cover image).
 */
public class VideoDetailFragment extends ControllerFragment<renterix.me.vms.controller.VideoDetailFragment> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_detail, container, false);
        controller = new renterix.me.vms.controller.VideoDetailFragment(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        controller.setPlayInfo(args.getString("ext.file"),
                MovieDetailFragment.intArg(args, "ext.idFile"), args.getString("thumbnail"));
        controller.initViews(view);
        controller.loadData();
        return view;
    }

    @Override
    public void onDestroy() {
        controller.releaseImages();
        super.onDestroy();
    }
}
