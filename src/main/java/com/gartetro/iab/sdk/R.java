package com.gartetro.iab.sdk;

public final class R {

    private R() {
    }

    public static final class drawable {
        public static final int gartetro_ic_refresh = 2131231008;
        public static final int gartetro_popup_background = 2131231009;

        private drawable() {
        }
    }

    public static final class id {
        public static final int bottom_blank_view;
        public static final int close_button;
        public static final int gartetro_overlay;
        public static final int gartetro_progress;
        public static final int gartetro_reload;
        public static final int gartetro_webview;
        public static final int top_blank_view;

        static {
            bottom_blank_view = 2131361899;
            close_button = 2131361996;
            gartetro_overlay = 2131362199;
            gartetro_progress = 2131362200;
            gartetro_reload = 2131362201;
            gartetro_webview = 2131362202;
            top_blank_view = 2131362556;
        }

        private id() {
        }
    }

    public static final class layout {
        public static final int gartetro_cmp_activity_consent;

        static {
            gartetro_cmp_activity_consent = 2131558500;
        }

        private layout() {
        }
    }

    public static final class raw {
        public static final int gartetro_javascript;

        static {
            gartetro_javascript = 2131755014;
        }

        private raw() {
        }
    }

    public static final class string {
        public static final int close_text = 2131820592;
        public static final int gartetro_webview_error = 2131820725;

        private string() {
        }
    }

    public static final class style {
        public static final int GartetroConsentPopupStyle = 2131886397;

        private style() {
        }
    }
}
