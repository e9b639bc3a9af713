/*
 * A grid adapter over VideoModel.Cast entries. setData replaces the list, setStyle picks the text
 * color, and getView binds the name, role and photo of each cell. The style is read on every
 * getView call, so setStyle redraws at once to recolor the visible cells.
 */
package renterix.me.vms.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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
 * The cast grid of the movie detail page: photo, name and role. Style 1 is dark text (light
 * page), style 2 light text (dark page).
 */
public class CastAdapter extends ItemListAdapter<VideoModel.Cast> {
    private final Context context;
    private int style = 1;

    public CastAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list leaves the grid empty. With notify false the items change without a redraw, so
     * the caller must call notifyDataSetChanged before the list view next asks for rows.
     */
    public void setData(List<VideoModel.Cast> list, boolean notify) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    public void setStyle(int style) {
        this.style = style;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_cast, parent, false);
        VideoModel.Cast cast = items.get(position);
        TextView name = (TextView) cell.findViewById(R.id.cast_name);
        TextView role = (TextView) cell.findViewById(R.id.cast_role);
        name.setText(cast.name);
        role.setText(cast.role);
        // Only style 2 picks white_20; style 1 and every other value pick black_20.
        int color = context.getResources().getColor(style == 2 ? R.color.white_20 : R.color.black_20);
        name.setTextColor(color);
        role.setTextColor(color);
        ImageView photo = (ImageView) cell.findViewById(R.id.cast_photo);
        // The photo is loaded only for a non-empty thumbnail, and only once ImageLoader has been
        // initialized.
        if (cast.thumbnail != null && cast.thumbnail.length() > 0
                && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(UrlHelper.toUrl(cast.thumbnail), photo);
        }
        return cell;
    }
}
