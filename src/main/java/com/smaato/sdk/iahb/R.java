package com.smaato.sdk.iahb;

public final class R {

    private R() {
    }

    public static final class color {

        public static int smaato_sdk_core_ui_ctrl_almost_white = 2131100890;
        public static int smaato_sdk_core_ui_ctrl_black = 2131100891;
        public static int smaato_sdk_core_ui_ctrl_grey = 2131100892;
        public static int smaato_sdk_core_ui_semitransparent = 2131100893;
        public static int smaato_sdk_core_countdown_bg = 2131100888;

        private color() {
        }

        public static int smaato_sdk_core_progressbar_bg = 2131100889;
    }

    public static final class dimen {

        public static int smaato_sdk_core_activity_margin = 2131166406;
        public static int smaato_sdk_core_activity_video_progress_bar_height = 2131166407;
        public static int smaato_sdk_core_activity_countdown_text_size = 2131166404;
        public static int smaato_sdk_core_activity_countdown_width_height = 2131166405;

        private dimen() {
        }
    }

    public static final class drawable {

        public static int smaato_sdk_core_back = 2131231683;
        public static int smaato_sdk_core_forward = 2131231692;
        public static int smaato_sdk_core_refresh = 2131231701;
        public static int smaato_sdk_core_close = 2131231690;
        public static int smaato_sdk_core_circle_close = 2131231689;
        public static int smaato_sdk_core_progress_bar = 2131231700;
        public static int smaato_sdk_core_count_down_bg = 2131231691;
        public static int smaato_sdk_core_background = 2131231685;
        public static int smaato_sdk_core_open_in_browser = 2131231699;
        public static int smaato_sdk_core_lock = 2131231698;
        public static int smaato_sdk_core_back_disabled = 2131231684;
        public static int smaato_sdk_core_watermark = 2131231703;
        public static int smaato_sdk_core_forward_disabled = 2131231693;
        public static int smaato_sdk_core_ic_browser_background_selector = 2131231694;
        public static int smaato_sdk_core_ic_browser_backward_selector = 2131231695;
        public static int smaato_sdk_core_ic_browser_forward_selector = 2131231696;
        public static int smaato_sdk_core_browser_progress_bar = 2131231687;
        public static int smaato_sdk_core_ic_browser_secure_connection = 2131231697;
        public static int smaato_sdk_core_browser_top_button_layout_bg = 2131231688;
        public static int smaato_sdk_core_browser_bottom_button_layout_bg = 2131231686;
        public static int smaato_sdk_core_video_progress_bar = 2131231702;

        private drawable() {
        }
    }

    public static final class id {

        public static int tvHostname = 2131363613;
        public static int webView = 2131363700;
        public static int btnBackward = 2131362431;
        public static int btnRefresh = 2131362437;
        public static int btnForward = 2131362433;
        public static int btnClose = 2131362432;
        public static int smaato_sdk_core_progress_view_id = 2131363475;
        public static int btnOpenExternal = 2131362436;
        public static int progressBar = 2131363359;
        public static int btnLayoutTop = 2131362435;
        public static int btnLayoutBottom = 2131362434;

        private id() {
        }

    }

    public static final class layout {

        public static int smaato_sdk_core_activity_internal_browser = 2131559011;

        private layout() {
        }
    }

    public static final class string {

        public static int smaato_sdk_core_btn_browser_backward_content_description = 2131952334;
        public static int smaato_sdk_core_fullscreen_dimension = 2131952339;
        public static int smaato_sdk_core_btn_browser_forward_content_description = 2131952336;
        public static int smaato_sdk_core_btn_browser_refresh_content_description = 2131952338;
        public static int smaato_sdk_core_btn_browser_close_content_description = 2131952335;
        public static int smaato_sdk_core_browser_hostname_content_description = 2131952333;
        public static int smaato_sdk_core_btn_browser_open_content_description = 2131952337;
        public static int smaato_sdk_core_no_external_browser_found = 2131952340;

        private string() {
        }
    }

    public static final class style {

        public static int smaato_sdk_core_VideoProgressBar = 2132018439;
        public static int smaato_sdk_core_browserProgressBar = 2132018440;

        private style() {
        }

    }
}
