/*
 * Holds fixed int resource identifiers, grouped into nested classes by kind: arrays, layouts, view
 * ids, drawables and strings. Each field is a static final int set from a literal, so it is a
 * compile-time constant that Java copies into every class that reads it. Changing a value here
 * reaches those classes only after they are recompiled. Nothing here reads or checks resources at
 * runtime, so a caller gets exactly the number written.
 */
package com.yalantis.cameramodule;

/**
 * Contains only nested classes of constants, so callers read the fields through the nested class
 * names and never need an instance.
 */
public final class CameraResources {
    /**
     * Array resource ids, read as CameraResources.ArrayRes.<name>. The two values are consecutive
     * literals.
     */
    public static final class ArrayRes {
        public static final int photo_crop_options = 2131623977;
        public static final int photo_preview_options = 2131623978;

    }
    /**
     * Layout ids. The entries are not in numeric order: the notification entries follow higher
     * values such as object_to_string_list_item. Nothing here depends on order, so a new entry can
     * go anywhere.
     */
    public static final class LayoutRes {
        public static final int abc_action_bar_title_item = 2130968576;
        public static final int abc_action_bar_up_container = 2130968577;
        public static final int abc_action_bar_view_list_nav_layout = 2130968578;
        public static final int abc_action_menu_item_layout = 2130968579;
        public static final int abc_action_menu_layout = 2130968580;
        public static final int abc_action_mode_bar = 2130968581;
        public static final int abc_action_mode_close_item_material = 2130968582;
        public static final int abc_activity_chooser_view = 2130968583;
        public static final int abc_activity_chooser_view_list_item = 2130968584;
        public static final int abc_alert_dialog_material = 2130968585;
        public static final int abc_dialog_title_material = 2130968586;
        public static final int abc_expanded_menu_layout = 2130968587;
        public static final int abc_list_menu_item_checkbox = 2130968588;
        public static final int abc_list_menu_item_icon = 2130968589;
        public static final int abc_list_menu_item_layout = 2130968590;
        public static final int abc_list_menu_item_radio = 2130968591;
        public static final int abc_popup_menu_item_layout = 2130968592;
        public static final int abc_screen_content_include = 2130968593;
        public static final int abc_screen_simple = 2130968594;
        public static final int abc_screen_simple_overlay_action_mode = 2130968595;
        public static final int abc_screen_toolbar = 2130968596;
        public static final int abc_search_dropdown_item_icons_2line = 2130968597;
        public static final int abc_search_view = 2130968598;
        public static final int abc_select_dialog_material = 2130968599;
        public static final int abc_simple_dropdown_hint = 2130968600;
        public static final int activity_photo = 2130968639;
        public static final int activity_with_fragment = 2130968645;
        public static final int crop_image_view = 2130968652;
        public static final int dialog_camera_params = 2130968660;
        public static final int fragment_camera = 2130968664;
        public static final int fragment_no_camera = 2130968671;
        public static final int fragment_photo_crop = 2130968673;
        public static final int fragment_photo_preview = 2130968674;
        public static final int object_to_string_dropdown_list_item = 2130968708;
        public static final int object_to_string_list_item = 2130968709;
        /**
         * Lower than the two entries above it, which shows that position in this list says nothing
         * about the value.
         */
        public static final int notification_media_action = 2130968698;
        public static final int notification_media_cancel_action = 2130968699;
        public static final int notification_template_big_media = 2130968700;
        public static final int notification_template_big_media_narrow = 2130968701;
        public static final int notification_template_lines = 2130968702;
        public static final int notification_template_media = 2130968703;
        public static final int notification_template_part_chronometer = 2130968704;
        public static final int notification_template_part_time = 2130968705;
        public static final int select_dialog_item_material = 2130968722;
        public static final int select_dialog_multichoice_material = 2130968723;
        public static final int select_dialog_singlechoice_material = 2130968724;
        public static final int support_simple_spinner_dropdown_item = 2130968727;


    }
    /**
     * View ids, also unordered. For example, capture (…672) is listed before changeFront (…671)
     * and camera_settings (…673). Lookups use the name, so reordering lines changes nothing.
     */
    public static final class IdRes {
        public static final int camera_settings = 2131558673;
        public static final int capture = 2131558672;
        public static final int changeFront = 2131558671;
        public static final int camera_preview = 2131558667;
        public static final int controls_layout = 2131558668;
        public static final int close = 2131558663;
        public static final int cancel = 2131558780;
        public static final int crop = 2131558784;
        public static final int delete = 2131558781;
        public static final int apply = 2131558779;
        public static final int rotate_left = 2131558782;
        public static final int rotate_right = 2131558783;
        public static final int flash_mode = 2131558670;
        public static final int ratios = 2131558659;
        public static final int focus_modes = 2131558660;
        public static final int relativeHdr = 2131558661;
        public static final int switchHDR = 2131558662;
        public static final int zoom_ratio = 2131558669;
        public static final int ImageView_image = 2131558647;
        public static final int CropOverlayView = 2131558648;
        public static final int photo = 2131558693;
        public static final int fragment_content = 2131558601;
        public static final int progress = 2131558504;
        /**
         * Entries from here on share the same field type and are read the same way as the ones
         * above; their grouping in the source has no effect at runtime.
         */
        public static final int action_bar = 2131558475;
        public static final int action_menu_presenter = 2131558403;
        public static final int alertTitle = 2131558459;
        public static final int title = 2131558455;
        public static final int action_mode_close_button = 2131558448;
        public static final int action0 = 2131558718;
        public static final int action_bar_activity_content = 2131558400;
        public static final int action_bar_container = 2131558474;
        public static final int action_bar_root = 2131558470;
        public static final int action_bar_spinner = 2131558401;
        public static final int action_bar_subtitle = 2131558447;
        public static final int action_bar_title = 2131558446;
        public static final int action_context_bar = 2131558476;
        public static final int action_divider = 2131558722;
        public static final int action_menu_divider = 2131558402;
        public static final int action_mode_bar = 2131558472;
        public static final int action_mode_bar_stub = 2131558471;
        public static final int activity_chooser_view_content = 2131558449;
        public static final int always = 2131558429;
        public static final int beginning = 2131558426;
        public static final int buttonPanel = 2131558465;
        public static final int cancel_action = 2131558719;
        public static final int checkbox = 2131558467;
        public static final int chronometer = 2131558725;
        public static final int collapseActionView = 2131558430;
        public static final int contentPanel = 2131558460;
        public static final int custom = 2131558464;
        public static final int customPanel = 2131558463;
        public static final int decor_content_parent = 2131558473;
        public static final int default_activity_button = 2131558452;
        public static final int dialog = 2131558434;
        public static final int disableHome = 2131558416;
        public static final int dropdown = 2131558435;
        public static final int edit_query = 2131558477;
        public static final int end = 2131558411;
        public static final int end_padder = 2131558730;
        public static final int expand_activities_button = 2131558450;
        public static final int expanded_menu = 2131558466;
        public static final int home = 2131558404;
        public static final int homeAsUp = 2131558417;
        public static final int icon = 2131558454;
        public static final int ifRoom = 2131558431;
        public static final int image = 2131558451;
        public static final int info = 2131558729;
        public static final int line1 = 2131558723;
        public static final int line3 = 2131558727;
        public static final int listMode = 2131558413;
        public static final int list_item = 2131558453;
        public static final int main_container = 2131558600;
        public static final int media_actions = 2131558721;
        public static final int middle = 2131558427;
        public static final int multiply = 2131558437;
        public static final int never = 2131558432;
        public static final int none = 2131558418;
        public static final int normal = 2131558414;
        public static final int off = 2131558423;
        public static final int on = 2131558424;
        public static final int onTouch = 2131558425;
        public static final int parentPanel = 2131558456;
        public static final int progress_circular = 2131558406;
        public static final int progress_horizontal = 2131558407;
        public static final int radio = 2131558469;
        public static final int screen = 2131558438;
        public static final int scrollView = 2131558461;
        public static final int search_badge = 2131558479;
        public static final int search_bar = 2131558478;
        public static final int search_button = 2131558480;
        public static final int search_close_btn = 2131558485;
        public static final int search_edit_frame = 2131558481;
        public static final int search_go_btn = 2131558487;
        public static final int search_mag_icon = 2131558482;
        public static final int search_plate = 2131558483;
        public static final int search_src_text = 2131558484;
        public static final int search_voice_btn = 2131558488;
        public static final int select_dialog_listview = 2131558489;
        public static final int shortcut = 2131558468;
        public static final int showCustom = 2131558419;
        public static final int showHome = 2131558420;
        public static final int showTitle = 2131558421;
        public static final int split_action_bar = 2131558408;
        public static final int src_atop = 2131558439;
        public static final int src_in = 2131558440;
        public static final int src_over = 2131558441;
        public static final int status_bar_latest_event_content = 2131558720;
        public static final int submit_area = 2131558486;
        public static final int tabMode = 2131558415;
        public static final int text = 2131558728;
        public static final int text2 = 2131558726;
        public static final int textSpacerNoButtons = 2131558462;
        public static final int time = 2131558724;
        public static final int title_template = 2131558458;
        public static final int topPanel = 2131558457;
        public static final int up = 2131558409;
        public static final int useLogo = 2131558422;
        public static final int withText = 2131558433;
        public static final int wrap_content = 2131558436;
    }
    /**
     * Drawable ids. tick and no_image are listed before the abc entries even though their values
     * are larger; only the names matter to callers.
     */
    public static final class DrawableRes {
        public static final int tick = 2130837645;
        public static final int no_image = 2130837622;

