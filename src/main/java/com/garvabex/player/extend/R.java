package com.garvabex.player.extend;

public final class R {

    private R(){
    }

    public static final class id {
        private id() {
                }
        public static final int tv_cancel = 2131297001;
        public static final int tv_confirm = 2131297003;
        public static final int tv_content = 2131297004;
        public static final int tv_curr_time = 2131297008;
        public static final int tv_title = 2131297037;
        public static final int tv_title_title = 2131297039;
        public static final int tv_total_time = 2131297040;
        public static final int iv_player_state = 2131296615;
        public static final int net_speed = 2131296760;
        public static final int iv_screen_lock = 2131296618;
        public static final int iv_screen_mode = 2131296619;
        public static final int iv_title_back = 2131296625;
        public static final int layout_tips_loading = 2131296638;
        public static final int layout_tips_notice = 2131296639;
        public static final int ll_control = 2131296660;
        public static final int ll_gesture_tip = 2131296665;
        public static final int ll_title = 2131296677;
        public static final int gesture_progress_bar = 2131296552;
        public static final int gesture_text = 2131296553;
        public static final int seekBar = 2131296860;
    }

    public static final class layout {
        private layout() {
                }

        public static final int layout_tips_loading = 2131492991;
        public static final int layout_tips_notice = 2131492992;
        public static final int layout_view_control = 2131493001;
        public static final int layout_view_gesture = 2131493002;
        public static final int layout_view_tips = 2131493003;
    }

    public static final class mipmap {
        private mipmap() {
                }

        public static final int ic_back = 2131558504;
        public static final int ic_player_pause = 2131558565;
        public static final int ic_player_play = 2131558566;
        public static final int ic_screen_mode_large = 2131558570;
        public static final int ic_screen_mode_small = 2131558571;
        public static final int ic_screen_lock=2131558569;
        public static final int ic_screen_unlock=2131558572;
        public static final int ic_title_bg = 2131558591;
        public static final int bg_player_tip = 2131558434;
        public static final int btn_cancel = 2131558440;
        public static final int btn_sure = 2131558444;
        public static final int ic_loading = 2131558547;
        public static final int ic_more = 2131558560;
        public static final int ic_player_fullscreen = 2131558563;
        public static final int ic_player_more_setting = 2131558564;
    }

    public static final class drawable {
        private drawable() {
                    }
        public static final int default_selector_seek_bar = 2131230836;
        public static final int layer_progress_bg = 2131230868;
        public static final int layer_seek_bar_bg = 2131230869;
        public static final int selector_player_start_pause = 2131230917;
        public static final int shape_blue_frame = 2131230960;
        public static final int shape_blue_frame2 = 2131230961;
        public static final int anim_loading_rotate = 2131230813;
        public static final int shape_controller_cover_title_bg = 2131230964;
        public static final int shape_dialog_error_bg=2131230972;
        public static final int shape_dialog_gesture_bg=2131230973;
        public static final int shape_player_progress_bg = 2131230982;
        public static final int shape_player_thumb = 2131230988;
        public static final int shape_tips_view_bg = 2131230989;
    }

    public static final class string {
        private string() {
                }
        public static final int default_time = 2131689566;
    }

    public static final class styleable {
        private styleable() {
                }
        public static final int[] HTSeekBar = { 2130969063, 2130969064, 2130969065, 2130969066,
                2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969072, 2130969073, 2130969074 };
        public static final int HTSeekBar_ht_max = 0;
        public static final int HTSeekBar_ht_maxHeight = 1;
        public static final int HTSeekBar_ht_maxWidth = 2;
        public static final int HTSeekBar_ht_min = 3;
        public static final int HTSeekBar_ht_minHeight = 4;
        public static final int HTSeekBar_ht_minWidth = 5;
        public static final int HTSeekBar_ht_pointDrawable = 6;
        public static final int HTSeekBar_ht_progress = 7;
        public static final int HTSeekBar_ht_progressDrawable = 8;
        public static final int HTSeekBar_ht_secondaryProgress = 9;
        public static final int HTSeekBar_ht_thumbDrawable = 10;
        public static final int HTSeekBar_ht_thumbOffset = 11;
    }

    public static final class attr {
        private attr() {
                }

        public static final int HTSeekBarStyle = 2130968576;
        public static final int ht_max = 2130969063;
        public static final int ht_maxHeight = 2130969064;
        public static final int ht_maxWidth = 2130969065;
        public static final int ht_min = 2130969066;
        public static final int ht_minHeight = 2130969067;
        public static final int ht_minWidth = 2130969068;
        public static final int ht_pointDrawable = 2130969069;
        public static final int ht_progress = 2130969070;
        public static final int ht_progressDrawable = 2130969071;
        public static final int ht_secondaryProgress = 2130969072;
        public static final int ht_thumbDrawable = 2130969073;
        public static final int ht_thumbOffset = 2130969074;
    }
}
