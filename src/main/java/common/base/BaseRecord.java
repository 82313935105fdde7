/*
 * Empty abstract base class that declares no fields or methods of its own.
 */
package common.base;

public abstract class BaseRecord {
}
