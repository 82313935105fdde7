package resources;

import a0.BoardTopicsActivityInjector;
import a0.PublishZDTopicActivityInjector;
import a0.ForumSearchInjector;
import a0.ForumSectionInjector;
import a0.UserProfileInjector;
import a0.ForumBoardInjector;

import b0.AccountEntryPoint;
import b0.PreferenceEntryPoint;
import b0.SyncEntryPoint;
import b0.ReminderEntryPoint;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

import injector.misc.ConstellateActivityEntryPoint;
import injector.misc.GarbageSortingActivityEntryPoint;
import injector.misc.IpAddrSearchActivityEntryPoint;
import injector.misc.JokesActivityEntryPoint;
import injector.misc.JzwActivityEntryPoint;
import injector.misc.PhoneLocationActivityEntryPoint;
import injector.misc.QrcodeActivityEntryPoint;

import app.util.AppUpdateActivityEntryPoint;
import app.util.HomeActivityEntryPoint;
import app.util.UserCenterActivityEntryPoint;

import app.data.AcupointActivityEntryPoint;

import j3.TimerEntryPoint;

import k0.ShareEntryPoint;
import k0.ExportEntryPoint;

import l0.ImportEntryPoint;
import l0.HistoryEntryPoint;

import m0.SearchEntryPoint;
import m0.FavoriteEntryPoint;

import app.muscle.NotificationEntryPoint;

import o0.CalendarEntryPoint;
import o0.WidgetEntryPoint;

import app.music2.MusicActivityEntryPoint;

import n1.NoteEditActivityComponent;
import n1.NoteGroupManageActivityComponent;
import n1.NoteListActivityComponent;

import app.document3.DocumentParseListActivityEntryPoint;

import m2.MedicineBookComponent;

import q2.BookSearchComponent;

import app.inject.read.BookReadingEntryPoint;
import app.inject.read.ListeningBookEntryPoint;

import app.inject.replacerule.BookSelectionEntryPoint;
import app.inject.replacerule.ReplaceRuleEntryPoint;
import app.inject.replacerule.ReplaceRuleEditEntryPoint;

import g3.TallyActivityInjector;
import g3.TallyEditActivityInjector;
import g3.TallyEditInfoActivityInjector;
import g3.TallySearchActivityInjector;
import g3.TallyStatisticActivityInjector;
import g3.TallyTypeEditActivityInjector;

import vision.BarcodeResultEntryPoint;
import vision.CameraXEntryPoint;
import vision.OCRImageResultEntryPoint;
import vision.RecognizeHistoryManageEntryPoint;

import app.bbs.di.ForumLoginInjector;
import app.bbs.di.ForumSettingsInjector;
import app.bbs.di.TotalBoardsInjector;
import app.bbs.di.BlacklistManagerInjector;
import app.bbs.di.CustomPostSuffixInjector;

import app.forum.FollowsInjector;
import app.forum.ForumNotificationInjector;
import app.forum.ForumUserInjector;
import app.forum.PublishTopicInjector;
import app.forum.TagTopicsInjector;
import app.forum.EvnotecHomeInjector;
import app.forum.TopicDetailsInjector;
import app.forum.TopicSearchInjector;

import app.points.di.AIPointsDetailInjector;
import app.ai.chat.AIChatEntryPoint;

/**
 * Activity-scoped Hilt component. It must implement every activity entry point or injector
 * interface, because each activity's injection casts the component to its own interface. Removing
 * one from this list breaks that activity at runtime with a ClassCastException. The framework
 * interfaces at the front supply the view-model factories and the builders for the fragment and
 * view components. A new activity with injected fields needs its injector added here as well, or
 * its injection call has no target. Order in the list does not matter, but each interface should
 * appear only once.
 */
public abstract class BaseActivityComponent implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, AIChatEntryPoint, AIPointsDetailInjector, BlacklistManagerInjector, CustomPostSuffixInjector, ForumLoginInjector, ForumSettingsInjector, TotalBoardsInjector, FollowsInjector, ForumNotificationInjector, ForumUserInjector, PublishTopicInjector, TagTopicsInjector, EvnotecHomeInjector, TopicDetailsInjector, TopicSearchInjector, BoardTopicsActivityInjector, PublishZDTopicActivityInjector, ForumSearchInjector, ForumSectionInjector, UserProfileInjector, ForumBoardInjector, AccountEntryPoint, PreferenceEntryPoint, SyncEntryPoint, ReminderEntryPoint, ConstellateActivityEntryPoint, GarbageSortingActivityEntryPoint, IpAddrSearchActivityEntryPoint, JokesActivityEntryPoint, JzwActivityEntryPoint, PhoneLocationActivityEntryPoint, QrcodeActivityEntryPoint, AcupointActivityEntryPoint, ShareEntryPoint, ExportEntryPoint, ImportEntryPoint, HistoryEntryPoint, SearchEntryPoint, FavoriteEntryPoint, NotificationEntryPoint, CalendarEntryPoint, WidgetEntryPoint, MusicActivityEntryPoint, NoteEditActivityComponent, NoteGroupManageActivityComponent, NoteListActivityComponent, DocumentParseListActivityEntryPoint, MedicineBookComponent, BookSearchComponent, BookReadingEntryPoint, ListeningBookEntryPoint, BookSelectionEntryPoint, ReplaceRuleEntryPoint, ReplaceRuleEditEntryPoint, TallyActivityInjector, TallyEditActivityInjector, TallyEditInfoActivityInjector, TallySearchActivityInjector, TallyStatisticActivityInjector, TallyTypeEditActivityInjector, AppUpdateActivityEntryPoint, HomeActivityEntryPoint, UserCenterActivityEntryPoint, TimerEntryPoint, BarcodeResultEntryPoint, CameraXEntryPoint, OCRImageResultEntryPoint, RecognizeHistoryManageEntryPoint {
}