        /**
         * Each value is a separate literal, so renaming or removing a field breaks only the
         * classes that reference it by name.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2130837504;
        public static final int abc_btn_borderless_material = 2130837505;
        public static final int abc_btn_check_material = 2130837506;
        public static final int abc_btn_check_to_on_mtrl_000 = 2130837507;
        public static final int abc_btn_check_to_on_mtrl_015 = 2130837508;
        public static final int abc_btn_default_mtrl_shape = 2130837509;
        public static final int abc_btn_radio_material = 2130837510;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2130837511;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2130837512;
        public static final int abc_btn_rating_star_off_mtrl_alpha = 2130837513;
        public static final int abc_btn_rating_star_on_mtrl_alpha = 2130837514;
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2130837515;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2130837516;
        public static final int abc_cab_background_internal_bg = 2130837517;
        public static final int abc_cab_background_top_material = 2130837518;
        public static final int abc_cab_background_top_mtrl_alpha = 2130837519;
        public static final int abc_dialog_material_background_dark = 2130837520;
        public static final int abc_dialog_material_background_light = 2130837521;
        public static final int abc_edit_text_material = 2130837522;
        public static final int abc_ic_ab_back_mtrl_am_alpha = 2130837523;
        public static final int abc_ic_clear_mtrl_alpha = 2130837524;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2130837525;
        public static final int abc_ic_go_search_api_mtrl_alpha = 2130837526;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2130837527;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2130837528;
        public static final int abc_ic_menu_moreoverflow_mtrl_alpha = 2130837529;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2130837530;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2130837531;
        public static final int abc_ic_menu_share_mtrl_alpha = 2130837532;
        public static final int abc_ic_search_api_mtrl_alpha = 2130837533;
        public static final int abc_ic_voice_search_api_mtrl_alpha = 2130837534;
        public static final int abc_item_background_holo_dark = 2130837535;
        public static final int abc_item_background_holo_light = 2130837536;
        public static final int abc_list_divider_mtrl_alpha = 2130837537;
        public static final int abc_list_focused_holo = 2130837538;
        public static final int abc_list_longpressed_holo = 2130837539;
        public static final int abc_list_pressed_holo_dark = 2130837540;
        public static final int abc_list_pressed_holo_light = 2130837541;
        public static final int abc_list_selector_background_transition_holo_dark = 2130837542;
        public static final int abc_list_selector_background_transition_holo_light = 2130837543;
        public static final int abc_list_selector_disabled_holo_dark = 2130837544;
        public static final int abc_list_selector_disabled_holo_light = 2130837545;
        public static final int abc_list_selector_holo_dark = 2130837546;
        public static final int abc_list_selector_holo_light = 2130837547;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2130837548;
        public static final int abc_popup_background_mtrl_mult = 2130837549;
        public static final int abc_ratingbar_full_material = 2130837550;
        public static final int abc_spinner_mtrl_am_alpha = 2130837551;
        public static final int abc_spinner_textfield_background_material = 2130837552;
        public static final int abc_switch_thumb_material = 2130837553;
        public static final int abc_switch_track_mtrl_alpha = 2130837554;
        public static final int abc_tab_indicator_material = 2130837555;
        public static final int abc_tab_indicator_mtrl_alpha = 2130837556;
        public static final int abc_text_cursor_mtrl_alpha = 2130837557;
        public static final int abc_textfield_activated_mtrl_alpha = 2130837558;
        public static final int abc_textfield_default_mtrl_alpha = 2130837559;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2130837560;
        public static final int abc_textfield_search_default_mtrl_alpha = 2130837561;
        public static final int abc_textfield_search_material = 2130837562;
        public static final int bg_transparent_clickable = 2130837571;
        public static final int cam_flash_auto_icn = 2130837577;
        public static final int cam_flash_fill_flash_icn = 2130837578;
        public static final int cam_flash_off_icn = 2130837579;
        public static final int camera_capture = 2130837580;
        public static final int ic_camera_capture = 2130837593;
        public static final int ic_camera_capture_pressed = 2130837594;
        public static final int input = 2130837598;
        public static final int notification_template_icon_bg = 2130837649;
        public static final int sheet_shadow = 2130837636;
    }

    /**
     * String resource ids. Order is again not numeric, e.g. abc_action_bar_home_description_format
     * (…209) follows abc_action_bar_home_description (…184) with other values between them further
     * down.
     */
    public static final class StringRes {
        public static final int abc_action_bar_home_description = 2131165184;
        public static final int abc_action_bar_home_description_format = 2131165209;
        public static final int abc_action_bar_home_subtitle_description_format = 2131165210;
        public static final int abc_action_bar_up_description = 2131165185;
        public static final int abc_action_menu_overflow_description = 2131165186;
        public static final int abc_action_mode_done = 2131165187;
        public static final int abc_activity_chooser_view_see_all = 2131165188;
        public static final int abc_activitychooserview_choose_application = 2131165189;
        public static final int abc_search_hint = 2131165211;
        public static final int abc_searchview_description_clear = 2131165190;
        public static final int abc_searchview_description_query = 2131165191;
        public static final int abc_searchview_description_search = 2131165192;
        public static final int abc_searchview_description_submit = 2131165193;
        public static final int abc_searchview_description_voice = 2131165194;
        public static final int abc_shareactionprovider_share_with = 2131165195;
        public static final int abc_shareactionprovider_share_with_application = 2131165196;
        public static final int abc_toolbar_collapse_description = 2131165212;
        /**
         * Literals like this are inlined into callers at compile time, so a changed value needs
         * those callers rebuilt before it takes effect.
         */
        public static final int app_name = 2131165215;
        public static final int lbl_camera_unavailable = 2131165223;
        public static final int lbl_cancel = 2131165224;
        public static final int lbl_close = 2131165225;
        public static final int lbl_crop = 2131165226;
        public static final int lbl_delete = 2131165227;
        public static final int lbl_focus_mode = 2131165228;
        public static final int lbl_hdr = 2131165229;
        public static final int lbl_left = 2131165230;
        public static final int lbl_open_photo_preview = 2131165231;
        public static final int lbl_photo_crop = 2131165232;
        public static final int lbl_photo_preview = 2131165233;
        public static final int lbl_quality = 2131165234;
        public static final int lbl_ratio = 2131165235;
        public static final int lbl_right = 2131165236;
        public static final int lbl_settings = 2131165237;
        public static final int lbl_string_apply = 2131165238;
        public static final int lbl_take_another = 2131165239;
        public static final int lbl_zoom_ratio_value = 2131165240;
        public static final int status_bar_notification_info_overflow = 2131165250;
    }
}
