// Replacement for the support library's Palette.Swatch (see Palette.java): a colour and how many
// sampled pixels it stands for; a() is the RGB colour.
package android.support.a.a;

public final class Swatch {
    private final int rgb;
    private final int population;

    Swatch(int rgb, int population) {
        this.rgb = rgb;
        this.population = population;
    }

    public int a() {
        return rgb;
    }

    public int getPopulation() {
        return population;
    }
}
