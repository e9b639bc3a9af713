/*
 * Creates a MovieDetailController, hands it the source path, id and poster from the arguments,
 * binds the views and starts loading the detail. intArg is shared with the TV show and video
 * detail pages to read ids that may arrive as numbers or as text.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import media.music.oq.R;

import renterix.me.vms.controller.MovieDetailController;
import renterix.me.vms.ui.activity.FragmentManagerActivity;

/**
 * Host of MovieDetailController: one movie, opened with the extras "ext.file" (its source path),
 * "ext.idFile" (its id) and "thumbnail" (its poster, shown as the cover).
 */
public class MovieDetailFragment extends ControllerFragment<MovieDetailController> {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_detail, container, false);
        controller = new MovieDetailController(getActivity(),
                ((FragmentManagerActivity) getActivity()).handler);
        // Missing arguments become an empty Bundle, so every string extra reads as null and the id
        // reads as 0.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // setSource before bindViews, which reads whether the source is a folder.
        controller.setSource(args.getString("ext.file"), intArg(args, "ext.idFile"),
                args.getString("thumbnail"));
        controller.bindViews(view);
        controller.loadDetail();
        return view;
    }

    /** The id as an int, whether it was put as a number or as text. */
    static int intArg(Bundle args, String key) {
        Object value = args.get(key);
        // Any Number is narrowed with intValue: a Long 42 gives 42 and a Double 3.9 gives 3.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Text is trimmed first, so " 15 " gives 15. A missing value, or text that is not an
            // integer such as "abc", gives 0.
            return value == null ? 0 : Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onDestroy() {
        // Images are released before super.onDestroy, which then calls the controller's onDestroy
        // through ControllerFragment.
        controller.releaseImages();
        super.onDestroy();
    }
}
