/*
 * generate reads every pixel into an array at once and buckets the pixels that are opaque enough
 * by a 15-bit colour key. It then makes one swatch per bucket and keeps the most common bucket
 * overall and the most common for each SwatchTarget. An empty or fully transparent bitmap gives a
 * null dominant swatch and no entries.
 */
package imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

import colors.ColorPalette;
import colors.ColorSwatch;
import colors.SwatchTarget;

import graphics.ColorMath;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the colours a bitmap holds. Pixels are grouped by their colour with each channel cut to
 * 5 bits; a group's swatch has the mean colour of its pixels. Transparent pixels are skipped.
 */
public final class PaletteBuilder {
    public final Bitmap bitmap;

    public PaletteBuilder(final Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final ColorPalette generate() {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Per group: pixel count and the sums of red, green and blue.
        final Map<Integer, long[]> groups = new HashMap<>();
        for (final int pixel : pixels) {
            // An alpha under 128, which is below half opacity, drops the pixel.
            if (Color.alpha(pixel) < 128) {
                continue;
            }
            final int red = Color.red(pixel);
            final int green = Color.green(pixel);
            final int blue = Color.blue(pixel);
            // Example: (200, 100, 50) cuts to 25, 12 and 6, giving the key 25 << 10 | 12 << 5 | 6
            // = 25990; a red of 207 also cuts to 25 and lands in the same group.
            final long[] group = groups.computeIfAbsent((red >> 3) << 10 | (green >> 3) << 5 | blue >> 3, key -> new long[4]);
            group[0]++;
            group[1] += red;
            group[2] += green;
            group[3] += blue;
        }
        ColorSwatch dominant = null;
        final Map<SwatchTarget, ColorSwatch> swatches = new EnumMap<>(SwatchTarget.class);
        final float[] hsl = (float[]) ColorMath.tempArray.get();
        for (final long[] group : groups.values()) {
            final int count = (int) group[0];
            // count is at least 1, because a group only exists once a pixel has been added to it;
            // the mean truncates.
            final int red = (int) (group[1] / count);
            final int green = (int) (group[2] / count);
            final int blue = (int) (group[3] / count);
            final ColorSwatch swatch = new ColorSwatch(Color.rgb(red, green, blue), count);
            // The comparison is strictly greater, so on a tie the group met first in the HashMap's
            // order stays.
            if (dominant == null || count > dominant.population) {
                dominant = swatch;
            }
            ColorMath.rgbToHsl(red, green, blue, hsl);
            final SwatchTarget target = hsl[1] >= 0.35f && hsl[2] >= 0.3f && hsl[2] <= 0.7f ? SwatchTarget.PREFERRED : SwatchTarget.FALLBACK;
            final ColorSwatch best = swatches.get(target);
            if (best == null || count > best.population) {
                swatches.put(target, swatch);
            }
        }
        return new ColorPalette(swatches, dominant);
    }
}
