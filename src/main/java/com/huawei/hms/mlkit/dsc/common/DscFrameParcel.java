/*
 * Carries one image frame description across a process boundary: four corner points, a
 * text-detection flag, a width and height, and an optional bitmap. writeToParcel tags each field
 * with a fixed numeric id inside an object header. The Parcel constructor reads the same ids back
 * in the same order, so the two must always be changed together. CREATOR is what Binder code uses
 * to rebuild an instance from incoming data. The setters and getters only hold values and check
 * nothing.
 */
package com.huawei.hms.mlkit.dsc.common;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.hms.base.common.AbstractSafeParcelable;
import com.huawei.hms.base.common.ParcelReader;
import com.huawei.hms.base.common.ParcelWriter;

public class DscFrameParcel extends AbstractSafeParcelable {

    private Point leftTop;

    private Point rightTop;

    private Point leftBottom;

    private Point rightBottom;

    private boolean isTextDetect;

    private int width;

    private int height;

    private Bitmap bitmap;

    public DscFrameParcel() {
    }

    /**
     * Leaves bitmap null, so callers that need the image sent must call setBitmap afterwards.
     * Width and height are stored as given and are never compared with any bitmap's size.
     */
    public DscFrameParcel(boolean isTextDetect, Point leftTop,
                          Point rightTop, Point leftBottom,
                          Point rightBottom, int width,
                          int height) {
        this.isTextDetect = isTextDetect;
        this.leftTop = leftTop;
        this.rightTop = rightTop;
        this.leftBottom = leftBottom;
        this.rightBottom = rightBottom;
        this.width = width;
        this.height = height;
    }

    /**
     * Ids 2 to 9 here mirror writeToParcel field for field. Each read also names a fallback for
     * that field (false, null or 0), which is handed to the reader.
     */
    public DscFrameParcel(Parcel parcel) {
        ParcelReader reader = new ParcelReader(parcel);
        isTextDetect = reader.readBoolean(2, false);
        leftTop = reader.readParcelable(3, Point.CREATOR, null);
        rightTop = reader.readParcelable(4, Point.CREATOR, null);
        leftBottom = reader.readParcelable(5, Point.CREATOR, null);
        rightBottom = reader.readParcelable(6, Point.CREATOR, null);
        width = reader.readInt(7, 0);
        height = reader.readInt(8, 0);
        bitmap = reader.readParcelable(9, Bitmap.CREATOR, null);
        reader.finish();
    }

    public static final Parcelable.Creator<DscFrameParcel> CREATOR = new Parcelable.Creator<DscFrameParcel>() {

        @Override
        public DscFrameParcel createFromParcel(Parcel source) {
            return new DscFrameParcel(source);
        }

        @Override
        public DscFrameParcel[] newArray(int size) {
            return new DscFrameParcel[size];
        }
    };

    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getHeight() {
        return height;
    }

    public Point getLeftBottom() {
        return leftBottom;
    }

    public Point getLeftTop() {
        return leftTop;
    }

    public Point getRightBottom() {
        return rightBottom;
    }

    public Point getRightTop() {
        return rightTop;
    }

    public int getWidth() {
        return width;
    }

    public boolean isTextDetect() {
        return isTextDetect;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLeftBottom(Point leftBottom) {
        this.leftBottom = leftBottom;
    }

    public void setLeftTop(Point leftTop) {
        this.leftTop = leftTop;
    }

    public void setRightBottom(Point rightBottom) {
        this.rightBottom = rightBottom;
    }

    public void setRightTop(Point rightTop) {
        this.rightTop = rightTop;
    }

    public void setTextDetect(boolean textDetect) {
        isTextDetect = textDetect;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        ParcelWriter writer = new ParcelWriter(parcel);
        // Every field write must sit between beginObjectHeader and finishObjectHeader, and
        // finishObjectHeader takes back the value returned here.
        int objectHeader = writer.beginObjectHeader();
        writer.writeBoolean(2, isTextDetect);
        writer.writeParcelable(3, leftTop, flags, false);
        writer.writeParcelable(4, rightTop, flags, false);
        writer.writeParcelable(5, leftBottom, flags, false);
        writer.writeParcelable(6, rightBottom, flags, false);
        writer.writeInt(7, width);
        writer.writeInt(8, height);
        // Id 9 is read with Bitmap.CREATOR in the Parcel constructor, so changing this field's
        // type or id needs that read changed in step.
        writer.writeParcelable(9, bitmap, flags, false);
        writer.finishObjectHeader(objectHeader);
    }
}
