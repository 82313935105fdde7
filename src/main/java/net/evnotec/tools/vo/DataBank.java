/*
 * Parcelable value object holding ids, a name, two prices, two time strings, four flags, an
 * ordering and a count. writeToParcel fixes a field order, and both the Parcel constructor (which
 * CREATOR uses) and readFromParcel read the fields back in that same order, so all three lists
 * must stay aligned. Boxed Integer and Boolean fields go through writeValue and readValue, which
 * keep null. Strings use writeString and readString. Only the name setter alters its input.
 */
package net.evnotec.tools.vo;

import android.os.Parcel;
import android.os.Parcelable;

public class DataBank implements Parcelable {
    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Unparcelling entry point: createFromParcel delegates to the Parcel constructor, and newArray
     * returns an array of the requested size with every slot null.
     */
    public static final Creator<DataBank> CREATOR = new Creator<DataBank>() {
        public DataBank createFromParcel(Parcel source) {
            return new DataBank(source);
        }

        public DataBank[] newArray(int size) {
            return new DataBank[size];
        }
    };
    private Integer pid;

    public Integer getPid() {
        return pid;
    }

    public void setPid(Integer pid) {
        this.pid = pid;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // Trims the value as it is stored, so " a " is kept as "a"; null is stored as null instead
        // of throwing.
        this.name = name == null ? null : name.trim();
    }

    /**
     * Prices are Integers and times are plain strings; nothing in this class checks a unit or a
     * format.
     */
    private Integer originPrice;
    private Integer endPrice;
    private String startTime;
    private String endTime;
    private Boolean active;
    private Boolean free;
    private Boolean exercise;

    public Integer getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(Integer originPrice) {
        this.originPrice = originPrice;
    }

    public Integer getEndPrice() {
        return endPrice;
    }

    public void setEndPrice(Integer endPrice) {
        this.endPrice = endPrice;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Boolean getActive() {
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public Boolean getFree() {
        return free;
    }

    public void setFree(Boolean free) {
        this.free = free;
    }

    public Boolean getExercise() {
        return exercise;
    }

    public void setExercise(Boolean exercise) {
        this.exercise = exercise;
    }

    private Boolean supportPurchase;

    public Boolean getSupportPurchase() {
        return supportPurchase;
    }

    public void setSupportPurchase(Boolean supportPurchase) {
        this.supportPurchase = supportPurchase;
    }

    private Integer ordering;

    public Integer getOrdering() {
        return ordering;
    }

    public void setOrdering(Integer ordering) {
        this.ordering = ordering;
    }

    private Integer exerciseCount;

    public Integer getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(Integer exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the wire format for all thirteen fields. Reordering or inserting a
        // field here without the same change in both readers shifts every later value, and the
        // casts on the read side then fail.
        dest.writeValue(id);
        dest.writeValue(pid);
        dest.writeString(name);
        dest.writeValue(originPrice);
        dest.writeValue(endPrice);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeValue(active);
        dest.writeValue(free);
        dest.writeValue(exercise);
        dest.writeValue(supportPurchase);
        dest.writeValue(ordering);
        dest.writeValue(exerciseCount);
    }

    /**
     * Overwrites every field of an existing instance, starting at the parcel's current position;
     * the data there must have come from writeToParcel.
     */
    public void readFromParcel(Parcel source) {
        // readValue returns the boxed object that writeValue wrote, or null, so each cast holds
        // only while the order matches.
        id = (Integer) source.readValue(Integer.class.getClassLoader());
        pid = (Integer) source.readValue(Integer.class.getClassLoader());
        name = source.readString();
        originPrice = (Integer) source.readValue(Integer.class.getClassLoader());
        endPrice = (Integer) source.readValue(Integer.class.getClassLoader());
        startTime = source.readString();
        endTime = source.readString();
        active = (Boolean) source.readValue(Boolean.class.getClassLoader());
        free = (Boolean) source.readValue(Boolean.class.getClassLoader());
        exercise = (Boolean) source.readValue(Boolean.class.getClassLoader());
        supportPurchase = (Boolean) source.readValue(Boolean.class.getClassLoader());
        ordering = (Integer) source.readValue(Integer.class.getClassLoader());
        exerciseCount = (Integer) source.readValue(Integer.class.getClassLoader());
    }

    /**
     * Leaves every field null, including the Boolean flags, so any getter may return null.
     */
    public DataBank() {

    }

    /**
     * The reads here must match readFromParcel and writeToParcel one for one.
     */
    public DataBank(Parcel source) {
        id = (Integer) source.readValue(Integer.class.getClassLoader());
        pid = (Integer) source.readValue(Integer.class.getClassLoader());
        name = source.readString();
        originPrice = (Integer) source.readValue(Integer.class.getClassLoader());
        endPrice = (Integer) source.readValue(Integer.class.getClassLoader());
        startTime = source.readString();
        endTime = source.readString();
        active = (Boolean) source.readValue(Boolean.class.getClassLoader());
        free = (Boolean) source.readValue(Boolean.class.getClassLoader());
        exercise = (Boolean) source.readValue(Boolean.class.getClassLoader());
        supportPurchase = (Boolean) source.readValue(Boolean.class.getClassLoader());
        ordering = (Integer) source.readValue(Integer.class.getClassLoader());
        exerciseCount = (Integer) source.readValue(Integer.class.getClassLoader());
    }
}
