/*
 * Holds one set of chart data as plain fields with getters and setters, and flattens it into an
 * Android Parcel so it can be passed between components. writeToParcel writes scalars, string
 * lists, lists of lists and the nested Parcelable Qiyun, Jiaoyun and Dayun in a fixed sequence.
 * readFromParcel and the Parcel constructor, which CREATOR calls, read them back in that same
 * sequence. The jieqiprev, jieqinext and qiankun fields are not in that sequence, so an instance
 * rebuilt from a parcel has them null until they are set again. Setters store the references they
 * are given, with no copying or checks.
 */
package net.evnotec.tools.vo.bazi;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BaZiData implements Parcelable {

    private String year;
    private String month;
    private String day;
    private String hour;
    private String minute;
    private String name;
    private String city;
    /**
     * Written with writeInt, so a value never set travels as 0 and cannot be told apart from an
     * explicit 0 on the receiving side; the same holds for istaiyang.
     */
    private int sex;
    private int istaiyang;
    private String lunaryear;
    private String lunarmonth;
    private String lunarday;
    private String lunarhour;
    private String animal;
    private String yearganzhi;
    /**
     * Jieqiprev, Jieqinext and QianKunZao do not implement Parcelable, and writeToParcel skips
     * these three fields.
     */
    private Jieqiprev jieqiprev;
    private Jieqinext jieqinext;
    /**
     * Parcelled with writeStringList and restored with createStringArrayList, so null comes back
     * null and a non-null list comes back as a new ArrayList; xunkong and nayin behave the same
     * way.
     */
    private List<String> bazi;
    private String taiyuan;
    private String minggong;
    private List<String> xunkong;
    private Qiyun qiyun;
    private Jiaoyun jiaoyun;
    private QianKunZao qiankun;
    private List<String> nayin;
    /**
     * Lists of lists go through writeList and readList instead of the string-list calls, with each
     * inner list written as a generic value.
     */
    private List<List<String>> shensha;
    private Dayun dayun;
    private List<List<String>> liunian;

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

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute() {
        return minute;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getSex() {
        return sex;
    }

    public void setIstaiyang(int istaiyang) {
        this.istaiyang = istaiyang;
    }

    public int getIstaiyang() {
        return istaiyang;
    }

    public void setLunaryear(String lunaryear) {
        this.lunaryear = lunaryear;
    }

    public String getLunaryear() {
        return lunaryear;
    }

    public void setLunarmonth(String lunarmonth) {
        this.lunarmonth = lunarmonth;
    }

    public String getLunarmonth() {
        return lunarmonth;
    }

    public void setLunarday(String lunarday) {
        this.lunarday = lunarday;
    }

    public String getLunarday() {
        return lunarday;
    }

    public void setLunarhour(String lunarhour) {
        this.lunarhour = lunarhour;
    }

    public String getLunarhour() {
        return lunarhour;
    }

    public void setAnimal(String animal) {
        this.animal = animal;
    }

    public String getAnimal() {
        return animal;
    }

    public void setYearganzhi(String yearganzhi) {
        this.yearganzhi = yearganzhi;
    }

    public String getYearganzhi() {
        return yearganzhi;
    }

    public void setJieqiprev(Jieqiprev jieqiprev) {
        this.jieqiprev = jieqiprev;
    }

    public Jieqiprev getJieqiprev() {
        return jieqiprev;
    }

    public void setJieqinext(Jieqinext jieqinext) {
        this.jieqinext = jieqinext;
    }

    public Jieqinext getJieqinext() {
        return jieqinext;
    }

    public void setBazi(List<String> bazi) {
        this.bazi = bazi;
    }

    public List<String> getBazi() {
        return bazi;
    }

    public void setTaiyuan(String taiyuan) {
        this.taiyuan = taiyuan;
    }

    public String getTaiyuan() {
        return taiyuan;
    }

    public void setMinggong(String minggong) {
        this.minggong = minggong;
    }

    public String getMinggong() {
        return minggong;
    }

    public void setXunkong(List<String> xunkong) {
        this.xunkong = xunkong;
    }

    public List<String> getXunkong() {
        return xunkong;
    }

    public void setQiyun(Qiyun qiyun) {
        this.qiyun = qiyun;
    }

    public Qiyun getQiyun() {
        return qiyun;
    }

    public void setJiaoyun(Jiaoyun jiaoyun) {
        this.jiaoyun = jiaoyun;
    }

    public Jiaoyun getJiaoyun() {
        return jiaoyun;
    }

    public void setQiankun(QianKunZao qiankun) {
        this.qiankun = qiankun;
    }

    public QianKunZao getQiankun() {
        return qiankun;
    }

    public void setNayin(List<String> nayin) {
        this.nayin = nayin;
    }

    public List<String> getNayin() {
        return nayin;
    }

    public void setShensha(List<List<String>> shensha) {
        this.shensha = shensha;
    }

    public List<List<String>> getShensha() {
        return shensha;
    }

    public void setDayun(Dayun dayun) {
        this.dayun = dayun;
    }

    public Dayun getDayun() {
        return dayun;
    }

    public void setLiunian(List<List<String>> liunian) {
        this.liunian = liunian;
    }

    public List<List<String>> getLiunian() {
        return liunian;
    }

    /**
     * The write sequence is the wire format, because a Parcel carries no field names. A new field
     * needs its write and matching reads at the same position in readFromParcel and in the
     * constructor, or every later read shifts and picks up the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.year);
        dest.writeString(this.month);
        dest.writeString(this.day);
        dest.writeString(this.hour);
        dest.writeString(this.minute);
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeInt(this.sex);
        dest.writeInt(this.istaiyang);
        dest.writeString(this.lunaryear);
        dest.writeString(this.lunarmonth);
        dest.writeString(this.lunarday);
        dest.writeString(this.lunarhour);
        dest.writeString(this.animal);
        dest.writeString(this.yearganzhi);
        dest.writeStringList(this.bazi);
        dest.writeString(this.taiyuan);
        dest.writeString(this.minggong);
        dest.writeStringList(this.xunkong);
        // flags is passed on to the nested object, and writeParcelable records its class name
        // first so that readParcelable can find that class's CREATOR.
        dest.writeParcelable(this.qiyun, flags);
        dest.writeParcelable(this.jiaoyun, flags);
        dest.writeStringList(this.nayin);
        // A null shensha is written as a length of -1, which readList turns into an empty list on
        // the reading side, not null.
        dest.writeList(this.shensha);
        dest.writeParcelable(this.dayun, flags);
        dest.writeList(this.liunian);
    }

    /**
     * Refills an existing instance with the same reads as the Parcel constructor below; the two
     * bodies are duplicates and must be changed together.
     */
    public void readFromParcel(Parcel source) {
        this.year = source.readString();
        this.month = source.readString();
        this.day = source.readString();
        this.hour = source.readString();
        this.minute = source.readString();
        this.name = source.readString();
        this.city = source.readString();
        this.sex = source.readInt();
        this.istaiyang = source.readInt();
        this.lunaryear = source.readString();
        this.lunarmonth = source.readString();
        this.lunarday = source.readString();
        this.lunarhour = source.readString();
        this.animal = source.readString();
        this.yearganzhi = source.readString();
        this.bazi=source.createStringArrayList();
        this.taiyuan = source.readString();
        this.minggong = source.readString();
        this.xunkong = source.createStringArrayList();
        // The nested type's own class loader is passed so that the class name stored by
        // writeParcelable can be resolved to Qiyun.
        this.qiyun = source.readParcelable(Qiyun.class.getClassLoader());
        this.jiaoyun = source.readParcelable(Jiaoyun.class.getClassLoader());
        this.nayin = source.createStringArrayList();
        // readList only appends to the list it is given, so a fresh empty ArrayList is created
        // first; as a result, shensha is never null after reading.
        this.shensha = new ArrayList<>();
        source.readList(this.shensha, List.class.getClassLoader());
        this.dayun = source.readParcelable(Dayun.class.getClassLoader());
        this.liunian = new ArrayList<>();
        source.readList(this.liunian, List.class.getClassLoader());
    }

    /**
     * Leaves every reference null and both ints 0, for callers that fill the object through
     * setters.
     */
    public BaZiData() {
    }

    /**
     * Used by CREATOR when Android unmarshals a BaZiData; the reads mirror writeToParcel one for
     * one.
     */
    public BaZiData(Parcel source) {
        this.year = source.readString();
        this.month = source.readString();
        this.day = source.readString();
        this.hour = source.readString();
        this.minute = source.readString();
        this.name = source.readString();
        this.city = source.readString();
        this.sex = source.readInt();
        this.istaiyang = source.readInt();
        this.lunaryear = source.readString();
        this.lunarmonth = source.readString();
        this.lunarday = source.readString();
        this.lunarhour = source.readString();
        this.animal = source.readString();
        this.yearganzhi = source.readString();
        this.bazi=source.createStringArrayList();
        this.taiyuan = source.readString();
        this.minggong = source.readString();
        this.xunkong = source.createStringArrayList();
        this.qiyun = source.readParcelable(Qiyun.class.getClassLoader());
        this.jiaoyun = source.readParcelable(Jiaoyun.class.getClassLoader());
        this.nayin = source.createStringArrayList();
        this.shensha = new ArrayList<>();
        source.readList(this.shensha, List.class.getClassLoader());
        this.dayun = source.readParcelable(Dayun.class.getClassLoader());
        this.liunian = new ArrayList<>();
        source.readList(this.liunian, List.class.getClassLoader());
    }

    /**
     * Returns 0 because nothing written here is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray lets arrays of
     * BaZiData be unmarshalled.
     */
    public static final Parcelable.Creator<BaZiData> CREATOR = new Parcelable.Creator<BaZiData>() {
        public BaZiData createFromParcel(Parcel source) {
            return new BaZiData(source);
        }

        public BaZiData[] newArray(int size) {
            return new BaZiData[size];
        }
    };
}
