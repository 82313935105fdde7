package com.huawei.hms.mlsdk.mlvision;

import android.util.SparseArray;

/**
 * Thread-safe lookup of int values by int key.
 */
public class SparseIntCache  {
    /**
     * This lock is static, so every instance shares one lock.
     */
    private static final Object lock = new Object();
    private SparseArray<Integer> values = new SparseArray<>();

    /**
     * getValue, or -1 if the key has no value
     */
    public int getValue(int key) {
        synchronized (lock) {
            // A missing key returns -1, the same as a stored value of -1.
            if (values.get(key) == null) {
                return -1;
            }
            return values.get(key);
        }
    }
}
