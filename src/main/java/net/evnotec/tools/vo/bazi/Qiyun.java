/*
 * Parcelable holder of four text fields. It is written to a Parcel in a fixed order and rebuilt
 * from one through CREATOR, which calls the protected constructor.
 */
package net.evnotec.tools.vo.bazi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 起运：命主出生后多少年、月、天、小时起运。
 */
public class Qiyun implements Parcelable {

    private String year;
    private String month;
    private String day;
    private String hour;

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of year, month, day and hour must match the read order in the Parcel
        // constructor; any mismatch puts values into the wrong fields.
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeString(this.hour);
    }

    /**
     * Leaves every field null.
     */
    public Qiyun() {
    }

    protected Qiyun(Parcel in) {
        this.year = in.readString();
        this.month = in.readString();
        this.day = in.readString();
        this.hour = in.readString();
    }

    public static final Creator<Qiyun> CREATOR = new Creator<Qiyun>() {
        @Override
        public Qiyun createFromParcel(Parcel source) {
            return new Qiyun(source);
        }

        @Override
        public Qiyun[] newArray(int size) {
            return new Qiyun[size];
        }
    };
}
