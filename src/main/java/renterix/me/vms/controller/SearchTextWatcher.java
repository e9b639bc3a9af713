/*
 * Starts a search on every edit of the search field. It calls back into SearchController to reset
 * the view, swap the buttons, show the searching panel and run the query.
 */
package renterix.me.vms.controller;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search field: empty text resets the view; any other text shows the clean button instead of the
 * voice button, the searching panel, and searches for it.
 */
final class SearchTextWatcher implements TextWatcher {
	final SearchController owner;

	SearchTextWatcher(SearchController owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed first, so text of only spaces counts as empty and resets the view
		// instead of searching.
		String text = s.toString().trim();
		if (text.length() == 0) {
			owner.resetSearchView();
			return;
		}
		// The visibility check means the buttons are swapped only on the first non-empty edit;
		// later keystrokes leave them as they are.
		if (owner.cleanButton.getVisibility() != View.VISIBLE) {
			owner.cleanButton.setVisibility(View.VISIBLE);
			owner.voiceButton.setVisibility(View.GONE);
		}
		// Each edit starts a new search with the whole trimmed text, not just the typed change.
		owner.showSearching();
		owner.search(text);
	}
}
