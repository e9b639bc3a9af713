/*
 * Lists the paths that DownloadRepository reports as downloaded, one text row each, read once when
 * the screen is created. The set is copied into a list and sorted, so rows come in string order
 * rather than the set's iteration order. A null set gives an empty list.
 */
package renterix.me.vms.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import media.music.oq.R;

import renterix.me.vms.lib.data.db.DownloadRepository;

/** The downloads that DownloadRepository holds, one row per recorded path, sorted. */
public class MobileSyncActivity extends Activity {
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mobile_sync_title);
        listView = new ListView(this);
        setContentView(listView);
        HashSet<String> paths = DownloadRepository.getInstance(this).getDownloadedPaths();
        List<String> rows = new ArrayList<String>();
        if (paths != null) {
            rows.addAll(paths);
        }
        // Natural string order is case-sensitive, so "B.mkv" sorts before "a.mkv".
        Collections.sort(rows);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
