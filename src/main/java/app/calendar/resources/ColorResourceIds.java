/*
 * Re-exports the integer ids of the module's color resources under a dedicated holder class, one
 * static field per id, each copied from the matching R.color entry when the class is initialized.
 * The values are resource ids, not ARGB colors, so a caller still has to resolve them through a
 * Context or Resources before drawing with them. Field names match the resource names exactly, so
 * a removed or renamed resource makes this class fail to compile instead of failing at runtime.
 */
package app.calendar.resources;

/**
 * Final with no instances; it serves only as a namespace for the constants below, and code reaches
 * each id as ColorResourceIds.name.
 */
public final class ColorResourceIds {
	/**
	 * Private so the holder cannot be instantiated; nothing here has per-instance state.
	 */
	private ColorResourceIds() { }

	/**
	 * Entries stay in plain lexical order of their names, which keeps additions easy to place and
	 * duplicates easy to spot; a duplicate field name would also be rejected by the compiler.
	 */
	public static final int abc_background_cache_hint_selector_material_dark = app.calendar.R.color.abc_background_cache_hint_selector_material_dark;
	public static final int abc_background_cache_hint_selector_material_light = app.calendar.R.color.abc_background_cache_hint_selector_material_light;
	public static final int abc_btn_colored_borderless_text_material = app.calendar.R.color.abc_btn_colored_borderless_text_material;
	public static final int abc_btn_colored_text_material = app.calendar.R.color.abc_btn_colored_text_material;
	public static final int abc_color_highlight_material = app.calendar.R.color.abc_color_highlight_material;
	public static final int abc_hint_foreground_material_dark = app.calendar.R.color.abc_hint_foreground_material_dark;
	public static final int abc_hint_foreground_material_light = app.calendar.R.color.abc_hint_foreground_material_light;
	public static final int abc_primary_text_disable_only_material_dark = app.calendar.R.color.abc_primary_text_disable_only_material_dark;
	public static final int abc_primary_text_disable_only_material_light = app.calendar.R.color.abc_primary_text_disable_only_material_light;
	public static final int abc_primary_text_material_dark = app.calendar.R.color.abc_primary_text_material_dark;
	public static final int abc_primary_text_material_light = app.calendar.R.color.abc_primary_text_material_light;
	public static final int abc_search_url_text = app.calendar.R.color.abc_search_url_text;
	public static final int abc_search_url_text_normal = app.calendar.R.color.abc_search_url_text_normal;
	public static final int abc_search_url_text_pressed = app.calendar.R.color.abc_search_url_text_pressed;
	public static final int abc_search_url_text_selected = app.calendar.R.color.abc_search_url_text_selected;
	public static final int abc_secondary_text_material_dark = app.calendar.R.color.abc_secondary_text_material_dark;
	public static final int abc_secondary_text_material_light = app.calendar.R.color.abc_secondary_text_material_light;
	/**
	 * A color id may name either a single color or a color state list, depending on how the
	 * resource is defined; use getColorStateList where state-dependent values are needed, since
	 * getColor on a state list yields only its default color.
	 */
	public static final int abc_tint_btn_checkable = app.calendar.R.color.abc_tint_btn_checkable;
	public static final int abc_tint_default = app.calendar.R.color.abc_tint_default;
	public static final int abc_tint_edittext = app.calendar.R.color.abc_tint_edittext;
	public static final int abc_tint_seek_thumb = app.calendar.R.color.abc_tint_seek_thumb;
	public static final int abc_tint_spinner = app.calendar.R.color.abc_tint_spinner;
	public static final int abc_tint_switch_track = app.calendar.R.color.abc_tint_switch_track;
	/**
	 * Several names come as _dark and _light pairs; these are two independent ids, and nothing
	 * here chooses between them, so the caller decides which one matches the current theme.
	 */
	public static final int accent_material_dark = app.calendar.R.color.accent_material_dark;
	public static final int accent_material_light = app.calendar.R.color.accent_material_light;
	public static final int background_floating_material_dark = app.calendar.R.color.background_floating_material_dark;
	public static final int background_floating_material_light = app.calendar.R.color.background_floating_material_light;
	public static final int background_material_dark = app.calendar.R.color.background_material_dark;
	public static final int background_material_light = app.calendar.R.color.background_material_light;
	public static final int bright_foreground_disabled_material_dark = app.calendar.R.color.bright_foreground_disabled_material_dark;
	public static final int bright_foreground_disabled_material_light = app.calendar.R.color.bright_foreground_disabled_material_light;
	public static final int bright_foreground_inverse_material_dark = app.calendar.R.color.bright_foreground_inverse_material_dark;
	public static final int bright_foreground_inverse_material_light = app.calendar.R.color.bright_foreground_inverse_material_light;
	public static final int bright_foreground_material_dark = app.calendar.R.color.bright_foreground_material_dark;
	public static final int bright_foreground_material_light = app.calendar.R.color.bright_foreground_material_light;
	public static final int button_material_dark = app.calendar.R.color.button_material_dark;
	public static final int button_material_light = app.calendar.R.color.button_material_light;
	/**
	 * These names carry no theme suffix, so there is a single id each, and any switch between day
	 * and night values has to come from resource qualifiers rather than from this class.
	 */
	public static final int calendar_text = app.calendar.R.color.calendar_text;
	public static final int date_color = app.calendar.R.color.date_color;
	public static final int default_date_color = app.calendar.R.color.default_date_color;
	public static final int dim_foreground_disabled_material_dark = app.calendar.R.color.dim_foreground_disabled_material_dark;
	public static final int dim_foreground_disabled_material_light = app.calendar.R.color.dim_foreground_disabled_material_light;
	public static final int dim_foreground_material_dark = app.calendar.R.color.dim_foreground_material_dark;
	public static final int dim_foreground_material_light = app.calendar.R.color.dim_foreground_material_light;
	public static final int disable_date_color = app.calendar.R.color.disable_date_color;
	public static final int foreground_material_dark = app.calendar.R.color.foreground_material_dark;
	public static final int foreground_material_light = app.calendar.R.color.foreground_material_light;
	public static final int highlighted_text_material_dark = app.calendar.R.color.highlighted_text_material_dark;
	public static final int highlighted_text_material_light = app.calendar.R.color.highlighted_text_material_light;
	/**
	 * Numeric suffixes are part of the name, not a lookup key; material_grey_800 and
	 * material_grey_850 are unrelated ints, and no arithmetic on the suffix yields another id.
	 */
	public static final int material_blue_grey_800 = app.calendar.R.color.material_blue_grey_800;
	public static final int material_blue_grey_900 = app.calendar.R.color.material_blue_grey_900;
	public static final int material_blue_grey_950 = app.calendar.R.color.material_blue_grey_950;
	public static final int material_deep_teal_200 = app.calendar.R.color.material_deep_teal_200;
	public static final int material_deep_teal_500 = app.calendar.R.color.material_deep_teal_500;
	public static final int material_grey_100 = app.calendar.R.color.material_grey_100;
	public static final int material_grey_300 = app.calendar.R.color.material_grey_300;
	/**
	 * Lexical ordering puts material_grey_50 after material_grey_300, because the character '5'
	 * sorts after '3'; keep that string order when adding another shade rather than sorting by
	 * number.
	 */
	public static final int material_grey_50 = app.calendar.R.color.material_grey_50;
	public static final int material_grey_600 = app.calendar.R.color.material_grey_600;
	public static final int material_grey_800 = app.calendar.R.color.material_grey_800;
	public static final int material_grey_850 = app.calendar.R.color.material_grey_850;
	public static final int material_grey_900 = app.calendar.R.color.material_grey_900;
	/**
	 * Like every field here, this is assigned once during class initialization; changing a
	 * resource's color value needs no edit here, only adding, renaming or removing a resource
	 * does.
	 */
	public static final int notification_action_color_filter = app.calendar.R.color.notification_action_color_filter;
	public static final int notification_icon_bg_color = app.calendar.R.color.notification_icon_bg_color;
	public static final int primary_dark_material_dark = app.calendar.R.color.primary_dark_material_dark;
	public static final int primary_dark_material_light = app.calendar.R.color.primary_dark_material_light;
	public static final int primary_material_dark = app.calendar.R.color.primary_material_dark;
	public static final int primary_material_light = app.calendar.R.color.primary_material_light;
	public static final int primary_text_default_material_dark = app.calendar.R.color.primary_text_default_material_dark;
	public static final int primary_text_default_material_light = app.calendar.R.color.primary_text_default_material_light;
	public static final int primary_text_disabled_material_dark = app.calendar.R.color.primary_text_disabled_material_dark;
	public static final int primary_text_disabled_material_light = app.calendar.R.color.primary_text_disabled_material_light;
	/**
	 * The int itself says nothing about the color; two fields pointing at resources with the same
	 * color still hold different ids, so compare resolved colors, not these ids, when checking
	 * what is drawn.
	 */
	public static final int range_bg_color = app.calendar.R.color.range_bg_color;
	public static final int range_date_color = app.calendar.R.color.range_date_color;
	public static final int ripple_material_dark = app.calendar.R.color.ripple_material_dark;
	public static final int ripple_material_light = app.calendar.R.color.ripple_material_light;
	public static final int secondary_text_default_material_dark = app.calendar.R.color.secondary_text_default_material_dark;
	public static final int secondary_text_default_material_light = app.calendar.R.color.secondary_text_default_material_light;
	public static final int secondary_text_disabled_material_dark = app.calendar.R.color.secondary_text_disabled_material_dark;
	public static final int secondary_text_disabled_material_light = app.calendar.R.color.secondary_text_disabled_material_light;
	/**
	 * To get the usable value, pass the id to Resources.getColor with a theme; an id that matches
	 * no resource throws Resources.NotFoundException at that call, not when this field is read.
	 */
	public static final int selected_date_circle_color = app.calendar.R.color.selected_date_circle_color;
	public static final int selected_date_color = app.calendar.R.color.selected_date_color;
	public static final int switch_thumb_disabled_material_dark = app.calendar.R.color.switch_thumb_disabled_material_dark;
	public static final int switch_thumb_disabled_material_light = app.calendar.R.color.switch_thumb_disabled_material_light;
	public static final int switch_thumb_material_dark = app.calendar.R.color.switch_thumb_material_dark;
	public static final int switch_thumb_material_light = app.calendar.R.color.switch_thumb_material_light;
	public static final int switch_thumb_normal_material_dark = app.calendar.R.color.switch_thumb_normal_material_dark;
	public static final int switch_thumb_normal_material_light = app.calendar.R.color.switch_thumb_normal_material_light;
	/**
	 * Adding a color means declaring it in the resource files first, then adding a field here in
	 * its sorted position; the field will not compile until R.color has the matching entry.
	 */
	public static final int title_color = app.calendar.R.color.title_color;
	public static final int tooltip_background_dark = app.calendar.R.color.tooltip_background_dark;
	public static final int tooltip_background_light = app.calendar.R.color.tooltip_background_light;
	/**
	 * Last entry; names that sort after this one go below it.
	 */
	public static final int week_color = app.calendar.R.color.week_color;
}
