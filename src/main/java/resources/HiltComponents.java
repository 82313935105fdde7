/*
 * Builds the app's Hilt dependency graph as a chain of components. The chain holds an
 * application-wide singleton component, plus service, retained-activity, view model, activity,
 * fragment and view components, each keeping references to its parents. Singletons are cached in
 * DoubleCheck providers chosen by an integer id, while every DAO and many repositories are rebuilt
 * on each request from those cached APIs and databases. View models are found by class name
 * through two parallel maps, one giving a provider and one giving a flag per name. Construction
 * runs top down: builder() leads to the application component, which hands out builders for the
 * lower scopes, and each of those needs its Android object before build().
 */
package resources;

import app.ai.chat.AIChatActivityInjector;

import app.points.di.PointsFeature;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import bookreading.BookReadingViewModelKey;

import booksearch.BookSearchViewModelKey;

import app.ai2.AiChatService;
import app.ai.chat.ChatFlags;

import chatdb.ChatDao;

import app.di2.ChatDaoProvider;
import app.di2.ChatDatabaseProvider;
import app.di2.HttpClientProvider;

import conversationrepo.ConversationRepository;
import conversationrepo.AIPointsLogPagingRepository;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;


import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import app.bbs.di.BlacklistFeature;
import app.bbs.di.ForumLoginFeature;
import app.bbs.di.ForumSettingsFeature;
import app.di.DatabaseModule;
import app.forum.FollowsFeature;
import app.forum.ForumNotificationFeature;
import app.forum.EvnotecHomeFeature;
import app.forum.FollowsTopicsFeature;
import app.forum.ForumUserFeature;
import app.forum.TagTopicsFeature;
import app.forum.TopicSearchFeature;
import app.forum.UserCollectFeature;
import app.forum.UserCommentFeature;
import app.forum.UserTopicFeature;
import app.zd.inject.AlwaysActiveFlag;
import app.zd.inject.AlwaysAllowedFlag;
import app.zd.inject.AlwaysAvailableFlag;
import app.zd.inject.AlwaysEnabledFlag;
import app.zd.inject.AlwaysOnFlag;
import app.zd.inject.AlwaysReadyFlag;
import app.zd.inject.AlwaysPresentFlag;
import app.zd.inject.AlwaysTrueFlag;
import app.forum.PublishTopicFeature;
import app.di.NetworkApiModule;
import app.di.ProvideEvnotecForumApiFactory;
import app.di.ProvideToolsApiFactory;
import app.di.ProvideZDForumApiFactory;
import app.di.ProvideSecondDaoFactory;
import di.NetworkModule;
import app.di.ProvideFourthDaoFactory;
import app.di.ProvideFifthDaoFactory;
import app.di.ProvideToolsDatabaseFactory;

import app.document.api.DocApi;

import app.book.dao.DocRecordStore;

import app.document2.ConfigFactory;
import app.document2.DocumentFlags;
import app.document2.DocumentRepositoryFactory;
import app.document2.ProcessorFactory;
import app.document2.ServiceFactory;
import app.document2.StoreFactory;

import repository.DocParseRepository;
import repository.DocRecordRepository;

import app.document3.DocumentParseListActivityInjector;



import app.bbs.di.CustomPostSuffixFeature;

import app.forum.TopicDetailsFeature;

import java.util.Map;
import java.util.Set;

import app.tally.DrugRepository;

import app.tally.PoetryRepository;

import app.tally.TallyRepository;

import login.LoginViewModelKey;


import lyrics.LyricsViewModelKey;
import app.tally.SongRepository;
import app.dao.SongDao;
import app.di.ProvideSixthDaoFactory;

import app.util.HomeFragmentMembersInjector;
import app.util.AppUpdateActivityMembersInjector;
import app.util.AlwaysOn;
import app.util.AlwaysTrue;

import medicinebook.MedicineBookViewModelKey;

import injector.misc.AlwaysActive;
import injector.misc.AlwaysAllowed;
import injector.misc.AlwaysAvailable;
import injector.misc.AlwaysEnabled;
import injector.misc.AlwaysReady;
import injector.misc.AlwaysSupported;

import app.core.FilterSettingsDao;
import app.core.MusicDao;
import app.core.SafSongDao;
import app.core.CueSongDao;

import app.music.di.FavoriteDaoFactory;
import app.music.di.MusicDatabaseFactory;
import app.music.di.PlaylistDaoFactory;
import app.music.di.QueueDaoFactory;
import app.music.di.SettingsDaoFactory;
import app.music.di.SongDaoFactory;

import injection.MusicHomeFragmentMembersInjector;

import lyrics.CueParser;
import lyrics.LrcParser;

import di.player.PlayerFragmentMembersInjector;

import app.filter.FilterSettingsRepository;
import app.filter.LyricsRepository;
import app.filter.MusicRepository;
import app.filter.PlaylistRepository;
import app.filter.RecentPlayRepository;
import app.filter.SkipPreferences;

import app.saf.SafFolderManager;
import app.saf.SafMusicScanner;

import app.scanner.MediaStoreScanner;

import app.music.injection.MusicPlaybackMembersInjector;
import app.music.di.HistoryDaoFactory;
import app.core.FilterSettingsStore;

import music.settings.SettingsFragmentMembersInjector;

import musicviewmodel.MusicHomeViewModelKey;
import musicviewmodel.PlayerViewModelKey;
import musicviewmodel.SearchViewModelKey;
import musicviewmodel.SettingsViewModelKey;

import net.evnotec.tools.AI.data.db.AIChatDatabase;
import net.evnotec.tools.AI.ui.chat.AIChatActivity;
import net.evnotec.tools.AI.ui.chat.AIChatViewModel;
import net.evnotec.tools.AI.ui.points.AIPointsDetailActivity;
import net.evnotec.tools.AI.ui.points.AIPointsDetailViewModel;
import net.evnotec.tools.ToolsApplication;
import net.evnotec.tools.TotalBoardsViewModel;
import net.evnotec.tools.bbs.BlacklistManagerActivity;
import net.evnotec.tools.bbs.BlacklistManagerViewModel;
import net.evnotec.tools.bbs.CustomPostSuffixActivity;
import net.evnotec.tools.bbs.CustomSuffixViewModel;
import net.evnotec.tools.bbs.ForumLoginActivity;
import net.evnotec.tools.bbs.ForumLoginViewModel;
import net.evnotec.tools.bbs.ForumSettingsActivity;
import net.evnotec.tools.bbs.ForumSettingsViewModel;
import net.evnotec.tools.bbs.TopicListFragment;
import net.evnotec.tools.bbs.TotalBoardsActivity;
import net.evnotec.tools.bbs.evnotec.FolloweeTopicsFragment;
import net.evnotec.tools.bbs.evnotec.FolloweeTopicsViewModel;
import net.evnotec.tools.bbs.evnotec.FollowsActivity;
import net.evnotec.tools.bbs.evnotec.FollowsViewModel;
import net.evnotec.tools.bbs.evnotec.ForumNotificationActivity;
import net.evnotec.tools.forum.evnotec.ForumNotificationViewModel;
import net.evnotec.tools.bbs.evnotec.ForumUserActivity;
import net.evnotec.tools.bbs.evnotec.ForumUserViewModel;
import net.evnotec.tools.bbs.evnotec.PublishEvnotecTopicActivity;
import net.evnotec.tools.bbs.evnotec.PublishTopicEvnotecViewModel;
import net.evnotec.tools.bbs.evnotec.SystemNotificationFragment;
import net.evnotec.tools.bbs.evnotec.TagTopicsActivity;
import net.evnotec.tools.bbs.evnotec.TagTopicsViewModel;
import net.evnotec.tools.bbs.evnotec.EvnotecHomeActivity;
import net.evnotec.tools.bbs.evnotec.EvnotecHomeViewModel;
import net.evnotec.tools.bbs.evnotec.EvnotecTopicListViewModel;
//waits import net.evnotec.tools.bbs.evnotec.TopicDetailsActivity;
import net.evnotec.tools.forum.evnotec.TopicDetailActivity;
import net.evnotec.tools.forum.evnotec.TopicDetailViewModel;
import net.evnotec.tools.bbs.evnotec.TopicSearchActivity;
import net.evnotec.tools.bbs.evnotec.TopicSearchViewModel;
import net.evnotec.tools.bbs.evnotec.UserCollectFragment;
import net.evnotec.tools.bbs.evnotec.UserCollectsViewModel;
import net.evnotec.tools.bbs.evnotec.UserCommentFragment;
import net.evnotec.tools.bbs.evnotec.UserCommentsViewModel;
import net.evnotec.tools.bbs.evnotec.UserTopicFragment;
import net.evnotec.tools.bbs.evnotec.UserTopicViewModel;
import net.evnotec.tools.bbs.zd.BoardTopicsActivity;
import net.evnotec.tools.bbs.zd.BoardTopicsFragment;
import net.evnotec.tools.bbs.zd.BoardTopicsViewModel;
import net.evnotec.tools.bbs.zd.PublishZDTopicActivity;
import net.evnotec.tools.bbs.zd.PublishZDTopicViewModel;
import net.evnotec.tools.bbs.zd.UserPostViewModel;
import net.evnotec.tools.bbs.zd.UserPostsFragment;
import net.evnotec.tools.bbs.zd.UserThreadFragment;
import net.evnotec.tools.bbs.zd.UserThreadViewModel;
import net.evnotec.tools.bbs.zd.ZDHomeActivity;
import net.evnotec.tools.bbs.zd.ZDHomeViewModel;
import net.evnotec.tools.bbs.zd.ZDTopicDetailsActivity;
import net.evnotec.tools.bbs.zd.ZDTopicDetailsViewModel;
import net.evnotec.tools.bbs.zd.ZDTopicListViewModel;
import net.evnotec.tools.bbs.zd.ZDTopicSearchActivity;
import net.evnotec.tools.bbs.zd.ZDTopicSearchViewModel;
import net.evnotec.tools.bbs.zd.ZDUserActivity;
import net.evnotec.tools.bbs.zd.ZDUserViewModel;
import net.evnotec.tools.course.ClassPlayActivity;
import net.evnotec.tools.course.ClassPlayViewModel;
import net.evnotec.tools.course.CourseActivity;
import net.evnotec.tools.course.CourseListActivity;
import net.evnotec.tools.course.CoursePaymentActivity;
import net.evnotec.tools.course.CoursePaymentViewModel;
import net.evnotec.tools.course.CourseViewModel;
import net.evnotec.tools.course.KnowledgeSchoolFragment;
import net.evnotec.tools.course.KnowledgeSchoolViewModel;
import net.evnotec.tools.db.ToolsDatabase;
import net.evnotec.tools.misc.ConstellateActivity;
import net.evnotec.tools.misc.ConstellateViewModel;
import net.evnotec.tools.misc.GarbageSortingActivity;
import net.evnotec.tools.misc.GarbageSortingViewModel;
import net.evnotec.tools.misc.IpAddrSearchActivity;
import net.evnotec.tools.misc.JokeViewModel;
import net.evnotec.tools.misc.JokesActivity;
import net.evnotec.tools.misc.JzwActivity;
import net.evnotec.tools.misc.JzwViewModel;
import net.evnotec.tools.misc.LocationSearchViewModel;
import net.evnotec.tools.misc.PhoneLocationActivity;
import net.evnotec.tools.misc.QrcodeActivity;
import net.evnotec.tools.misc.QrcodeViewModel;
import net.evnotec.tools.misc.acupoint.AcupointActivity;
import net.evnotec.tools.misc.acupoint.AcupointFragment;
import net.evnotec.tools.misc.acupoint.AcupointIntrFragment;
import net.evnotec.tools.misc.acupoint.AcupointListFragment;
import net.evnotec.tools.misc.drug.DrugActivity;
import net.evnotec.tools.misc.drug.DrugDetailActivity;
import net.evnotec.tools.misc.drug.DrugViewModel;
import net.evnotec.tools.misc.lunar.LunarCalendarActivity;
import net.evnotec.tools.misc.lunar.LunarCalendarViewModel;
import net.evnotec.tools.misc.lunar.SolarTermsActivity;
import net.evnotec.tools.misc.lunar.SolarTermsViewModel;
import net.evnotec.tools.misc.lyrics.LyricDetailActivity;
//waits import net.evnotec.tools.misc.lyrics.LyricsHomeFragment;
import net.evnotec.tools.misc.lyrics.LyricsSearchActivity;
//waits import net.evnotec.tools.misc.lyrics.LyricsSearchFragment;
import net.evnotec.tools.misc.lyrics.LyricsViewModel;
import net.evnotec.tools.misc.muscle.MuscleActivity;
import net.evnotec.tools.misc.muscle.MuscleFragment;
import net.evnotec.tools.misc.muscle.MuscleIntrFragment;
import net.evnotec.tools.misc.muscle.MuscleListFragment;
import net.evnotec.tools.misc.poetry.PoetryActivity;
import net.evnotec.tools.misc.poetry.PoetryDetailActivity;
import net.evnotec.tools.misc.poetry.PoetryViewModel;
import net.evnotec.tools.music.data.db.MusicDatabase;
import net.evnotec.tools.music.playback.MusicPlaybackService;
import net.evnotec.tools.music.ui.MusicActivity;
import net.evnotec.tools.music.ui.home.AllSongsFragment;
import net.evnotec.tools.music.ui.home.FolderDetailFragment;
import net.evnotec.tools.music.ui.home.FoldersFragment;
import net.evnotec.tools.music.ui.home.MusicHomeFragment;
import net.evnotec.tools.music.ui.home.PlaylistDetailFragment;
import net.evnotec.tools.music.ui.home.PlaylistFragment;
import net.evnotec.tools.music.ui.home.RecentPlayFragment;
import net.evnotec.tools.music.ui.player.PlayerFragment;
import net.evnotec.tools.music.ui.player.lyrics.MusicLyricsDetailFragment;
import net.evnotec.tools.music.ui.search.SearchFragment;
import net.evnotec.tools.music.ui.settings.FolderFilterFragment;
import net.evnotec.tools.music.ui.settings.SettingsFragment;
import net.evnotec.tools.music.viewmodel.MusicHomeViewModel;
import net.evnotec.tools.music.viewmodel.PlayerViewModel;
import net.evnotec.tools.music.viewmodel.SearchViewModel;
import net.evnotec.tools.music.viewmodel.SettingsViewModel;
import net.evnotec.tools.network.EvnotecForumApi;
import net.evnotec.tools.network.ToolsApi;
import net.evnotec.tools.network.ZDForumApi;
import net.evnotec.tools.network.local.ForumBrowseHistoryRepository;
import net.evnotec.tools.network.local.RecognizeHistoryRepository;
import net.evnotec.tools.network.repository.AdRepository;
import net.evnotec.tools.network.repository.AdRepository_Factory;
import net.evnotec.tools.network.repository.CourseRepository;
import net.evnotec.tools.network.repository.CourseRepository_Factory;
import net.evnotec.tools.network.repository.DownloadRepository;
import net.evnotec.tools.network.repository.DownloadRepository_Factory;
import net.evnotec.tools.network.repository.EBookRepository;
import net.evnotec.tools.network.repository.EBookRepository_Factory;
import net.evnotec.tools.network.repository.ForumUserRepository;
import net.evnotec.tools.network.repository.ForumUserRepository_Factory;
import net.evnotec.tools.network.repository.LoginRepository;
import net.evnotec.tools.network.repository.LoginRepository_Factory;
import net.evnotec.tools.network.repository.MiscRepository;
import net.evnotec.tools.network.repository.MiscRepository_Factory;
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector;
import net.evnotec.tools.network.repository.RecognizeRepository;
import net.evnotec.tools.network.repository.RecognizeRepository_Factory;
import net.evnotec.tools.network.repository.EvnotecForumRepository;
import net.evnotec.tools.network.repository.EvnotecForumRepository_Factory;
import net.evnotec.tools.network.repository.UpdateRepository;
import net.evnotec.tools.network.repository.UpdateRepository_Factory;
import net.evnotec.tools.network.repository.UserRepository;
import net.evnotec.tools.network.repository.UserRepository_Factory;
import net.evnotec.tools.network.repository.ZDForumRepository;
import net.evnotec.tools.network.repository.ZDForumRepository_Factory;
import net.evnotec.tools.note.data.NoteRepository;
import net.evnotec.tools.note.data.OfflineNoteStorage;
import net.evnotec.tools.note.ui.NoteEditActivity;
import net.evnotec.tools.note.ui.NoteGroupManageActivity;
import net.evnotec.tools.note.ui.NoteListActivity;
import net.evnotec.tools.note.viewmodel.NoteEditViewModel;
import net.evnotec.tools.note.viewmodel.NoteGroupViewModel;
import net.evnotec.tools.note.viewmodel.NoteListViewModel;
import net.evnotec.tools.read.document.DocParseViewModel;
import net.evnotec.tools.read.document.repository.DocumentRepository;
import net.evnotec.tools.read.document.ui.DocumentParseListActivity;
import net.evnotec.tools.read.ui.MedicineBookActivity;
import net.evnotec.tools.read.ui.MedicineBookViewModel;
import net.evnotec.tools.read.ui.book.search.BookSearchActivity;
import net.evnotec.tools.read.ui.book.search.BookSearchViewModel;
import net.evnotec.tools.read.ui.read.BookReadingActivity;
import net.evnotec.tools.read.ui.read.BookReadingViewModel;
import net.evnotec.tools.read.ui.read.ListeningBookActivity;
 import net.evnotec.tools.read.ui.replacerule.BookSelectionActivity;
 import net.evnotec.tools.read.ui.replacerule.BookSelectionViewModel;
 import net.evnotec.tools.read.ui.replacerule.ReplaceRuleActivity;
 import net.evnotec.tools.read.ui.replacerule.ReplaceRuleEditActivity;
 import net.evnotec.tools.read.ui.replacerule.ReplaceRuleEditViewModel;
 import net.evnotec.tools.read.ui.replacerule.ReplaceRuleViewModel;
