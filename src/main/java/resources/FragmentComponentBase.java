package resources;

import a0.BoardTopicsFragmentInjector;
import a0.UserPostsFragmentInjector;
import a0.PostFragmentEntryPoint;

import b0.SettingsFragmentEntryPoint;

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

import d1.PlayerFragmentInjector;

import f1.MusicLyricsDetailFragmentInjector;

import g1.SearchFragmentInjector;

import g3.TallyEditFragmentInjector;
import g3.TallyStatisticFragmentInjector;
import g3.TallyTypeEditFragmentInjector;

import h1.FolderFilterFragmentInjector;
import h1.SettingsFragmentInjector;

import app.util.HomeFragmentEntryPoint;
import app.util.UserFragmentEntryPoint;

import j3.MessageFragmentEntryPoint;
import j3.ScanFragmentEntryPoint;

import app.data.AcupointFragmentEntryPoint;
import app.data.AcupointIntrFragmentEntryPoint;
import app.data.AcupointListFragmentEntryPoint;

import m0.CategoryFragmentEntryPoint;
import m0.BrowseFragmentEntryPoint;

import app.muscle.HistoryFragmentEntryPoint;
import app.muscle.ProfileFragmentEntryPoint;
import app.muscle.LikeFragmentEntryPoint;

import vision.RecognizeHistoryFragmentEntryPoint;

import app.bbs.di.TopicListFragmentInjector;

import app.forum.FolloweeTopicsInjector;
import app.forum.SystemNotificationInjector;
import app.forum.UserCollectInjector;
import app.forum.UserCommentInjector;
import app.forum.UserTopicInjector;

/**
 * Fragment-scoped Hilt component. Every fragment injector interface must be listed here, because
 * each fragment casts this component to its own interface during injection. Leaving one out fails
 * at runtime with a ClassCastException. The framework interfaces at the front provide fragment
 * view-model factories and the builder for views tied to a fragment. Add a new fragment's injector
 * whenever it gains injected fields. The list's order has no effect.
 */
public abstract class FragmentComponentBase implements FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, TopicListFragmentInjector, FolloweeTopicsInjector, SystemNotificationInjector, UserCollectInjector, UserCommentInjector, UserTopicInjector, BoardTopicsFragmentInjector, UserPostsFragmentInjector, PostFragmentEntryPoint, SettingsFragmentEntryPoint, AcupointFragmentEntryPoint, AcupointIntrFragmentEntryPoint, AcupointListFragmentEntryPoint, CategoryFragmentEntryPoint, BrowseFragmentEntryPoint, HistoryFragmentEntryPoint, ProfileFragmentEntryPoint, LikeFragmentEntryPoint, AllSongsFragmentInjector, FolderDetailFragmentInjector, FoldersFragmentInjector, MusicHomeFragmentInjector, PlaylistDetailFragmentInjector, PlaylistFragmentInjector, RecentPlayFragmentInjector, PlayerFragmentInjector, MusicLyricsDetailFragmentInjector, SearchFragmentInjector, FolderFilterFragmentInjector, SettingsFragmentInjector, TallyEditFragmentInjector, TallyStatisticFragmentInjector, TallyTypeEditFragmentInjector, HomeFragmentEntryPoint, UserFragmentEntryPoint, MessageFragmentEntryPoint, ScanFragmentEntryPoint, RecognizeHistoryFragmentEntryPoint {
}
