/*
 * Supplies fixed integer identifiers for views as public static final int fields on a class that
 * cannot be instantiated. Callers read the fields directly by name; there is no shared state, no
 * method and no required order of use. Every value is set once from a literal and never changes at
 * run time.
 */
package app.phone.resources;

/**
 * Constant values representing unique IDs of Views.
 */
final public class ViewIds {

    /**
     * The private constructor keeps other code from creating instances, so the class serves only
     * as a namespace for its constants; nothing inside the class calls it either.
     */
    private ViewIds() {
    }

    /**
     * Each field is a static final int set from a literal, so it is a compile-time constant that
     * the Java compiler copies into any class that uses it. Editing a value here therefore changes
     * nothing in callers until they are recompiled too. Read from top to bottom, the names run in
     * ascending character order and the values rise strictly with them, so no two fields share a
     * value.
     */
    public static final int action0=2131361913;
    public static final int action_bar=2131361915;
    public static final int action_bar_activity_content=2131361916;
    public static final int action_bar_container=2131361917;
    public static final int action_bar_root=2131361918;
    public static final int action_bar_spinner=2131361919;
    public static final int action_bar_subtitle=2131361920;
    public static final int action_bar_title=2131361921;
    public static final int action_container=2131361922;
    public static final int action_context_bar=2131361923;
    public static final int action_divider=2131361924;
    public static final int action_image=2131361925;
    public static final int action_menu_divider=2131361926;
    public static final int action_menu_presenter=2131361927;
    public static final int action_mode_bar=2131361928;
    public static final int action_mode_bar_stub=2131361929;
    public static final int action_mode_close_button=2131361930;
    public static final int action_text=2131361931;
    /**
     * The values are not contiguous. For example, action_text is 2131361931 and actions is
     * 2131361933, which leaves a gap of two. One ID therefore cannot be worked out from another by
     * adding an offset.
     */
    public static final int actions=2131361933;
    public static final int activity_chooser_view_content=2131361936;
    public static final int add=2131361938;
    public static final int alertTitle=2131361959;
    /**
     * Fields such as always, never, none and ifRoom are view IDs like every other field here. They
     * are plain ints and carry no boolean or flag meaning in this class.
     */
    public static final int always=2131361967;
    public static final int arrow_imv=2131361990;
    public static final int beginning=2131362035;
    public static final int bottom=2131362043;
    public static final int buttonPanel=2131362092;
    public static final int cancel_action=2131362110;
    public static final int checkbox=2131362140;
    public static final int chronometer=2131362144;
    public static final int click_consumer_rly=2131362155;
    public static final int code_tv=2131362162;
    public static final int collapseActionView=2131362172;
    public static final int contentPanel=2131362205;
    public static final int country_code_holder_rly=2131362226;
    public static final int country_dialog_rv=2131362227;
    public static final int country_name_tv=2131362228;
    public static final int custom=2131362262;
    public static final int customPanel=2131362263;
    public static final int decor_content_parent=2131362295;
    public static final int default_activity_button=2131362296;
    public static final int dialog_rly=2131362320;
    public static final int disableHome=2131362323;
    public static final int edit_query=2131362382;
    public static final int end=2131362386;
    public static final int end_padder=2131362387;
    public static final int expand_activities_button=2131362437;
    public static final int expanded_menu=2131362438;
    /**
     * A larger jump appears here. expanded_menu above is 2131362438 and flag_holder_lly is
     * 2131363179, a difference of 741. Code that loops over IDs or stores them in an array indexed
     * from a base value would leave most of its slots empty.
     */
    public static final int flag_holder_lly=2131363179;
    public static final int flag_imv=2131363180;
    public static final int home=2131363258;
    public static final int homeAsUp=2131363259;
    public static final int icon=2131363331;
    public static final int icon_group=2131363332;
    public static final int ifRoom=2131363335;
    public static final int image=2131363339;
    public static final int info=2131363375;
    public static final int item_touch_helper_previous_elevation=2131363394;
    public static final int line1=2131363499;
    public static final int line3=2131363500;
    public static final int listMode=2131363505;
    public static final int list_item=2131363508;
    /**
     * Another wide gap. list_item is 2131363508 and media_actions is 2131364544, a difference of
     * 1036. The spacing between neighbours varies throughout the class.
     */
    public static final int media_actions=2131364544;
    public static final int middle=2131364557;
    public static final int multiply=2131364583;
    public static final int never=2131364613;
    public static final int no_result_tv=2131364625;
    public static final int none=2131364628;
    public static final int normal=2131364629;
    public static final int notification_background=2131364634;
    public static final int notification_main_column=2131364635;
    public static final int notification_main_column_container=2131364636;
    public static final int parentPanel=2131364682;
    public static final int preference_divider_view=2131364739;
    public static final int progress_circular=2131364784;
    public static final int progress_horizontal=2131364785;
    public static final int radio=2131364825;
    public static final int right_icon=2131364936;
    public static final int right_side=2131364937;
    public static final int screen=2131365127;
    public static final int scrollIndicatorDown=2131365129;
    public static final int scrollIndicatorUp=2131365130;
    public static final int scrollView=2131365131;
    public static final int search_badge=2131365135;
    public static final int search_bar=2131365136;
    public static final int search_button=2131365137;
    public static final int search_close_btn=2131365138;
    public static final int search_edit_frame=2131365140;
    public static final int search_edt=2131365141;
    public static final int search_go_btn=2131365142;
    public static final int search_mag_icon=2131365144;
    public static final int search_plate=2131365146;
    public static final int search_src_text=2131365148;
    public static final int search_voice_btn=2131365151;
    public static final int select_dialog_listview=2131365165;
    public static final int selected_country_tv=2131365168;
    public static final int shortcut=2131365178;
    public static final int showCustom=2131365179;
    public static final int showHome=2131365180;
    public static final int showTitle=2131365183;
    public static final int spacer=2131365209;
    public static final int split_action_bar=2131365223;
    public static final int src_atop=2131365228;
    public static final int src_in=2131365229;
    public static final int src_over=2131365230;
    public static final int status_bar_latest_event_content=2131365239;
    public static final int submenuarrow=2131365280;
    public static final int submit_area=2131365283;
    public static final int tabMode=2131365304;
    public static final int text=2131365339;
    public static final int text2=2131365341;
    public static final int textSpacerNoButtons=2131365346;
    public static final int textSpacerNoTitle=2131365347;
    public static final int time=2131365376;
    public static final int title=2131365382;
    public static final int titleDividerNoCustom=2131365383;
    public static final int title_template=2131365389;
    public static final int title_tv=2131365390;
    public static final int top=2131365407;
    public static final int topPanel=2131365409;
    public static final int up=2131365943;
    public static final int useLogo=2131365958;
    public static final int withText=2131366051;
    /**
     * wrap_content holds the largest value in the class and action0 the smallest. Every ID
     * therefore lies between 2131361913 and 2131366054 inclusive, a span that exceeds the number
     * of fields because of the gaps.
     */
    public static final int wrap_content=2131366054;
}