import net.evnotec.tools.tally.TallyActivity;
import net.evnotec.tools.tally.TallyEditActivity;
import net.evnotec.tools.tally.TallyEditFragment;
//waits import net.evnotec.tools.tally.TallyEditInfoActivity;
import net.evnotec.tools.tally.TallySearchActivity;
import net.evnotec.tools.tally.TallyStatisticActivity;
import net.evnotec.tools.tally.TallyStatisticFragment;
import net.evnotec.tools.tally.TallyTypeEditActivity;
import net.evnotec.tools.tally.TallyTypeEditFragment;
import net.evnotec.tools.tally.TallyViewModel;
import net.evnotec.tools.ui.AppUpdateActivity;
import net.evnotec.tools.ui.HomeActivity;
import net.evnotec.tools.ui.HomeFragment;
import net.evnotec.tools.ui.HomeViewModel;
import net.evnotec.tools.ui.UserCenterActivity;
import net.evnotec.tools.ui.UserFragment;
import net.evnotec.tools.ui.UserViewModel;
import net.evnotec.tools.ui.login.LoginActivity;
import net.evnotec.tools.ui.login.LoginByFragment;
import net.evnotec.tools.ui.login.LoginFragment;
import net.evnotec.tools.ui.login.LoginViewModel;
import net.evnotec.tools.vision.BarcodeResultActivity;
import net.evnotec.tools.vision.CameraXLivePreviewActivity;
import net.evnotec.tools.vision.OCRImageResultActivity;
import net.evnotec.tools.vision.RecognizeHistoryFragment;
import net.evnotec.tools.vision.RecognizeHistoryManageActivity;
import net.evnotec.tools.vision.RecognizeHistoryViewModel;
import net.evnotec.tools.vision.RecognizeViewModel;

import note.NoteEditViewModelKey;
import note.NoteGroupViewModelKey;
import note.NoteListViewModelKey;

import note.sync.NoteSyncManager;

import noteui.NoteListActivityInjector;

import okhttp3.OkHttpClient;



 import replacerule.BookSelectionViewModelKey;
 import replacerule.ReplaceRuleEditViewModelKey;
 import replacerule.ReplaceRuleViewModelKey;


import app.dao.CacheDao2;
import app.dao.ForumBrowseHistoryDao;
import app.dao.ForumBrowseHistoryDao2;
import app.di.ProvideThirdDaoFactory;
import app.dao.PoetryDao;
import app.dao.RecognizeHistoryDao;
import app.dao.TallyInfoDao;
import app.di.ProvideSeventhDaoFactory;
import app.di.ProvideEighthDaoFactory;
import app.dao.TallyTypeDao;

import vision.HistoryFlags;
import vision.OcrFlags;

import app.zd.inject.AlwaysSupportedFlag;

/**
 * Holds only the static builder() entry point and the nested component, provider and builder
 * classes; being abstract, it cannot be instantiated directly, so all state lives in the nested
 * component objects.
 */
public abstract class HiltComponents {
    /**
     * Each call returns a fresh Builder with no modules set, so the caller must supply an
     * ApplicationContextModule before build() or the requirement check there throws.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the three modules that ApplicationComponentImpl needs. Only the context module has
     * a setter; the database and network fields are public and, when left null, are filled with
     * default instances inside build().
     */
    public static final class Builder {
        /**
         * Required input: build() throws through checkBuilderRequirement while this is still null,
         * and no default is ever made for it.
         */
        public ApplicationContextModule applicationContextModule;
        public DatabaseModule databaseModule;
        public NetworkModule networkModule;

        public Builder() {}

        /**
         * Rejects null at once through Preconditions.checkNotNull, so a null module fails here
         * rather than later in build(); calling it twice simply keeps the last module given.
         */
        public Builder applicationContextModule(ApplicationContextModule module) {
            applicationContextModule = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Checks the context module, fills in no-argument DatabaseModule and NetworkModule
         * instances when unset, then creates the component. Each build() makes a new component
         * with its own singleton cache, so two calls give two independent graphs. Because the
         * defaults are written back into the fields, a second build() on the same Builder reuses
         * the same DatabaseModule and NetworkModule objects.
         */
        public SingletonComponentBase build() {
            Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
            if (databaseModule == null) {
                databaseModule = new DatabaseModule();
            }
            if (networkModule == null) {
                networkModule = new NetworkModule();
            }
            // The argument order (context, database, network) must match the
            // ApplicationComponentImpl constructor; the network module ends up in that class's
            // field named appModule, not in a field named after the network.
            return new ApplicationComponentImpl(applicationContextModule, databaseModule, networkModule);
        }
    }

    /**
     * The application-wide component. Each Provider field holds a lazily created singleton,
     * wrapped in DoubleCheck so that at most one instance exists per component. What a field
     * yields is decided by the id given to its SingletonProvider in initialize() and by the
     * matching case in SingletonProvider.get().
     */
    public static final class ApplicationComponentImpl extends SingletonComponentBase {
        /**
         * Holds the FilterSettingsRepository from case 23; MusicRepository (case 19) and the music
         * home and settings view models all read this one instance.
         */
        public Provider filterSettingsRepositoryProvider;
        /**
         * Holds the MusicRepository from case 19. The recent-play and playlist repositories, the
         * playback service injection and three music view models read this single instance, so the
         * first of them to ask pays for building the scanners and the music database.
         */
        public Provider musicRepositoryProvider;
        /**
         * Holds the RecentPlayRepository from case 24, which reads musicRepositoryProvider when it
         * is first built; the playback service and the music home view model share it.
         */
        public Provider recentPlayRepositoryProvider;
        /**
         * Holds the PlaylistRepository from case 25, built over playlistDao() and the shared
         * MusicRepository; only the music home view model reads it.
         */
        public Provider playlistRepositoryProvider;
        /**
         * Holds the LrcParser from case 27, a dependency-free object that case 26 passes into the
         * lyrics repository.
         */
        public Provider lrcParserProvider;
        /**
         * Holds the LyricsRepository from case 26; PlayerViewModel (view model case 34) is its
         * only reader.
         */
        public Provider lyricsRepositoryProvider;
        /**
         * Holds the EvnotecForumApi from case 0.
         */
        public Provider forumApiProvider;
        /**
         * Holds the ToolsApi from case 1. Many repository builders below take it, along with
         * AiChatService and NoteRepository, so they all share one API object however many
         * repositories are made.
         */
        public Provider toolsApiProvider;
        /**
         * Holds the ZDForumApi from case 2; getZDForumRepository() wraps it in a new repository on
         * every call.
         */
        public Provider zdForumApiProvider;
        /**
         * Holds the OkHttpClient from case 4; within this class only case 3 reads it, when the
         * AiChatService is first built.
         */
        public Provider okHttpClientProvider;
        /**
         * Holds the DocApi from case 5.
         */
        public Provider docApiProvider;
        /**
         * Holds the AiChatService from case 3, shared by AIChatViewModel, UserViewModel and the
         * AIChatActivity member injection.
         */
        public Provider aiChatServiceProvider;
        /**
         * Holds the OfflineNoteStorage from case 7; NoteRepository, NoteSyncManager and the note
         * edit and list view models all receive this same object.
         */
        public Provider offlineNoteStorageProvider;
        /**
         * Holds the NoteRepository from case 8, shared by NoteSyncManager and the three note view
         * models.
         */
        public Provider noteRepositoryProvider;
        /**
         * Holds the NoteSyncManager from case 6; it is read only by the NoteListActivity member
         * injection.
         */
        public Provider noteSyncManagerProvider;
        /**
         * Holds the DocumentRepository from case 9, read by DocParseViewModel and by the
         * DocumentParseListActivity member injection.
         */
        public Provider documentRepositoryProvider;
        /**
         * Holds the SafFolderManager from case 10; CueParser, SafMusicScanner and the music home
         * and settings fragments share it.
         */
        public Provider safFolderManagerProvider;
        /**
         * Holds the SkipPreferences from case 11, shared by the playback service and
         * PlayerFragment.
         */
        public Provider skipPreferencesProvider;
        /**
         * Holds the MusicDatabase from case 12; each music DAO method below opens its DAO from
         * this one database instance.
         */
        public Provider musicDatabaseProvider;
        /**
         * Holds the chat database from case 14; it is reached only through chatDao().
         */
        public Provider aiChatDatabaseProvider;
        /**
         * Holds the ConversationRepository from case 13, whose only reader here is
         * AIChatViewModel.
         */
        public Provider conversationRepositoryProvider;
        /**
         * Holds the ToolsDatabase from case 15; it backs the eight DAO methods that go through
         * DatabaseModule, from courseRecordDao() to tallyTypeDao().
         */
        public Provider toolsDatabaseProvider;
        /**
         * Holds the DocParseRepository from case 16.
         */
        public Provider docParseRepositoryProvider;
        /**
         * Holds the DocRecordStore from case 18.
         */
        public Provider docRecordStoreProvider;
        /**
         * Holds the DocRecordRepository from case 17.
         */
        public Provider docRecordRepositoryProvider;
        /**
         * Holds the CueParser from case 21, passed into MediaStoreScanner by case 20.
         */
        public Provider cueParserProvider;
        /**
         * Holds the MediaStoreScanner from case 20; only MusicRepository (case 19) reads it.
         */
        public Provider mediaStoreScannerProvider;
        /**
         * Holds the SafMusicScanner from case 22; only MusicRepository (case 19) reads it.
         */
        public Provider safMusicScannerProvider;
        /**
         * Alias of this component handed to each SingletonProvider and child builder, so they can
         * reach the provider fields and DAO methods of this exact instance.
         */
        public final ApplicationComponentImpl self = this;
        /**
         * Holds the NetworkModule given to the constructor, under the name appModule.
         */
        public final NetworkModule appModule;
        /**
         * Source of every application Context and Application in this file: each provider and
         * inject helper calls provideContext on this module when it needs one instead of caching a
         * Context.
         */
        public final ApplicationContextModule contextModule;
        /**
         * Passed as the first argument when the ToolsDatabase is created and to each of its eight
         * DAO factories.
         */
        public final DatabaseModule dataModule;

        /**
         * The module fields are assigned before initialize() runs, so the providers it creates
         * find contextModule and dataModule already set when they are first asked for a value.
         */
        public ApplicationComponentImpl(ApplicationContextModule contextModuleParam, DatabaseModule dataModuleParam, NetworkModule appModuleParam) {
            this.appModule = appModuleParam;
            this.contextModule = contextModuleParam;
            this.dataModule = dataModuleParam;
            initialize(contextModuleParam, dataModuleParam, appModuleParam);
        }

