/*
 * Holds ids for eight string resources in static fields set when the class loads. The values run
 * consecutively, one apart, across both name prefixes in declaration order, and the private
 * constructor blocks instantiation.
 */
package com.welderia.publish_module;

/**
 * String resource ids. Some names start with psssdk rather than welderia; use them as written.
 */
public final class R$string {
	public static int welderia_click_retry;
	public static int welderia_load_fail;
	public static int welderia_play_page_bottom_hint;
	public static int welderia_video_error;
	public static int psssdk_detail_desc;
	public static int psssdk_detail_title;
	public static int psssdk_process_state_end;
	public static int psssdk_process_state_not_end;

	private R$string() {
	}

	static {
		welderia_click_retry = 2131952281;
		welderia_load_fail = 2131952282;
		welderia_play_page_bottom_hint = 2131952283;
		welderia_video_error = 2131952284;
		psssdk_detail_desc = 2131952285;
		psssdk_detail_title = 2131952286;
		psssdk_process_state_end = 2131952287;
		psssdk_process_state_not_end = 2131952288;
	}
}
