/*
 * A grid adapter over VideoModel.CompositeVideo items that grows page by page through addItems and
 * binds each cell's title and poster. Cells are inflated once and then reused through convertView.
 * The poster URL comes from UrlHelper.toUrl on the video's thumbnail and is loaded by the shared
 * ImageLoader.
 */
package renterix.me.vms.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import jsonrpc.api.util.UrlHelper;
import jsonrpc.api.call.model.VideoModel;

import media.music.oq.R;

/**
 * Cells of the actor page's grid: each composite video's poster and name.
 */
public class ActorMoviesAdapter extends ItemListAdapter<VideoModel.CompositeVideo> {
    private final Activity activity;

    public ActorMoviesAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Appends without checking for duplicates, so adding the same page twice shows its videos
     * twice; the grid is redrawn after each page.
     */
    public void addItems(List<VideoModel.CompositeVideo> page) {
        items.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.actor_movie_item, parent, false);
        }
        VideoModel.CompositeVideo video = items.get(position);
        ((TextView) view.findViewById(R.id.actor_movie_name)).setText(video.title);
        ImageView poster = (ImageView) view.findViewById(R.id.actor_movie_poster);
        // Also runs for reused cells, so the loader rebinds the poster view to the current video's
        // image.
        ImageLoader.getInstance().displayImage(UrlHelper.toUrl(video.thumbnail), poster);
        return view;
    }
}
