/*
 * Names each mipmap image resource with the integer ID accepted by calls such as
 * ImageView.setImageResource or ContextCompat.getDrawable. The fields are static and not final, so
 * each use reads the current value at run time and none can be a switch case label. Several images
 * come in two-state pairs that code picks between by naming one field or the other.
 */
package com.albemex.drama;

public final class R$mipmap {
    /**
     * IDs rise by exactly one per field, from apr_icon_1 at 2131755008 to small_collected at
     * 2131755091, so the 84 fields cover 84 consecutive values with none shared.
     */
    public static int apr_icon_1 = 2131755008;
    public static int apr_icon_2 = 2131755009;
    public static int apr_icon_3 = 2131755010;
    public static int apr_icon_good = 2131755011;
    public static int banner_in_check_log = 2131755012;
    public static int bg_gift_card_popup_top = 2131755013;
    public static int ic_ad1 = 2131755014;
    public static int ic_ad2 = 2131755015;
    public static int ic_ad3 = 2131755016;
    public static int ic_ad4 = 2131755017;
    public static int ic_ad5 = 2131755018;
    public static int ic_ad_video = 2131755019;
    public static int ic_ad_video_btn = 2131755020;
    public static int ic_all = 2131755021;
    public static int ic_all_eps = 2131755022;
    public static int ic_arrow_right = 2131755023;
    /**
     * ic_auto_checked and ic_auto_uncheck form one two-state pair, as do ic_switch_off and
     * ic_switch_on, small_collect and small_collected, and purple_ic_collect and
     * purple_ic_uncollect; each state is its own field.
     */
    public static int ic_auto_checked = 2131755024;
    public static int ic_auto_uncheck = 2131755025;
    public static int ic_back = 2131755026;
    public static int ic_close = 2131755027;
    public static int ic_close2 = 2131755028;
    public static int ic_close_white_circle = 2131755029;
    public static int ic_coin_big = 2131755030;
    public static int ic_coin_mine_big = 2131755031;
    public static int ic_coin_pay_bg = 2131755032;
    public static int ic_cover = 2131755033;
    public static int ic_dialog_close = 2131755034;
    /**
     * Fields ending in _nor and _sel pair up for favorite, home, mine and video, for example
     * ic_home_nor 2131755043 and ic_home_sel 2131755044.
     */
    public static int ic_favorite_nor = 2131755035;
    public static int ic_favorite_sel = 2131755036;
    public static int ic_forward = 2131755037;
    public static int ic_gift_card_arrow = 2131755038;
    public static int ic_gift_card_btn = 2131755039;
    public static int ic_gold_coin = 2131755040;
    public static int ic_google = 2131755041;
    public static int ic_hide = 2131755042;
    public static int ic_home_nor = 2131755043;
    public static int ic_home_sel = 2131755044;
    public static int ic_launcher = 2131755045;
    public static int ic_lock = 2131755046;
    public static int ic_mine_nor = 2131755047;
    public static int ic_mine_sel = 2131755048;
    public static int ic_network_err = 2131755049;
    public static int ic_new_unlock_ad_coin = 2131755050;
    public static int ic_new_unlock_coin = 2131755051;
    public static int ic_no_record = 2131755052;
    public static int ic_notify_fire = 2131755053;
    public static int ic_notify_permission = 2131755054;
    public static int ic_notify_play = 2131755055;
    public static int ic_place_holder = 2131755056;
    public static int ic_radio_round_sel = 2131755057;
    public static int ic_reward_loading = 2131755058;
    public static int ic_reward_success = 2131755059;
    public static int ic_reward_success2 = 2131755060;
    public static int ic_switch_off = 2131755061;
    public static int ic_switch_on = 2131755062;
    public static int ic_title_bg = 2131755063;
    public static int ic_title_tip_line = 2131755064;
    public static int ic_trending = 2131755065;
    public static int ic_video_nor = 2131755066;
    public static int ic_video_sel = 2131755067;
    /**
     * id_101001 is a field name like any other; its digits are not its resource ID, which is
     * 2131755068.
     */
    public static int id_101001 = 2131755068;
    public static int lock_icon = 2131755069;
    public static int next = 2131755070;
    public static int pangle_play_icon = 2131755071;
    public static int play_icon1 = 2131755072;
    public static int popup_recommend_title = 2131755073;
    public static int purple_bg_cover_position = 2131755074;
    public static int purple_bg_new_splash = 2131755075;
    public static int purple_ic_banner_play = 2131755076;
    public static int purple_ic_collect = 2131755077;
    public static int purple_ic_header_default = 2131755078;
    public static int purple_ic_hot_channel = 2131755079;
    public static int purple_ic_splash_seek = 2131755080;
    public static int purple_ic_title_name = 2131755081;
    public static int purple_ic_uncollect = 2131755082;
    public static int purple_item_favorite = 2131755083;
    public static int purple_item_feedback = 2131755084;
    public static int purple_item_history = 2131755085;
    public static int purple_item_language = 2131755086;
    public static int purple_item_setting = 2131755087;
    public static int purple_item_wallent = 2131755088;
    public static int purple_logo_new_splash = 2131755089;
    public static int small_collect = 2131755090;
    public static int small_collected = 2131755091;

    /**
     * The private constructor stops instances from being made; the class only holds static fields.
     */
    private R$mipmap() {
    }
}
