/*
 * Holds a name and a date as plain strings; it is not Parcelable, so BaZiData leaves its jieqiprev
 * field out of the parcel.
 */
package net.evnotec.tools.vo.bazi;

public class Jieqiprev {

    private String jieqiname;
    private String date;

    public void setJieqiname(String jieqiname) {
        this.jieqiname = jieqiname;
    }

    public String getJieqiname() {
        return jieqiname;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
