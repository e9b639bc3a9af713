package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The TV show detail page, opened with the extras "ext.idTVShow", "ext.lib。id" and "thumbnail".
 * Only a target here: the page itself is not part of this app's issues.
 */
public class TvShowDetailFragment extends Fragment {
}
