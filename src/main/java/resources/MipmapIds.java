/*
 * Holds four resource ids as non-final static ints named by letter.
 */
package resources;

public abstract class MipmapIds {
    public static int MIPMAP_a = 2131165382;
    public static int MIPMAP_b = 2131165383;
    public static int MIPMAP_c = 2131165384;
    public static int MIPMAP_d = 2131165407;
}