        /**
         * Unscoped: each call asks ProvideFirstDaoFactory again over the singleton ToolsDatabase,
         * and the very first call also creates that database through case 15. Its only caller is
         * courseRecordRepository() in the view model component.
         */
        public final app.dao.ForumBrowseHistoryDao courseRecordDao() {
            return app.di.ProvideFirstDaoFactory.provideDao1(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * Unscoped DAO over the singleton MusicDatabase; case 19 calls it once, when
         * MusicRepository is first built, and that DAO then stays inside the cached repository.
         */
        public final CueSongDao songDao() {
            return PlaylistDaoFactory.providePlaylistDao((MusicDatabase) musicDatabaseProvider.get());
        }

        /**
         * Does nothing: the application object receives no members from this component.
         */
        @Override
        public void injectApplication(ToolsApplication application) {}

        /**
         * Returns a new DownloadRepository on every call over the shared ToolsApi, then sets its
         * Context; AppUpdateActivity receives one through injectAppUpdateActivityMembers.
         */
        public DownloadRepository getDownloadRepository() {
            return injectDownloadRepository(DownloadRepository_Factory.newInstance((ToolsApi) toolsApiProvider.get()));
        }

        /**
         * New RecognizeRepository per call over the shared ToolsApi, with the Context set after
         * construction; BookReadingViewModel and RecognizeViewModel each get their own.
         */
        @Override
        public RecognizeRepository getRecognizeRepository() {
            return injectRecognizeRepository(RecognizeRepository_Factory.newInstance((ToolsApi) toolsApiProvider.get()));
        }

        /**
         * Unscoped; asked for whenever drugRepository() builds a DrugRepository for a new
         * DrugViewModel.
         */
        public final CacheDao2 drugDao() {
            return ProvideSecondDaoFactory.provideDao2(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * New instance per call. AdRepository_Factory constructs it and injectAdRepository then
         * sets the Context, so the repository's constructor runs before it has a Context.
         */
        @Override
        public AdRepository getAdRepository() {
            return injectAdRepository(AdRepository_Factory.newInstance((ToolsApi) toolsApiProvider.get()));
        }

        /**
         * Unscoped; case 23 reads it once to build the cached FilterSettingsRepository.
         */
        public final FilterSettingsDao filterSettingsDao() {
            return SongDaoFactory.provideSongDao((MusicDatabase) musicDatabaseProvider.get());
        }

        /**
         * New UpdateRepository per call over the shared ToolsApi, with its Context set afterwards
         * by injectUpdateRepository.
         */
        @Override
        public UpdateRepository getUpdateRepository() {
            return injectUpdateRepository(UpdateRepository_Factory.newInstance((ToolsApi) toolsApiProvider.get()));
        }

        /**
         * Unscoped; read each time forumBrowseHistoryRepository() builds a repository for a new
         * ZDTopicDetailsViewModel.
         */
        public final ForumBrowseHistoryDao2 forumBrowseHistoryDao() {
            return ProvideThirdDaoFactory.provideDao3(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * Needs two singleton APIs; each call gives a fresh repository with its Context set, so
         * each view model that calls this gets its own object rather than a shared one.
         */
        @Override
        public ForumUserRepository getForumUserRepository() {
            return injectForumUserRepository(ForumUserRepository_Factory.newInstance((EvnotecForumApi) forumApiProvider.get(), (ToolsApi) toolsApiProvider.get()));
        }

        /**
         * Creates all singleton providers. No object is built here: each SingletonProvider only
         * stores its id, and DoubleCheck defers the real construction to the first get(). The
         * statements are ordered so that a provider is assigned after those it reads. For example,
         * aiChatServiceProvider (id 3) comes after okHttpClientProvider (id 4) and
         * docApiProvider (id 5). A get() issued before initialize() ends would meet a null
         * field in any provider assigned later, so nothing may call get() from inside this method.
         * The parameters are unused; the providers read the modules from the component fields
         * instead.
         */
        public final void initialize(ApplicationContextModule contextModuleParam, DatabaseModule dataModuleParam, NetworkModule appModuleParam) {
            // Ids 0 to 2 read no other provider, so their place in this list does not matter.
            forumApiProvider = DoubleCheck.provider(new SingletonProvider(self, 0));
            toolsApiProvider = DoubleCheck.provider(new SingletonProvider(self, 1));
            zdForumApiProvider = DoubleCheck.provider(new SingletonProvider(self, 2));
            // Must be assigned before aiChatServiceProvider, because case 3 calls
            // okHttpClientProvider.get().
            okHttpClientProvider = DoubleCheck.provider(new SingletonProvider(self, 4));
            docApiProvider = DoubleCheck.provider(new SingletonProvider(self, 5));
            aiChatServiceProvider = DoubleCheck.provider(new SingletonProvider(self, 3));
            // Case 6 reads both offlineNoteStorageProvider and noteRepositoryProvider, and case 8
            // reads offlineNoteStorageProvider, so ids 7 and 8 are assigned ahead of id 6.
            offlineNoteStorageProvider = DoubleCheck.provider(new SingletonProvider(self, 7));
            noteRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 8));
            noteSyncManagerProvider = DoubleCheck.provider(new SingletonProvider(self, 6));
            // Case 9 reads docApiProvider, which is already assigned a few lines above.
            documentRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 9));
            // Assigned early because cases 21 and 22 both read it.
            safFolderManagerProvider = DoubleCheck.provider(new SingletonProvider(self, 10));
            skipPreferencesProvider = DoubleCheck.provider(new SingletonProvider(self, 11));
            // Precedes every provider whose case calls a music DAO method: cases 19, 22, 23, 24
            // and 25 all reach musicDatabaseProvider through those methods.
            musicDatabaseProvider = DoubleCheck.provider(new SingletonProvider(self, 12));
            // Case 13 builds its ConversationRepository from chatDao(), which reads this provider.
            // It is therefore assigned just before conversationRepositoryProvider.
            aiChatDatabaseProvider = DoubleCheck.provider(new SingletonProvider(self, 14));
            conversationRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 13));
            // No singleton case reads this provider; only the DAO methods do, and those run after
            // construction has finished.
            toolsDatabaseProvider = DoubleCheck.provider(new SingletonProvider(self, 15));
            // Case 16 reads docApiProvider, assigned earlier in this method.
            docParseRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 16));
            // Case 17 reads it, so it is assigned before docRecordRepositoryProvider.
            docRecordStoreProvider = DoubleCheck.provider(new SingletonProvider(self, 18));
            docRecordRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 17));
            // Assigned before case 20, which needs the CueParser, and after safFolderManagerProvider,
            // which case 21 needs.
            cueParserProvider = DoubleCheck.provider(new SingletonProvider(self, 21));
            mediaStoreScannerProvider = DoubleCheck.provider(new SingletonProvider(self, 20));
            // Case 22 reads safFolderManagerProvider and, through safSongDao(),
            // musicDatabaseProvider; both are assigned above.
            safMusicScannerProvider = DoubleCheck.provider(new SingletonProvider(self, 22));
            // Cases 19 and 23 are linked: musicRepositoryProvider (case 19) reads this provider, so it
            // is assigned first.
            filterSettingsRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 23));
            musicRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 19));
            // Cases 24 and 25 read musicRepositoryProvider, assigned on the line before; getting
            // either one first builds MusicRepository and its whole scanner chain.
            recentPlayRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 24));
            playlistRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 25));
            // Case 26 reads the LrcParser from this provider, so it is assigned before
            // lyricsRepositoryProvider.
            lrcParserProvider = DoubleCheck.provider(new SingletonProvider(self, 27));
            lyricsRepositoryProvider = DoubleCheck.provider(new SingletonProvider(self, 26));
        }

        /**
         * New repository per call over the ZDForumApi singleton, with the Context set afterwards;
         * many forum view models take one each.
         */
        @Override
        public ZDForumRepository getZDForumRepository() {
            return injectZDForumRepository(ZDForumRepository_Factory.newInstance((ZDForumApi) zdForumApiProvider.get()));
        }

        /**
         * Sets the application Context on an already built repository and returns that same
         * object, so a caller can wrap the factory call and the injection in one expression.
         */
        public final AdRepository injectAdRepository(AdRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * Delegates to getForumUserRepository, so it too returns a new instance on every call.
         */
        @Override
        public ForumUserRepository forumUserRepository() {
            return getForumUserRepository();
        }

        /**
         * Does the two steps of the inject helpers inline: build from forumApiProvider, then set
         * the Context. The view model component's forumRepository() does the same work through its
         * own helper.
         */
        @Override
        public EvnotecForumRepository evnotecForumRepository() {
            EvnotecForumRepository repository = EvnotecForumRepository_Factory.newInstance((EvnotecForumApi) forumApiProvider.get());
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * New UserRepository per call over the shared ToolsApi; several view models each take
         * their own.
         */
        @Override
        public UserRepository getUserRepository() {
            return injectUserRepository(UserRepository_Factory.newInstance((ToolsApi) toolsApiProvider.get()));
        }

        /**
         * Sets the Context on the DownloadRepository made by getDownloadRepository and hands back
         * the same object.
         */
        public final DownloadRepository injectDownloadRepository(DownloadRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * An empty set keeps Hilt's default handling of the fragment getContext behavior, as no
         * binding here turns that default off.
         */
        @Override
        public Set getDisableFragmentGetContextFix() {
            return ImmutableSet.of();
        }

        /**
         * Unscoped; because it reads aiChatDatabaseProvider, the first ConversationRepository
         * build (case 13) also creates the chat database.
         */
        public final ChatDao chatDao() {
            return ChatDaoProvider.provideChatDao((AIChatDatabase) aiChatDatabaseProvider.get());
        }

        /**
         * Used by getForumUserRepository; the Context is fetched from contextModule at each
         * injection rather than stored.
         */
        public final ForumUserRepository injectForumUserRepository(ForumUserRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * Same pattern as the other helpers: the RecognizeRepository is already constructed, and
         * only its Context is set here.
         */
        public final RecognizeRepository injectRecognizeRepository(RecognizeRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * Sets the Context on an UpdateRepository built by getUpdateRepository and returns it
         * unchanged otherwise.
         */
        public final UpdateRepository injectUpdateRepository(UpdateRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * Sets the Context on each UserRepository from getUserRepository; every view model asking
         * for one passes through here.
         */
        public final UserRepository injectUserRepository(UserRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * Sets the Context on each repository from getZDForumRepository before it reaches a view
         * model.
         */
        public final ZDForumRepository injectZDForumRepository(ZDForumRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(contextModule));
            return repository;
        }

        /**
         * Unscoped; called once per MusicPlaybackService injection and once per HomeFragment
         * injection, so each of those asks HistoryDaoFactory again over the singleton
         * MusicDatabase.
         */
        public final FilterSettingsStore musicStateDao() {
            return HistoryDaoFactory.provideHistoryDao((MusicDatabase) musicDatabaseProvider.get());
        }

        /**
         * Unscoped; case 25 reads it once while building the cached PlaylistRepository.
         */
        public final MusicDao playlistDao() {
            return FavoriteDaoFactory.provideFavoriteDao((MusicDatabase) musicDatabaseProvider.get());
        }

        /**
         * Unscoped; poetryRepository() calls it whenever a PoetryViewModel is created.
         */
        public final PoetryDao poetryDao() {
            return ProvideFourthDaoFactory.provideDao4(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * Unscoped; case 24 reads it once while building the cached RecentPlayRepository.
         */
        public final app.core.PlaylistRepository recentPlayDao() {
            return QueueDaoFactory.provideQueueDao((MusicDatabase) musicDatabaseProvider.get());
        }

        /**
         * Unscoped; recognizeHistoryRepository() calls it for each new RecognizeHistoryViewModel.
         */
        public final RecognizeHistoryDao recognizeHistoryDao() {
            return ProvideFifthDaoFactory.provideDao5(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * Unscoped; case 22 reads it once while building the cached SafMusicScanner.
         */
        public final SafSongDao safSongDao() {
            return SettingsDaoFactory.provideSettingsDao((MusicDatabase) musicDatabaseProvider.get());
        }

        /**
         * Each call returns a new builder bound to this component; the caller must set a
         * SavedStateHandleHolder before build(), or build() throws.
         */
        @Override
        public ActivityRetainedComponentBuilder retainedComponentBuilder() {
            return new ActivityRetainedComponentBuilderImpl(self);
        }

        /**
         * Unscoped; lyricsHistoryRepository() calls it for each new LyricsViewModel.
         */
        public final SongDao lyricsHistoryDao() {
            return ProvideSixthDaoFactory.provideDao6(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * Each call returns a new builder bound to this component; a Service must be set before
         * build().
         */
        @Override
        public ServiceComponentBuilder serviceComponentBuilder() {
            return new ServiceComponentBuilderImpl(self);
        }

        /**
         * Unscoped; read together with tallyTypeDao() only in tallyRepository().
         */
        public final TallyInfoDao tallyDao() {
            return ProvideSeventhDaoFactory.provideDao7(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        /**
         * Comes from the same ToolsDatabase instance as tallyDao(), so both DAOs in a
         * TallyRepository share one database.
         */
        public final TallyTypeDao tallyTypeDao() {
            return ProvideEighthDaoFactory.provideDao8(dataModule, (ToolsDatabase) toolsDatabaseProvider.get());
        }

        // Creates the singleton binding selected by its id.
        public static final class SingletonProvider implements Provider {
            /**
             * Back reference used at get() time to read sibling providers and the unscoped DAO
             * methods.
             */
            public final ApplicationComponentImpl appComponent;
            /**
             * Picks the switch case; it is final, so a given DoubleCheck wrapper builds the same
             * binding for its whole life.
             */
            public final int providerId;

            /**
             * Only stores its arguments, which lets initialize() create every provider before any
             * dependency exists.
             */
            public SingletonProvider(ApplicationComponentImpl appComponent, int providerId) {
                this.appComponent = appComponent;
                this.providerId = providerId;
            }

            /**
             * Reached through a DoubleCheck wrapper, so it runs once per id; get() calls on other
             * providers inside a case build those dependencies on demand. An id outside 0 to 27
             * throws AssertionError carrying the id.
             */
            @Override
            public Object get() {
                switch (providerId) {
                    // Cases 0 to 2 each make a new NetworkApiModule just for this call; since the
                    // result is cached, that happens once per API.
                    case 0:
                        return ProvideEvnotecForumApiFactory.provideEvnotecForumApi(new NetworkApiModule());
                    case 1:
                        return ProvideToolsApiFactory.provideToolsApi(new NetworkApiModule());
                    case 2:
                        return ProvideZDForumApiFactory.provideZDForumApi(new NetworkApiModule());
                    // Fetching the three providers here may first build the OkHttpClient, ToolsApi
                    // and DocApi, if nothing has asked for them yet.
                    case 3:
                        return new AiChatService((OkHttpClient) appComponent.okHttpClientProvider.get(),
                                (ToolsApi) appComponent.toolsApiProvider.get(), (DocApi) appComponent.docApiProvider.get());
                    case 4:
                        return HttpClientProvider.provideHttpClient();
                    case 5:
                        return ServiceFactory.provideService();
                    // Example: the first NoteListActivity injection asks for id 6, which asks for
                    // id 7 and then id 8; id 8 asks for id 7 again and gets the cached
                    // OfflineNoteStorage, so the sync manager and the repository share one
                    // storage.
                    case 6:
                        return new NoteSyncManager((OfflineNoteStorage) appComponent.offlineNoteStorageProvider.get(),
                                (NoteRepository) appComponent.noteRepositoryProvider.get());
                    case 7:
                        return new OfflineNoteStorage(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    case 8:
                        return new NoteRepository((ToolsApi) appComponent.toolsApiProvider.get(),
                                (OfflineNoteStorage) appComponent.offlineNoteStorageProvider.get());
                    // The repository gets both the shared DocApi and a Context fetched for this
                    // call.
                    case 9:
                        return DocumentRepositoryFactory.provideDocumentRepository((DocApi) appComponent.docApiProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    case 10:
                        return new SafFolderManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    case 11:
                        return new SkipPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    // The music database is created on the first request for a music DAO,
                    // repository or view model, not when the component is built.
                    case 12:
                        return MusicDatabaseFactory.provideMusicDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    // chatDao() reads aiChatDatabaseProvider, so this case may create the chat
                    // database (id 14) first.
                    case 13:
                        return new ConversationRepository(appComponent.chatDao());
                    case 14:
                        return ChatDatabaseProvider.provideChatDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    // Unlike the music and chat databases, this one is built through dataModule,
                    // the same module its DAO factories take.
                    case 15:
                        return ProvideToolsDatabaseFactory.provideDatabase(appComponent.dataModule,
                                ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule));
                    // Builds the DocParseRepository for DocParseViewModel over the shared DocApi.
                    case 16:
                        return ProcessorFactory.provideProcessor((DocApi) appComponent.docApiProvider.get());
                    case 17:
                        // Passes the DocRecordStore from case 18 to the store factory.
                        return StoreFactory.provideStore((DocRecordStore) appComponent.docRecordStoreProvider.get());
                    // Has no dependencies; whatever ConfigFactory returns is cached and later cast
                    // to DocRecordStore by case 17.
                    case 18:
                        return ConfigFactory.provideConfig();
                    case 19:
                        // Reads four singletons plus one unscoped DAO.
                        return new MusicRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
                                (MediaStoreScanner) appComponent.mediaStoreScannerProvider.get(),
                                (SafMusicScanner) appComponent.safMusicScannerProvider.get(),
                                (FilterSettingsRepository) appComponent.filterSettingsRepositoryProvider.get(), appComponent.songDao());
                    // Building the scanner first resolves CueParser (id 21), which in turn
                    // resolves SafFolderManager (id 10).
                    case 20:
                        return new MediaStoreScanner(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
                                (CueParser) appComponent.cueParserProvider.get());
                    // SafFolderManager comes from its own cached provider, so the parser and
                    // SafMusicScanner hold the same manager.
                    case 21:
                        return new CueParser((SafFolderManager) appComponent.safFolderManagerProvider.get());
                    // The third argument is an unscoped DAO fetched for this single build; the
                    // cached scanner keeps it afterwards.
                    case 22:
                        return new SafMusicScanner(ApplicationContextModule_ProvideContextFactory.provideContext(appComponent.contextModule),
                                (SafFolderManager) appComponent.safFolderManagerProvider.get(), appComponent.safSongDao());
                    // filterSettingsDao() may create the MusicDatabase (id 12) if no music DAO has
                    // been requested yet.
                    case 23:
                        return new FilterSettingsRepository(appComponent.filterSettingsDao());
                    // Example: if RecentPlayRepository is asked for before anything music related,
                    // this call first runs recentPlayDao() and creates the MusicDatabase (id 12).
                    // It then builds MusicRepository (id 19), with its scanners (ids 20, 21, 10,
                    // 22) and filter settings (id 23).
                    case 24:
                        return new RecentPlayRepository(appComponent.recentPlayDao(), (MusicRepository) appComponent.musicRepositoryProvider.get());
                    case 25:
                        return new PlaylistRepository(appComponent.playlistDao(), (MusicRepository) appComponent.musicRepositoryProvider.get());
                    // Reads the cached LrcParser, so each later lyrics request reuses the parser
                    // built here.
                    case 26:
                        return new LyricsRepository((LrcParser) appComponent.lrcParserProvider.get());
                    case 27:
                        return new LrcParser();
                    // Reached only if a SingletonProvider is given an id with no case; the id
                    // travels in the error.
                    default:
                        throw new AssertionError(providerId);
                }
            }
        }
    }

    /**
     * Per-service component. It keeps only the singleton parent; the Service passed in is not
     * stored.
     */
    public static final class ServiceComponentImpl extends ServiceComponentBase {
        public final ServiceComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;

        public ServiceComponentImpl(ApplicationComponentImpl singletonComponent, Service service) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Delegates to the member helper; the service is filled in place, and the returned
         * reference is ignored.
         */
        @Override
        public void inject(MusicPlaybackService service) {
            injectMusicPlaybackServiceMembers(service);
        }

        /**
         * Sets four members: two singleton repositories, the SkipPreferences singleton, and a DAO
         * fetched through musicStateDao() at this moment. Getting musicRepositoryProvider may
         * trigger the whole music chain on first use, so the first service injection can open the
         * music database.
         */
        public final MusicPlaybackService injectMusicPlaybackServiceMembers(MusicPlaybackService service) {
            MusicPlaybackMembersInjector.injectMusicRepository(service, (MusicRepository) singletonComponent.musicRepositoryProvider.get());
            MusicPlaybackMembersInjector.injectRecentPlayRepository(service, (RecentPlayRepository) singletonComponent.recentPlayRepositoryProvider.get());
            MusicPlaybackMembersInjector.injectPlaybackStateDao(service, singletonComponent.musicStateDao());
            MusicPlaybackMembersInjector.injectPlaybackSkipPreferences(service, (SkipPreferences) singletonComponent.skipPreferencesProvider.get());
            return service;
        }
    }

    /**
     * Spans one activity across configuration changes and owns the single
     * ActivityRetainedLifecycle for it; the activity and view model components made under it point
     * back here.
     */
    public static final class ActivityRetainedComponentImpl extends ActivityRetainedComponentBase {
        /**
         * A DoubleCheck provider over SwitchingProvider id 0, created in initialize().
         */
        public Provider activityRetainedLifecycleProvider;
        public final ActivityRetainedComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;

        /**
         * Stores the singleton parent before initialize() so the provider created there has a
         * non-null reference to pass on.
         */
        public ActivityRetainedComponentImpl(ApplicationComponentImpl singletonComponent, SavedStateHandleHolder holder) {
            this.singletonComponent = singletonComponent;
            initialize(holder);
        }

        /**
         * DoubleCheck makes the lifecycle one instance per retained component, so every call to
         * getActivityRetainedLifecycle() on this component returns the same object.
         */
        public final void initialize(SavedStateHandleHolder holder) {
            activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider(singletonComponent, self, 0));
        }

        /**
         * Each call gives a new builder linked to the singleton and to this retained component; an
         * Activity must be set before build().
         */
        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilderImpl(singletonComponent, self);
        }

        /**
         * Returns the cached lifecycle, creating it on the first call through the
         * SwitchingProvider.
         */
        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) activityRetainedLifecycleProvider.get();
        }

        /**
         * Serves a single binding, id 0; any other id throws AssertionError.
         */
        public static final class SwitchingProvider implements Provider {
            public final ApplicationComponentImpl singletonComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponent;
            public final int id;

            public SwitchingProvider(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            /**
             * Rejects every id but 0 before asking Hilt's lifecycle module factory for the
             * lifecycle object.
             */
            @Override
            public Object get() {
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Built by ViewModelComponentBuilderImpl with a SavedStateHandle and a lifecycle, and holds 64
     * providers, one per view model class. These providers are not wrapped in DoubleCheck, so each
     * get() builds a new view model together with new instances of any unscoped repository it
     * needs.
     */
    public static final class ViewModelComponentImpl extends ViewModelComponentBase {
        public Provider aiChatViewModelProvider;
        public Provider aiPointsDetailViewModelProvider;
        public Provider blacklistManagerViewModelProvider;
        public Provider boardTopicsViewModelProvider;
        public Provider bookReadingViewModelProvider;
        public Provider bookSearchViewModelProvider;
        public Provider bookSelectionViewModelProvider;
        public Provider classPlayViewModelProvider;
        public Provider constellateViewModelProvider;
        public Provider coursePaymentViewModelProvider;
        public Provider courseViewModelProvider;
        public Provider customSuffixViewModelProvider;
        public Provider docParseViewModelProvider;
        public Provider drugViewModelProvider;
        public Provider followeeTopicsViewModelProvider;
        public Provider followsViewModelProvider;
        public Provider forumLoginViewModelProvider;
        public Provider forumNotificationViewModelProvider;
        public Provider forumSettingsViewModelProvider;
        public Provider forumUserViewModelProvider;
        public Provider garbageSortingViewModelProvider;
        public Provider homeViewModelProvider;
        public Provider jokeViewModelProvider;
        public Provider jzwViewModelProvider;
        public Provider knowledgeSchoolViewModelProvider;
        public Provider locationSearchViewModelProvider;
        public Provider loginViewModelProvider;
        public Provider lunarCalendarViewModelProvider;
        public Provider lyricsViewModelProvider;
        public Provider medicineBookViewModelProvider;
        public Provider musicHomeViewModelProvider;
        public Provider noteEditViewModelProvider;
        public Provider noteGroupViewModelProvider;
        public Provider noteListViewModelProvider;
        public Provider playerViewModelProvider;
        public Provider poetryViewModelProvider;
        public Provider publishForumTopicViewModelProvider;
        public Provider publishZDTopicViewModelProvider;
        public Provider qrcodeViewModelProvider;
        public Provider recognizeHistoryViewModelProvider;
        public Provider recognizeViewModelProvider;
        public Provider replaceRuleEditViewModelProvider;
        public Provider replaceRuleViewModelProvider;
        public Provider searchViewModelProvider;
        public Provider settingsViewModelProvider;
        public Provider solarTermsViewModelProvider;
        public Provider tagTopicsViewModelProvider;
        public Provider tallyViewModelProvider;
        public Provider forumHomeViewModelProvider;
        public Provider forumTopicListViewModelProvider;
        public Provider topicDetailsViewModelProvider;
        public Provider topicSearchViewModelProvider;
        public Provider totalBoardsViewModelProvider;
        public Provider userCollectsViewModelProvider;
        public Provider userCommentsViewModelProvider;
        public Provider userPostViewModelProvider;
        public Provider userThreadViewModelProvider;
        public Provider userTopicViewModelProvider;
        public Provider userViewModelProvider;
        public Provider zdHomeViewModelProvider;
        public Provider zdTopicDetailsViewModelProvider;
        public Provider zdTopicListViewModelProvider;
        public Provider zdTopicSearchViewModelProvider;
        public Provider zdUserViewModelProvider;
        public final ViewModelComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        /**
         * Only NoteEditViewModel (case 31) reads this handle.
         */
        public final SavedStateHandle savedStateHandle;

        /**
         * The handle is stored before initialize() runs, so case 31 finds it set when a provider
         * is later asked for a view model.
         */
        public ViewModelComponentImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                SavedStateHandle savedStateHandleParam, ViewModelLifecycle lifecycle) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            savedStateHandle = savedStateHandleParam;
            initialize(savedStateHandleParam, lifecycle);
        }

        /**
         * Sets the Context taken from the singleton component's contextModule; this component
         * keeps no module of its own.
         */
        public final PoetryRepository injectPoetryRepository(PoetryRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * Sets the Context on each repository made by forumRepository() and returns the same
         * object.
         */
        public final EvnotecForumRepository injectForumRepository(EvnotecForumRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * New LoginRepository per call over the shared ToolsApi; LoginViewModel is its only
         * reader.
         */
        public final LoginRepository loginRepository() {
            return injectLoginRepository(LoginRepository_Factory.newInstance((ToolsApi) singletonComponent.toolsApiProvider.get()));
        }

        /**
         * New instance per call; eleven view model cases read it, and each view model gets its own
         * copy over the one ToolsApi.
         */
        public final MiscRepository miscRepository() {
            return injectMiscRepository(MiscRepository_Factory.newInstance((ToolsApi) singletonComponent.toolsApiProvider.get()));
        }

        /**
         * Combines the shared ToolsApi with an unscoped poetry DAO, then sets the Context.
         */
        public final PoetryRepository poetryRepository() {
            return injectPoetryRepository(new PoetryRepository((ToolsApi) singletonComponent.toolsApiProvider.get(),
                    singletonComponent.poetryDao()));
        }

        /**
         * Plain constructor over an unscoped DAO; unlike the network repositories, no Context is
         * set on it.
         */
        public final RecognizeHistoryRepository recognizeHistoryRepository() {
            return new RecognizeHistoryRepository(singletonComponent.recognizeHistoryDao());
        }

        /**
         * Built over the DAO from lyricsHistoryDao(); LyricsViewModel pairs it with a misc
         * repository.
         */
        public final SongRepository lyricsHistoryRepository() {
            return new SongRepository(singletonComponent.lyricsHistoryDao());
        }

        /**
         * Both DAOs come from the singleton ToolsDatabase, so one TallyRepository reads both tally
         * tables through the same database.
         */
        public final TallyRepository tallyRepository() {
            return new TallyRepository(singletonComponent.tallyDao(), singletonComponent.tallyTypeDao());
        }

        /**
         * Builds a new repository on every call. Example: case 50 calls it three times, so one
         * TopicDetailViewModel receives three separate repository objects that share one forum API
         * instance.
         */
        public final EvnotecForumRepository forumRepository() {
            return injectForumRepository(EvnotecForumRepository_Factory.newInstance((EvnotecForumApi) singletonComponent.forumApiProvider.get()));
        }

        /**
         * No Context is set; the repository takes only the DocApi singleton.
         */
        public final AIPointsLogPagingRepository pointsRepository() {
            return new AIPointsLogPagingRepository((DocApi) singletonComponent.docApiProvider.get());
        }

        /**
         * Empty: no view model here is created through assisted injection.
         */
        @Override
        public Map getHiltViewModelAssistedMap() {
            return ImmutableMap.of();
        }

        /**
         * Maps each view model class name to its provider. Guava's build() throws on a repeated
         * key, and the expected size of 64 matches the put calls. Adding a view model therefore
         * means one field, one id in initialize(), one case, one key string, and one entry here
         * and in the activity's key map.
         */
        @Override
        public Map getHiltViewModelMap() {
            return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(64)
                    .put(LazyClassKeyProvider.aiChatViewModel, aiChatViewModelProvider)
                    .put(LazyClassKeyProvider.aiPointsDetailViewModel, aiPointsDetailViewModelProvider)
                    .put(LazyClassKeyProvider.blacklistManagerViewModel, blacklistManagerViewModelProvider)
                    .put(LazyClassKeyProvider.boardTopicsViewModel, boardTopicsViewModelProvider)
                    .put(LazyClassKeyProvider.bookReadingViewModel, bookReadingViewModelProvider)
                    .put(LazyClassKeyProvider.bookSearchViewModel, bookSearchViewModelProvider)
                     .put(LazyClassKeyProvider.bookSelectionViewModel, bookSelectionViewModelProvider)
                    .put(LazyClassKeyProvider.classPlayViewModel, classPlayViewModelProvider)
                    .put(LazyClassKeyProvider.constellateViewModel, constellateViewModelProvider)
                    .put(LazyClassKeyProvider.customSuffixViewModel, customSuffixViewModelProvider)
                    .put(LazyClassKeyProvider.coursePaymentViewModel, coursePaymentViewModelProvider)
                    .put(LazyClassKeyProvider.courseViewModel, courseViewModelProvider)
                    .put(LazyClassKeyProvider.docParseViewModel, docParseViewModelProvider)
                    .put(LazyClassKeyProvider.drugViewModel, drugViewModelProvider)
                    .put(LazyClassKeyProvider.followeeTopicsViewModel, followeeTopicsViewModelProvider)
                    .put(LazyClassKeyProvider.followsViewModel, followsViewModelProvider)
                    .put(LazyClassKeyProvider.forumLoginViewModel, forumLoginViewModelProvider)
                    .put(LazyClassKeyProvider.forumNotificationViewModel, forumNotificationViewModelProvider)
                    .put(LazyClassKeyProvider.forumSettingsViewModel, forumSettingsViewModelProvider)
                    .put(LazyClassKeyProvider.forumUserViewModel, forumUserViewModelProvider)
                    .put(LazyClassKeyProvider.garbageSortingViewModel, garbageSortingViewModelProvider)
                    .put(LazyClassKeyProvider.homeViewModel, homeViewModelProvider)
                    .put(LazyClassKeyProvider.jokeViewModel, jokeViewModelProvider)
                    .put(LazyClassKeyProvider.jzwViewModel, jzwViewModelProvider)
                    .put(LazyClassKeyProvider.knowledgeSchoolViewModel, knowledgeSchoolViewModelProvider)
                    .put(LazyClassKeyProvider.locationSearchViewModel, locationSearchViewModelProvider)
                    .put(LazyClassKeyProvider.loginViewModel, loginViewModelProvider)
                    .put(LazyClassKeyProvider.lunarCalendarViewModel, lunarCalendarViewModelProvider)
                    .put(LazyClassKeyProvider.lyricsViewModel, lyricsViewModelProvider)
                    .put(LazyClassKeyProvider.medicineBookViewModel, medicineBookViewModelProvider)
                    .put(LazyClassKeyProvider.musicHomeViewModel, musicHomeViewModelProvider)
                    .put(LazyClassKeyProvider.noteEditViewModel, noteEditViewModelProvider)
                    .put(LazyClassKeyProvider.noteGroupViewModel, noteGroupViewModelProvider)
                    .put(LazyClassKeyProvider.noteListViewModel, noteListViewModelProvider)
                    .put(LazyClassKeyProvider.playerViewModel, playerViewModelProvider)
                    .put(LazyClassKeyProvider.poetryViewModel, poetryViewModelProvider)
                    .put(LazyClassKeyProvider.publishForumTopicViewModel, publishForumTopicViewModelProvider)
                    .put(LazyClassKeyProvider.publishZDTopicViewModel, publishZDTopicViewModelProvider)
                    .put(LazyClassKeyProvider.qrcodeViewModel, qrcodeViewModelProvider)
                    .put(LazyClassKeyProvider.recognizeHistoryViewModel, recognizeHistoryViewModelProvider)
                    .put(LazyClassKeyProvider.recognizeViewModel, recognizeViewModelProvider)
                     .put(LazyClassKeyProvider.replaceRuleEditViewModel, replaceRuleEditViewModelProvider)
                     .put(LazyClassKeyProvider.replaceRuleViewModel, replaceRuleViewModelProvider)
                    .put(LazyClassKeyProvider.searchViewModel, searchViewModelProvider)
                    .put(LazyClassKeyProvider.settingsViewModel, settingsViewModelProvider)
                    .put(LazyClassKeyProvider.solarTermsViewModel, solarTermsViewModelProvider)
                    .put(LazyClassKeyProvider.tagTopicsViewModel, tagTopicsViewModelProvider)
                    .put(LazyClassKeyProvider.tallyViewModel, tallyViewModelProvider)
                    .put(LazyClassKeyProvider.forumHomeViewModel, forumHomeViewModelProvider)
                    .put(LazyClassKeyProvider.forumTopicListViewModel, forumTopicListViewModelProvider)
                    .put(LazyClassKeyProvider.topicDetailsViewModel, topicDetailsViewModelProvider)
                    .put(LazyClassKeyProvider.topicSearchViewModel, topicSearchViewModelProvider)
                    .put(LazyClassKeyProvider.totalBoardsViewModel, totalBoardsViewModelProvider)
                    .put(LazyClassKeyProvider.userCollectsViewModel, userCollectsViewModelProvider)
                    .put(LazyClassKeyProvider.userCommentsViewModel, userCommentsViewModelProvider)
                    .put(LazyClassKeyProvider.userPostViewModel, userPostViewModelProvider)
                    .put(LazyClassKeyProvider.userThreadViewModel, userThreadViewModelProvider)
                    .put(LazyClassKeyProvider.userTopicViewModel, userTopicViewModelProvider)
                    .put(LazyClassKeyProvider.userViewModel, userViewModelProvider)
                    .put(LazyClassKeyProvider.zdHomeViewModel, zdHomeViewModelProvider)
                    .put(LazyClassKeyProvider.zdTopicDetailsViewModel, zdTopicDetailsViewModelProvider)
                    .put(LazyClassKeyProvider.zdTopicListViewModel, zdTopicListViewModelProvider)
                    .put(LazyClassKeyProvider.zdTopicSearchViewModel, zdTopicSearchViewModelProvider)
                    .put(LazyClassKeyProvider.zdUserViewModel, zdUserViewModelProvider)
                    .build());
        }

        /**
         * New per call; four view model cases read it, each view model getting its own repository
         * over the shared ToolsApi.
         */
        public final CourseRepository courseRepository() {
            return injectCourseRepository(CourseRepository_Factory.newInstance((ToolsApi) singletonComponent.toolsApiProvider.get()));
        }

        /**
         * New per call over courseRecordDao(); ClassPlayViewModel and KnowledgeSchoolViewModel
         * each pair it with a course repository.
         */
        public final app.tally.CourseStudyRecordRepository courseRecordRepository() {
            return new app.tally.CourseStudyRecordRepository(singletonComponent.courseRecordDao());
        }

        /**
         * Combines the shared ToolsApi with an unscoped DAO, then sets the Context through
         * injectDrugRepository.
         */
        public final DrugRepository drugRepository() {
            return injectDrugRepository(new DrugRepository((ToolsApi) singletonComponent.toolsApiProvider.get(),
                    singletonComponent.drugDao()));
        }

        /**
         * New per call; MedicineBookViewModel is its only reader.
         */
        public final EBookRepository eBookRepository() {
            return injectEBookRepository(EBookRepository_Factory.newInstance((ToolsApi) singletonComponent.toolsApiProvider.get()));
        }

        /**
         * No Context is set; ZDTopicDetailsViewModel (case 60) is its only reader.
         */
        public final ForumBrowseHistoryRepository forumBrowseHistoryRepository() {
            return new ForumBrowseHistoryRepository(singletonComponent.forumBrowseHistoryDao());
        }

        /**
         * Assigns plain SwitchingProviders with ids 0 to 63 in field order; nothing is built until
         * a provider's get(). Each id here must match its case in SwitchingProvider.get(), or the
         * field would build a different view model than its name says.
         */
        public final void initialize(SavedStateHandle handle, ViewModelLifecycle lifecycle) {
            aiChatViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 0);
            aiPointsDetailViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 1);
            blacklistManagerViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 2);
            boardTopicsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 3);
            bookReadingViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 4);
            bookSearchViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 5);
            bookSelectionViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 6);
            classPlayViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 7);
            constellateViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 8);
            coursePaymentViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 9);
            courseViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 10);
            customSuffixViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 11);
            docParseViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 12);
            drugViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 13);
            followeeTopicsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 14);
            followsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 15);
            forumLoginViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 16);
            forumNotificationViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 17);
            forumSettingsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 18);
            forumUserViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 19);
            garbageSortingViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 20);
            homeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 21);
            jokeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 22);
            jzwViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 23);
            knowledgeSchoolViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 24);
            locationSearchViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 25);
            loginViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 26);
            lunarCalendarViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 27);
            lyricsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 28);
            medicineBookViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 29);
            musicHomeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 30);
            noteEditViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 31);
            noteGroupViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 32);
            noteListViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 33);
            playerViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 34);
            poetryViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 35);
            publishForumTopicViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 36);
            publishZDTopicViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 37);
            qrcodeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 38);
            recognizeHistoryViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 39);
            recognizeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 40);
            replaceRuleEditViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 41);
            replaceRuleViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 42);
            searchViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 43);
            settingsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 44);
            solarTermsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 45);
            tagTopicsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 46);
            tallyViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 47);
            forumHomeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 48);
            forumTopicListViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 49);
            topicDetailsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 50);
            topicSearchViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 51);
            totalBoardsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 52);
            userCollectsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 53);
            userCommentsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 54);
            userPostViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 55);
            userThreadViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 56);
            userTopicViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 57);
            userViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 58);
            zdHomeViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 59);
            zdTopicDetailsViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 60);
            zdTopicListViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 61);
            zdTopicSearchViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 62);
            zdUserViewModelProvider = new SwitchingProvider(singletonComponent, activityRetainedComponent, self, 63);
        }

        /**
         * Sets the Context on each CourseRepository from courseRepository(), so all four
         * course-related view models see a repository with its Context already set.
         */
        public final CourseRepository injectCourseRepository(CourseRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * Runs after the DrugRepository constructor has already received its API and DAO, so the
         * Context is the last thing set.
         */
        public final DrugRepository injectDrugRepository(DrugRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * Sets the Context on each repository from eBookRepository().
         */
        public final EBookRepository injectEBookRepository(EBookRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * Sets the Context on each repository from loginRepository().
         */
        public final LoginRepository injectLoginRepository(LoginRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * Sets the Context on each MiscRepository; with eleven readers, this is the most often run
         * helper in this component.
         */
        public final MiscRepository injectMiscRepository(MiscRepository repository) {
            NetworkRepository_MembersInjector.injectContext(repository,
                    ApplicationContextModule_ProvideContextFactory.provideContext(singletonComponent.contextModule));
            return repository;
        }

        /**
         * Carries all three component references so that a case can use singletons, per-call
         * repositories, or the SavedStateHandle.
         */
        public static final class SwitchingProvider implements Provider {
            public final ApplicationComponentImpl singletonComponent;
            public final ActivityRetainedComponentImpl activityRetainedComponent;
            public final ViewModelComponentImpl viewModelComponent;
            public final int id;

            public SwitchingProvider(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                    ViewModelComponentImpl viewModelComponent, int id) {
                this.singletonComponent = singletonComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.viewModelComponent = viewModelComponent;
                this.id = id;
            }

            /**
             * Each call constructs a new view model; an id outside 0 to 63 throws AssertionError
             * with the id.
             */
            @Override
            public Object get() {
                switch (id) {
                    // Both arguments are singletons, so every AIChatViewModel shares one
                    // conversation repository and one chat service.
                    case 0:
                        return new AIChatViewModel((ConversationRepository) singletonComponent.conversationRepositoryProvider.get(),
                                (AiChatService) singletonComponent.aiChatServiceProvider.get());
                    case 1:
                        return new AIPointsDetailViewModel(viewModelComponent.pointsRepository());
                    case 2:
                        return new BlacklistManagerViewModel(singletonComponent.getForumUserRepository());
                    case 3:
                        return new BoardTopicsViewModel(singletonComponent.getZDForumRepository());
                    case 4:
                        return new BookReadingViewModel(singletonComponent.getRecognizeRepository());
                    case 5:
                        // Takes the Application object itself rather than a Context.
                        return new BookSearchViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonComponent.contextModule));
                    case 6:
                         // Needs no dependencies at all.
                         return new BookSelectionViewModel();
                    case 7:
                        return new ClassPlayViewModel(viewModelComponent.courseRepository(), viewModelComponent.courseRecordRepository());
                    case 8:
                        return new ConstellateViewModel(viewModelComponent.miscRepository());
                    case 9:
                        return new CoursePaymentViewModel(singletonComponent.getUserRepository());
                    case 10:
                        return new CourseViewModel(viewModelComponent.courseRepository());
                    case 11:
                        return new CustomSuffixViewModel(viewModelComponent.miscRepository());
                    case 12:
                        // All three arguments are singletons, so a new DocParseViewModel reuses
                        // the repositories built for earlier ones.
                        return new DocParseViewModel((DocParseRepository) singletonComponent.docParseRepositoryProvider.get(),
                                (DocumentRepository) singletonComponent.documentRepositoryProvider.get(),
                                (DocRecordRepository) singletonComponent.docRecordRepositoryProvider.get());
                    case 13:
                        return new DrugViewModel(viewModelComponent.drugRepository());
                    case 14:
                        return new FolloweeTopicsViewModel(viewModelComponent.forumRepository());
                    case 15:
                        return new FollowsViewModel(singletonComponent.getForumUserRepository());
                    case 16:
                        return new ForumLoginViewModel(singletonComponent.getZDForumRepository());
                    case 17:
                        return new ForumNotificationViewModel(singletonComponent.getForumUserRepository());
                    case 18:
                        return new ForumSettingsViewModel(singletonComponent.getUserRepository());
                    case 19:
                        // Mixes a repository from the singleton component with one from this
                        // component; both are new for this view model.
                        return new ForumUserViewModel(singletonComponent.getForumUserRepository(), viewModelComponent.forumRepository());
                    case 20:
                        return new GarbageSortingViewModel(viewModelComponent.miscRepository());
                    case 21:
                        return new HomeViewModel(singletonComponent.getUserRepository(), viewModelComponent.courseRepository());
                    case 22:
                        return new JokeViewModel(viewModelComponent.miscRepository());
                    case 23:
                        return new JzwViewModel(viewModelComponent.miscRepository());
                    case 24:
                        return new KnowledgeSchoolViewModel(viewModelComponent.courseRepository(), viewModelComponent.courseRecordRepository());
                    case 25:
                        return new LocationSearchViewModel(viewModelComponent.miscRepository());
                    case 26:
                        return new LoginViewModel(viewModelComponent.loginRepository());
                    case 27:
                        return new LunarCalendarViewModel(viewModelComponent.miscRepository());
                    case 28:
                        return new LyricsViewModel(viewModelComponent.miscRepository(), viewModelComponent.lyricsHistoryRepository());
                    case 29:
                        return new MedicineBookViewModel(viewModelComponent.eBookRepository());
                    case 30:
                        // All four arguments are singletons; the first MusicHomeViewModel can
                        // trigger the whole music chain, including the database.
                        return new MusicHomeViewModel((MusicRepository) singletonComponent.musicRepositoryProvider.get(),
                                (RecentPlayRepository) singletonComponent.recentPlayRepositoryProvider.get(),
                                (FilterSettingsRepository) singletonComponent.filterSettingsRepositoryProvider.get(),
                                (PlaylistRepository) singletonComponent.playlistRepositoryProvider.get());
                    case 31:
                        // The only case that passes the SavedStateHandle this component was built
                        // with.
                        return new NoteEditViewModel((NoteRepository) singletonComponent.noteRepositoryProvider.get(),
                                (OfflineNoteStorage) singletonComponent.offlineNoteStorageProvider.get(), viewModelComponent.savedStateHandle);
                    case 32:
                        return new NoteGroupViewModel((NoteRepository) singletonComponent.noteRepositoryProvider.get());
                    case 33:
                        return new NoteListViewModel((NoteRepository) singletonComponent.noteRepositoryProvider.get(),
                                (OfflineNoteStorage) singletonComponent.offlineNoteStorageProvider.get());
                    case 34:
                        return new PlayerViewModel((LyricsRepository) singletonComponent.lyricsRepositoryProvider.get());
                    case 35:
                        return new PoetryViewModel(viewModelComponent.poetryRepository());
                    case 36:
                        return new PublishTopicEvnotecViewModel(viewModelComponent.forumRepository());
                    case 37:
                        // Three new repositories, two from the singleton component and one from
                        // this component.
                        return new PublishZDTopicViewModel(singletonComponent.getZDForumRepository(), singletonComponent.getUserRepository(),
                                viewModelComponent.forumRepository());
                    case 38:
                        return new QrcodeViewModel(viewModelComponent.miscRepository());
                    case 39:
                        return new RecognizeHistoryViewModel(viewModelComponent.recognizeHistoryRepository());
                    case 40:
                        return new RecognizeViewModel(singletonComponent.getRecognizeRepository());
                    case 41:
                         return new ReplaceRuleEditViewModel();
                    case 42:
                         return new ReplaceRuleViewModel();
                    case 43:
                        return new SearchViewModel((MusicRepository) singletonComponent.musicRepositoryProvider.get());
                    case 44:
                        return new SettingsViewModel((FilterSettingsRepository) singletonComponent.filterSettingsRepositoryProvider.get(),
                                (MusicRepository) singletonComponent.musicRepositoryProvider.get());
                    case 45:
                        return new SolarTermsViewModel(viewModelComponent.miscRepository());
                    case 46:
                        return new TagTopicsViewModel(viewModelComponent.forumRepository());
                    case 47:
                        return new TallyViewModel(viewModelComponent.miscRepository(), viewModelComponent.tallyRepository());
                    case 48:
                        return new EvnotecHomeViewModel(singletonComponent.getForumUserRepository());
                    case 49:
                        return new EvnotecTopicListViewModel(viewModelComponent.forumRepository(), singletonComponent.getForumUserRepository());
                    case 50:
                        return new TopicDetailViewModel(viewModelComponent.forumRepository(), viewModelComponent.forumRepository(),
                                singletonComponent.getForumUserRepository(), viewModelComponent.forumRepository());
                    case 51:
                        return new TopicSearchViewModel(viewModelComponent.forumRepository());
                    case 52:
                        return new TotalBoardsViewModel(viewModelComponent.forumRepository(), singletonComponent.getZDForumRepository());
                    case 53:
                        return new UserCollectsViewModel(singletonComponent.getForumUserRepository());
                    case 54:
                        return new UserCommentsViewModel(singletonComponent.getForumUserRepository());
                    case 55:
                        return new UserPostViewModel(singletonComponent.getZDForumRepository());
                    case 56:
                        return new UserThreadViewModel(singletonComponent.getZDForumRepository());
                    case 57:
                        return new UserTopicViewModel(singletonComponent.getForumUserRepository());
                    case 58:
                        // Pairs a new UserRepository with the shared AiChatService.
                        return new UserViewModel(singletonComponent.getUserRepository()
                                , (AiChatService) singletonComponent.aiChatServiceProvider.get()
                        );
                    case 59:
                        return new ZDHomeViewModel(singletonComponent.getZDForumRepository());
                    case 60:
                        return new ZDTopicDetailsViewModel(singletonComponent.getZDForumRepository(), singletonComponent.getForumUserRepository(),
                                viewModelComponent.forumRepository(), viewModelComponent.forumBrowseHistoryRepository());
                    case 61:
                        return new ZDTopicListViewModel(singletonComponent.getZDForumRepository(), singletonComponent.getForumUserRepository());
                    case 62:
                        return new ZDTopicSearchViewModel(singletonComponent.getZDForumRepository());
                    case 63:
                        return new ZDUserViewModel(singletonComponent.getZDForumRepository());
                    // Reached only for an id with no case; the id travels in the error.
                    default:
                        throw new AssertionError(id);
                }
            }
        }

        // Class names used as keys of the lazy view model map.
        public abstract static class LazyClassKeyProvider {
            /**
             * Each value must equal the binary name of the class whose provider is stored under
             * it, since LazyClassKeyMap matches classes by name; moving or renaming a view model
             * class needs the string changed here too.
             */
            public static String qrcodeViewModel = "net.evnotec.tools.misc.QrcodeViewModel";
            public static String userCommentsViewModel = "net.evnotec.tools.bbs.evnotec.UserCommentsViewModel";
            public static String forumLoginViewModel = "net.evnotec.tools.bbs.ForumLoginViewModel";
            public static String forumNotificationViewModel = "net.evnotec.tools.forum.evnotec.ForumNotificationViewModel";
            public static String recognizeViewModel = "net.evnotec.tools.vision.RecognizeViewModel";
            public static String noteEditViewModel = "net.evnotec.tools.note.viewmodel.NoteEditViewModel";
            public static String totalBoardsViewModel = "net.evnotec.tools.TotalBoardsViewModel";
            public static String bookSearchViewModel = "net.evnotec.tools.read.ui.book.search.BookSearchViewModel";
            public static String settingsViewModel = "net.evnotec.tools.music.viewmodel.SettingsViewModel";
            public static String jzwViewModel = "net.evnotec.tools.misc.JzwViewModel";
            public static String coursePaymentViewModel = "net.evnotec.tools.course.CoursePaymentViewModel";
            public static String userTopicViewModel = "net.evnotec.tools.bbs.evnotec.UserTopicViewModel";
            public static String bookReadingViewModel = "net.evnotec.tools.read.ui.read.BookReadingViewModel";
            public static String boardTopicsViewModel = "net.evnotec.tools.bbs.zd.BoardTopicsViewModel";
            public static String courseViewModel = "net.evnotec.tools.course.CourseViewModel";
            public static String homeViewModel = "net.evnotec.tools.ui.HomeViewModel";
            public static String replaceRuleEditViewModel = "net.evnotec.tools.read.ui.replacerule.ReplaceRuleEditViewModel";
            public static String medicineBookViewModel = "net.evnotec.tools.read.ui.MedicineBookViewModel";
            public static String aiPointsDetailViewModel = "net.evnotec.tools.AI.ui.points.AIPointsDetailViewModel";
            public static String locationSearchViewModel = "net.evnotec.tools.misc.LocationSearchViewModel";
            public static String noteListViewModel = "net.evnotec.tools.note.viewmodel.NoteListViewModel";
            public static String playerViewModel = "net.evnotec.tools.music.viewmodel.PlayerViewModel";
            public static String garbageSortingViewModel = "net.evnotec.tools.misc.GarbageSortingViewModel";
            public static String followsViewModel = "net.evnotec.tools.bbs.evnotec.FollowsViewModel";
            public static String tagTopicsViewModel = "net.evnotec.tools.bbs.evnotec.TagTopicsViewModel";
            public static String tallyViewModel = "net.evnotec.tools.tally.TallyViewModel";
            public static String knowledgeSchoolViewModel = "net.evnotec.tools.course.KnowledgeSchoolViewModel";
            public static String publishZDTopicViewModel = "net.evnotec.tools.bbs.zd.PublishZDTopicViewModel";
            public static String forumTopicListViewModel = "net.evnotec.tools.bbs.evnotec.EvnotecTopicListViewModel";
            public static String zdHomeViewModel = "net.evnotec.tools.bbs.zd.ZDHomeViewModel";
            public static String poetryViewModel = "net.evnotec.tools.misc.poetry.PoetryViewModel";
            public static String topicSearchViewModel = "net.evnotec.tools.bbs.evnotec.TopicSearchViewModel";
            public static String forumHomeViewModel = "net.evnotec.tools.bbs.evnotec.EvnotecHomeViewModel";
            public static String replaceRuleViewModel = "net.evnotec.tools.read.ui.replacerule.ReplaceRuleViewModel";
            public static String lyricsViewModel = "net.evnotec.tools.misc.lyrics.LyricsViewModel";
            public static String drugViewModel = "net.evnotec.tools.misc.drug.DrugViewModel";
            public static String docParseViewModel = "net.evnotec.tools.read.document.DocParseViewModel";
            public static String searchViewModel = "net.evnotec.tools.music.viewmodel.SearchViewModel";
            public static String blacklistManagerViewModel = "net.evnotec.tools.bbs.BlacklistManagerViewModel";
            public static String userCollectsViewModel = "net.evnotec.tools.bbs.evnotec.UserCollectsViewModel";
            public static String noteGroupViewModel = "net.evnotec.tools.note.viewmodel.NoteGroupViewModel";
            public static String musicHomeViewModel = "net.evnotec.tools.music.viewmodel.MusicHomeViewModel";
            public static String zdTopicListViewModel = "net.evnotec.tools.bbs.zd.ZDTopicListViewModel";
            public static String zdTopicSearchViewModel = "net.evnotec.tools.bbs.zd.ZDTopicSearchViewModel";
            public static String userPostViewModel = "net.evnotec.tools.bbs.zd.UserPostViewModel";
            public static String classPlayViewModel = "net.evnotec.tools.course.ClassPlayViewModel";
            public static String userThreadViewModel = "net.evnotec.tools.bbs.zd.UserThreadViewModel";
            public static String recognizeHistoryViewModel = "net.evnotec.tools.vision.RecognizeHistoryViewModel";
            public static String bookSelectionViewModel = "net.evnotec.tools.read.ui.replacerule.BookSelectionViewModel";
            public static String zdTopicDetailsViewModel = "net.evnotec.tools.bbs.zd.ZDTopicDetailsViewModel";
            public static String loginViewModel = "net.evnotec.tools.ui.login.LoginViewModel";
            public static String lunarCalendarViewModel = "net.evnotec.tools.misc.lunar.LunarCalendarViewModel";
            public static String solarTermsViewModel = "net.evnotec.tools.misc.lunar.SolarTermsViewModel";
            public static String topicDetailsViewModel = "net.evnotec.tools.forum.evnotec.TopicDetailViewModel";
            public static String constellateViewModel = "net.evnotec.tools.misc.ConstellateViewModel";
            public static String publishForumTopicViewModel = "net.evnotec.tools.bbs.evnotec.PublishTopicEvnotecViewModel";
            public static String userViewModel = "net.evnotec.tools.ui.UserViewModel";
            public static String customSuffixViewModel = "net.evnotec.tools.bbs.CustomSuffixViewModel";
            public static String forumSettingsViewModel = "net.evnotec.tools.bbs.ForumSettingsViewModel";
            public static String zdUserViewModel = "net.evnotec.tools.bbs.zd.ZDUserViewModel";
            public static String followeeTopicsViewModel = "net.evnotec.tools.bbs.evnotec.FolloweeTopicsViewModel";
            public static String forumUserViewModel = "net.evnotec.tools.bbs.evnotec.ForumUserViewModel";
            public static String jokeViewModel = "net.evnotec.tools.misc.JokeViewModel";
            public static String aiChatViewModel = "net.evnotec.tools.AI.ui.chat.AIChatViewModel";
        }
    }

    /**
     * Per-activity component. Most inject methods are empty and set nothing; four (AIChatActivity,
     * AppUpdateActivity, NoteListActivity, DocumentParseListActivity) set members from singletons
     * or per-call repositories. It also supplies the view model factory pieces that the fragment
     * component reuses.
     */
    public static final class ActivityComponentImpl extends BaseActivityComponent {
        public final ActivityComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * The Activity passed in is not stored; only the two parent references are kept.
         */
        public ActivityComponentImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent, Activity activity) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public void inject(ZDHomeActivity activity) {}

        @Override
        public void inject(ForumNotificationActivity activity) {}

        @Override
        public void injectTallyStatisticActivity(TallyStatisticActivity activity) {}

        @Override
        public void injectJzwActivity(JzwActivity activity) {}

        @Override
        public void inject(ForumUserActivity activity) {}

        @Override
        public void injectIpAddrSearchActivity(IpAddrSearchActivity activity) {}

        @Override
         public void injectReplaceRuleActivity(ReplaceRuleActivity activity) {}

        @Override
        public void injectLyricsSearchActivity(LyricsSearchActivity activity) {}

        @Override
        public void injectSolarTermsActivity(SolarTermsActivity activity) {}

        @Override
        public void inject(DrugActivity activity) {}

        @Override
        public void injectMedicineBookActivity(MedicineBookActivity activity) {}

        @Override
        public void injectQrcodeActivity(QrcodeActivity activity) {}

        @Override
        public void inject(TopicDetailActivity activity) {}

        @Override
        public void injectLyricDetailActivity(LyricDetailActivity activity) {}

        @Override
        public void inject(AcupointActivity activity) {}

        /**
         * Delegates to the member helper, which sets the shared AiChatService.
         */
        @Override
        public void inject(AIChatActivity activity) {
            injectAIChatActivityMembers(activity);
        }

        @Override
        public void inject(EvnotecHomeActivity activity) {}

        @Override
        public void injectBookSearchActivity(BookSearchActivity activity) {}

        @Override
        public void inject(PublishEvnotecTopicActivity activity) {}

        @Override
        public void inject(OCRImageResultActivity activity) {}

        @Override
        public void inject(FollowsActivity activity) {}

        @Override
        public void inject(CameraXLivePreviewActivity activity) {}

        @Override
        public void inject(BoardTopicsActivity activity) {}

        /**
         * Delegates to the member helper, which creates a new DownloadRepository for this
         * injection.
         */
        @Override
        public void inject(AppUpdateActivity activity) {
            injectAppUpdateActivityMembers(activity);
        }

        @Override
        public void inject(HomeActivity activity) {}

        @Override
        public void inject(TagTopicsActivity activity) {}

        @Override
        public void inject(BarcodeResultActivity activity) {}

        @Override
        public void injectPoetryDetailActivity(PoetryDetailActivity activity) {}

        @Override
        public void inject(PublishZDTopicActivity activity) {}

        @Override
        public void inject(BlacklistManagerActivity activity) {}

        /**
         * Delegates to the member helper, which sets the singleton NoteSyncManager.
         */
        @Override
        public void injectNoteListActivity(NoteListActivity activity) {
            injectNoteListActivityMembers(activity);
        }

        @Override
        public void inject(ConstellateActivity activity) {}

        @Override
        public void injectMuscleActivity(MuscleActivity activity) {}

        @Override
        public void injectTallyTypeEditActivity(TallyTypeEditActivity activity) {}

//waits         @Override
//waits         public void injectTallyEditInfoActivity(TallyEditInfoActivity activity) {}

        @Override
        public void inject(MusicActivity activity) {}

        @Override
        public void inject(AIPointsDetailActivity activity) {}

        @Override
        public void inject(CustomPostSuffixActivity activity) {}

        /**
         * Each call gives a new builder bound to this activity and its retained component; a
         * Fragment must be set before build().
         */
        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            return new FragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, self);
        }

        @Override
        public void inject(ForumSettingsActivity activity) {}

        @Override
        public void injectTallySearchActivity(TallySearchActivity activity) {}

        /**
         * Pairs the key map with a fresh ViewModelComponentBuilderImpl bound to this activity's
         * retained component, so view models built through it sit under that retained scope. The
         * key map is rebuilt on every call, running each of its checks again.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(),
                    new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent));
        }

        /**
         * Returns a new builder on each call; the caller supplies the SavedStateHandle and
         * lifecycle.
         */
        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            return new ViewModelComponentBuilderImpl(singletonComponent, activityRetainedComponent);
        }

        /**
         * Maps the same 64 class names as the view model provider map, here to a Boolean from a
         * static check per entry. Hilt's factory checks a requested class against this map to
         * decide whether to build it through the view model component. Several entries share one
         * check, such as AlwaysTrue.isEnabled().
         */
        @Override
        public Map getViewModelKeys() {
            return LazyClassKeyMap.of((Map) ImmutableMap.builderWithExpectedSize(64)
                    .put(LazyClassKeyProvider.aiChatViewModel, Boolean.valueOf(ChatFlags.isEnabled()))
                    .put(LazyClassKeyProvider.aiPointsDetailViewModel, Boolean.valueOf(PointsFeature.isEnabled()))
                    .put(LazyClassKeyProvider.blacklistManagerViewModel, Boolean.valueOf(BlacklistFeature.isEnabled()))
                    .put(LazyClassKeyProvider.boardTopicsViewModel, Boolean.valueOf(AlwaysActiveFlag.isEnabled()))
                    .put(LazyClassKeyProvider.bookReadingViewModel, Boolean.valueOf(BookReadingViewModelKey.provide()))
                    .put(LazyClassKeyProvider.bookSearchViewModel, Boolean.valueOf(BookSearchViewModelKey.provide()))
                     .put(LazyClassKeyProvider.bookSelectionViewModel, Boolean.valueOf(BookSelectionViewModelKey.provide()))
                    .put(LazyClassKeyProvider.classPlayViewModel, Boolean.valueOf(app.entrypoints.AlwaysTrueCheck.isEnabled()))
                    .put(LazyClassKeyProvider.constellateViewModel, Boolean.valueOf(AlwaysActive.isEnabled()))
                    .put(LazyClassKeyProvider.customSuffixViewModel, Boolean.valueOf(CustomPostSuffixFeature.isEnabled()))
                    .put(LazyClassKeyProvider.coursePaymentViewModel, Boolean.valueOf(app.entrypoints.AlwaysTrueFlag.isEnabled()))
                    .put(LazyClassKeyProvider.courseViewModel, Boolean.valueOf(app.entrypoints.AlwaysTrueGate.isEnabled()))
                    .put(LazyClassKeyProvider.docParseViewModel, Boolean.valueOf(DocumentFlags.isEnabled()))
                    .put(LazyClassKeyProvider.drugViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.followeeTopicsViewModel, Boolean.valueOf(FollowsTopicsFeature.isEnabled()))
                    .put(LazyClassKeyProvider.followsViewModel, Boolean.valueOf(FollowsFeature.isEnabled()))
                    .put(LazyClassKeyProvider.forumLoginViewModel, Boolean.valueOf(ForumLoginFeature.isEnabled()))
                    .put(LazyClassKeyProvider.forumNotificationViewModel, Boolean.valueOf(ForumNotificationFeature.isEnabled()))
                    .put(LazyClassKeyProvider.forumSettingsViewModel, Boolean.valueOf(ForumSettingsFeature.isEnabled()))
                    .put(LazyClassKeyProvider.forumUserViewModel, Boolean.valueOf(ForumUserFeature.isEnabled()))
                    .put(LazyClassKeyProvider.homeViewModel, Boolean.valueOf(AlwaysOn.isEnabled()))
                    .put(LazyClassKeyProvider.garbageSortingViewModel, Boolean.valueOf(AlwaysAllowed.isEnabled()))
                    .put(LazyClassKeyProvider.jokeViewModel, Boolean.valueOf(AlwaysAvailable.isEnabled()))
                    .put(LazyClassKeyProvider.jzwViewModel, Boolean.valueOf(AlwaysEnabled.isEnabled()))
                    .put(LazyClassKeyProvider.knowledgeSchoolViewModel, Boolean.valueOf(app.entrypoints.AlwaysTrueSwitch.isEnabled()))
                    .put(LazyClassKeyProvider.locationSearchViewModel, Boolean.valueOf(AlwaysReady.isEnabled()))
                    .put(LazyClassKeyProvider.loginViewModel, Boolean.valueOf(LoginViewModelKey.provide()))
                    .put(LazyClassKeyProvider.lunarCalendarViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.lyricsViewModel, Boolean.valueOf(LyricsViewModelKey.provide()))
                    .put(LazyClassKeyProvider.medicineBookViewModel, Boolean.valueOf(MedicineBookViewModelKey.provide()))
                    .put(LazyClassKeyProvider.musicHomeViewModel, Boolean.valueOf(MusicHomeViewModelKey.provide()))
                    .put(LazyClassKeyProvider.noteEditViewModel, Boolean.valueOf(NoteEditViewModelKey.provide()))
                    .put(LazyClassKeyProvider.noteGroupViewModel, Boolean.valueOf(NoteGroupViewModelKey.provide()))
                    .put(LazyClassKeyProvider.noteListViewModel, Boolean.valueOf(NoteListViewModelKey.provide()))
                    .put(LazyClassKeyProvider.playerViewModel, Boolean.valueOf(PlayerViewModelKey.provide()))
                    .put(LazyClassKeyProvider.poetryViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.publishForumTopicViewModel, Boolean.valueOf(PublishTopicFeature.isEnabled()))
                    .put(LazyClassKeyProvider.publishZDTopicViewModel, Boolean.valueOf(AlwaysAllowedFlag.isEnabled()))
                    .put(LazyClassKeyProvider.qrcodeViewModel, Boolean.valueOf(AlwaysSupported.isEnabled()))
                    .put(LazyClassKeyProvider.recognizeHistoryViewModel, Boolean.valueOf(HistoryFlags.isEnabled()))
                    .put(LazyClassKeyProvider.recognizeViewModel, Boolean.valueOf(OcrFlags.isEnabled()))
                     .put(LazyClassKeyProvider.replaceRuleEditViewModel, Boolean.valueOf(ReplaceRuleEditViewModelKey.provide()))
                     .put(LazyClassKeyProvider.replaceRuleViewModel, Boolean.valueOf(ReplaceRuleViewModelKey.provide()))
                    .put(LazyClassKeyProvider.searchViewModel, Boolean.valueOf(SearchViewModelKey.provide()))
                    .put(LazyClassKeyProvider.settingsViewModel, Boolean.valueOf(SettingsViewModelKey.provide()))
                    .put(LazyClassKeyProvider.solarTermsViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.tagTopicsViewModel, Boolean.valueOf(TagTopicsFeature.isEnabled()))
                    .put(LazyClassKeyProvider.tallyViewModel, Boolean.valueOf(tally.Flags.isEnabled()))
                    .put(LazyClassKeyProvider.forumHomeViewModel, Boolean.valueOf(EvnotecHomeFeature.isEnabled()))
                    .put(LazyClassKeyProvider.forumTopicListViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.topicDetailsViewModel, Boolean.valueOf(TopicDetailsFeature.isEnabled()))
                    .put(LazyClassKeyProvider.topicSearchViewModel, Boolean.valueOf(TopicSearchFeature.isEnabled()))
                    .put(LazyClassKeyProvider.totalBoardsViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.userCollectsViewModel, Boolean.valueOf(UserCollectFeature.isEnabled()))
                    .put(LazyClassKeyProvider.userCommentsViewModel, Boolean.valueOf(UserCommentFeature.isEnabled()))
                    .put(LazyClassKeyProvider.userPostViewModel, Boolean.valueOf(AlwaysAvailableFlag.isEnabled()))
                    .put(LazyClassKeyProvider.userThreadViewModel, Boolean.valueOf(AlwaysEnabledFlag.isEnabled()))
                    .put(LazyClassKeyProvider.userTopicViewModel, Boolean.valueOf(UserTopicFeature.isEnabled()))
                    .put(LazyClassKeyProvider.userViewModel, Boolean.valueOf(AlwaysTrue.isEnabled()))
                    .put(LazyClassKeyProvider.zdHomeViewModel, Boolean.valueOf(AlwaysOnFlag.isEnabled()))
                    .put(LazyClassKeyProvider.zdTopicDetailsViewModel, Boolean.valueOf(AlwaysPresentFlag.isEnabled()))
                    .put(LazyClassKeyProvider.zdTopicListViewModel, Boolean.valueOf(AlwaysReadyFlag.isEnabled()))
                    .put(LazyClassKeyProvider.zdTopicSearchViewModel, Boolean.valueOf(AlwaysSupportedFlag.isEnabled()))
                    .put(LazyClassKeyProvider.zdUserViewModel, Boolean.valueOf(AlwaysTrueFlag.isEnabled()))
                    .build());
        }

        @Override
        public void injectListeningBookActivity(ListeningBookActivity activity) {}

        @Override
        public void injectLunarCalendarActivity(LunarCalendarActivity activity) {}

        @Override
        public void inject(ForumLoginActivity activity) {}

        @Override
         public void injectReplaceRuleEditActivity(ReplaceRuleEditActivity activity) {}

        @Override
        public void injectLoginActivity(LoginActivity activity) {}

        @Override
        public void injectTallyEditActivity(TallyEditActivity activity) {}

        @Override
        public void injectGarbageSortingActivity(GarbageSortingActivity activity) {}

        @Override
        public void injectNoteGroupManageActivity(NoteGroupManageActivity activity) {}

        @Override
        public void inject(ZDTopicDetailsActivity activity) {}

        @Override
        public void inject(CourseListActivity activity) {}

        @Override
        public void inject(ZDTopicSearchActivity activity) {}

        @Override
        public void inject(ZDUserActivity activity) {}

        /**
         * Delegates to the member helper, which sets two singletons.
         */
        @Override
        public void inject(DocumentParseListActivity activity) {
            injectDocumentParseListActivityMembers(activity);
        }

        @Override
        public void inject(DrugDetailActivity activity) {}

        @Override
        public void inject(TotalBoardsActivity activity) {}

        @Override
        public void inject(TopicSearchActivity activity) {}

        @Override
        public void injectPhoneLocationActivity(PhoneLocationActivity activity) {}

        @Override
         public void injectBookSelectionActivity(BookSelectionActivity activity) {}

        @Override
        public void injectBookReadingActivity(BookReadingActivity activity) {}

        /**
         * Uses the same AiChatService singleton as AIChatViewModel and UserViewModel, so the
         * activity and its view model talk to one service object.
         */
        public final AIChatActivity injectAIChatActivityMembers(AIChatActivity activity) {
            AIChatActivityInjector.injectChatService(activity, (AiChatService) singletonComponent.aiChatServiceProvider.get());
            return activity;
        }

        @Override
        public void inject(UserCenterActivity activity) {}

        /**
         * A new DownloadRepository is made for each injection, so a recreated activity gets a
         * fresh one over the same ToolsApi.
         */
        public final AppUpdateActivity injectAppUpdateActivityMembers(AppUpdateActivity activity) {
            AppUpdateActivityMembersInjector.injectDownloadRepository(activity, singletonComponent.getDownloadRepository());
            return activity;
        }

        @Override
        public void inject(CoursePaymentActivity activity) {}

        /**
         * Both members are singletons: the DocApi (held in docApiProvider) and the
         * DocumentRepository (case 9).
         */
        public final DocumentParseListActivity injectDocumentParseListActivityMembers(DocumentParseListActivity activity) {
            DocumentParseListActivityInjector.injectDocApi(activity, (DocApi) singletonComponent.docApiProvider.get());
            DocumentParseListActivityInjector.injectDocumentRepository(activity, (DocumentRepository) singletonComponent.documentRepositoryProvider.get());
            return activity;
        }

        @Override
        public void injectTallyActivity(TallyActivity activity) {}

        /**
         * Getting the sync manager may first build OfflineNoteStorage and NoteRepository (ids 7
         * and 8) if no note feature has been used yet.
         */
        public final NoteListActivity injectNoteListActivityMembers(NoteListActivity activity) {
            NoteListActivityInjector.injectNoteSyncManager(activity, (NoteSyncManager) singletonComponent.noteSyncManagerProvider.get());
            return activity;
        }

        @Override
        public void inject(RecognizeHistoryManageActivity activity) {}

        @Override
        public void injectPoetryActivity(PoetryActivity activity) {}

        /**
         * Each call gives a new builder; a View must be set before build().
         */
        @Override
        public ViewComponentBuilder viewComponentBuilder() {
            return new ViewComponentBuilderImpl(singletonComponent, activityRetainedComponent, self);
        }

        @Override
        public void inject(ClassPlayActivity activity) {}

        @Override
        public void inject(CourseActivity activity) {}

        public void inject(net.evnotec.tools.course.MedicalExaminationActivity activity) {}

        @Override
        public void injectNoteEditActivity(NoteEditActivity activity) {}

        @Override
        public void injectJokesActivity(JokesActivity activity) {}

        // Class names used as keys of the lazy view model key map.
        public abstract static class LazyClassKeyProvider {
            /**
             * Must hold the same class names as the view model component's LazyClassKeyProvider,
             * since the key map and the provider map are both matched by name.
             */
            public static String publishZDTopicViewModel = "net.evnotec.tools.bbs.zd.PublishZDTopicViewModel";
            public static String userPostViewModel = "net.evnotec.tools.bbs.zd.UserPostViewModel";
            public static String aiPointsDetailViewModel = "net.evnotec.tools.AI.ui.points.AIPointsDetailViewModel";
            public static String topicDetailsViewModel = "net.evnotec.tools.forum.evnotec.TopicDetailViewModel";
            public static String zdHomeViewModel = "net.evnotec.tools.bbs.zd.ZDHomeViewModel";
            public static String boardTopicsViewModel = "net.evnotec.tools.bbs.zd.BoardTopicsViewModel";
            public static String zdTopicSearchViewModel = "net.evnotec.tools.bbs.zd.ZDTopicSearchViewModel";
            public static String zdUserViewModel = "net.evnotec.tools.bbs.zd.ZDUserViewModel";
            public static String followeeTopicsViewModel = "net.evnotec.tools.bbs.evnotec.FolloweeTopicsViewModel";
            public static String loginViewModel = "net.evnotec.tools.ui.login.LoginViewModel";
            public static String knowledgeSchoolViewModel = "net.evnotec.tools.course.KnowledgeSchoolViewModel";
            public static String classPlayViewModel = "net.evnotec.tools.course.ClassPlayViewModel";
            public static String musicHomeViewModel = "net.evnotec.tools.music.viewmodel.MusicHomeViewModel";
            public static String userThreadViewModel = "net.evnotec.tools.bbs.zd.UserThreadViewModel";
            public static String forumSettingsViewModel = "net.evnotec.tools.bbs.ForumSettingsViewModel";
            public static String searchViewModel = "net.evnotec.tools.music.viewmodel.SearchViewModel";
            public static String garbageSortingViewModel = "net.evnotec.tools.misc.GarbageSortingViewModel";
            public static String poetryViewModel = "net.evnotec.tools.misc.poetry.PoetryViewModel";
            public static String noteGroupViewModel = "net.evnotec.tools.note.viewmodel.NoteGroupViewModel";
            public static String tallyViewModel = "net.evnotec.tools.tally.TallyViewModel";
            public static String playerViewModel = "net.evnotec.tools.music.viewmodel.PlayerViewModel";
            public static String recognizeViewModel = "net.evnotec.tools.vision.RecognizeViewModel";
            public static String forumUserViewModel = "net.evnotec.tools.bbs.evnotec.ForumUserViewModel";
            public static String lunarCalendarViewModel = "net.evnotec.tools.misc.lunar.LunarCalendarViewModel";
            public static String bookSearchViewModel = "net.evnotec.tools.read.ui.book.search.BookSearchViewModel";
            public static String docParseViewModel = "net.evnotec.tools.read.document.DocParseViewModel";
            public static String aiChatViewModel = "net.evnotec.tools.AI.ui.chat.AIChatViewModel";
            public static String noteListViewModel = "net.evnotec.tools.note.viewmodel.NoteListViewModel";
            public static String homeViewModel = "net.evnotec.tools.ui.HomeViewModel";
            public static String noteEditViewModel = "net.evnotec.tools.note.viewmodel.NoteEditViewModel";
            public static String blacklistManagerViewModel = "net.evnotec.tools.bbs.BlacklistManagerViewModel";
            public static String settingsViewModel = "net.evnotec.tools.music.viewmodel.SettingsViewModel";
            public static String forumNotificationViewModel = "net.evnotec.tools.forum.evnotec.ForumNotificationViewModel";
            public static String jokeViewModel = "net.evnotec.tools.misc.JokeViewModel";
            public static String forumTopicListViewModel = "net.evnotec.tools.bbs.evnotec.EvnotecTopicListViewModel";
            public static String lyricsViewModel = "net.evnotec.tools.misc.lyrics.LyricsViewModel";
            public static String zdTopicListViewModel = "net.evnotec.tools.bbs.zd.ZDTopicListViewModel";
            public static String medicineBookViewModel = "net.evnotec.tools.read.ui.MedicineBookViewModel";
            public static String zdTopicDetailsViewModel = "net.evnotec.tools.bbs.zd.ZDTopicDetailsViewModel";
            public static String replaceRuleViewModel = "net.evnotec.tools.read.ui.replacerule.ReplaceRuleViewModel";
            public static String bookReadingViewModel = "net.evnotec.tools.read.ui.read.BookReadingViewModel";
            public static String userTopicViewModel = "net.evnotec.tools.bbs.evnotec.UserTopicViewModel";
            public static String bookSelectionViewModel = "net.evnotec.tools.read.ui.replacerule.BookSelectionViewModel";
            public static String forumLoginViewModel = "net.evnotec.tools.bbs.ForumLoginViewModel";
            public static String recognizeHistoryViewModel = "net.evnotec.tools.vision.RecognizeHistoryViewModel";
            public static String qrcodeViewModel = "net.evnotec.tools.misc.QrcodeViewModel";
            public static String topicSearchViewModel = "net.evnotec.tools.bbs.evnotec.TopicSearchViewModel";
            public static String replaceRuleEditViewModel = "net.evnotec.tools.read.ui.replacerule.ReplaceRuleEditViewModel";
            public static String tagTopicsViewModel = "net.evnotec.tools.bbs.evnotec.TagTopicsViewModel";
            public static String drugViewModel = "net.evnotec.tools.misc.drug.DrugViewModel";
            public static String userViewModel = "net.evnotec.tools.ui.UserViewModel";
            public static String publishForumTopicViewModel = "net.evnotec.tools.bbs.evnotec.PublishTopicEvnotecViewModel";
            public static String locationSearchViewModel = "net.evnotec.tools.misc.LocationSearchViewModel";
            public static String userCollectsViewModel = "net.evnotec.tools.bbs.evnotec.UserCollectsViewModel";
            public static String constellateViewModel = "net.evnotec.tools.misc.ConstellateViewModel";
            public static String solarTermsViewModel = "net.evnotec.tools.misc.lunar.SolarTermsViewModel";
            public static String courseViewModel = "net.evnotec.tools.course.CourseViewModel";
            public static String jzwViewModel = "net.evnotec.tools.misc.JzwViewModel";
            public static String totalBoardsViewModel = "net.evnotec.tools.TotalBoardsViewModel";
            public static String followsViewModel = "net.evnotec.tools.bbs.evnotec.FollowsViewModel";
            public static String forumHomeViewModel = "net.evnotec.tools.bbs.evnotec.EvnotecHomeViewModel";
            public static String userCommentsViewModel = "net.evnotec.tools.bbs.evnotec.UserCommentsViewModel";
            public static String customSuffixViewModel = "net.evnotec.tools.bbs.CustomSuffixViewModel";
            public static String coursePaymentViewModel = "net.evnotec.tools.course.CoursePaymentViewModel";
        }
    }

    /**
     * Holds only parent references; the View passed in is not stored, and nothing is injected at
     * this level.
     */
    public static final class ViewComponentImpl extends ViewComponentBase {
        public final ViewComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;

        public ViewComponentImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Per-fragment component. Four fragments get members here (SettingsFragment, HomeFragment,
     * MusicHomeFragment, PlayerFragment); the other inject methods are empty.
     */
    public static final class FragmentComponentImpl extends FragmentComponentBase {
        public final FragmentComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;

        /**
         * The Fragment passed in is not stored; only the three parent references are kept.
         */
        public FragmentComponentImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, Fragment fragment) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public void inject(RecognizeHistoryFragment fragment) {}

        @Override
        public void inject(UserFragment fragment) {}

        @Override
        public void injectTallyEditFragment(TallyEditFragment fragment) {}

        @Override
        public void inject(TopicListFragment fragment) {}

        @Override
        public void injectLoginFragment(LoginFragment fragment) {}

        @Override
        public void inject(RecentPlayFragment fragment) {}

        @Override
        public void injectLoginByFragment(LoginByFragment fragment) {}

        @Override
        public void injectFolderFilterFragment(FolderFilterFragment fragment) {}

        @Override
        public void inject(SystemNotificationFragment fragment) {}

        @Override
        public void inject(UserCollectFragment fragment) {}

        /**
         * Delegates to the member helper, which sets the shared SafFolderManager.
         */
        @Override
        public void injectSettingsFragment(SettingsFragment fragment) {
            injectSettingsFragmentMembers(fragment);
        }

        @Override
        public void inject(UserPostsFragment fragment) {}

        /**
         * The DAO comes from musicStateDao() on each injection, so a recreated fragment asks
         * HistoryDaoFactory again.
         */
        public final HomeFragment injectHomeFragmentMembers(HomeFragment fragment) {
            HomeFragmentMembersInjector.injectPlaybackStateDao(fragment, singletonComponent.musicStateDao());
            return fragment;
        }

        /**
         * Receives the same SafFolderManager singleton as SettingsFragment and the music scanners.
         */
        public final MusicHomeFragment injectMusicHomeFragmentMembers(MusicHomeFragment fragment) {
            MusicHomeFragmentMembersInjector.injectSafFolderManager(fragment, (SafFolderManager) singletonComponent.safFolderManagerProvider.get());
            return fragment;
        }

        /**
         * Receives the same SkipPreferences singleton as the playback service, so both read one
         * preferences object.
         */
        public final PlayerFragment injectPlayerFragmentMembers(PlayerFragment fragment) {
            PlayerFragmentMembersInjector.injectSkipPreferences(fragment, (SkipPreferences) singletonComponent.skipPreferencesProvider.get());
            return fragment;
        }

        public final SettingsFragment injectSettingsFragmentMembers(SettingsFragment fragment) {
            SettingsFragmentMembersInjector.injectSafFolderManager(fragment, (SafFolderManager) singletonComponent.safFolderManagerProvider.get());
            return fragment;
        }

        @Override
        public void inject(PlaylistDetailFragment fragment) {}

        @Override
        public void inject(FolderDetailFragment fragment) {}

        @Override
        public void inject(UserTopicFragment fragment) {}

        @Override
        public void inject(UserThreadFragment fragment) {}

        @Override
        public void injectMuscleListFragment(MuscleListFragment fragment) {}

        @Override
        public void injectMusicLyricsDetailFragment(MusicLyricsDetailFragment fragment) {}

        @Override
        public void inject(AcupointFragment fragment) {}

        /**
         * Delegates to the activity component, so fragments build view models with the same key
         * map and under the same retained component as their activity.
         */
        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void inject(AcupointListFragment fragment) {}

        @Override
        public void inject(AllSongsFragment fragment) {}

        @Override
        public void injectTallyTypeEditFragment(TallyTypeEditFragment fragment) {}

        @Override
        public void inject(UserCommentFragment fragment) {}

        @Override
        public void injectMuscleFragment(MuscleFragment fragment) {}

        @Override
        public void inject(FolloweeTopicsFragment fragment) {}

        @Override
        public void injectSearchFragment(SearchFragment fragment) {}

//waits         @Override
//waits         public void injectLyricsHomeFragment(LyricsHomeFragment fragment) {}

        @Override
        public void injectTallyStatisticFragment(TallyStatisticFragment fragment) {}

        @Override
        public void injectMuscleIntrFragment(MuscleIntrFragment fragment) {}

//waits         @Override
//waits         public void injectLyricsSearchFragment(LyricsSearchFragment fragment) {}

        @Override
        public void inject(KnowledgeSchoolFragment fragment) {}

        @Override
        public void inject(FoldersFragment fragment) {}

        /**
         * Delegates to the member helper, which sets an unscoped DAO.
         */
        @Override
        public void inject(HomeFragment fragment) {
            injectHomeFragmentMembers(fragment);
        }

        @Override
        public void inject(BoardTopicsFragment fragment) {}

        /**
         * Each call gives a new builder that also carries this fragment component; a View must be
         * set before build().
         */
        @Override
        public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
            return new ViewWithFragmentComponentBuilderImpl(singletonComponent, activityRetainedComponent, activityComponent, self);
        }

        /**
         * Delegates to the member helper, which sets the shared SafFolderManager.
         */
        @Override
        public void inject(MusicHomeFragment fragment) {
            injectMusicHomeFragmentMembers(fragment);
        }

        @Override
        public void inject(PlaylistFragment fragment) {}

        /**
         * Delegates to the member helper, which sets the shared SkipPreferences.
         */
        @Override
        public void injectPlayerFragment(PlayerFragment fragment) {
            injectPlayerFragmentMembers(fragment);
        }

        @Override
        public void inject(AcupointIntrFragment fragment) {}
    }

    /**
     * Holds only parent references, including the fragment component; the View passed in is not
     * stored.
     */
    public static final class ViewWithFragmentComponentImpl extends ViewWithFragmentComponentBase {
        public final ViewWithFragmentComponentImpl self = this;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;
        public final FragmentComponentImpl fragmentComponent;

        public ViewWithFragmentComponentImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent, View view) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }
    }

    /**
     * Requires a Service: service() rejects null at once, and build() throws if it was never
     * called.
     */
    public static final class ServiceComponentBuilderImpl implements ServiceComponentBuilder {
        public Service service;
        public final ApplicationComponentImpl singletonComponent;

        public ServiceComponentBuilderImpl(ApplicationComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Each build() creates a new ServiceComponentImpl that shares only the singleton parent
         * with others.
         */
        @Override
        public ServiceComponentBase build() {
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(singletonComponent, service);
        }

        @Override
        public ServiceComponentBuilderImpl service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }
    }

    /**
     * Needs both a SavedStateHandle and a ViewModelLifecycle. Each build() makes a new
     * ViewModelComponentImpl, so view models from different builds share only the singletons and
     * the retained component.
     */
    public static final class ViewModelComponentBuilderImpl implements ViewModelComponentBuilder {
        public SavedStateHandle savedStateHandle;
        public ViewModelLifecycle viewModelLifecycle;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ViewModelComponentBuilderImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        /**
         * Checks the two values in order, so a builder missing both reports the SavedStateHandle
         * first.
         */
        @Override
        public ViewModelComponentBase build() {
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            return new ViewModelComponentImpl(singletonComponent, activityRetainedComponent, savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelComponentBuilderImpl savedStateHandle(SavedStateHandle handle) {
            savedStateHandle = Preconditions.checkNotNull(handle);
            return this;
        }

        @Override
        public ViewModelComponentBuilderImpl viewModelLifecycle(ViewModelLifecycle lifecycle) {
            viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
            return this;
        }
    }

    /**
     * Requires a View: view() rejects null, and build() throws while it is unset.
     */
    public static final class ViewComponentBuilderImpl implements ViewComponentBuilder {
        public View view;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;

        public ViewComponentBuilderImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public ViewComponentBase build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, view);
        }

        @Override
        public ViewComponentBuilderImpl view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }

    /**
     * Like the view builder, but also carries the fragment component into the result; a View is
     * required.
     */
    public static final class ViewWithFragmentComponentBuilderImpl implements ViewWithFragmentComponentBuilder {
        public View view;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;
        public final FragmentComponentImpl fragmentComponent;

        public ViewWithFragmentComponentBuilderImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, FragmentComponentImpl fragmentComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            this.fragmentComponent = fragmentComponent;
        }

        @Override
        public ViewWithFragmentComponentBase build() {
            Preconditions.checkBuilderRequirement(view, View.class);
            return new ViewWithFragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, fragmentComponent, view);
        }

        @Override
        public ViewWithFragmentComponentBuilderImpl view(View view) {
            this.view = Preconditions.checkNotNull(view);
            return this;
        }
    }

    /**
     * Requires a Fragment: fragment() rejects null, and build() throws while it is unset.
     */
    public static final class FragmentComponentBuilderImpl implements FragmentComponentBuilder {
        public Fragment fragment;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;
        public final ActivityComponentImpl activityComponent;

        public FragmentComponentBuilderImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBase build() {
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(singletonComponent, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentComponentBuilderImpl fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }
    }

    /**
     * Requires an Activity: activity() rejects null, and build() throws while it is unset.
     */
    public static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
        public Activity activity;
        public final ApplicationComponentImpl singletonComponent;
        public final ActivityRetainedComponentImpl activityRetainedComponent;

        public ActivityComponentBuilderImpl(ApplicationComponentImpl singletonComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.singletonComponent = singletonComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ActivityComponentBuilderImpl activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        /**
         * Each build() makes a new ActivityComponentImpl under the same retained component this
         * builder was given.
         */
        @Override
        public BaseActivityComponent build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(singletonComponent, activityRetainedComponent, activity);
        }
    }

    /**
     * Requires a SavedStateHandleHolder; the holder is checked here and passed to the new retained
     * component.
     */
    public static final class ActivityRetainedComponentBuilderImpl implements ActivityRetainedComponentBuilder {
        public SavedStateHandleHolder savedStateHandleHolder;
        public final ApplicationComponentImpl singletonComponent;

        public ActivityRetainedComponentBuilderImpl(ApplicationComponentImpl singletonComponent) {
            this.singletonComponent = singletonComponent;
        }

        /**
         * Each build() creates a new retained component with its own cached lifecycle, linked to
         * the same singleton parent.
         */
        @Override
        public ActivityRetainedComponentBase build() {
            Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(singletonComponent, savedStateHandleHolder);
        }

        @Override
        public ActivityRetainedComponentBuilderImpl savedStateHandleHolder(SavedStateHandleHolder holder) {
            savedStateHandleHolder = Preconditions.checkNotNull(holder);
            return this;
        }
    }
}
