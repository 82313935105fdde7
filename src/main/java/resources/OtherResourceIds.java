/*
 * Holds integer identifiers as mutable public static fields: twenty-two fixed literals, then
 * values read from R.raw entries when the class initializes.
 */
package resources;

public abstract class OtherResourceIds {
    /**
     * These literals run consecutively from 2131951616 for otherResourceIdA to 2131951637 for
     * otherResourceIdV, one step per letter.
     */
    public static int otherResourceIdA = 2131951616;
    public static int otherResourceIdB = 2131951617;
    public static int otherResourceIdC = 2131951618;
    public static int otherResourceIdD = 2131951619;
    public static int otherResourceIdE = 2131951620;
    public static int otherResourceIdF = 2131951621;
    public static int otherResourceIdG = 2131951622;
    public static int otherResourceIdH = 2131951623;
    public static int otherResourceIdI = 2131951624;
    public static int otherResourceIdJ = 2131951625;
    public static int otherResourceIdK = 2131951626;
    public static int otherResourceIdL = 2131951627;
    public static int otherResourceIdM = 2131951628;
    public static int otherResourceIdN = 2131951629;
    public static int otherResourceIdO = 2131951630;
    public static int otherResourceIdP = 2131951631;
    public static int otherResourceIdQ = 2131951632;
    public static int otherResourceIdR = 2131951633;
    public static int otherResourceIdS = 2131951634;
    public static int otherResourceIdT = 2131951635;
    public static int otherResourceIdU = 2131951636;
    public static int otherResourceIdV = 2131951637;
    public static int muscles = R.raw.muscles;
    public static int acupoints = R.raw.acupoints;
    public static int strong_tick = R.raw.strong_tick;
    public static int weak_tick = R.raw.weak_tick;
    public static int currencyEarcon = R.raw.currency_earcon;
    public static int resultEarcon = R.raw.recognize_result;
    /**
     * earconSuccess and successEarcon read the same entry, as do earconTick and weak_tick. Each
     * pair starts equal, but the fields are separate and mutable, so reassigning one leaves the
     * other unchanged.
     */
    public static int earconSuccess = R.raw.recognize_success;
    public static int successEarcon = R.raw.recognize_success;
    public static int earconTick = R.raw.weak_tick;
    /**
     * Each numbered _2 and _3 tick field reads its own entry, separate from the unnumbered
     * weak_tick and strong_tick.
     */
    public static int weak_tick_2 = R.raw.weak_tick_2;
    public static int strong_tick_2 = R.raw.strong_tick_2;
    public static int weak_tick_3 = R.raw.weak_tick_3;
    public static int strong_tick_3 = R.raw.strong_tick_3;
}
