/*
 * Holds the outcome sent back by detect over Binder: a result code, four corner points and an
 * optional bitmap. Serialization writes numeric field ids 2 to 7 inside an object header, and the
 * Parcel constructor reads them back in the same order. Its id layout differs from DscFrameParcel,
 * where ids 7 and 8 are ints and the bitmap is 9. The two classes therefore cannot read each
 * other's data.
 */
package com.huawei.hms.mlkit.dsc.common;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class DscParcel extends AbstractSafeParcelable {
    private Point leftTop;

    private Point rightTop;

    private Point leftBottom;

    private Point rightBottom;

    private Bitmap bitmap;

    /**
     * A new instance reports -1 until setResultCode runs. An instance built from a parcel instead
     * takes whatever id 2 yields, with 0 as the fallback given to the reader.
     */
    private int resultCode = -1;

    public DscParcel() {
    }

    public DscParcel(Parcel parcel) {
        ParcelReader reader = new ParcelReader(parcel);
        // The id order here must stay in step with writeToParcel: 2 is the result code, 3 to 6 are
        // the corners, and 7 is the bitmap.
        resultCode = reader.readInt(2, 0);
        leftTop = reader.readParcelable(3, Point.CREATOR, null);
        rightTop = reader.readParcelable(4, Point.CREATOR, null);
        leftBottom = reader.readParcelable(5, Point.CREATOR, null);
        rightBottom = reader.readParcelable(6, Point.CREATOR, null);
        bitmap = reader.readParcelable(7, Bitmap.CREATOR, null);
        reader.finish();
    }

    public static final Parcelable.Creator<DscParcel> CREATOR = new Parcelable.Creator<DscParcel>() {
        @Override
        public DscParcel createFromParcel(Parcel source) {
            return new DscParcel(source);
        }

        @Override
        public DscParcel[] newArray(int size) {
            return new DscParcel[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Point getLeftBottom() {
        return leftBottom;
    }

    public Point getLeftTop() {
        return leftTop;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Point getRightBottom() {
        return rightBottom;
    }

    public Point getRightTop() {
        return rightTop;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setLeftBottom(Point leftBottom) {
        this.leftBottom = leftBottom;
    }

    public void setLeftTop(Point leftTop) {
        this.leftTop = leftTop;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setRightBottom(Point rightBottom) {
        this.rightBottom = rightBottom;
    }

    public void setRightTop(Point rightTop) {
        this.rightTop = rightTop;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        int objectHeader = writer.beginObjectHeader();
        writer.writeInt(2, resultCode);
        writer.writeParcelable(3, leftTop, flags, false);
        writer.writeParcelable(4, rightTop, flags, false);
        writer.writeParcelable(5, leftBottom, flags, false);
        writer.writeParcelable(6, rightBottom, flags, false);
        // The bitmap is read back with Bitmap.CREATOR under id 7, so changing its type or id needs
        // the constructor changed too.
        writer.writeParcelable(7, bitmap, flags, false);
        writer.finishObjectHeader(objectHeader);
    }
}
