package com.huawei.hms.mlkit.dsc.common;

public final class R {
    private R() {
    }
}
