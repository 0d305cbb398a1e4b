/*
 * Holds a fixed table of named int constants that other code reads by name, under names grouped by
 * the prefixes abc_, compat_, disabled_, highlight_, hint_, notification_ and tooltip_. Every
 * member is a public static final int set from a hex literal, and the only method is an empty
 * constructor, so nothing is computed and no state is shared or changed. Values rise in
 * alphabetical name order and all lie between 0x7f070258 and 0x7f0703f1, so no two constants share
 * a value. Because they are compile-time constants, Java copies each value into the code that uses
 * it, so an edited value only takes effect once those callers are recompiled.
 */
package com.dalvobex.squares.resources;

/**
 * Declared final so it cannot be subclassed; callers use it only through its static fields, such
 * as Dimen.abc_switch_padding, and being constant expressions those fields can also serve as case
 * labels in a switch.
 */
public final class Dimen
{
	/**
	 * Public and empty, so new Dimen() compiles but yields an object with no instance state; the
	 * fields are reached through the class name either way.
	 */
	public Dimen()
	{
	}

	/**
	 * The abc_ block is the largest: 78 names taking every value from 0x7f070258 to 0x7f0702a5,
	 * since 0x2a5 minus 0x258 is 77 and one more counts the first. Alphabetical order decides
	 * position, so abc_text_size_title_material_toolbar at 0x7f0702a5 comes right after
	 * abc_text_size_title_material at 0x7f0702a4.
	 */
	public static final int abc_action_bar_content_inset_material = 0x7f070258;
	public static final int abc_action_bar_content_inset_with_nav = 0x7f070259;
	public static final int abc_action_bar_default_height_material = 0x7f07025a;
	public static final int abc_action_bar_default_padding_end_material = 0x7f07025b;
	public static final int abc_action_bar_default_padding_start_material = 0x7f07025c;
	public static final int abc_action_bar_elevation_material = 0x7f07025d;
	public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07025e;
	public static final int abc_action_bar_overflow_padding_end_material = 0x7f07025f;
	public static final int abc_action_bar_overflow_padding_start_material = 0x7f070260;
	public static final int abc_action_bar_stacked_max_height = 0x7f070261;
	public static final int abc_action_bar_stacked_tab_max_width = 0x7f070262;
	public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070263;
	public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070264;
	public static final int abc_action_button_min_height_material = 0x7f070265;
	public static final int abc_action_button_min_width_material = 0x7f070266;
	public static final int abc_action_button_min_width_overflow_material = 0x7f070267;
	public static final int abc_alert_dialog_button_bar_height = 0x7f070268;
	public static final int abc_alert_dialog_button_dimen = 0x7f070269;
	public static final int abc_button_inset_horizontal_material = 0x7f07026a;
	public static final int abc_button_inset_vertical_material = 0x7f07026b;
	public static final int abc_button_padding_horizontal_material = 0x7f07026c;
	public static final int abc_button_padding_vertical_material = 0x7f07026d;
	public static final int abc_cascading_menus_min_smallest_width = 0x7f07026e;
	public static final int abc_config_prefDialogWidth = 0x7f07026f;
	public static final int abc_control_corner_material = 0x7f070270;
	public static final int abc_control_inset_material = 0x7f070271;
	public static final int abc_control_padding_material = 0x7f070272;
	public static final int abc_dialog_corner_radius_material = 0x7f070273;
	public static final int abc_dialog_fixed_height_major = 0x7f070274;
	public static final int abc_dialog_fixed_height_minor = 0x7f070275;
	public static final int abc_dialog_fixed_width_major = 0x7f070276;
	public static final int abc_dialog_fixed_width_minor = 0x7f070277;
	public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070278;
	public static final int abc_dialog_list_padding_top_no_title = 0x7f070279;
	public static final int abc_dialog_min_width_major = 0x7f07027a;
	public static final int abc_dialog_min_width_minor = 0x7f07027b;
	public static final int abc_dialog_padding_material = 0x7f07027c;
	public static final int abc_dialog_padding_top_material = 0x7f07027d;
	public static final int abc_dialog_title_divider_material = 0x7f07027e;
	public static final int abc_disabled_alpha_material_dark = 0x7f07027f;
	public static final int abc_disabled_alpha_material_light = 0x7f070280;
	public static final int abc_dropdownitem_icon_width = 0x7f070281;
	public static final int abc_dropdownitem_text_padding_left = 0x7f070282;
	public static final int abc_dropdownitem_text_padding_right = 0x7f070283;
	public static final int abc_edit_text_inset_bottom_material = 0x7f070284;
	public static final int abc_edit_text_inset_horizontal_material = 0x7f070285;
	public static final int abc_edit_text_inset_top_material = 0x7f070286;
	public static final int abc_floating_window_z = 0x7f070287;
	public static final int abc_list_item_height_large_material = 0x7f070288;
	public static final int abc_list_item_height_material = 0x7f070289;
	public static final int abc_list_item_height_small_material = 0x7f07028a;
	public static final int abc_list_item_padding_horizontal_material = 0x7f07028b;
	public static final int abc_panel_menu_list_width = 0x7f07028c;
	public static final int abc_progress_bar_height_material = 0x7f07028d;
	public static final int abc_search_view_preferred_height = 0x7f07028e;
	public static final int abc_search_view_preferred_width = 0x7f07028f;
	public static final int abc_seekbar_track_background_height_material = 0x7f070290;
	public static final int abc_seekbar_track_progress_height_material = 0x7f070291;
	public static final int abc_select_dialog_padding_start_material = 0x7f070292;
	public static final int abc_switch_padding = 0x7f070293;
	public static final int abc_text_size_body_1_material = 0x7f070294;
	public static final int abc_text_size_body_2_material = 0x7f070295;
	public static final int abc_text_size_button_material = 0x7f070296;
	public static final int abc_text_size_caption_material = 0x7f070297;
	public static final int abc_text_size_display_1_material = 0x7f070298;
	public static final int abc_text_size_display_2_material = 0x7f070299;
	public static final int abc_text_size_display_3_material = 0x7f07029a;
	public static final int abc_text_size_display_4_material = 0x7f07029b;
	public static final int abc_text_size_headline_material = 0x7f07029c;
	public static final int abc_text_size_large_material = 0x7f07029d;
	public static final int abc_text_size_medium_material = 0x7f07029e;
	public static final int abc_text_size_menu_header_material = 0x7f07029f;
	public static final int abc_text_size_menu_material = 0x7f0702a0;
	public static final int abc_text_size_small_material = 0x7f0702a1;
	public static final int abc_text_size_subhead_material = 0x7f0702a2;
	public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702a3;
	public static final int abc_text_size_title_material = 0x7f0702a4;
	public static final int abc_text_size_title_material_toolbar = 0x7f0702a5;
	/**
	 * The compat_ group starts at 0x7f0702c9, leaving the 35 values 0x7f0702a6 through 0x7f0702c8
	 * unused, so code that steps from one constant to the next by adding 1 would land on a value
	 * that no field holds.
	 */
	public static final int compat_button_inset_horizontal_material = 0x7f0702c9;
	public static final int compat_button_inset_vertical_material = 0x7f0702ca;
	public static final int compat_button_padding_horizontal_material = 0x7f0702cb;
	public static final int compat_button_padding_vertical_material = 0x7f0702cc;
	public static final int compat_control_corner_material = 0x7f0702cd;
	public static final int compat_notification_large_icon_max_height = 0x7f0702ce;
	public static final int compat_notification_large_icon_max_width = 0x7f0702cf;
	/**
	 * These two differ from abc_disabled_alpha_material_dark and abc_disabled_alpha_material_light
	 * only by prefix but hold other values (0x7f070308 against 0x7f07027f), so the two pairs are
	 * not interchangeable.
	 */
	public static final int disabled_alpha_material_dark = 0x7f070308;
	public static final int disabled_alpha_material_light = 0x7f070309;
	/**
	 * Seven constants, 0x7f07030d through 0x7f070313, follow with no gap; between
	 * disabled_alpha_material_light at 0x7f070309 and this line three values are skipped.
	 */
	public static final int highlight_alpha_material_colored = 0x7f07030d;
	public static final int highlight_alpha_material_dark = 0x7f07030e;
	public static final int highlight_alpha_material_light = 0x7f07030f;
	public static final int hint_alpha_material_dark = 0x7f070310;
	public static final int hint_alpha_material_light = 0x7f070311;
	public static final int hint_pressed_alpha_material_dark = 0x7f070312;
	public static final int hint_pressed_alpha_material_light = 0x7f070313;
	/**
	 * The notification_ block covers 15 consecutive values, 0x7f0703c7 to 0x7f0703d5;
	 * notification_top_pad and notification_top_pad_large_text sit side by side because the longer
	 * name sorts right after the shorter one.
	 */
	public static final int notification_action_icon_size = 0x7f0703c7;
	public static final int notification_action_text_size = 0x7f0703c8;
	public static final int notification_big_circle_margin = 0x7f0703c9;
	public static final int notification_content_margin_start = 0x7f0703ca;
	public static final int notification_large_icon_height = 0x7f0703cb;
	public static final int notification_large_icon_width = 0x7f0703cc;
	public static final int notification_main_column_padding_top = 0x7f0703cd;
	public static final int notification_media_narrow_margin = 0x7f0703ce;
	public static final int notification_right_icon_size = 0x7f0703cf;
	public static final int notification_right_side_padding_top = 0x7f0703d0;
	public static final int notification_small_icon_background_padding = 0x7f0703d1;
	public static final int notification_small_icon_size_as_large = 0x7f0703d2;
	public static final int notification_subtext_size = 0x7f0703d3;
	public static final int notification_top_pad = 0x7f0703d4;
	public static final int notification_top_pad_large_text = 0x7f0703d5;
	/**
	 * The tooltip_ block holds eight consecutive values and ends at 0x7f0703f1 with
	 * tooltip_y_offset_touch, the largest value in the class, which sorts after
	 * tooltip_y_offset_non_touch because 't' follows 'n'.
	 */
	public static final int tooltip_corner_radius = 0x7f0703ea;
	public static final int tooltip_horizontal_padding = 0x7f0703eb;
	public static final int tooltip_margin = 0x7f0703ec;
	public static final int tooltip_precise_anchor_extra_offset = 0x7f0703ed;
	public static final int tooltip_precise_anchor_threshold = 0x7f0703ee;
	public static final int tooltip_vertical_padding = 0x7f0703ef;
	public static final int tooltip_y_offset_non_touch = 0x7f0703f0;
	public static final int tooltip_y_offset_touch = 0x7f0703f1;
}
