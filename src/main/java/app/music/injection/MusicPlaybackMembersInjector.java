/*
 * Static field setters for MusicPlaybackService, one per dependency; each stores its argument
 * directly in the matching service field, with no null check and no copying.
 */
package app.music.injection;

import dagger.MembersInjector;

import app.core.FilterSettingsStore;
import app.filter.MusicRepository;
import app.filter.RecentPlayRepository;
import app.filter.SkipPreferences;
import net.evnotec.tools.music.playback.MusicPlaybackService;

public abstract class MusicPlaybackMembersInjector implements MembersInjector<MusicPlaybackService> {
    public static void injectMusicRepository(MusicPlaybackService service, MusicRepository repository) {
        service.musicRepository = repository;
    }

    public static void injectPlaybackSkipPreferences(MusicPlaybackService service, SkipPreferences prefs) {
        service.playbackSkipPreferences = prefs;
    }

    /**
     * The FilterSettingsStore lands in the field named playbackStateDao, so match this setter to
     * its field by type, not by name.
     */
    public static void injectPlaybackStateDao(MusicPlaybackService service, FilterSettingsStore store) {
        service.playbackStateDao = store;
    }

    public static void injectRecentPlayRepository(MusicPlaybackService service, RecentPlayRepository recentPlayRepository) {
        service.recentPlayRepository = recentPlayRepository;
    }
}
