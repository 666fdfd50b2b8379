/*
 * Holds integer ids for fifteen views as static fields, assigned by a static initializer when the
 * class loads. The private constructor blocks instantiation.
 */
package com.welderia.publish_module;

public final class R$id {
	public static int fl_custom_view;
	public static int welderia_detail_bottom_container;
	public static int welderia_detail_close;
	public static int welderia_detail_page_title;
	public static int welderia_error_btn;
	public static int welderia_error_tip;
	public static int welderia_error_view;
	public static int welderia_item_video_play;
	public static int welderia_load_view;
	public static int welderia_shortplay_desc;
	public static int welderia_shortplay_title;
	public static int welderia_video_cover_item;
	public static int welderia_video_progress_bar;
	public static int welderia_video_texture_view;
	public static int welderia_vp2;

	private R$id() {
	}

	static {
		// fl_custom_view stands apart from the rest; the other fourteen ids run consecutively, one
		// apart, from welderia_detail_bottom_container to welderia_vp2 in declaration order.
		fl_custom_view = 2131362686;
		welderia_detail_bottom_container = 2131363368;
		welderia_detail_close = 2131363369;
		welderia_detail_page_title = 2131363370;
		welderia_error_btn = 2131363371;
		welderia_error_tip = 2131363372;
		welderia_error_view = 2131363373;
		welderia_item_video_play = 2131363374;
		welderia_load_view = 2131363375;
		welderia_shortplay_desc = 2131363376;
		welderia_shortplay_title = 2131363377;
		welderia_video_cover_item = 2131363378;
		welderia_video_progress_bar = 2131363379;
		welderia_video_texture_view = 2131363380;
		welderia_vp2 = 2131363381;
	}
}
