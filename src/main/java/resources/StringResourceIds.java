/*
 * Exposes the playback_speed_description string id under the same name, for the code that reads
 * it.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class StringResourceIds {
    public static int playback_speed_description = R.string.playback_speed_description;
}
