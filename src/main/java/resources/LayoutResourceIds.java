/*
 * Exposes the activity_web layout id under the name the code reads.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class LayoutResourceIds {
    public static int activity_web = R.layout.activity_web;
}
