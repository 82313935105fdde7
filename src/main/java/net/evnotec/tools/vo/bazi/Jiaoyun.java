/*
 * Holds four strings and parcels them so that BaZiData can nest an instance with writeParcelable.
 * The values are written as year, month, day, hour, and readFromParcel and the Parcel constructor
 * read them in that order, so a change to one of the three must be repeated in the other two.
 * writeString accepts null, so fields that were never set round-trip as null.
 */
package net.evnotec.tools.vo.bazi;

import android.os.Parcel;
import android.os.Parcelable;

public class Jiaoyun implements Parcelable {

    private String year;
    private String month;
    private String day;
    private String hour;

    public void setYear(String year) {
        this.year = year;
    }

    public String getYear() {
        return year;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public String getHour() {
        return hour;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeString(this.hour);
    }

    public void readFromParcel(Parcel source) {
        this.year = source.readString();
        this.month = source.readString();
        this.day = source.readString();
        this.hour = source.readString();
    }

    /**
     * Leaves all four strings null for callers that fill them with setters.
     */
    public Jiaoyun() {
    }

    public Jiaoyun(Parcel in) {
        this.year = in.readString();
        this.month = in.readString();
        this.day = in.readString();
        this.hour = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by readParcelable in BaZiData through Jiaoyun's class loader; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Jiaoyun> CREATOR = new Parcelable.Creator<Jiaoyun>() {
        @Override
        public Jiaoyun createFromParcel(Parcel source) {
            return new Jiaoyun(source);
        }

        @Override
        public Jiaoyun[] newArray(int size) {
            return new Jiaoyun[size];
        }
    };
}
