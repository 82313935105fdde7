package com.huawei.hms.mlsdk.base;

public final class R {
    private R() {
    }

    /**
     * <p>The type Array.</p>
     *
     * <p>Used to manage the ID of an array resource</p>
     */
    public static final class array {
        /**
         * huawei_module_network_services array id
         */
        public static int huawei_module_network_services = 0x7f030008;

        private array() {
        }
    }

    /**
     * <p>The type String.</p>
     *
     * <p>Used to manage the ID of a string, such as networkkit_httpdns_domain.</p>
     */
    public static final class string {
        /**
         * networkkit_httpdns_domain id.
         */
        public static int networkkit_httpdns_domain = 0x7f1403cd;

        /**
         * spec_ip_0 id.
         */
        public static int spec_ip_0 = 0x7f14054f;

        /**
         * spec_ip_1 id.
         */
        public static int spec_ip_1 = 0x7f140550;

        /**
         * spec_ip_2 id.
         */
        public static int spec_ip_2 = 0x7f140551;

        private string() {}
    }
}
