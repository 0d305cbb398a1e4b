/*
 * Holds string resource ids as public static final int fields with no methods or instance state;
 * callers read a field to get the id. Most fields have literal initializers and are copied into
 * callers at compile time. Four are blank finals filled in by the static block at the end, so they
 * are read at run time, and reading any of them first initializes the class.
 */
package com.dalvobex.squares.resources3;

/**
 * String resource ids.
 */
public final class StringRes {

    /**
     * The 27 fields from here to abc_toolbar_collapse_description run with no gaps from 2131820544
     * to 2131820570, since 2131820570 - 2131820544 + 1 = 27.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_menu_alt_shortcut_label = 2131820552;
    public static final int abc_menu_ctrl_shortcut_label = 2131820553;
    public static final int abc_menu_delete_shortcut_label = 2131820554;
    public static final int abc_menu_enter_shortcut_label = 2131820555;
    public static final int abc_menu_function_shortcut_label = 2131820556;
    public static final int abc_menu_meta_shortcut_label = 2131820557;
    public static final int abc_menu_shift_shortcut_label = 2131820558;
    public static final int abc_menu_space_shortcut_label = 2131820559;
    public static final int abc_menu_sym_shortcut_label = 2131820560;
    public static final int abc_prepend_shortcut_label = 2131820561;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * The values skip here from 2131820570 to 2131820656. The mr_ fields that follow are
     * consecutive through 2131820679, counting the four set in the static block.
     */
    public static final int mr_button_content_description = 2131820656;
    public static final int mr_cast_button_connected = 2131820657;
    public static final int mr_cast_button_connecting = 2131820658;
    public static final int mr_cast_button_disconnected = 2131820659;
    public static final int mr_cast_dialog_title_view_placeholder = 2131820660;
    public static final int mr_chooser_searching = 2131820661;
    public static final int mr_chooser_title = 2131820662;
    public static final int mr_controller_album_art = 2131820663;
    public static final int mr_controller_casting_screen = 2131820664;
    public static final int mr_controller_close_description = 2131820665;
    /**
     * This blank final is assigned 2131820666 in the static block, filling the slot between
     * mr_controller_close_description and mr_controller_disconnect. mr_controller_expand_group
     * below likewise takes 2131820668.
     */
    public static final int mr_controller_collapse_group;
    public static final int mr_controller_disconnect = 2131820667;
    public static final int mr_controller_expand_group;
    public static final int mr_controller_no_info_available = 2131820669;
    public static final int mr_controller_no_media_selected = 2131820670;
    public static final int mr_controller_pause = 2131820671;
    public static final int mr_controller_play = 2131820672;
    public static final int mr_controller_stop = 2131820673;
    public static final int mr_controller_stop_casting = 2131820674;
    public static final int mr_controller_volume_slider = 2131820675;
    public static final int mr_dialog_device_header = 2131820676;
    public static final int mr_dialog_route_header = 2131820677;
    /**
     * This field and the next are blank finals set to 2131820678 and 2131820679, directly after
     * mr_dialog_route_header.
     */
    public static final int mr_system_route_name;
    public static final int mr_user_route_category_name;
    /**
     * Another skip, from 2131820679 to 2131820729.
     */
    public static final int search_menu_title = 2131820729;
    public static final int status_bar_notification_info_overflow = 2131820730;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each blank final declared above must be assigned exactly once in this block, or the
        // class will not compile. Since they are not constant expressions, none of the four can be
        // used as a switch case label.
        mr_controller_collapse_group = 2131820666;
        mr_controller_expand_group = 2131820668;
        mr_system_route_name = 2131820678;
        mr_user_route_category_name = 2131820679;
    }
}
