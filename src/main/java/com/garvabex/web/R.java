package com.garvabex.web;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int ht_web_view_id = 2131296576;
        public static final int sys_web_view_id = 2131296937;
        public static final int x5_web_view_id = 2131297076;

        private id() {
        }
    }

    public static final class drawable {
        public static final int shape_web_progress = 2131230992;

        private drawable() {
        }
    }
}
