/*
 * The keys of ColorPalette's swatch map; every colour group falls under exactly one of them.
 */
package colors;

/**
 * PREFERRED is the most common vivid colour (saturation at least 0.35, lightness between 0.3 and
 * 0.7); FALLBACK is the most common of the other colours.
 */
public enum SwatchTarget {
    PREFERRED,
    FALLBACK
}
