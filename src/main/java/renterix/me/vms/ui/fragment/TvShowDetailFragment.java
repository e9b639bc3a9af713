/*
 * Requests one TV show's detail through the loader built by LoaderFactory and fills in the page
 * when the result arrives. The request carries the show id from the "ext.idTVShow" argument. The
 * callback's run loads the poster named by "thumbnail" and writes each text field through show. A
 * failed request reaches onRequestError. view is kept in a field because both the callback and the
 * error handler reach the page through it.
 */
package renterix.me.vms.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import jsonrpc.api.util.UrlHelper;
import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

import renterix.me.vms.lib.factory.LoaderFactory;
import renterix.me.vms.lib.loader.task.FileListCallback;
import renterix.me.vms.lib.util.RequestListener;

/**
 * The TV show detail page, opened with the extras "ext.idTVShow", "ext.lib。id" and "thumbnail":
 * the show's poster, title, year, genres, rating and plot, from the media server.
 */
public class TvShowDetailFragment extends Fragment implements RequestListener {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tvshow_detail, container, false);
        Bundle args = getArguments();
        // The fragment itself is passed as the RequestListener, so failures come back to
        // onRequestError.
        LoaderFactory.create(getActivity().getApplicationContext(), this).requestTvShowDetail(
                new FileListCallback<VideoModel.MovieDetail>() {
                    @Override
                    public void run() {
                        // result, which run reads, is a field of FileListCallback that holds the
                        // loaded detail.
                        ImageLoader.getInstance().displayImage(UrlHelper.toUrl(args.getString("thumbnail")),
                                (ImageView) view.findViewById(R.id.tvshow_poster));
                        show(R.id.tvshow_title, 0, result.title);
                        show(R.id.tvshow_year, R.string.detail_year, result.year);
                        show(R.id.tvshow_genres, R.string.detail_genre, result.genre);
                        show(R.id.tvshow_rating, 0, result.rating);
                        show(R.id.tvshow_plot, 0, result.plot);
                    }
                }, MovieDetailFragment.intArg(args, "ext.idTVShow"));
        return view;
    }

    /** The value, after its label when label is not 0. */
    private void show(int id, int label, String value) {
        TextView text = (TextView) view.findViewById(id);
        // With a label, the text is the label string, a space, then the value, and a null value is
        // concatenated as the word null. With label 0, setText gets the value itself.
        text.setText(label == 0 ? value : text.getResources().getString(label) + " " + value);
    }

    @Override
    public void onRequestError(Exception e, String method) {
        // Every failing request shows the same short message: neither the method nor the exception
        // is looked at, and the page keeps whatever it already showed.
        Toast.makeText(view.getContext(), R.string.not_find_vms_server, Toast.LENGTH_SHORT).show();
    }
}
