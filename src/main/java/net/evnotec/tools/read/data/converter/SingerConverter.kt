package net.evnotec.tools.read.data.converter

/**
 * Room type converter named by the song entity; its conversions come with the music library that
 * stores songs.
 */
class SingerConverter
