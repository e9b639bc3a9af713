/*
 * A plain dialog whose layout is set in onCreate. Both buttons share the caller's click listener,
 * so that listener has to tell them apart by view id (btn_playto, btn_download).
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import media.music.oq.R;

/** The menu of a playlist row: its path, with "Play to device" and "Download" buttons. */
public class ActionDialog extends Dialog {
    private final View.OnClickListener listener;
    private final String path;

    public ActionDialog(Context context, View.OnClickListener listener, String path) {
        super(context);
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_playlist_action);
        ((TextView) findViewById(R.id.action_path)).setText(path);
        // The dialog doesn't dismiss itself on these clicks; closing it is left to the listener.
        findViewById(R.id.btn_playto).setOnClickListener(listener);
        findViewById(R.id.btn_download).setOnClickListener(listener);
    }
}
