package com.huawei.hms.mlkit.net;

public final class R {
    private R() {
    }

    /**
     * <p>The type Array.</p>
     *
     * <p>用于管理数组资源的ID</p>
     */
    public static final class array {
        public static int huawei_module_network_services = 0x7f030008;

        private array() {
        }
    }

    /**
     * <p>The type String.</p>
     *
     * <p>用于管理字符串的ID</p>
     */
    public static final class string {
        public static int networkkit_httpdns_domain = 0x7f1403cd;

        public static int spec_ip_0 = 0x7f14054f;

        public static int spec_ip_1 = 0x7f140550;

        public static int spec_ip_2 = 0x7f140551;

        private string() {
        }
    }
}
