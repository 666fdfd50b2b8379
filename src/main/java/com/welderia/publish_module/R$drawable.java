/*
 * Holds integer ids for twelve drawable resources as static fields, assigned by a static
 * initializer when the class is first loaded. The values increase by one in the order the fields
 * are declared. The private constructor keeps the class from being instantiated.
 */
package com.welderia.publish_module;

public final class R$drawable {
	public static int welderia_draw_progress;
	public static int welderia_draw_thumb_normal;
	public static int welderia_icon_back;
	public static int welderia_icon_play;
	public static int welderia_icon_shortplay;
	public static int welderia_progress;
	public static int welderia_progress_blue;
	public static int welderia_progress_drag;
	public static int welderia_progress_drag_blue;
	public static int welderia_shape_error_btn;
	public static int welderia_thumb_dragged;
	public static int welderia_thumb_normal;

	private R$drawable() {
	}

	static {
		welderia_draw_progress = 2131231647;
		welderia_draw_thumb_normal = 2131231648;
		welderia_icon_back = 2131231649;
		welderia_icon_play = 2131231650;
		welderia_icon_shortplay = 2131231651;
		welderia_progress = 2131231652;
		welderia_progress_blue = 2131231653;
		welderia_progress_drag = 2131231654;
		welderia_progress_drag_blue = 2131231655;
		welderia_shape_error_btn = 2131231656;
		welderia_thumb_dragged = 2131231657;
		welderia_thumb_normal = 2131231658;
	}
}
