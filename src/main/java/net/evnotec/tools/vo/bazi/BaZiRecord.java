/*
 * Represents one saved chart entry (ids, person details, chart dates as strings, timestamps and a
 * result string) and moves it through an Android Parcel. Several setters trim surrounding
 * whitespace before storing. The nullable Integer fields are parcelled with writeValue so that
 * null survives the round trip. readFromParcel and the Parcel constructor used by CREATOR read
 * everything back in the order writeToParcel writes it.
 */
package net.evnotec.tools.vo.bazi;

import android.os.Parcel;
import android.os.Parcelable;

public class BaZiRecord implements Parcelable {
    /**
     * Boxed Integer, like userId and sex, so that a missing value can be held as null.
     */
    private Integer id;

    private Integer userId;

    private String name;

    private String city;

    private Integer sex;

    private String baziDate;

    private String baziDateLunar;

    private String remark;

    private String createTime;

    private String updateTime;

    private String result;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims before storing, so "  abc " becomes "abc" and null stays null. Only name, city,
        // baziDateLunar, remark and result are trimmed; baziDate, createTime and updateTime are
        // kept exactly as given.
        this.name = name == null ? null : name.trim();
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? null : city.trim();
    }

    public String getBaziDate() {
        return baziDate;
    }

    public void setBaziDate(String baziDate) {
        this.baziDate = baziDate;
    }

    public String getBaziDateLunar() {
        return baziDateLunar;
    }

    public void setBaziDateLunar(String baziDateLunar) {
        this.baziDateLunar = baziDateLunar == null ? null : baziDateLunar.trim();
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark == null ? null : remark.trim();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result == null ? null : result.trim();
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag ahead of the value, which lets a null Integer round-trip.
        // Passing a null Integer to writeInt would throw a NullPointerException when it is
        // unboxed.
        dest.writeValue(this.id);
        dest.writeValue(this.userId);
        dest.writeString(this.name);
        dest.writeString(this.city);
        dest.writeValue(this.sex);
        dest.writeString(this.baziDate);
        dest.writeString(this.baziDateLunar);
        dest.writeString(this.remark);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.result);
    }

    public void readFromParcel(Parcel source) {
        // readValue returns Object, so the result is cast back to Integer; a null that was written
        // comes back as null.
        this.id = (Integer) source.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) source.readValue(Integer.class.getClassLoader());
        this.name = source.readString();
        this.city = source.readString();
        this.sex = (Integer) source.readValue(Integer.class.getClassLoader());
        this.baziDate = source.readString();
        this.baziDateLunar = source.readString();
        this.remark = source.readString();
        this.createTime = source.readString();
        this.updateTime = source.readString();
        this.result = source.readString();
    }

    public BaZiRecord() {
    }

    /**
     * Assigns the fields directly rather than through the setters, so no trimming happens while
     * reading.
     */
    public BaZiRecord(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.city = in.readString();
        this.sex = (Integer) in.readValue(Integer.class.getClassLoader());
        this.baziDate = in.readString();
        this.baziDateLunar = in.readString();
        this.remark = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.result = in.readString();
    }

    @Override
    public int describeContents() {
        // Returns 0 because the record holds no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<BaZiRecord> CREATOR = new Parcelable.Creator<BaZiRecord>() {
        @Override
        public BaZiRecord createFromParcel(Parcel source) {
            return new BaZiRecord(source);
        }

        @Override
        public BaZiRecord[] newArray(int size) {
            return new BaZiRecord[size];
        }
    };
}
