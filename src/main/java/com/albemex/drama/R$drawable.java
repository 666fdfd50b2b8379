/*
 * Names each drawable resource with the integer ID that Android resource calls take, such as
 * ContextCompat.getDrawable or View.setBackgroundResource. Every field is static but not final, so
 * none is a compile-time constant: callers read the current value at run time and cannot use these
 * fields as switch case labels.
 */
package com.albemex.drama;

public final class R$drawable {
    /**
     * Values are distinct and rise with each field in alphabetical order, for example background
     * 2131231162 then bg_card_new_price 2131231165, so any number here maps back to at most one
     * name.
     */
    public static int background = 2131231162;
    public static int bg_card_new_price = 2131231165;
    public static int bg_card_new_price_tag = 2131231166;
    public static int bg_card_old_price_tag = 2131231167;
    /**
     * All fields are shared, writable static state, so assigning one changes what every reader in
     * the process gets from then on.
     */
    public static int bg_collect_border = 2131231168;
    public static int bg_goto_home = 2131231169;
    public static int bg_index_playing = 2131231170;
    public static int bg_k_bannr_item = 2131231171;
    public static int bg_tip_card_1 = 2131231172;
    public static int bg_tip_card_2 = 2131231173;
    public static int double_speed = 2131231371;
    public static int et_bg = 2131231372;
    public static int home_top_bg = 2131231468;
    public static int ic_black_bg = 2131231501;
    public static int ic_coin_pay_bg = 2131231504;
    public static int ic_coin_pay_bg_black = 2131231505;
    public static int ic_common_dialog_bg = 2131231506;
    public static int ic_guide_laguage_select_bg = 2131231507;
    public static int ic_home_item_index = 2131231508;
    public static int ic_home_item_title = 2131231509;
    public static int ic_hot_series_item_shadow = 2131231510;
    public static int ic_login_bg = 2131231512;
    public static int ic_logout_bg = 2131231513;
    public static int ic_no_sel = 2131231521;
    public static int ic_radion_round_normal = 2131231522;
    public static int ic_unlock_ad_btn_bg = 2131231529;
    public static int ic_unlock_btn_bg = 2131231530;
    public static int item_292369_bg = 2131231533;
    public static int item_2e2e2e_bg = 2131231534;
    public static int item_6c5eff_bg = 2131231535;
    public static int item_no_check = 2131231536;
    public static int item_str_bg = 2131231537;
    public static int item_trending_bg = 2131231538;
    public static int laug_check_bg_sel = 2131231548;
    public static int loading_progress = 2131231549;
    public static int loading_progress_bar = 2131231550;
    public static int main_background = 2131231562;
    public static int new_charge_coins_bg = 2131231631;
    public static int purple_bg_btn = 2131231659;
    public static int purple_bg_item_collect = 2131231660;
    public static int purple_bg_item_desc = 2131231661;
    public static int purple_bg_item_tag_1 = 2131231662;
    public static int purple_bg_item_tag_2 = 2131231663;
    public static int purple_bg_page = 2131231664;
    public static int purple_bg_seek_bar = 2131231665;
    public static int seek_bar_bg = 2131231679;
    public static int seek_bar_thum = 2131231680;
    public static int sel_no_bg = 2131231681;
    public static int set_tip_bg = 2131231682;
    public static int speed_selected_content_bg = 2131231708;

    /**
     * The private constructor stops instances from being made; the class only holds static fields.
     */
    private R$drawable() {
    }
}
