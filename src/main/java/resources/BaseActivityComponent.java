/*
 * Gathers every activity-scoped Hilt interface into one abstract component type. Hilt's own parts
 * come first: ActivityComponent, the view-model factory entry points, and the entry points that
 * let fragments and views build their child components from this one. After them comes a long list
 * of app interfaces named Injector, EntryPoint or Component. Generated code reaches an activity's
 * injection or lookup methods by casting the activity component to the matching interface. That is
 * why a screen is wired in by importing its interface and adding it to the implements list below,
 * and why removing an interface from the list makes that cast fail at run time.
 */
package resources;

import app.zd.inject.BoardTopicsActivityInjector;
import app.zd.inject.PublishZDTopicActivityInjector;
//waits import a0.ForumSearchInjector;
//waits import a0.ForumSectionInjector;
//waits import a0.UserProfileInjector;
//waits import a0.ForumBoardInjector;

//waits import b0.AccountEntryPoint;
//waits import b0.PreferenceEntryPoint;
//waits import b0.SyncEntryPoint;
//waits import b0.ReminderEntryPoint;

import lunar.LunarCalendarActivityComponent;
import lunar.SolarTermsActivityComponent;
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

//waits import j3.TimerEntryPoint;

//waits import k0.ShareEntryPoint;
//waits import k0.ExportEntryPoint;

//waits import l0.ImportEntryPoint;
//waits import l0.HistoryEntryPoint;

//waits import m0.SearchEntryPoint;
//waits import m0.FavoriteEntryPoint;

import muscle.MuscleActivityInjector;

import poetry.PoetryActivityInjector;
import poetry.PoetryDetailActivityInjector;

import druginjectors.DrugActivityInjector;
import druginjectors.DrugDetailActivityInjector;

//waits import o0.CalendarEntryPoint;
//waits import o0.WidgetEntryPoint;

import app.music2.MusicActivityEntryPoint;

import n1.NoteEditActivityComponent;
import n1.NoteGroupManageActivityComponent;
import n1.NoteListActivityComponent;

import app.document3.DocumentParseListActivityEntryPoint;

import m2.MedicineBookComponent;


import app.inject.read.BookSearchEntryPoint;
import app.inject.read.BookReadingEntryPoint;
import app.inject.read.ListeningBookEntryPoint;

 import app.inject.replacerule.BookSelectionEntryPoint;
 import app.inject.replacerule.ReplaceRuleEntryPoint;
 import app.inject.replacerule.ReplaceRuleEditEntryPoint;

import tally.TallyActivityInjector;
import tally.TallyEditActivityInjector;
//waits import tally.TallyEditInfoActivityInjector;
import tally.TallySearchActivityInjector;
import tally.TallyStatisticActivityInjector;
import tally.TallyTypeEditActivityInjector;

import lyrics.LyricDetailActivityComponent;
import lyrics.LyricsSearchActivityComponent;

import vision.BarcodeResultEntryPoint;
import vision.CameraXEntryPoint;
import vision.OCRImageResultEntryPoint;
import vision.RecognizeHistoryManageEntryPoint;

import app.bbs.di.ForumLoginInjector;
import app.zd.inject.ZDHomeActivityEntryPoint;
import app.zd.inject.ZDTopicDetailsActivityEntryPoint;
import app.zd.inject.ZDUserActivityEntryPoint;
import app.zd.inject.ZDTopicSearchActivityEntryPoint;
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
 * Each listed interface only adds its declared methods to the component, so the order of the list
 * has no effect on behaviour. Listing the same interface twice is a compile error. So is
 * inheriting two methods with the same signature and incompatible return types. A few names are
 * written fully qualified, such as di.LoginActivityInjector and the app.entrypoints types, instead
 * of being imported; this works the same as an import. GeneratedComponent is a marker that tags
 * this type as a Hilt-generated component.
 */
public abstract class BaseActivityComponent implements ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent
        , LunarCalendarActivityComponent
        , SolarTermsActivityComponent
        , AIChatEntryPoint
        , AIPointsDetailInjector
        , BlacklistManagerInjector
        , CustomPostSuffixInjector
        , ForumLoginInjector
        , ZDHomeActivityEntryPoint
        , ZDTopicDetailsActivityEntryPoint
        , ZDUserActivityEntryPoint
        , ZDTopicSearchActivityEntryPoint
        , ForumSettingsInjector
        , TotalBoardsInjector
        , FollowsInjector
        , ForumNotificationInjector
        , ForumUserInjector
        , PublishTopicInjector
        , TagTopicsInjector
        , EvnotecHomeInjector
        , TopicDetailsInjector
        , TopicSearchInjector
        , BoardTopicsActivityInjector
        , PublishZDTopicActivityInjector
//waits         , ForumSearchInjector
//waits         , ForumSectionInjector
//waits         , UserProfileInjector
//waits         , ForumBoardInjector
//waits         , AccountEntryPoint
//waits         , PreferenceEntryPoint
//waits         , SyncEntryPoint
//waits         , ReminderEntryPoint
        , ConstellateActivityEntryPoint
        , GarbageSortingActivityEntryPoint
        , IpAddrSearchActivityEntryPoint
        , JokesActivityEntryPoint
        , JzwActivityEntryPoint
        , PhoneLocationActivityEntryPoint
        , QrcodeActivityEntryPoint
        , AcupointActivityEntryPoint
//waits         , ShareEntryPoint
//waits         , ExportEntryPoint
//waits         , ImportEntryPoint
//waits         , HistoryEntryPoint
//waits         , SearchEntryPoint
//waits         , FavoriteEntryPoint
        , MuscleActivityInjector
        , PoetryActivityInjector
        , PoetryDetailActivityInjector
        , DrugActivityInjector
        , DrugDetailActivityInjector
//waits         , CalendarEntryPoint
//waits         , WidgetEntryPoint
        , MusicActivityEntryPoint
        , NoteEditActivityComponent
        , NoteGroupManageActivityComponent
        , NoteListActivityComponent
        , DocumentParseListActivityEntryPoint
         , MedicineBookComponent
        , BookReadingEntryPoint
        , BookSearchEntryPoint
        , ListeningBookEntryPoint
         , BookSelectionEntryPoint
         , ReplaceRuleEntryPoint
         , ReplaceRuleEditEntryPoint
        , app.entrypoints.CourseActivityEntryPoint
        , app.entrypoints.CourseListActivityEntryPoint
        , app.entrypoints.CoursePaymentActivityEntryPoint
        , app.entrypoints.ClassPlayActivityEntryPoint
        , app.entrypoints.MedicalExaminationActivityEntryPoint
        , TallyActivityInjector
        , TallyEditActivityInjector
//waits         , TallyEditInfoActivityInjector
        , TallySearchActivityInjector
        , TallyStatisticActivityInjector
        , TallyTypeEditActivityInjector
        , AppUpdateActivityEntryPoint
        , HomeActivityEntryPoint
        , di.LoginActivityInjector
        , UserCenterActivityEntryPoint
        , LyricsSearchActivityComponent
        , LyricDetailActivityComponent
//waits         , TimerEntryPoint
        , BarcodeResultEntryPoint
        , CameraXEntryPoint
        , OCRImageResultEntryPoint
        , RecognizeHistoryManageEntryPoint
        {
}
