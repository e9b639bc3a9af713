/*
 * Decodes drawable resources through BitmapFactory with a cheaper pixel format.
 */
package renterix.me.vms.lib.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Bitmap helpers. */
public final class BitmapUtils {
    private BitmapUtils() {
    }

    /**
     * Decodes a drawable resource as RGB_565 (2 bytes a pixel), for large backgrounds and tips.
     */
    public static Bitmap decodeResource(Context context, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 has no alpha, so transparent areas lose their transparency. In exchange, memory
        // use is half that of ARGB_8888 at 4 bytes a pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }
}
