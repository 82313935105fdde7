/*
 * Holds five string lists and parcels them so that BaZiData can embed an instance with
 * writeParcelable. writeToParcel writes the lists in field order, and readFromParcel and the
 * Parcel constructor read them back in that same order. A null list is written as null and read
 * back as null, while a non-null list comes back as a new ArrayList.
 */
package net.evnotec.tools.vo.bazi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Dayun implements Parcelable {

    private List<String> nayin;
    private List<String> shishen;
    private List<String> ganzhi;
    private List<String> sui;
    private List<String> year;

    public void setNayin(List<String> nayin) {
        this.nayin = nayin;
    }

    public List<String> getNayin() {
        return nayin;
    }

    public void setShishen(List<String> shishen) {
        this.shishen = shishen;
    }

    public List<String> getShishen() {
        return shishen;
    }

    public void setGanzhi(List<String> ganzhi) {
        this.ganzhi = ganzhi;
    }

    public List<String> getGanzhi() {
        return ganzhi;
    }

    public void setSui(List<String> sui) {
        this.sui = sui;
    }

    public List<String> getSui() {
        return sui;
    }

    public void setYear(List<String> year) {
        this.year = year;
    }

    public List<String> getYear() {
        return year;
    }

    /**
     * The order here must match both readers below; swapping two writes would silently swap those
     * lists on the receiving side, since all five have the same type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.nayin);
        dest.writeStringList(this.shishen);
        dest.writeStringList(this.ganzhi);
        dest.writeStringList(this.sui);
        dest.writeStringList(this.year);
    }

    /**
     * Same reads as the Parcel constructor; both must change together.
     */
    public void readFromParcel(Parcel source) {
        this.nayin = source.createStringArrayList();
        this.shishen=source.createStringArrayList();
        this.ganzhi = source.createStringArrayList();
        this.sui=source.createStringArrayList();
        this.year = source.createStringArrayList();
    }

    public Dayun() {
    }

    public Dayun(Parcel in) {
        this.nayin = in.createStringArrayList();
        this.shishen=in.createStringArrayList();
        this.ganzhi = in.createStringArrayList();
        this.sui=in.createStringArrayList();
        this.year = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reached through readParcelable in BaZiData, which passes Dayun's class loader to locate this
     * field.
     */
    public static final Parcelable.Creator<Dayun> CREATOR = new Parcelable.Creator<Dayun>() {
        @Override
        public Dayun createFromParcel(Parcel source) {
            return new Dayun(source);
        }

        @Override
        public Dayun[] newArray(int size) {
            return new Dayun[size];
        }
    };
}
