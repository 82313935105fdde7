/*
 * Holds four resource ids as non-final static ints named by letter.
 */
package resources;

public abstract class PluralIds {
    public static int PLURAL_a = 2132213764;
    public static int PLURAL_b = 2132213765;
    public static int PLURAL_c = 2132213766;
    public static int PLURAL_d = 2132213767;
}
