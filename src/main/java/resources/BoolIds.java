/*
 * Holds resource ids as non-final static ints, one copied from R.bool.
 */
package resources;

public abstract class BoolIds {
    public static int BOOL_a = 2131034119;
    public static int BOOL_b = 2131034121;
    public static int show_thread_image = R.bool.show_thread_image;
}
