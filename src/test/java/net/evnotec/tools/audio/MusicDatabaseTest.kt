/*
 * Two Robolectric tests open the music database through MusicModule, get its DAO and drive it with
 * suspend calls inside runBlocking. Each test makes its own playlist rows and closes the database
 * at the end, so neither test depends on the other's data.
 */
package net.evnotec.tools.audio

import app.db.entity.PlaylistEntity
import app.db.entity.PlaylistSongEntity
import app.music.di.MusicModule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The music library's Room database as the app opens it: playlists created, renamed, filled and deleted. */
@RunWith(RobolectricTestRunner::class)
class MusicDatabaseTest {
    @Test
    fun playlistsLiveInMusicDb() = runBlocking {
        val db = MusicModule.provideMusicDatabase(RuntimeEnvironment.getApplication())
        val dao = MusicModule.provideMusicDao(db)
        // insert5 returns the new row's id, and every later call keys on it: rename, lookup by
        // name, song link, observe and delete.
        val id = dao.insert5(PlaylistEntity(name = "Rock"))
        dao.renameById(id, "Jazz")
        assertEquals(id, dao.findByName("Jazz")!!.id)
        dao.upsert(PlaylistSongEntity(playlistId = id, songId = 7L))
        // first() takes the flow's current emission, so the song link must already be stored when
        // it is read.
        assertEquals(listOf(7L), dao.observeByQueue(id).first().map { it.songId })
        dao.deleteByIdAndOwner(id)
        assertNull(dao.getById(id))
        db.close()
    }

    /** The library's playlist list counts each playlist's songs. */
    @Test
    fun playlistsListWithSongCounts() = runBlocking {
        val db = MusicModule.provideMusicDatabase(RuntimeEnvironment.getApplication())
        val dao = MusicModule.provideMusicDao(db)
        val rock = dao.insert5(PlaylistEntity(name = "Rock"))
        dao.insert5(PlaylistEntity(name = "Empty"))
        dao.upsert(PlaylistSongEntity(playlistId = rock, songId = 1L))
        dao.upsert(PlaylistSongEntity(playlistId = rock, songId = 2L))
        assertEquals(setOf("Rock", "Empty"), dao.observeAll().first().map { it.name }.toSet())
        // observeCount yields one row per linked song, here two rows for Rock; the empty playlist
        // adds none.
        assertEquals(listOf(rock, rock), dao.observeCount().first().map { it.playlistId })
        db.close()
    }
}
