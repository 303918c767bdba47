/*
 * One colour of an image with its pixel count; PaletteBuilder packs rgb with Color.rgb, which
 * makes it fully opaque.
 */
package colors;

public final class ColorSwatch {
    public final int rgb;
    /**
     * How many of the sampled pixels have this colour.
     */
    public final int population;

    public ColorSwatch(final int rgb, final int population) {
        this.rgb = rgb;
        this.population = population;
    }
}
