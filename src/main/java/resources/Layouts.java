/*
 * Exposes the item_study_record layout id under the name studyRecordItem.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class Layouts {
    public static int studyRecordItem = R.layout.item_study_record;
}
