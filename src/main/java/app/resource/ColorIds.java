/*
 * Defines named int constants for colors, each a static final field with a literal value, so
 * callers can refer to a color by name instead of by number. The class holds no state and cannot
 * be instantiated.
 */
package app.resource;

/**
 * Declared final with only static members and a private constructor, so it works purely as a
 * namespace of constants and cannot be subclassed.
 */
public final class ColorIds {

    /**
     * Each field is a compile-time constant, so the compiler copies its value into every class
     * that reads it. A changed number here only reaches a caller once that caller is recompiled as
     * well.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099649;
    public static final int abc_background_cache_hint_selector_material_light = 2131099650;
    public static final int abc_btn_colored_borderless_text_material = 2131099651;
    /**
     * Values rise in file order but are not contiguous. This one is two above the previous
     * 2131099651, so no field in this class holds 2131099652. A new entry needs a value that none
     * of these fields already uses.
     */
    public static final int abc_color_highlight_material = 2131099653;
    /**
     * Many names come in _dark and _light pairs whose values differ by one, as 2131099658 and
     * 2131099659 here. Code that picks a variant should name each field directly rather than add
     * one to the other, since nothing here enforces that offset.
     */
    public static final int abc_primary_text_disable_only_material_dark = 2131099658;
    public static final int abc_primary_text_disable_only_material_light = 2131099659;
    public static final int abc_primary_text_material_dark = 2131099660;
    public static final int abc_primary_text_material_light = 2131099661;
    public static final int abc_search_url_text = 2131099662;
    public static final int abc_search_url_text_normal = 2131099663;
    public static final int abc_search_url_text_pressed = 2131099664;
    public static final int abc_search_url_text_selected = 2131099665;
    public static final int abc_secondary_text_material_dark = 2131099666;
    public static final int abc_secondary_text_material_light = 2131099667;
    public static final int abc_tint_btn_checkable = 2131099668;
    public static final int abc_tint_default = 2131099669;
    public static final int abc_tint_edittext = 2131099670;
    public static final int abc_tint_seek_thumb = 2131099671;
    public static final int abc_tint_spinner = 2131099672;
    public static final int abc_tint_switch_track = 2131099673;
    public static final int accent_material_dark = 2131099674;
    public static final int accent_material_light = 2131099675;
    /**
     * This value and inActive_state_submit_button at 2131099863 are separate, unrelated numbers.
     * Switching between the two states means naming each field, not deriving one from the other.
     */
    public static final int active_state_submit_button = 2131099676;
    /**
     * The jump from 2131099676 to 2131099684 leaves seven values unused by this class. Any code
     * that walks a numeric range between fields would hit numbers with no name here.
     */
    public static final int back_net_banking = 2131099684;
    public static final int background_floating_material_dark = 2131099686;
    public static final int background_floating_material_light = 2131099687;
    public static final int background_material_dark = 2131099688;
    public static final int background_material_light = 2131099689;
    public static final int black = 2131099690;
    public static final int bright_foreground_disabled_material_dark = 2131099717;
    public static final int bright_foreground_disabled_material_light = 2131099718;
    public static final int bright_foreground_inverse_material_dark = 2131099719;
    public static final int bright_foreground_inverse_material_light = 2131099720;
    public static final int bright_foreground_material_dark = 2131099721;
    public static final int bright_foreground_material_light = 2131099722;
    public static final int button_material_dark = 2131099727;
    public static final int button_material_light = 2131099728;
    public static final int cardview_dark_background = 2131099756;
    public static final int cardview_light_background = 2131099757;
    public static final int cardview_shadow_end_color = 2131099758;
    public static final int cardview_shadow_start_color = 2131099759;
    public static final int dim_foreground_disabled_material_dark = 2131099827;
    public static final int dim_foreground_disabled_material_light = 2131099828;
    public static final int dim_foreground_material_dark = 2131099829;
    public static final int dim_foreground_material_light = 2131099830;
    public static final int foreground_material_dark = 2131099843;
    public static final int foreground_material_light = 2131099844;
    public static final int highlighted_text_material_dark = 2131099857;
    public static final int highlighted_text_material_light = 2131099858;
    /**
     * Starts with a lowercase letter followed by a capital, and must be spelled exactly so because
     * Java field names are case-sensitive.
     */
    public static final int inActive_state_submit_button = 2131099863;
    public static final int material_blue_grey_800 = 2131099873;
    public static final int material_blue_grey_900 = 2131099874;
    public static final int material_blue_grey_950 = 2131099875;
    public static final int material_deep_teal_200 = 2131099876;
    public static final int material_deep_teal_500 = 2131099877;
    public static final int material_grey_100 = 2131099878;
    public static final int material_grey_300 = 2131099879;
    /**
     * The numeric suffix does not follow value order: grey_50 is 2131099880, one above grey_300 at
     * 2131099879. Sorting by name suffix and sorting by value give different sequences.
     */
    public static final int material_grey_50 = 2131099880;
    public static final int material_grey_600 = 2131099881;
    public static final int material_grey_800 = 2131099882;
    public static final int material_grey_850 = 2131099883;
    public static final int material_grey_900 = 2131099884;
    public static final int primary_dark_material_dark = 2131099937;
    public static final int primary_dark_material_light = 2131099938;
    public static final int primary_material_dark = 2131099939;
    public static final int primary_material_light = 2131099940;
    public static final int primary_text_default_material_dark = 2131099941;
    public static final int primary_text_default_material_light = 2131099942;
    public static final int primary_text_disabled_material_dark = 2131099943;
    public static final int primary_text_disabled_material_light = 2131099944;
    public static final int ripple_material_dark = 2131099951;
    public static final int ripple_material_light = 2131099952;
    public static final int secondary_text_default_material_dark = 2131099954;
    public static final int secondary_text_default_material_light = 2131099955;
    public static final int secondary_text_disabled_material_dark = 2131099956;
    public static final int secondary_text_disabled_material_light = 2131099957;
    public static final int submit_easy_pay = 2131099964;
    public static final int switch_thumb_disabled_material_dark = 2131099966;
    public static final int switch_thumb_disabled_material_light = 2131099967;
    public static final int switch_thumb_material_dark = 2131099968;
    public static final int switch_thumb_material_light = 2131099969;
    public static final int switch_thumb_normal_material_dark = 2131099970;
    public static final int switch_thumb_normal_material_light = 2131099971;
    /**
     * Holds the highest value in the class, 2131099994, so any bound computed over these constants
     * ends here.
     */
    public static final int white = 2131099994;

    /**
     * Private so that no instance can be created from outside. All use goes through the static
     * fields.
     */
    private ColorIds() {
    }
}
