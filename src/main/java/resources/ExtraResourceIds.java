/*
 * Holds integer identifiers as mutable public static fields: sixteen fixed literals, and two
 * values read from R.menu entries when the class initializes.
 */
package resources;

public abstract class ExtraResourceIds {
    /**
     * The literals are not consecutive: extraResourceIdC is 2131689474 and extraResourceIdD is
     * 2131689478. Each value must be read from its own line rather than derived from a neighbour.
     */
    public static int extraResourceIdA = 2131689472;
    public static int extraResourceIdB = 2131689473;
    public static int extraResourceIdC = 2131689474;
    public static int extraResourceIdD = 2131689478;
    public static int extraResourceIdE = 2131689481;
    public static int extraResourceIdF = 2131689483;
    public static int extraResourceIdG = 2131689484;
    public static int extraResourceIdH = 2131689485;
    public static int extraResourceIdI = 2131689487;
    public static int extraResourceIdJ = 2131689488;
    public static int extraResourceIdK = 2131689489;
    public static int extraResourceIdL = 2131689491;
    public static int extraResourceIdM = 2131689492;
    public static int extraResourceIdN = 2131689493;
    public static int extraResourceIdO = 2131689494;
    public static int extraResourceIdP = 2131689495;
    public static int menuBookSelection = R.menu.menu_book_selection;
    public static int menu_all_entries = R.menu.menu_all_entries;
}
