/*
 * Exposes the string ids of the timer, beat, tempo, sound and playlist texts under the names the
 * code reads. Each field holds the R.string value of the resource with the same name, copied once
 * when the class loads.
 */
package resources;

/**
 * Resource ids by the names the code reads, each field the id aapt gives that resource.
 */
public abstract class Strings {
    public static int timer_text = R.string.timer_text;
    public static int timer_remaining = R.string.timer_remaining;
    public static int timer_title = R.string.timer_title;
    public static int beats_per_bar = R.string.beats_per_bar;
    public static int bar_text = R.string.bar_text;
    public static int note_type_and_beats_format = R.string.note_type_and_beats_format;
    public static int note_type_and_beats_desc_format = R.string.note_type_and_beats_desc_format;
    public static int confirm_text = R.string.confirm_text;
    public static int beat_text = R.string.beat_text;
    public static int tempo_text = R.string.tempo_text;
    public static int sound = R.string.sound;
    public static int pause = R.string.pause;
    public static int play_text = R.string.play_text;
    /**
     * The key-named fields and sound_id are string resources too. Code gets their ids here, not
     * their text, so it still needs a getString call to read them.
     */
    public static int beats_per_bar_key = R.string.beats_per_bar_key;
    public static int note_value_key = R.string.note_value_key;
    public static int tempo_key = R.string.tempo_key;
    public static int sound_id = R.string.sound_id;
    public static int beats_status_key = R.string.beats_status_key;
    public static int common_delete = R.string.common_delete;
    public static int musices_no_playable_audio = R.string.musices_no_playable_audio;
    public static int playlist_remove_song = R.string.playlist_remove_song;
}
