package com.huawei.hms.mlsdk.dsc;

/**
 * Generated R file.
 */
public final class R {
    private R() {

    }

    /**
     * The type Array.
     */
    public static final class array {
        public static int huawei_module_network_services = 0x7f030008;

        private array() {
        }
    }

    /**
     * The type Color.
     */
    public static final class color {
        /**
         * emui_color_gray_1 color.
         */
        public static int emui_color_gray_1 = 0x7f0600ab;
        /**
         * emui_color_gray_10 color.
         */
        public static int emui_color_gray_10 = 0x7f0600ac;
        /**
         * emui_color_gray_7 color.
         */
        public static int emui_color_gray_7 = 0x7f0600ad;

        private color() {
        }
    }

    /**
     * The type Id.
     */
    public static final class id {
        /**
         * enable_service_text id.
         */
        public static int enable_service_text = 0x7f0a01eb;


        private id() {


        }
    }

    /**
     * The type Layout.
     */
    public static final class layout {
        /**
         * activity_endisable_service layout.
         */
        public static int activity_endisable_service = 0x7f0d0037;


        private layout() {

        }
    }

    /**
     * The type String.
     */
    public static final class string {
        /**
         * hms_apk_not_installed_hints string.
         */
        public static int hms_apk_not_installed_hints = 0x7f1401dd;
        /**
         * hms_bindfaildlg_message string.
         */
        public static int hms_bindfaildlg_message = 0x7f1401de;
        /**
         * hms_bindfaildlg_title string.
         */
        public static int hms_bindfaildlg_title = 0x7f1401df;
        /**
         * hms_confirm string.
         */
        public static int hms_confirm = 0x7f1401e0;
        /**
         * hms_is_spoof id.
         */
        public static int hms_is_spoof = 0x7f1401e1;
        /**
         * hms_spoof_hints id.
         */
        public static int hms_spoof_hints = 0x7f1401e2;
        public static int networkkit_httpdns_domain = 0x7f1403cd;
        public static int spec_ip_0 = 0x7f14054f;
        public static int spec_ip_1 = 0x7f140550;
        public static int spec_ip_2 = 0x7f140551;

        private string() {
        }
    }

    /**
     * The type Style.
     */
    public static final class style {
        /**
         * Base_Translucent style.
         */
        public static int Base_Translucent = 0x7f15012c;

        private style() {
        }
    }
}
