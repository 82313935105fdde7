/*
 * Wraps a single Bundle of options so it can travel through the Binder calls. It is written under
 * id 2 inside an object header and read back from the same id.
 */
package com.huawei.hms.mlkit.dsc.common;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class DscOptionsParcel extends AbstractSafeParcelable {
    /**
     * Public and mutable: any holder may replace or edit the Bundle between construction and
     * writeToParcel.
     */
    public Bundle bundle;

    public DscOptionsParcel(Bundle bundle) {
        this.bundle = bundle;
    }

    public DscOptionsParcel(Parcel parcel) {
        ParcelReader reader = new ParcelReader(parcel);
        // Id 2 must match the id used in writeToParcel. Null is the fallback handed to the reader.
        bundle = reader.readBundle(2, null);
        reader.finish();
    }

    public static final Parcelable.Creator<DscOptionsParcel> CREATOR = new Parcelable.Creator<DscOptionsParcel>() {
        @Override
        public DscOptionsParcel createFromParcel(Parcel source) {
            return new DscOptionsParcel(source);
        }

        @Override
        public DscOptionsParcel[] newArray(int size) {
            return new DscOptionsParcel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int objectHeader = writer.beginObjectHeader();
        writer.writeBundle(2, bundle, true);
        writer.finishObjectHeader(objectHeader);
    }
}
