package resources;

/**
 * Each field holds an Android string resource id, and callers pass these ints to resource lookups.
 */
public abstract class StringIds {
    public static int STRING_a = 2132082691;
    public static int STRING_b = 2132082703;
    public static int STRING_c = 2132082705;
    public static int STRING_d = 2132082707;
    public static int STRING_e = 2132082709;
    public static int STRING_f = 2132083092;
    public static int STRING_g = 2132083420;
    public static int STRING_h = 2132083423;
    public static int STRING_i = 2132083424;
    public static int AlertDialogTheme = R.style.AlertDialogTheme;
    public static int decoderInitFailed = R.string.decoderInitFailed;
    public static int decoderQueryError = R.string.decoderQueryError;
    public static int noDecoder = R.string.noDecoder;
    public static int noSecureDecoder = R.string.noSecureDecoder;
    public static int playbackError = R.string.playbackError;
}
