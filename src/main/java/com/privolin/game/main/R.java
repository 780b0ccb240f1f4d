package com.privolin.game.main;

/** Automatically generated file. Do not modify. */
public final class R {
	private R() {
	}

	public static final class attr {
		private attr() {
		}

		public static final int drawerArrowStyleCHK = 0x7f020000;
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int ic_launcher = 0x7f030001;
		public static final int icon_notification = 0x7f030002;
	}

	public static final class string {
		private string() {
		}

		public static final int agree_allterms = 0x7f050002;
		public static final int agreeterms = 0x7f050003;
		public static final int app_name = 0x7f050005;
		public static final int google_service_err_tip = 0x7f050019;
		public static final int obb_btn_continue_game = 0x7f05001b;
		public static final int obb_btn_pause_download = 0x7f05001c;
		public static final int obb_btn_resume_download = 0x7f05001d;
		public static final int obb_btn_setting = 0x7f05001e;
		public static final int obb_tv_tip = 0x7f05001f;
		public static final int obb_tv_tip_content = 0x7f050020;
		public static final int read_phone_state = 0x7f050021;
		public static final int write_external_storage_permission = 0x7f050026;
		public static final int write_premisson_title = 0x7f050027;
		public static final int y_abnormal_event = 0x7f050028;
		public static final int y_allow = 0x7f050029;
		public static final int y_common_network_err = 0x7f05002a;
		public static final int y_fail_tips = 0x7f05002b;
		public static final int y_init_tips = 0x7f05002c;
		public static final int y_loading = 0x7f05002d;
		public static final int y_login_tips = 0x7f05002e;
		public static final int y_not_allow = 0x7f05002f;
		public static final int y_pay_tips = 0x7f050030;
		public static final int y_request_tips = 0x7f050031;
		public static final int y_success_tips = 0x7f050032;
	}

	public static final class style {
		private style() {
		}

		public static final int CustomDialog = 0x7f060001;
		public static final int Theme_Dialog_Custom = 0x7f060002;
		public static final int sdk_button = 0x7f060005;
	}

	public static final class xml {
		private xml() {
		}

		public static final int provider_paths = 0x7f070000;
	}
}
