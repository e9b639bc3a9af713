/*
 * Click listener for a MovieDetailPage's plot text. Each click toggles the text's trimmed state,
 * then refreshes the expansion arrow and divider to match the page's current theme.
 */
package renterix.me.vms.controller;

import android.view.View;

import media.music.oq.R;

final class ExpandToggleListener implements View.OnClickListener {

    final MovieDetailPage owner;

    ExpandToggleListener(MovieDetailPage owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // The toggle comes first so that isTrimmed below reads the new state. The dark theme uses
        // plain icons with a black divider, and the light theme uses "_write" icons with a white
        // divider.
        owner.plotText.setTrim();
        if (owner.isDarkTheme) {
            owner.expansionButton
                    .setImageResource(owner.plotText.isTrimmed() ? R.drawable.ic_up
                            : R.drawable.ic_upward);
            owner.expansionLine.setBackgroundResource(R.color.black_85);
        } else {
            owner.expansionButton
                    .setImageResource(owner.plotText.isTrimmed() ? R.drawable.ic_up_write
                            : R.drawable.ic_upward_write);
            owner.expansionLine.setBackgroundResource(R.color.white_85);
        }
    }
}
