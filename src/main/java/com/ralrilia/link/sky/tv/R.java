package com.ralrilia.link.sky.tv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
	public static final class attr {
	}

	public static final class color {
		public static final int black = 0x7f040003;
		public static final int divider_line_color = 0x7f040000;
		public static final int red = 0x7f040004;
		public static final int text_color = 0x7f040002;
		public static final int title_bg_color = 0x7f040001;
		public static final int waiting_dark = 0x7f040006;
		public static final int waiting_white = 0x7f040005;
	}

	public static final class dimen {
		public static final int button_height = 0x7f050005;
		public static final int desc_item_height = 0x7f050001;
		public static final int desc_itemname_marginleft = 0x7f050002;
		public static final int divider_height = 0x7f050004;
		public static final int itemname_textsize = 0x7f050008;
		public static final int result_100dp = 0x7f050015;
		public static final int result_30dp = 0x7f050016;
		public static final int result_5dp = 0x7f050014;
		public static final int result_image_height = 0x7f050007;
		public static final int ten_dp = 0x7f050006;
		public static final int ten_px = 0x7f050003;
		public static final int title_layout_height = 0x7f050000;
		public static final int waiting_120dp = 0x7f050012;
		public static final int waiting_26dp = 0x7f050013;
		public static final int waiting_31dp = 0x7f05000f;
		public static final int waiting_41dp = 0x7f050010;
		public static final int waiting_5dp = 0x7f05000d;
		public static final int waiting_605dp = 0x7f050011;
		public static final int waiting_81dp = 0x7f05000e;
		public static final int waiting_mar_25dp = 0x7f050018;
		public static final int waiting_mar_9dp = 0x7f050017;
		public static final int waiting_pad_15dp = 0x7f050019;
		public static final int waiting_textsize_13sp = 0x7f05000a;
		public static final int waiting_textsize_15sp = 0x7f050009;
		public static final int waiting_tipssize_11sp = 0x7f05000c;
		public static final int waiting_tipssize_12sp = 0x7f05000b;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f020000;
		public static final int land_back = 0x7f020001;
		public static final int land_ok = 0x7f020002;
		public static final int land_view = 0x7f020003;
		public static final int port_back = 0x7f020004;
		public static final int port_ok = 0x7f020005;
		public static final int port_view = 0x7f020006;
	}

	public static final class id {
		public static final int result_button = 0x7f080007;
		public static final int result_image = 0x7f080005;
		public static final int result_layout = 0x7f080004;
		public static final int result_text = 0x7f080006;
		public static final int waiting_image = 0x7f080001;
		public static final int waiting_layout = 0x7f080000;
		public static final int waiting_text = 0x7f080002;
		public static final int waiting_text_tips = 0x7f080003;
	}

	public static final class layout {
		public static final int sdk_view_main_land = 0x7f030000;
		public static final int sdk_view_main_port = 0x7f030001;
	}

	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int callcenter_num = 0x7f060004;
		public static final int commodity_des = 0x7f060003;
		public static final int commodity_name = 0x7f060001;
		public static final int commodity_price = 0x7f060002;
		public static final int result_text_fail = 0x7f060008;
		public static final int result_text_success = 0x7f060007;
		public static final int wating_text = 0x7f060005;
		public static final int wating_tips = 0x7f060006;
	}

	public static final class style {
		public static final int AppBaseTheme = 0x7f070000;
		public static final int AppTheme = 0x7f070001;
	}
}
