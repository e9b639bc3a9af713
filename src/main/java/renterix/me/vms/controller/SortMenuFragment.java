/*
 * Sort menu for the video list with three radio buttons: recently added (sort type 1), name (2)
 * and modified (5). initViews checks the button matching the current sortType and gives it an
 * ascending or descending arrow based on orderBy. A click resets the other two buttons to the
 * neutral arrow and passes its sort type, with the video_* preference keys, to applySort.
 * sortType, orderBy, getSortDrawable and applySort belong to BaseFilterController, and clicks rely
 * on initViews having set the radio fields.
 */
package renterix.me.vms.controller;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RadioButton;

import media.music.oq.R;

public final class SortMenuFragment extends BaseFilterController implements View.OnClickListener{

    private RadioButton recentRadio;
    private RadioButton nameRadio;
    private RadioButton modifyRadio;

    public SortMenuFragment(FragmentActivity activity, Handler handler) {
        super (activity, handler);
    }

    public final void initViews(View rootView) {
        bindViews(rootView);
        recentRadio = (RadioButton) rootView.findViewById(R.id.recenlty_add_rbtn);
        nameRadio = (RadioButton) rootView.findViewById(R.id.name_rbtn);
        modifyRadio = (RadioButton) rootView.findViewById(R.id.modidy_rbtn);

        recentRadio.setOnClickListener(this);
        nameRadio.setOnClickListener(this);
        modifyRadio.setOnClickListener(this);

        // orderBy 1 means ascending; any other value shows the descending arrow.
        Drawable drawable = getSortDrawable(orderBy == 1?
                R.drawable.menu_sort_asc: R.drawable.menu_sort_desc);

        // A sortType other than 1, 2 or 5 leaves every button unchecked and without an arrow.
        if (sortType == 2) {
            nameRadio.setChecked(true);
            nameRadio.setCompoundDrawables(null, null, drawable, null);
        } else if (sortType == 1) {
            recentRadio.setChecked(true);
            recentRadio.setCompoundDrawables(null, null, drawable, null);
        } else if (sortType == 5) {
            modifyRadio.setChecked(true);
            modifyRadio.setCompoundDrawables(null, null, drawable, null);
        }
    }

    public final void updateViewMode() {
        initFilter(3);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    public static void setListeners() {

    }

    public static void initData() {

    }

    @Override
    public final void onClick(View v) {
        // Base click handling runs before the sort change.
        super.onClick(v);
        // The clicked button's own arrow is not set here; only the other two get the neutral
        // drawable. The three cases differ just in which buttons are reset and which sort type is
        // passed.
        Drawable drawable = getSortDrawable(R.drawable.menu_sort_desc_normal);
        switch (v.getId()) {
        case R.id.recenlty_add_rbtn:
            nameRadio.setCompoundDrawables(null, null, drawable, null);
            modifyRadio.setCompoundDrawables(null, null, drawable, null);
            applySort("video_sort_key", "video_orderby_key", "video_sort_type",
                    1, v);
            break;
        case R.id.name_rbtn:
            recentRadio.setCompoundDrawables(null, null, drawable, null);
            modifyRadio.setCompoundDrawables(null, null, drawable, null);
            applySort("video_sort_key", "video_orderby_key", "video_sort_type",
                    2, v);
            break;
        case R.id.modidy_rbtn:
            recentRadio.setCompoundDrawables(null, null, drawable, null);
            nameRadio.setCompoundDrawables(null, null, drawable, null);
            applySort("video_sort_key", "video_orderby_key", "video_sort_type",
                    5, v);
            break;
        default:
            break;
        }
    }

    @Override
    public final void onRequestError(Exception e, String requestType) {
        
    }
}
