/*
 * Empty abstract class with no members; it supplies only a shared type.
 */
package utils;

public abstract class BaseFormat {}
