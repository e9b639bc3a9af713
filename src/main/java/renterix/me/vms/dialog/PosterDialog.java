/*
 * A title-less dialog built around a single ImageView. show copies the drawable from the given
 * view, so both views hold the same Drawable object and nothing is reloaded.
 */
package renterix.me.vms.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

/** Shows the play-to poster large; a tap closes it. */
public class PosterDialog extends Dialog implements View.OnClickListener {
    private final ImageView imageView;

    public PosterDialog(Context context) {
        super(context);
        // requestWindowFeature has to come before setContentView, which is why the window is set
        // up here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(this);
        setContentView(imageView);
    }

    /** Shows the image that posterView holds. */
    public void show(ImageView posterView) {
        // If posterView holds no drawable, the dialog opens with an empty image.
        imageView.setImageDrawable(posterView.getDrawable());
        show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
