/*
 * Holds fixed int identifiers, one per named color, as compile-time constants for other code to
 * reference. The class carries no state and cannot be instantiated. The values rise by one per
 * field, from 2131099697 to 2131099715, in the same alphabetical order as the names.
 */
package bootstrap.theme.ids;

public final class BootstrapColors {
    /**
     * These are static final primitives with constant initializers, so Java inlines each value
     * into the code that uses it, and changing one means recompiling every user.
     */
    public static final int bootstrap_alert_cross_default = 2131099697;
    public static final int bootstrap_brand_danger = 2131099698;
    public static final int bootstrap_brand_info = 2131099699;
    public static final int bootstrap_brand_primary = 2131099700;
    public static final int bootstrap_brand_secondary_border = 2131099701;
    public static final int bootstrap_brand_secondary_fill = 2131099702;
    public static final int bootstrap_brand_secondary_text = 2131099703;
    public static final int bootstrap_brand_success = 2131099704;
    public static final int bootstrap_brand_warning = 2131099705;
    public static final int bootstrap_dropdown_divider = 2131099706;
    public static final int bootstrap_edittext_disabled = 2131099707;
    public static final int bootstrap_gray = 2131099708;
    public static final int bootstrap_gray_dark = 2131099709;
    public static final int bootstrap_gray_light = 2131099710;
    public static final int bootstrap_gray_lighter = 2131099711;
    public static final int bootstrap_gray_lightest = 2131099712;
    public static final int bootstrap_thumbnail_background = 2131099713;
    public static final int bootstrap_well_background = 2131099714;
    public static final int bootstrap_well_border_color = 2131099715;

    /**
     * The private constructor blocks instances, so only the static fields are reachable.
     */
    private BootstrapColors() {
    }
}
