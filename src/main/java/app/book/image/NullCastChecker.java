/*
 * Throws ClassCastException for any non-null value; a null value passes silently.
 */
package app.book.image;

public abstract class NullCastChecker {
    public static void requireNull(Object value) {
        if (value != null) throw new ClassCastException();
    }
}
