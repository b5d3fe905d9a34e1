package com.garvabex.data_track;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int sensors_analytics_debug_mode_cancel = 2131296868;
        public static final int sensors_analytics_debug_mode_message = 2131296869;
        public static final int sensors_analytics_debug_mode_only = 2131296870;
        public static final int sensors_analytics_debug_mode_title = 2131296871;
        public static final int sensors_analytics_debug_mode_track = 2131296872;
        public static final int sensors_analytics_loading = 2131296873;
        public static final int sensors_analytics_pairing_code = 2131296874;
        public static final int sensors_analytics_rotate_layout = 2131296875;
        public static final int sensors_analytics_tag_view_activity = 2131296876;
        public static final int sensors_analytics_tag_view_fragment_name = 2131296877;
        public static final int sensors_analytics_tag_view_fragment_name2 = 2131296878;
        public static final int sensors_analytics_tag_view_id = 2131296879;
        public static final int sensors_analytics_tag_view_ignored = 2131296880;
        public static final int sensors_analytics_tag_view_keyboard = 2131296881;
        public static final int sensors_analytics_tag_view_onclick_timestamp = 2131296882;
        public static final int sensors_analytics_tag_view_properties = 2131296883;
        public static final int sensors_analytics_tag_view_rn_key = 2131296884;
        public static final int sensors_analytics_tag_view_value = 2131296885;
        public static final int sensors_analytics_tag_view_webview = 2131296886;
        public static final int sensors_analytics_tag_view_webview_visual = 2131296887;
        public static final int sensors_analytics_verification_code_title = 2131296888;
        public static final int sensorsdata_analytics_loading_image1 = 2131296889;
        public static final int sensorsdata_analytics_loading_image2 = 2131296890;
        public static final int sensorsdata_analytics_loading_image3 = 2131296891;
        public static final int sensorsdata_analytics_loading_image4 = 2131296892;

        private id() {
        }
    }

    public static final class layout {
        public static final int sensors_analytics_debug_mode_dialog_content = 2131493068;
        public static final int sensors_analytics_dialog_loading = 2131493069;
        public static final int sensors_analytics_verification_code = 2131493070;

        private layout() {
        }
    }

    public static final class string {
        public static final int sensors_analytics_ad_channel = 2131689750;
        public static final int sensors_analytics_ad_create_link_callback_missing = 2131689751;
        public static final int sensors_analytics_ad_create_link_channel_name_missing = 2131689752;
        public static final int sensors_analytics_ad_create_link_common_redirect_url_missing = 2131689753;
        public static final int sensors_analytics_ad_create_link_custom_url_error = 2131689754;
        public static final int sensors_analytics_ad_create_link_no_network = 2131689755;
        public static final int sensors_analytics_ad_create_link_response_data_error = 2131689756;
        public static final int sensors_analytics_ad_create_link_success = 2131689757;
        public static final int sensors_analytics_ad_create_link_template_id_missing = 2131689758;
        public static final int sensors_analytics_ad_create_link_token_missing = 2131689759;
        public static final int sensors_analytics_ad_dialog_activate = 2131689760;
        public static final int sensors_analytics_ad_dialog_cancel = 2131689761;
        public static final int sensors_analytics_ad_dialog_content = 2131689762;
        public static final int sensors_analytics_ad_dialog_ok = 2131689763;
        public static final int sensors_analytics_ad_dialog_starting = 2131689764;
        public static final int sensors_analytics_ad_dialog_title = 2131689765;
        public static final int sensors_analytics_ad_error_debug_fail_content = 2131689766;
        public static final int sensors_analytics_ad_error_debug_fail_title = 2131689767;
        public static final int sensors_analytics_ad_error_network = 2131689768;
        public static final int sensors_analytics_ad_error_project = 2131689769;
        public static final int sensors_analytics_ad_error_request = 2131689770;
        public static final int sensors_analytics_ad_error_retry = 2131689771;
        public static final int sensors_analytics_ad_error_url = 2131689772;
        public static final int sensors_analytics_ad_error_whitelist = 2131689773;
        public static final int sensors_analytics_ad_listener = 2131689774;
        public static final int sensors_analytics_ad_whitelist_platform_error = 2131689775;
        public static final int sensors_analytics_ad_whitelist_project_error = 2131689776;
        public static final int sensors_analytics_ad_whitelist_request_falied = 2131689777;
        public static final int sensors_analytics_ad_whitelist_request_success = 2131689778;
        public static final int sensors_analytics_carrier = 2131689779;
        public static final int sensors_analytics_carrier1 = 2131689780;
        public static final int sensors_analytics_carrier2 = 2131689781;
        public static final int sensors_analytics_carrier_mobile = 2131689782;
        public static final int sensors_analytics_carrier_satellite = 2131689783;
        public static final int sensors_analytics_carrier_telecom = 2131689784;
        public static final int sensors_analytics_carrier_tietong = 2131689785;
        public static final int sensors_analytics_carrier_unicom = 2131689786;
        public static final int sensors_analytics_carrier_unknown = 2131689787;
        public static final int sensors_analytics_common_cancel = 2131689788;
        public static final int sensors_analytics_common_continue = 2131689789;
        public static final int sensors_analytics_common_no = 2131689790;
        public static final int sensors_analytics_common_ok = 2131689791;
        public static final int sensors_analytics_common_title = 2131689792;
        public static final int sensors_analytics_debug_and_track = 2131689793;
        public static final int sensors_analytics_debug_name_default = 2131689794;
        public static final int sensors_analytics_debug_name_only = 2131689795;
        public static final int sensors_analytics_debug_name_track = 2131689796;
        public static final int sensors_analytics_debug_only = 2131689797;
        public static final int sensors_analytics_debug_tip_off = 2131689798;
        public static final int sensors_analytics_debug_tip_only = 2131689799;
        public static final int sensors_analytics_debug_tip_track = 2131689800;
        public static final int sensors_analytics_debug_view_title = 2131689801;
        public static final int sensors_analytics_encrypt_disable = 2131689802;
        public static final int sensors_analytics_encrypt_fail = 2131689803;
        public static final int sensors_analytics_encrypt_key_null = 2131689804;
        public static final int sensors_analytics_encrypt_pass = 2131689805;
        public static final int sensors_analytics_encrypt_verify_fail_type = 2131689806;
        public static final int sensors_analytics_encrypt_verify_fail_version = 2131689807;
        public static final int sensors_analytics_heatmap = 2131689808;
        public static final int sensors_analytics_heatmap_dialog_error = 2131689809;
        public static final int sensors_analytics_heatmap_mobile_name = 2131689810;
        public static final int sensors_analytics_heatmap_network_fail = 2131689811;
        public static final int sensors_analytics_heatmap_sdk_fail = 2131689812;
        public static final int sensors_analytics_heatmap_wifi_name = 2131689813;
        public static final int sensors_analytics_popwindow_fail = 2131689814;
        public static final int sensors_analytics_remote_config = 2131689815;
        public static final int sensors_analytics_remote_fail = 2131689816;
        public static final int sensors_analytics_remote_other_error = 2131689817;
        public static final int sensors_analytics_remote_succeed = 2131689818;
        public static final int sensors_analytics_remote_tip_error_appid = 2131689819;
        public static final int sensors_analytics_remote_tip_error_disable_network = 2131689820;
        public static final int sensors_analytics_remote_tip_error_disable_remote = 2131689821;
        public static final int sensors_analytics_remote_tip_error_network = 2131689822;
        public static final int sensors_analytics_remote_tip_error_os = 2131689823;
        public static final int sensors_analytics_remote_tip_error_project = 2131689824;
        public static final int sensors_analytics_remote_tip_error_qrcode = 2131689825;
        public static final int sensors_analytics_remote_version_error = 2131689826;
        public static final int sensors_analytics_remote_version_tip = 2131689827;
        public static final int sensors_analytics_visual = 2131689828;
        public static final int sensors_analytics_visual_appid_error = 2131689829;
        public static final int sensors_analytics_visual_cache_error = 2131689830;
        public static final int sensors_analytics_visual_cache_no_property_error = 2131689831;
        public static final int sensors_analytics_visual_code_loading = 2131689832;
        public static final int sensors_analytics_visual_code_title = 2131689833;
        public static final int sensors_analytics_visual_config_error = 2131689834;
        public static final int sensors_analytics_visual_dialog_error = 2131689835;
        public static final int sensors_analytics_visual_event_error = 2131689836;
        public static final int sensors_analytics_visual_getProperty_error = 2131689837;
        public static final int sensors_analytics_visual_mobile_name = 2131689838;
        public static final int sensors_analytics_visual_network_fail = 2131689839;
        public static final int sensors_analytics_visual_other_error = 2131689840;
        public static final int sensors_analytics_visual_parseProperty_error = 2131689841;
        public static final int sensors_analytics_visual_property_error = 2131689842;
        public static final int sensors_analytics_visual_property_switch_error = 2131689843;
        public static final int sensors_analytics_visual_regex_error = 2131689844;
        public static final int sensors_analytics_visual_sa_flutter_error = 2131689845;
        public static final int sensors_analytics_visual_sa_h5 = 2131689846;
        public static final int sensors_analytics_visual_sa_h5_error = 2131689847;
        public static final int sensors_analytics_visual_sa_h5_error_link = 2131689848;
        public static final int sensors_analytics_visual_sdk_fail = 2131689849;
        public static final int sensors_analytics_visual_switch_error = 2131689850;
        public static final int sensors_analytics_visual_wifi_name = 2131689851;

        private string() {
        }
    }
}
