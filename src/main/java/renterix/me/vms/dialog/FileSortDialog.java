/*
 * Builds the popup once in the constructor and maps between FileComparator constants and radio ids
 * in both directions: constants to ids when it opens, ids to constants in confirm. show centres it
 * on the parent's window. The OK button calls confirm, which closes the popup and reports the
 * choice. The dialog never writes Preferences itself; SortConfirmListener does.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import media.music.oq.R;

import renterix.me.vms.common.Preferences;
import renterix.me.vms.lib.util.FileComparator;

/**
 * A popup offering the file sort type (name, size, date) and order; it opens on the saved choice
 * (file.sort, file.order) and hands the new one to the listener.
 */
public class FileSortDialog {
	/**
	 * Receives FileComparator's sort type and order constants.
	 */
	public interface OnSortListener {
		void onSort(int type, int order);
	}

	private final PopupWindow popup;
	private final RadioGroup typeGroup;
	private final RadioGroup orderGroup;
	private OnSortListener listener;

	public FileSortDialog(Activity activity) {
		View view = LayoutInflater.from(activity).inflate(R.layout.file_sort_dialog, null);
		typeGroup = (RadioGroup) view.findViewById(R.id.sort_type_group);
		orderGroup = (RadioGroup) view.findViewById(R.id.sort_order_group);
		// With nothing saved, the defaults are name and ascending.
		int type = Preferences.getInt("file.sort", FileComparator.SORT_NAME);
		int order = Preferences.getInt("file.order", FileComparator.ORDER_ASC);
		// Any saved type other than size or date, including unknown values, selects the name
		// button.
		typeGroup.check(type == FileComparator.SORT_SIZE ? R.id.sort_by_size
				: type == FileComparator.SORT_DATE ? R.id.sort_by_date : R.id.sort_by_name);
		orderGroup.check(order == FileComparator.ORDER_DESC ? R.id.sort_desc : R.id.sort_asc);
		// The last argument makes the popup focusable, so it takes focus while shown.
		popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOutsideTouchable(true);
		view.findViewById(R.id.button_sort_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
	}

	public void setOnSortListener(OnSortListener listener) {
		this.listener = listener;
	}

	public void show(View parent) {
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}

	void confirm() {
		// An unchecked group (-1) maps to name and ascending, the same fallbacks used when
		// opening.
		int checked = typeGroup.getCheckedRadioButtonId();
		int type = checked == R.id.sort_by_size ? FileComparator.SORT_SIZE
				: checked == R.id.sort_by_date ? FileComparator.SORT_DATE : FileComparator.SORT_NAME;
		int order = orderGroup.getCheckedRadioButtonId() == R.id.sort_desc ? FileComparator.ORDER_DESC
				: FileComparator.ORDER_ASC;
		// The popup is dismissed before reporting, and it is dismissed even when no listener is
		// set.
		popup.dismiss();
		if (listener != null) {
			listener.onSort(type, order);
		}
	}
}
