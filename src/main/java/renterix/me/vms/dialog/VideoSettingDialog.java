/*
 * Shows a read-only summary of the player's settings. onCreate reads the launching intent's extras
 * once and writes each into its TextView; nothing updates them later.
 */
package renterix.me.vms.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import media.music.oq.R;

import org.vidonme.lib.player.VideoView;

/**
 * Dialog-themed activity showing the player's current settings: decoder, quality, bitrate,
 * resolution and picture size, as the player sends them in the extras.
 */
public class VideoSettingDialog extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_setting_dialog);
        Intent intent = getIntent();
        // Any decode value other than DECODER_HARDWARE shows the software label, and a missing
        // extra counts as hardware.
        String decode = getString(
                intent.getIntExtra("decode", VideoView.DECODER_HARDWARE) == VideoView.DECODER_HARDWARE
                ? R.string.video_setting_decode_hardware : R.string.video_setting_decode_software);
        ((TextView) findViewById(R.id.video_setting_decode)).setText(decode);
        ((TextView) findViewById(R.id.video_setting_quality)).setText(intent.getStringExtra("qualitys"));
        ((TextView) findViewById(R.id.video_setting_bitrate)).setText(intent.getStringExtra("bitrate"));
        ((TextView) findViewById(R.id.video_setting_resolution)).setText(intent.getStringExtra("resolution"));
        ((TextView) findViewById(R.id.video_setting_size)).setText(String.valueOf(intent.getIntExtra("videoSize", 0)));
    }
}
