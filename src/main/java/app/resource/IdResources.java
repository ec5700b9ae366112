/*
 * Defines named int identifier constants, each a static final field with a literal value, for code
 * to refer to by name. The class holds no state, and the private constructor keeps it from being
 * instantiated. Unlike the color constants, the listing is not in strict numeric order.
 */
package app.resource;

/**
 * Final with only static members, so it serves only as a namespace of constants and cannot be
 * subclassed.
 */
public final class IdResources {

    /**
     * Compile-time constants are copied into each class that reads them when that class is
     * compiled. Changing a number here does not update a caller that has not been rebuilt.
     */
    public static final int action0 = 2131361913;
    public static final int action_bar = 2131361915;
    public static final int action_bar_activity_content = 2131361916;
    public static final int action_bar_container = 2131361917;
    public static final int action_bar_root = 2131361918;
    public static final int action_bar_spinner = 2131361919;
    public static final int action_bar_subtitle = 2131361920;
    public static final int action_bar_title = 2131361921;
    public static final int action_context_bar = 2131361923;
    public static final int action_divider = 2131361924;
    public static final int action_menu_divider = 2131361926;
    public static final int action_menu_presenter = 2131361927;
    public static final int action_mode_bar = 2131361928;
    public static final int action_mode_bar_stub = 2131361929;
    public static final int action_mode_close_button = 2131361930;
    public static final int activity_chooser_view_content = 2131361936;
    public static final int add = 2131361938;
    public static final int alertTitle = 2131361959;
    /**
     * Option-like names such as always, never, ifRoom and withText share one int numbering with
     * view-like names such as buttonProceed. Because every field is a plain int, the type system
     * cannot stop one kind being passed where the other is expected.
     */
    public static final int always = 2131361967;
    public static final int autoFillerHelperButton = 2131362015;
    public static final int autoFillerHelperEditText = 2131362016;
    public static final int autoFillerHelperHeader = 2131362017;
    public static final int auto_fill_head = 2131362018;
    public static final int beginning = 2131362035;
    public static final int bottom = 2131362043;
    /**
     * The OTP and password entries are spread through the file by alphabetical name, not grouped
     * by screen. Finding every field for one feature means searching by name, since position in
     * the file does not gather them.
     */
    public static final int buttonApproveOtp = 2131362090;
    public static final int buttonPanel = 2131362092;
    public static final int buttonProceed = 2131362093;
    public static final int buttonResendOtp = 2131362094;
    public static final int buttonShowPassword = 2131362095;
    public static final int button_submit_password = 2131362097;
    public static final int cancel_action = 2131362110;
    public static final int cb_do_not_send_otp = 2131362121;
    public static final int cb_send_otp = 2131362122;
    public static final int centerTravelHelperView = 2131362127;
    public static final int checkbox = 2131362140;
    public static final int chronometer = 2131362144;
    public static final int collapseActionView = 2131362172;
    public static final int contentPanel = 2131362205;
    public static final int custom = 2131362262;
    public static final int customPanel = 2131362263;
    public static final int decor_content_parent = 2131362295;
    public static final int default_activity_button = 2131362296;
    public static final int disableHome = 2131362323;
    public static final int down_hide = 2131362349;
    public static final int down_show = 2131362350;
    public static final int easyPayTravelFrameLayout = 2131362373;
    public static final int easy_pay_toolbar = 2131362374;
    public static final int easy_pay_toolbar_tv = 2131362375;
    public static final int easypay_icon_iv = 2131362376;
    public static final int easypayrootlayout = 2131362377;
    public static final int editTextOtp = 2131362380;
    public static final int editTextPassword = 2131362381;
    public static final int edit_query = 2131362382;
    public static final int end = 2131362386;
    public static final int end_padder = 2131362387;
    public static final int et_nb_password = 2131362400;
    public static final int et_nb_userId = 2131362401;
    public static final int expand_activities_button = 2131362437;
    public static final int expanded_menu = 2131362438;
    /**
     * This field, at 2131363252, is listed before header at 2131363250, so file order is not
     * numeric order here. Code that needs the values sorted must sort them itself rather than rely
     * on the listing.
     */
    public static final int headerContainer = 2131363252;
    public static final int header = 2131363250;
    public static final int home = 2131363258;
    public static final int homeAsUp = 2131363259;
    public static final int icon = 2131363331;
    public static final int ifRoom = 2131363335;
    public static final int image = 2131363339;
    public static final int img_pwd_show = 2131363366;
    public static final int info = 2131363375;
    public static final int layout_netbanking = 2131363478;
    public static final int leftTravelHelperView = 2131363485;
    /**
     * line1 and line3 differ by exactly one (2131363499 and 2131363500), and no line2 field
     * exists. A name built by counting would not match any field.
     */
    public static final int line1 = 2131363499;
    public static final int line3 = 2131363500;
    public static final int listMode = 2131363505;
    public static final int list_item = 2131363508;
    public static final int ll_nb_login = 2131363549;
    public static final int media_actions = 2131364544;
    public static final int middle = 2131364557;
    public static final int multiply = 2131364583;
    public static final int my_content = 2131364591;
    public static final int nb_bt_confirm = 2131364605;
    public static final int nb_bt_submit = 2131364606;
    public static final int never = 2131364613;
    public static final int none = 2131364628;
    public static final int normal = 2131364629;
    public static final int otpHelper = 2131364663;
    public static final int otp_hint = 2131364664;
    public static final int overlay_webview = 2131364671;
    public static final int parentPanel = 2131364682;
    public static final int passwordHelper = 2131364692;
    public static final int progress_circular = 2131364784;
    public static final int progress_horizontal = 2131364785;
    public static final int radio = 2131364825;
    public static final int radioHelper = 2131364827;
    /**
     * radioOption1 and radioOption2 (2131364829, 2131364830) are distinct from radio_button1 and
     * radio_button2 (2131364832, 2131364833). They are not aliases, so code using one pair does
     * not reach the other.
     */
    public static final int radioOption1 = 2131364829;
    public static final int radioOption2 = 2131364830;
    public static final int radio_button1 = 2131364832;
    public static final int radio_button2 = 2131364833;
    public static final int rh_bt_submit = 2131364933;
    public static final int rightTravelHelperView = 2131364935;
    public static final int screen = 2131365127;
    public static final int scrollIndicatorDown = 2131365129;
    public static final int scrollIndicatorUp = 2131365130;
    public static final int scrollView = 2131365131;
    public static final int search_badge = 2131365135;
    public static final int search_bar = 2131365136;
    public static final int search_button = 2131365137;
    public static final int search_close_btn = 2131365138;
    public static final int search_edit_frame = 2131365140;
    public static final int search_go_btn = 2131365142;
    public static final int search_mag_icon = 2131365144;
    public static final int search_plate = 2131365146;
    public static final int search_src_text = 2131365148;
    public static final int search_voice_btn = 2131365151;
    public static final int select_dialog_listview = 2131365165;
    public static final int shadow = 2131365172;
    public static final int shortcut = 2131365178;
    public static final int showCustom = 2131365179;
    public static final int showHome = 2131365180;
    public static final int showTitle = 2131365183;
    public static final int spacer = 2131365209;
    public static final int split_action_bar = 2131365223;
    public static final int src_atop = 2131365228;
    public static final int src_in = 2131365229;
    public static final int src_over = 2131365230;
    public static final int status_bar_latest_event_content = 2131365239;
    public static final int submenuarrow = 2131365280;
    public static final int submit_area = 2131365283;
    public static final int tabMode = 2131365304;
    /**
     * text is 2131365339 and text2 is 2131365341, so the value between them is unused. text2
     * cannot be derived from text by adding one.
     */
    public static final int text = 2131365339;
    public static final int text2 = 2131365341;
    public static final int textSpacerNoButtons = 2131365346;
    public static final int time = 2131365376;
    public static final int title = 2131365382;
    public static final int title_template = 2131365389;
    public static final int top = 2131365407;
    public static final int topPanel = 2131365409;
    public static final int travelHelper = 2131365429;
    public static final int tv_radio_label = 2131365524;
    public static final int up = 2131365943;
    public static final int up_arrow_container = 2131365944;
    public static final int useLogo = 2131365958;
    /**
     * The trailing digit in the name does not relate to the numeric value, and there is no webView
     * field without the digit.
     */
    public static final int webView1 = 2131366046;
    public static final int withText = 2131366051;
    /**
     * Holds the highest value in this class, 2131366054, so a bound computed over these fields
     * ends here.
     */
    public static final int wrap_content = 2131366054;

    /**
     * Private so that no instance can be made from outside. Every use goes through the static
     * fields.
     */
    private IdResources() {
    }
}
