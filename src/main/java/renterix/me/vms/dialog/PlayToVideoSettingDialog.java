/*
 * Builds its whole layout in code from the launching intent's extras: one text row per setting,
 * then an OK button that finishes the activity. A missing extras bundle is replaced by an empty
 * one, so every row still appears with default values.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import media.music.oq.R;

/**
 * The play-to settings (a dialog-themed activity): shows what the device reports for the media it
 * plays: 3D, display mode, chapter, and with key_isquality the quality and bitrate.
 */
public class PlayToVideoSettingDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.playto_setting_title);
        Bundle extras = getIntent().getExtras();
        // With an empty Bundle the getters return their defaults: false, null and 0.
        if (extras == null) {
            extras = new Bundle();
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp converted to pixels with the screen density, e.g. 32 px at density 2.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);

        // An absent ext.is3d reads as false and shows as off.
        addRow(layout, R.string.playto_setting_3d, getString(extras.getBoolean("ext.is3d")
                ? R.string.playto_setting_on : R.string.playto_setting_off));
        addRow(layout, R.string.playto_setting_display_mode, extras.getString("ext.displaymode"));
        // The chapter prints as current/total, or 0/0 when both extras are absent.
        addRow(layout, R.string.playto_setting_chapter,
                extras.getInt("key_chapter") + "/" + extras.getInt("key_chapter_total"));
        if (extras.getBoolean("key_isquality")) {
            addRow(layout, R.string.playto_setting_quality, extras.getString("key_quality"));
            addRow(layout, R.string.playto_setting_bitrate, extras.getString("key_bitratey"));
        }
        Button close = new Button(this);
        close.setText(android.R.string.ok);
        close.setOnClickListener(this);
        layout.addView(close);
        setContentView(layout);
    }

    private void addRow(LinearLayout layout, int label, String value) {
        TextView row = new TextView(this);
        // Null or empty values print as "-".
        row.setText(getString(label) + ": " + (TextUtils.isEmpty(value) ? "-" : value));
        layout.addView(row);
    }

    @Override
    public void onClick(View v) {
        // OK closes the activity without setting a result.
        finish();
    }
}
