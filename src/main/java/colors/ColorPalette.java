/*
 * The result of PaletteBuilder.generate. swatches maps each SwatchTarget that some colour meets to
 * its most common colour, and a target that no colour meets has no entry.
 */
package colors;

import java.util.Map;

/**
 * The colours of an image: the most common one as dominantSwatch, null for an image with no
 * opaque pixel, and a swatch for each target that some colour meets.
 */
public final class ColorPalette {
    public final Map swatches;
    public final ColorSwatch dominantSwatch;

    public ColorPalette(final Map swatches, final ColorSwatch dominantSwatch) {
        this.swatches = swatches;
        this.dominantSwatch = dominantSwatch;
    }
}
