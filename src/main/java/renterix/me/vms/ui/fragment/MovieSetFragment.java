package renterix.me.vms.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * Target of the grids' taps (minimal form until its screen is written).
 */
public class MovieSetFragment extends Fragment {
}
