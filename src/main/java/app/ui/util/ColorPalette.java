package app.ui.util;

/**
 * Background colours (ARGB) for the numbered letter badges in course and chapter lists.
 */
public class ColorPalette {

    /**
     * COLORS refers to this same array, so changing an element here changes both names.
     */
    public static final int[] colors = {
            0xFF1E88E5, // blue
            0xFFE53935, // red
            0xFF43A047, // green
            0xFFFB8C00, // orange
            0xFF8E24AA, // purple
            0xFF00897B, // teal
            0xFF6D4C41, // brown
    };

    /** The same palette under the name some lists use. */
    public static final int[] COLORS = colors;
}
