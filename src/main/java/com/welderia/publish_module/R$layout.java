/*
 * Holds ids for three layout resources, set at class load; the values increase by one in
 * declaration order.
 */
package com.welderia.publish_module;

public final class R$layout {
	public static int welderia_detail_fragment;
	public static int welderia_play_detail_item;
	public static int welderia_view_error;

	private R$layout() {
	}

	static {
		welderia_detail_fragment = 2131559004;
		welderia_play_detail_item = 2131559005;
		welderia_view_error = 2131559006;
	}
}
