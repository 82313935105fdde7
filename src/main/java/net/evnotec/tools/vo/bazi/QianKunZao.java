/*
 * Holds two string lists and one list of string lists with plain accessors. It is not Parcelable,
 * so BaZiData skips its qiankun field when parcelling, and the setters keep the given list
 * references without copying.
 */
package net.evnotec.tools.vo.bazi;

import java.util.List;

public class QianKunZao {

    private List<String> shiShen;
    private List<String> siZhu;
    private List<List<String>> canGan;

    public List<String> getShiShen() {
        return shiShen;
    }

    public void setShiShen(List<String> shiShen) {
        this.shiShen = shiShen;
    }

    public List<String> getSiZhu() {
        return siZhu;
    }

    public void setSiZhu(List<String> siZhu) {
        this.siZhu = siZhu;
    }

    public List<List<String>> getCanGan() {
        return canGan;
    }

    public void setCanGan(List<List<String>> canGan) {
        this.canGan = canGan;
    }
}
