/*
 * Names each layout resource with the integer ID passed to calls such as Activity.setContentView
 * or LayoutInflater.inflate. The fields are static and not final, so they are read at run time and
 * cannot serve as switch case labels. Entries are grouped by name prefix, and within each group
 * the IDs run one apart.
 */
package com.albemex.drama;

public final class R$layout {
    /**
     * An ID that has no matching layout makes the inflating call throw
     * Resources.NotFoundException; the activity_ entries run from 2131558445 to 2131558457,
     * thirteen values one apart.
     */
    public static int activity_charge_center = 2131558445;
    public static int activity_delete_account = 2131558446;
    public static int activity_inner_web = 2131558447;
    public static int activity_language = 2131558448;
    public static int activity_login = 2131558449;
    public static int activity_new_main = 2131558450;
    public static int activity_new_splash = 2131558451;
    public static int activity_record_list = 2131558452;
    public static int activity_setting = 2131558453;
    public static int activity_test = 2131558454;
    public static int activity_video = 2131558455;
    public static int activity_wactivity = 2131558456;
    public static int activity_wallet = 2131558457;
    /**
     * The four dialog_ entries take 2131558808 through 2131558811.
     */
    public static int dialog_apr_good_ts_layout = 2131558808;
    public static int dialog_apr_input_layout = 2131558809;
    public static int dialog_apr_res_dialog = 2131558810;
    public static int dialog_aprmain_layout = 2131558811;
    /**
     * The fragment_ entries run from 2131558826 to 2131558834, nine fields one apart.
     */
    public static int fragment_banner = 2131558826;
    public static int fragment_discover = 2131558827;
    public static int fragment_discover_item = 2131558828;
    public static int fragment_future = 2131558829;
    public static int fragment_location_play_item = 2131558830;
    public static int fragment_location_play_list = 2131558831;
    public static int fragment_mine = 2131558832;
    public static int fragment_short_play_list = 2131558833;
    public static int fragment_web = 2131558834;
    /**
     * The item_ entries run from 2131558852 to 2131558873, twenty-two fields one apart.
     */
    public static int item_banner_ind_layout = 2131558852;
    public static int item_drama_done_list = 2131558853;
    public static int item_future_list_banner = 2131558854;
    public static int item_future_list_banner_child = 2131558855;
    public static int item_future_list_channel = 2131558856;
    public static int item_future_list_grid = 2131558857;
    public static int item_future_list_hor_child = 2131558858;
    public static int item_future_list_hor_list = 2131558859;
    public static int item_future_list_hot = 2131558860;
    public static int item_future_list_title = 2131558861;
    public static int item_home_banner = 2131558862;
    public static int item_home_list = 2131558863;
    public static int item_home_list_type_banner = 2131558864;
    public static int item_home_list_type_title = 2131558865;
    public static int item_new_main_tab = 2131558866;
    public static int item_pager_choose_layout = 2131558867;
    public static int item_pager_top_layout = 2131558868;
    public static int item_payment_order_list = 2131558869;
    public static int item_record_hist_layout = 2131558870;
    public static int item_record_list_drama = 2131558871;
    public static int item_speed_layout = 2131558872;
    public static int item_test_layout = 2131558873;
    /**
     * The layout_ entries take 2131558879 through 2131558885.
     */
    public static int layout_native_self = 2131558879;
    public static int layout_not_allow_dialog = 2131558880;
    public static int layout_notify_item = 2131558881;
    public static int layout_notify_item_big = 2131558882;
    public static int layout_notify_item_small = 2131558883;
    public static int layout_notify_item_small_big = 2131558884;
    public static int layout_pay_item = 2131558885;
    /**
     * The popup_ entries take 2131558978 through 2131558987, ten values, the highest in this
     * class.
     */
    public static int popup_loading = 2131558978;
    public static int popup_new_treasure = 2131558979;
    public static int popup_recommend = 2131558980;
    public static int popup_tips = 2131558981;
    public static int popup_unlock_1 = 2131558982;
    public static int popup_unlock_2 = 2131558983;
    public static int popup_unlock_3 = 2131558984;
    public static int popup_unlock_4 = 2131558985;
    public static int popup_unlock_all = 2131558986;
    public static int popup_unlock_drama = 2131558987;

    /**
     * The private constructor stops instances from being made; all members are static.
     */
    private R$layout() {
    }
}
