/*
 * Maps drawable names to fixed int identifiers held as public static final fields, so other code
 * can refer to an image by name instead of a raw number. The class holds only static fields and no
 * methods. Most fields get their value inline as compile-time constants, while seven are blank
 * finals filled in by the static block when the class is initialized. Values rise strictly in
 * declaration order, so no two names share a number, and the blank finals slot into that same
 * sequence.
 */
package app.res.drawable;

/**
 * Declared final so it cannot be subclassed; with no explicit constructor Java still supplies a
 * public no-argument one, but every member is static, so no instance is ever needed to read a
 * value.
 */
public final class DrawableIds {
    /**
     * Inline literals make these constant variables: javac copies the number into each class that
     * reads the field, so changing a value here only reaches callers once they are recompiled as
     * well.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131165204;
    public static final int abc_action_bar_item_background_material = 2131165205;
    public static final int abc_btn_borderless_material = 2131165206;
    public static final int abc_btn_check_material = 2131165207;
    public static final int abc_btn_check_material_anim = 2131165208;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131165209;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131165210;
    public static final int abc_btn_colored_material = 2131165211;
    public static final int abc_btn_default_mtrl_shape = 2131165212;
    public static final int abc_btn_radio_material = 2131165213;
    public static final int abc_btn_radio_material_anim = 2131165214;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131165215;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131165216;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131165217;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131165218;
    public static final int abc_cab_background_internal_bg = 2131165219;
    public static final int abc_cab_background_top_material = 2131165220;
    public static final int abc_cab_background_top_mtrl_alpha = 2131165221;
    public static final int abc_control_background_material = 2131165222;
    public static final int abc_dialog_material_background = 2131165223;
    public static final int abc_edit_text_material = 2131165224;
    public static final int abc_ic_ab_back_material = 2131165225;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131165226;
    public static final int abc_ic_clear_material = 2131165227;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131165228;
    public static final int abc_ic_go_search_api_material = 2131165229;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131165230;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131165231;
    public static final int abc_ic_menu_overflow_material = 2131165232;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131165233;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131165234;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131165235;
    public static final int abc_ic_search_api_material = 2131165236;
    public static final int abc_ic_voice_search_api_material = 2131165237;
    public static final int abc_item_background_holo_dark = 2131165238;
    public static final int abc_item_background_holo_light = 2131165239;
    public static final int abc_list_divider_material = 2131165240;
    public static final int abc_list_divider_mtrl_alpha = 2131165241;
    public static final int abc_list_focused_holo = 2131165242;
    public static final int abc_list_longpressed_holo = 2131165243;
    public static final int abc_list_pressed_holo_dark = 2131165244;
    public static final int abc_list_pressed_holo_light = 2131165245;
    public static final int abc_list_selector_background_transition_holo_dark = 2131165246;
    public static final int abc_list_selector_background_transition_holo_light = 2131165247;
    public static final int abc_list_selector_disabled_holo_dark = 2131165248;
    public static final int abc_list_selector_disabled_holo_light = 2131165249;
    public static final int abc_list_selector_holo_dark = 2131165250;
    public static final int abc_list_selector_holo_light = 2131165251;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131165252;
    public static final int abc_popup_background_mtrl_mult = 2131165253;
    public static final int abc_ratingbar_indicator_material = 2131165254;
    public static final int abc_ratingbar_material = 2131165255;
    public static final int abc_ratingbar_small_material = 2131165256;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131165257;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131165258;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131165259;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131165260;
    public static final int abc_scrubber_track_mtrl_alpha = 2131165261;
    public static final int abc_seekbar_thumb_material = 2131165262;
    public static final int abc_seekbar_tick_mark_material = 2131165263;
    public static final int abc_seekbar_track_material = 2131165264;
    public static final int abc_spinner_mtrl_am_alpha = 2131165265;
    public static final int abc_spinner_textfield_background_material = 2131165266;
    /**
     * The sequence skips here from 2131165266 to 2131165269, so no field in this class holds
     * 2131165267 or 2131165268; values stay unique and ascending across the gap.
     */
    public static final int abc_switch_thumb_material = 2131165269;
    public static final int abc_switch_track_mtrl_alpha = 2131165270;
    public static final int abc_tab_indicator_material = 2131165271;
    public static final int abc_tab_indicator_mtrl_alpha = 2131165272;
    public static final int abc_text_cursor_material = 2131165273;
    /**
     * Another gap: 2131165274 through 2131165276 belong to no field here, as the previous value is
     * 2131165273.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131165277;
    public static final int abc_textfield_default_mtrl_alpha = 2131165278;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131165279;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131165280;
    public static final int abc_textfield_search_material = 2131165281;
    public static final int abc_vector_test = 2131165282;
    /**
     * The jump from 2131165282 to 2131165293 leaves ten numbers without a name in this class; code
     * that expects consecutive values across these fields would be wrong to assume it.
     */
    public static final int avd_hide_password = 2131165293;
    public static final int avd_show_password = 2131165294;
    public static final int btn_checkbox_checked_mtrl = 2131165328;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131165329;
    public static final int btn_checkbox_unchecked_mtrl = 2131165330;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131165331;
    public static final int btn_radio_off_mtrl = 2131165332;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131165333;
    public static final int btn_radio_on_mtrl = 2131165334;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131165335;
    public static final int design_fab_background = 2131165373;
    public static final int design_ic_visibility = 2131165374;
    public static final int design_ic_visibility_off = 2131165375;
    /**
     * Blank final, so it has no value until the static block runs; it takes 2131165376, one above
     * design_ic_visibility_off's 2131165375 and one below design_snackbar_background's 2131165377.
     */
    public static final int design_password_eye;
    public static final int design_snackbar_background = 2131165377;
    public static final int ic_clock_black_24dp = 2131165428;
    public static final int ic_keyboard_black_24dp = 2131165429;
    public static final int ic_mtrl_checked_circle = 2131165432;
    public static final int ic_mtrl_chip_checked_black = 2131165433;
    public static final int ic_mtrl_chip_checked_circle = 2131165434;
    public static final int ic_mtrl_chip_close_circle = 2131165435;
    public static final int material_cursor_drawable = 2131165458;
    /**
     * Assigned 2131165459 in the static block, sitting between the inline 2131165458 above and
     * 2131165460 below.
     */
    public static final int material_ic_calendar_black_24dp;
    public static final int material_ic_clear_black_24dp = 2131165460;
    /**
     * Receives 2131165461 at class initialization, keeping the run from 2131165460 to 2131165462
     * unbroken.
     */
    public static final int material_ic_edit_black_24dp;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131165462;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131165463;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131165464;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131165465;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131165466;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131165467;
    public static final int mtrl_dialog_background = 2131165470;
    /**
     * This field and the next take 2131165471 and 2131165472 from the static block, filling the
     * space between the inline 2131165470 and 2131165473.
     */
    public static final int mtrl_dropdown_arrow;
    public static final int mtrl_ic_arrow_drop_down;
    public static final int mtrl_ic_arrow_drop_up = 2131165473;
    /**
     * Takes 2131165474, between mtrl_ic_arrow_drop_up's 2131165473 and mtrl_ic_error's 2131165475,
     * so the mtrl_ run from 2131165470 to 2131165479 has no gaps.
     */
    public static final int mtrl_ic_cancel;
    public static final int mtrl_ic_error = 2131165475;
    public static final int mtrl_navigation_bar_item_background = 2131165476;
    public static final int mtrl_popupmenu_background = 2131165477;
    public static final int mtrl_popupmenu_background_dark = 2131165478;
    public static final int mtrl_tabs_default_indicator = 2131165479;
    /**
     * Gets 2131165483 from the static block; the next field, notification_action_background,
     * starts at 2131165487, leaving 2131165484 through 2131165486 unnamed here.
     */
    public static final int navigation_empty_icon;
    public static final int notification_action_background = 2131165487;
    public static final int notification_bg = 2131165488;
    public static final int notification_bg_low = 2131165489;
    public static final int notification_bg_low_normal = 2131165490;
    public static final int notification_bg_low_pressed = 2131165491;
    public static final int notification_bg_normal = 2131165492;
    public static final int notification_bg_normal_pressed = 2131165493;
    public static final int notification_icon_background = 2131165494;
    public static final int notification_template_icon_bg = 2131165495;
    public static final int notification_template_icon_low_bg = 2131165496;
    public static final int notification_tile_bg = 2131165497;
    public static final int notify_panel_notification_icon_bg = 2131165498;
    /**
     * The tail steps in larger jumps, from 2131165498 to 2131165584 and then to 2131165593, yet
     * still rises, so each number maps to at most one name.
     */
    public static final int test_custom_background = 2131165584;
    public static final int tooltip_frame_dark = 2131165593;
    public static final int tooltip_frame_light = 2131165594;

    // Assigned at class initialization, so these are not compile-time constants.
    static {
        // Each blank final above must be assigned exactly once in this block, so dropping a line
        // or assigning a field twice is a compile error. Reads of these seven are ordinary field
        // accesses: the first read from another class runs this initializer, and unlike the inline
        // fields, they cannot be used as switch case labels.
        design_password_eye = 2131165376;
        material_ic_calendar_black_24dp = 2131165459;
        material_ic_edit_black_24dp = 2131165461;
        mtrl_dropdown_arrow = 2131165471;
        mtrl_ic_arrow_drop_down = 2131165472;
        mtrl_ic_cancel = 2131165474;
        // Assigned last, with 2131165483, which lies above mtrl_tabs_default_indicator's
        // 2131165479, so the rising order of the whole class holds for every value set here too.
        navigation_empty_icon = 2131165483;
    }
}
