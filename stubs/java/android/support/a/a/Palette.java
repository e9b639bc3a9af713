// Replacement for the support library's Palette (the served palette is an AAR of a support stack
// that Maven can't put on the class path), under the shrunk names the app calls: Palette.a(bitmap)
// computes the swatches from the bitmap's pixels; a() is the vibrant swatch (the most common
// saturated colour), b() the dominant swatch (the most common colour); either may be null.
package android.support.a.a;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class Palette {
    private static final int MAX_SAMPLES = 10000;

    private final Swatch vibrant;
    private final Swatch dominant;

    private Palette(Swatch vibrant, Swatch dominant) {
        this.vibrant = vibrant;
        this.dominant = dominant;
    }

    /** Buckets the pixels by their top 4 bits per channel; each bucket's swatch is its mean colour. */
    public static Palette a(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, (int) Math.sqrt((double) w * h / MAX_SAMPLES));
        int[] count = new int[4096];
        long[] r = new long[4096];
        long[] g = new long[4096];
        long[] b = new long[4096];
        for (int y = 0; y < h; y += step) {
            for (int x = 0; x < w; x += step) {
                int p = bitmap.getPixel(x, y);
                if (Color.alpha(p) < 128) {
                    continue;
                }
                int red = Color.red(p);
                int green = Color.green(p);
                int blue = Color.blue(p);
                int key = (red >> 4) << 8 | (green >> 4) << 4 | (blue >> 4);
                count[key]++;
                r[key] += red;
                g[key] += green;
                b[key] += blue;
            }
        }
        int best = -1;
        int bestVibrant = -1;
        float[] hsv = new float[3];
        for (int k = 0; k < count.length; k++) {
            if (count[k] == 0) {
                continue;
            }
            if (best < 0 || count[k] > count[best]) {
                best = k;
            }
            Color.RGBToHSV((int) (r[k] / count[k]), (int) (g[k] / count[k]), (int) (b[k] / count[k]), hsv);
            if (hsv[1] >= 0.35f && hsv[2] >= 0.3f
                    && (bestVibrant < 0 || count[k] > count[bestVibrant])) {
                bestVibrant = k;
            }
        }
        return new Palette(swatch(bestVibrant, count, r, g, b), swatch(best, count, r, g, b));
    }

    private static Swatch swatch(int k, int[] count, long[] r, long[] g, long[] b) {
        if (k < 0) {
            return null;
        }
        int n = count[k];
        return new Swatch(Color.rgb((int) (r[k] / n), (int) (g[k] / n), (int) (b[k] / n)), n);
    }

    /** The vibrant swatch, or null when no colour is saturated enough. */
    public Swatch a() {
        return vibrant;
    }

    /** The dominant swatch, or null for an empty (or fully transparent) bitmap. */
    public Swatch b() {
        return dominant;
    }
}
