/*
 * Gathers the fragment-scoped Hilt interfaces into one abstract component type. It joins Hilt's
 * FragmentComponent, the fragment view-model factory entry point and the builder entry point for
 * view-with-fragment components with the app's fragment injectors and entry points. Generated code
 * for a fragment reaches its injection or lookup methods by casting the fragment component to the
 * matching interface. If that interface is not in the implements list below, the cast fails at run
 * time. Adding a fragment therefore means importing its interface and appending it to the list.
 */
package resources;

import app.zd.inject.BoardTopicsFragmentInjector;
import app.zd.inject.UserPostsFragmentInjector;
import app.zd.inject.UserThreadFragmentEntryPoint;
//waits import a0.PostFragmentEntryPoint;

//waits import b0.SettingsFragmentEntryPoint;

import injection.AllSongsFragmentInjector;
import injection.FolderDetailFragmentInjector;
import injection.FoldersFragmentInjector;
import injection.MusicHomeFragmentInjector;
import injection.PlaylistDetailFragmentInjector;
import injection.PlaylistFragmentInjector;
import injection.RecentPlayFragmentInjector;

import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import di.player.PlayerFragmentInjector;

import di.lyrics.MusicLyricsDetailFragmentInjector;

import di.search.SearchFragmentInjector;

import tally.TallyEditFragmentInjector;
import tally.TallyStatisticFragmentInjector;
import tally.TallyTypeEditFragmentInjector;

import music.settings.FolderFilterFragmentInjector;
import music.settings.SettingsFragmentInjector;

import app.util.HomeFragmentEntryPoint;
import app.util.UserFragmentEntryPoint;

//waits import j3.MessageFragmentEntryPoint;
//waits import j3.ScanFragmentEntryPoint;

import app.data.AcupointFragmentEntryPoint;
import app.data.AcupointIntrFragmentEntryPoint;
import app.data.AcupointListFragmentEntryPoint;

//waits import m0.CategoryFragmentEntryPoint;
//waits import m0.BrowseFragmentEntryPoint;

import muscle.MuscleFragmentInjector;
import muscle.MuscleListFragmentInjector;
import muscle.MuscleIntrFragmentInjector;

import vision.RecognizeHistoryFragmentEntryPoint;

import app.bbs.di.TopicListFragmentInjector;

import app.forum.FolloweeTopicsInjector;
import app.forum.SystemNotificationInjector;
import app.forum.UserCollectInjector;
import app.forum.UserCommentInjector;
import app.forum.UserTopicInjector;

/**
 * Interfaces here only contribute method declarations, so their order has no effect. Listing one
 * twice is a compile error, and so is inheriting two methods with the same signature and
 * incompatible return types. di.LoginByFragmentInjector, di.LoginFragmentInjector and
 * app.entrypoints.KnowledgeSchoolFragmentEntryPoint are written fully qualified rather than
 * imported, which works the same. ViewWithFragmentComponentBuilderEntryPoint is what lets views
 * attached to these fragments build their own child component.
 */
public abstract class FragmentComponentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent
        , TopicListFragmentInjector
        , FolloweeTopicsInjector
        , SystemNotificationInjector
        , UserCollectInjector
        , UserCommentInjector
        , UserTopicInjector
        , BoardTopicsFragmentInjector
        , UserPostsFragmentInjector
        , UserThreadFragmentEntryPoint
//waits         , PostFragmentEntryPoint
//waits         , SettingsFragmentEntryPoint
        , AcupointFragmentEntryPoint
        , AcupointIntrFragmentEntryPoint
        , AcupointListFragmentEntryPoint
//waits         , CategoryFragmentEntryPoint
//waits         , BrowseFragmentEntryPoint
        , MuscleFragmentInjector
        , MuscleListFragmentInjector
        , MuscleIntrFragmentInjector
//waits         , HistoryFragmentEntryPoint
//waits         , ProfileFragmentEntryPoint
//waits         , LikeFragmentEntryPoint
        , AllSongsFragmentInjector
        , FolderDetailFragmentInjector
        , FoldersFragmentInjector
        , MusicHomeFragmentInjector
        , PlaylistDetailFragmentInjector
        , PlaylistFragmentInjector
        , RecentPlayFragmentInjector
        , PlayerFragmentInjector
        , MusicLyricsDetailFragmentInjector
        , SearchFragmentInjector
        , FolderFilterFragmentInjector
        , SettingsFragmentInjector
        , TallyEditFragmentInjector
        , TallyStatisticFragmentInjector
        , TallyTypeEditFragmentInjector
        , di.LoginByFragmentInjector
        , di.LoginFragmentInjector
        , HomeFragmentEntryPoint
        , UserFragmentEntryPoint
        , app.entrypoints.KnowledgeSchoolFragmentEntryPoint
//waits         , MessageFragmentEntryPoint
//waits         , ScanFragmentEntryPoint
        , RecognizeHistoryFragmentEntryPoint
        {
}
