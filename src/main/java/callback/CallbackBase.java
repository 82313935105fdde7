/*
 * Empty abstract base type that declares no members at all.
 */
package callback;

public abstract class CallbackBase {
}
