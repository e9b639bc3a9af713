/*
 * An adapter over a list of File objects for the local browser, switched between two display
 * levels by the inDirectory flag given to setFiles. At the storage level each row shows the file's
 * absolute path and no size. Inside a directory each row shows the bare name and, for files, the
 * size from PathUtils.formatSize. The icon of each row comes from a live directory check and the
 * file name.
 */
package renterix.me.vms.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import media.music.oq.R;

import renterix.me.vms.lib.util.PathUtils;

/**
 * Rows of the local file browser: the storage level shows each directory's full path, a
 * directory level shows each entry's name (and a file's size).
 */
public class LocalFileAdapter extends BaseAdapter {
    private final Activity activity;
    private final int viewMode;
    private List<File> files = new ArrayList<File>();
    private boolean inDirectory;

    public LocalFileAdapter(Activity activity, int viewMode) {
        this.activity = activity;
        this.viewMode = viewMode;
    }

    /** inDirectory is false for the storage level, true for the entries of a directory. */
    public void setFiles(List<File> files, boolean inDirectory) {
        // A null list shows an empty browser; otherwise the caller's list is used as is.
        this.files = files == null ? new ArrayList<File>() : files;
        this.inDirectory = inDirectory;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return files.size();
    }

    @Override
    public File getItem(int position) {
        return files.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.local_file_item, parent, false);
        }
        // For example, a row for /storage/emulated/0/Movies reads that whole path at the storage
        // level, and just "Movies" inside its parent directory.
        File file = getItem(position);
        // Checked against the file system on every bind. Directories never show a size and get the
        // folder icon; among other entries, files with video names get the video icon.
        boolean dir = file.isDirectory();
        ((TextView) view.findViewById(R.id.local_file_name))
                .setText(inDirectory ? file.getName() : file.getAbsolutePath());
        ((TextView) view.findViewById(R.id.local_file_size))
                .setText(inDirectory && !dir ? PathUtils.formatSize(file.length()) : "");
        ((ImageView) view.findViewById(R.id.local_file_icon)).setImageResource(dir
                ? R.drawable.local_folder : PathUtils.isVideoFile(file.getName())
                ? R.drawable.local_video : R.drawable.local_file);
        return view;
    }
}
