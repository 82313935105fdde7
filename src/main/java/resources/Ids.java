/*
 * Gives the R.id values of the miniplayer, lyrics, search, settings and folder filter views under
 * the names the code reads, copied when the class loads.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class Ids {
    public static int miniPlayerFragment = R.id.miniPlayerFragment;
    public static int musicLyricsDetail = R.id.musicLyricsDetail;
    public static int musicSearch = R.id.musicSearch;
    public static int musicSettings = R.id.musicSettings;
    public static int folderFilter = R.id.folderFilter;
}
