/*
 * Empty abstract class with no members, so it declares no bindings.
 */
package app.forum;

public abstract class ForumBaseModule {
}
