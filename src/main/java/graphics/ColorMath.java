/*
 * Colour helpers for the palette code: an RGB to HSL conversion that writes into the caller's
 * array, a scratch array per thread for it, and a clamp for 8-bit channels.
 */
package graphics;

public final class ColorMath {
    /**
     * A scratch array of three per thread for colour conversions.
     */
    public static final ThreadLocal tempArray = ThreadLocal.withInitial(() -> new float[3]);

    /**
     * Writes hue in degrees (0 to 360), saturation and lightness (0 to 1) into hsl.
     */
    public static void rgbToHsl(final int red, final int green, final int blue, final float[] hsl) {
        final float r = red / 255.0f;
        final float g = green / 255.0f;
        final float b = blue / 255.0f;
        final float max = Math.max(r, Math.max(g, b));
        final float min = Math.min(r, Math.min(g, b));
        final float delta = max - min;
        final float lightness = (max + min) / 2.0f;
        float hue;
        float saturation;
        if (max == min) {
            hue = 0.0f;
            saturation = 0.0f;
        } else {
            if (max == r) {
                // Example with red largest and blue above green, (255, 0, 51): (0 - 0.2) / 1 gives
                // -0.2, times 60 gives -12, and adding 360 below gives a hue of 348.
                hue = (g - b) / delta % 6.0f;
            } else if (max == g) {
                hue = (b - r) / delta + 2.0f;
            } else {
                hue = (r - g) / delta + 4.0f;
            }
            // Reached only when max and min differ, so the divisor is above zero.
            saturation = delta / (1.0f - Math.abs(2.0f * lightness - 1.0f));
        }
        hue = hue * 60.0f % 360.0f;
        if (hue < 0.0f) {
            hue += 360.0f;
        }
        // The clamps keep float rounding from pushing a value just outside its range.
        hsl[0] = hue < 0.0f ? 0.0f : Math.min(hue, 360.0f);
        hsl[1] = saturation < 0.0f ? 0.0f : Math.min(saturation, 1.0f);
        hsl[2] = lightness < 0.0f ? 0.0f : Math.min(lightness, 1.0f);
    }

    public static int clampChannel(final int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }
}
