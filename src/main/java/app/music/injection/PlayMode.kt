package app.music.injection

/** How [Playlist] moves on after a song; stored by ordinal in the playback state. */
enum class PlayMode {
    SEQUENTIAL,
    SHUFFLE,
    REPEAT_ONE,
}
