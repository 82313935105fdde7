/*
 * Wires the app's object graph as nested scopes. A root holds two lazily created API clients, and
 * builder/implementation pairs create a retained-activity scope, per-activity, per-fragment and
 * per-ViewModel scopes, each keeping references to its parents. Control starts at builder(), then
 * goes to a retained-component builder, then an activity builder, and from there to a fragment
 * builder. ViewModels come through getHiltInternalFactoryFactory, which gives the library factory
 * a key set and a ViewModel builder; that component maps class-name strings to providers that
 * build each ViewModel with fresh repositories. The two API clients are the only objects shared
 * across scopes.
 */
package net.evnotec.tools;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import net.evnotec.tools.di.NetworkModels;
import net.evnotec.tools.di.NetworkModels_ProvideEvnotecForumApiFactory;
import net.evnotec.tools.di.NetworkModels_ProvideToolsApiFactory;
import net.evnotec.tools.forum.evnotec.CommunityHomeViewModel;
import net.evnotec.tools.forum.evnotec.CommunityHomeViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.FolloweeTopicsFragment;
import net.evnotec.tools.forum.evnotec.FolloweeTopicsViewModel;
import net.evnotec.tools.forum.evnotec.FolloweeTopicsViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.ForumIndexViewModel;
import net.evnotec.tools.forum.evnotec.ForumIndexViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.ForumNotificationViewModel;
import net.evnotec.tools.forum.evnotec.ForumNotificationViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.NotificationActivity;
import net.evnotec.tools.forum.evnotec.PublishTopicActivity;
import net.evnotec.tools.forum.evnotec.PublishViewModel;
import net.evnotec.tools.forum.evnotec.PublishViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.TagTopicActivity;
import net.evnotec.tools.forum.evnotec.TagTopicViewModel;
import net.evnotec.tools.forum.evnotec.TagTopicViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.TagViewModel;
import net.evnotec.tools.forum.evnotec.TagViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.EvnotecCommunityActivity;
import net.evnotec.tools.forum.evnotec.TopicDetailActivity;
import net.evnotec.tools.forum.evnotec.TopicDetailViewModel;
import net.evnotec.tools.forum.evnotec.TopicDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.TopicListFragment;
import net.evnotec.tools.forum.evnotec.search.SearchActivity;
import net.evnotec.tools.forum.evnotec.search.SearchTopicViewModel;
import net.evnotec.tools.forum.evnotec.search.SearchTopicViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.search.TagSearchFragment;
import net.evnotec.tools.forum.evnotec.search.TagSearchViewModel;
import net.evnotec.tools.forum.evnotec.search.TagSearchViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.search.TopicSearchFragment;
import net.evnotec.tools.forum.evnotec.user.FollowViewModel;
import net.evnotec.tools.forum.evnotec.user.FollowViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.user.FollowsActivity;
import net.evnotec.tools.forum.evnotec.user.ForumUserActivity;
import net.evnotec.tools.forum.evnotec.user.ForumUserViewModel;
import net.evnotec.tools.forum.evnotec.user.ForumUserViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.user.UserCollectFragment;
import net.evnotec.tools.forum.evnotec.user.UserCollectsViewModel;
import net.evnotec.tools.forum.evnotec.user.UserCollectsViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.user.UserCommentFragment;
import net.evnotec.tools.forum.evnotec.user.UserCommentsViewModel;
import net.evnotec.tools.forum.evnotec.user.UserCommentsViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.forum.evnotec.user.UserTopicFragment;
import net.evnotec.tools.forum.evnotec.user.UserTopicsViewModel;
import net.evnotec.tools.forum.evnotec.user.UserTopicsViewModel_HiltModules_KeyModule_ProvideFactory;
import net.evnotec.tools.network.EvnotecForumApi;
import net.evnotec.tools.network.ToolsApi;
import net.evnotec.tools.network.repository.ForumCommentRepository;
import net.evnotec.tools.network.repository.ForumCommentRepository_Factory;
import net.evnotec.tools.network.repository.ForumFollowRepository;
import net.evnotec.tools.network.repository.ForumFollowRepository_Factory;
import net.evnotec.tools.network.repository.ForumTopicRepository;
import net.evnotec.tools.network.repository.ForumTopicRepository_Factory;
import net.evnotec.tools.network.repository.ForumUserRepository;
import net.evnotec.tools.network.repository.ForumUserRepository_Factory;
import net.evnotec.tools.network.repository.NetworkRepository_MembersInjector;
import net.evnotec.tools.recognize.TextRecognizeResultActivity;
import net.evnotec.tools.recognize.WordRecognizeActivity;

/**
 * Root component. Its two cached API providers feed every repository made in every lower scope, so
 * one forum API client and one tools API client serve all of them for as long as this instance
 * lives.
 */
public final class DaggerToolsApplication_HiltComponents_SingletonC extends ToolsApplication_HiltComponents.SingletonC {
  /**
   * Read by SwitchingProvider when a provider is first queried, not at construction, so it must
   * stay reachable as a field.
   */
  public final NetworkModels networkModels;

  /**
   * Supplies the Context set on every repository and the Application given to the ViewModel
   * factory.
   */
  public final ApplicationContextModule applicationContextModule;

  /**
   * Self-reference handed to nested builders and providers so they can reach the modules and the
   * cached providers.
   */
  public final DaggerToolsApplication_HiltComponents_SingletonC singletonC = this;

  /**
   * Set once in initialize and wrapped in DoubleCheck, so the first get builds the client and
   * later gets return that same object.
   */
  public Provider<EvnotecForumApi> provideEvnotecForumApiProvider;

  public Provider<ToolsApi> provideToolsApiProvider;

  /**
   * Only Builder.build calls this. The fields are assigned before the providers are installed, and
   * nothing is built here, because the providers run only on their first get.
   */
  private DaggerToolsApplication_HiltComponents_SingletonC(
      ApplicationContextModule applicationContextModuleParam, NetworkModels networkModelsParam) {
    this.networkModels = networkModelsParam;
    this.applicationContextModule = applicationContextModuleParam;
    initialize(applicationContextModuleParam, networkModelsParam);

  }

  /**
   * Set applicationContextModule on the returned builder, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Ids 0 and 1 must match the cases in SwitchingProvider.get. The cast there is unchecked, so
   * renumbering only one side hands back the wrong type, and the failure only shows as a
   * ClassCastException at the caller. The parameters go unread; providers get the modules through
   * singletonC.
   */
  public void initialize(final ApplicationContextModule applicationContextModuleParam,
      final NetworkModels networkModelsParam) {
    this.provideEvnotecForumApiProvider = DoubleCheck.provider(new SwitchingProvider<EvnotecForumApi>(singletonC, 0));
    this.provideToolsApiProvider = DoubleCheck.provider(new SwitchingProvider<ToolsApi>(singletonC, 1));
  }

  /**
   * Empty body: nothing is set on the application instance.
   */
  @Override
  public void injectToolsApplication(ToolsApplication toolsApplication) {
  }

  /**
   * Each call yields a new builder and so, once built, a new retained component with its own
   * lifecycle object.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(singletonC);
  }

  /**
   * Not cached: every call creates a new ForumUserRepository, but both API arguments come from the
   * DoubleCheck providers and are the same objects each time. The Context is set by
   * injectForumUserRepository before the instance is returned.
   */
  @Override
  public ForumUserRepository forumUserRepository() {
    return injectForumUserRepository(ForumUserRepository_Factory.newInstance(provideEvnotecForumApiProvider.get(), provideToolsApiProvider.get()));
  }

  /**
   * The Context is not a constructor argument, so the repository is only complete after this call
   * sets it; callers use the returned object.
   */
  public ForumUserRepository injectForumUserRepository(ForumUserRepository instance) {
    NetworkRepository_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    return instance;
  }

  /**
   * Maps an integer id to one binding, so a single class serves as provider for both API clients;
   * the id is fixed at construction.
   */
  public static final class SwitchingProvider<T> implements Provider<T> {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final int id;

    public SwitchingProvider(DaggerToolsApplication_HiltComponents_SingletonC singletonC, int id) {
      this.singletonC = singletonC;
      this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // Each call runs the module's factory method and makes a new client. The DoubleCheck wrapper
      // in initialize is what limits this to one call per id. An unknown id throws AssertionError
      // carrying the id.
      switch (id) {
        case 0: // net.evnotec.tools.network.EvnotecForumApi 
        return (T) NetworkModels_ProvideEvnotecForumApiFactory.provideEvnotecForumApi(singletonC.networkModels);

        case 1: // net.evnotec.tools.network.ToolsApi 
        return (T) NetworkModels_ProvideToolsApiFactory.provideToolsApi(singletonC.networkModels);

        default: throw new AssertionError(id);
      }
    }
  }

  /**
   * Takes no inputs, so build cannot fail; it returns a fresh retained component tied to this
   * root.
   */
  public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    private ActivityRetainedCBuilder(DaggerToolsApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
    }

    @Override
    public ToolsApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonC);
    }
  }

  /**
   * Scope between the root and the per-activity components. It holds only the lifecycle object and
   * is passed as parent to both the activity builder and the ViewModel builder.
   */
  public static final class ActivityRetainedCImpl extends ToolsApplication_HiltComponents.ActivityRetainedC {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Wrapped in DoubleCheck, so getActivityRetainedLifecycle returns the same object on every
     * call within this component.
     */
    public Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(DaggerToolsApplication_HiltComponents_SingletonC singletonC) {
      this.singletonC = singletonC;
      initialize();

    }

    @SuppressWarnings("unchecked")
    public void initialize() {
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonC, activityRetainedCImpl, 0));
    }

    /**
     * Returns a new builder per call; an activity must be supplied before its build.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonC, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    /**
     * Keeps only the id, because its single binding needs neither component reference.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final int id;

      public SwitchingProvider(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Case 0 constructs a new lifecycle object each time it runs; caching comes from the
        // DoubleCheck wrapper around this provider.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * activity starts null and must be set through activity(...) before build.
   */
  public static final class ActivityCBuilder implements ActivityComponentBuilder {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public Activity activity;

    private ActivityCBuilder(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activityParam) {
      // Rejects null at once, so a missing activity is caught here rather than later in build.
      this.activity = Preconditions.checkNotNull(activityParam);
      return this;
    }

    @Override
    public ToolsApplication_HiltComponents.ActivityC build() {
      // Throws if activity(...) was never called; otherwise the Activity is handed to the
      // component unchanged.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonC, activityRetainedCImpl, activity);
    }
  }

  /**
   * Per-activity component. It does not keep the Activity it was built with. Its job is to hand
   * out the ViewModel factory and fragment builders that point back to the same root and retained
   * components.
   */
  public static final class ActivityCImpl extends ToolsApplication_HiltComponents.ActivityC {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Builds a new factory on every call, from the Application in the context module, the current
     * key set and a fresh ViewModelCBuilder bound to this activity's retained component. Fragments
     * reach this same method through FragmentCImpl.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonC.applicationContextModule), getViewModelKeys(), new ViewModelCBuilder(singletonC, activityRetainedCImpl));
    }

    /**
     * Fifteen keys, one per ViewModel, each meant to pair with an entry in
     * ViewModelCImpl.getHiltViewModelMap, so adding or removing a ViewModel means editing both
     * lists. ImmutableSet.of collapses duplicates, so two factories returning the same key would
     * leave fourteen entries.
     */
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(CommunityHomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FollowViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FolloweeTopicsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForumIndexViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForumNotificationViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ForumUserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), PublishViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchTopicViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TagSearchViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TagTopicViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TagViewModel_HiltModules_KeyModule_ProvideFactory.provide(), TopicDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserCollectsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserCommentsViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserTopicsViewModel_HiltModules_KeyModule_ProvideFactory.provide());
    }

    /**
     * Passes all three ancestors so the fragment component can reach this activity's ViewModel
     * factory.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonC, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Empty body, as with every activity inject method below: nothing is set on the activity.
     */
    @Override
    public void injectFollowsActivity(FollowsActivity followsActivity) {
    }

    @Override
    public void injectForumUserActivity(ForumUserActivity forumUserActivity) {
    }

    @Override
    public void injectNotificationActivity(NotificationActivity notificationActivity) {
    }

    @Override
    public void injectPublishTopicActivity(PublishTopicActivity publishTopicActivity) {
    }

    @Override
    public void injectSearchActivity(SearchActivity searchActivity) {
    }

    @Override
    public void injectTagTopicActivity(TagTopicActivity tagTopicActivity) {
    }

    @Override
    public void injectEvnotecCommunityActivity(EvnotecCommunityActivity evnotecCommunityActivity) {
    }

    @Override
    public void injectTextRecognizeResultActivity(TextRecognizeResultActivity textRecognizeResultActivity) {
    }

    @Override
    public void injectTopicDetailActivity(TopicDetailActivity topicDetailActivity) {
    }

    @Override
    public void injectWordRecognizeActivity(WordRecognizeActivity wordRecognizeActivity) {
    }
  }

  /**
   * Same pattern as ActivityCBuilder: the fragment must be set, and be non-null, before build.
   */
  public static final class FragmentCBuilder implements FragmentComponentBuilder {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ActivityCImpl activityCImpl;

    public Fragment fragment;

    private FragmentCBuilder(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragmentParam) {
      // Null is rejected here instead of at build.
      this.fragment = Preconditions.checkNotNull(fragmentParam);
      return this;
    }

    @Override
    public ToolsApplication_HiltComponents.FragmentC build() {
      // Throws if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonC, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Keeps only its activity component; the Fragment and the other ancestors passed to the
   * constructor are not stored.
   */
  public static final class FragmentCImpl extends ToolsApplication_HiltComponents.FragmentC {
    public final ActivityCImpl activityCImpl;

    private FragmentCImpl(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the owning activity, so a fragment's ViewModels use the same key set and the
     * same retained component as the activity's. A new factory object is still built per call.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Empty body, as with every fragment inject method below: nothing is set on the fragment.
     */
    @Override
    public void injectFolloweeTopicsFragment(FolloweeTopicsFragment followeeTopicsFragment) {
    }

    @Override
    public void injectTagSearchFragment(TagSearchFragment tagSearchFragment) {
    }

    @Override
    public void injectTopicListFragment(TopicListFragment topicListFragment) {
    }

    @Override
    public void injectTopicSearchFragment(TopicSearchFragment topicSearchFragment) {
    }

    @Override
    public void injectUserCollectFragment(UserCollectFragment userCollectFragment) {
    }

    @Override
    public void injectUserCommentFragment(UserCommentFragment userCommentFragment) {
    }

    @Override
    public void injectUserTopicFragment(UserTopicFragment userTopicFragment) {
    }
  }

  /**
   * savedStateHandle starts null and must be set, non-null, before build.
   */
  public static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ToolsApplication_HiltComponents.ViewModelC build() {
      // Throws if savedStateHandle(...) was never called.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonC, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * One instance per build call. Its 15 providers are plain SwitchingProviders with no
   * DoubleCheck, so each get constructs a new ViewModel and new repositories. Only the two API
   * clients, reached through the root, are shared.
   */
  public static final class ViewModelCImpl extends ToolsApplication_HiltComponents.ViewModelC {
    public final DaggerToolsApplication_HiltComponents_SingletonC singletonC;

    public final ActivityRetainedCImpl activityRetainedCImpl;

    public final ViewModelCImpl viewModelCImpl = this;

    /**
     * The field order here differs from the id order in initialize, where follow gets 1 and
     * followee gets 2. Each field's id comes from initialize, not from where it is declared.
     */
    public Provider<CommunityHomeViewModel> communityHomeViewModelProvider;

    public Provider<FolloweeTopicsViewModel> followeeTopicsViewModelProvider;

    public Provider<FollowViewModel> followViewModelProvider;

    public Provider<ForumIndexViewModel> forumIndexViewModelProvider;

    public Provider<ForumNotificationViewModel> forumNotificationViewModelProvider;

    public Provider<ForumUserViewModel> forumUserViewModelProvider;

    public Provider<PublishViewModel> publishViewModelProvider;

    public Provider<SearchTopicViewModel> searchTopicViewModelProvider;

    public Provider<TagSearchViewModel> tagSearchViewModelProvider;

    public Provider<TagTopicViewModel> tagTopicViewModelProvider;

    public Provider<TagViewModel> tagViewModelProvider;

    public Provider<TopicDetailViewModel> topicDetailViewModelProvider;

    public Provider<UserCollectsViewModel> userCollectsViewModelProvider;

    public Provider<UserCommentsViewModel> userCommentsViewModelProvider;

    public Provider<UserTopicsViewModel> userTopicsViewModelProvider;

    private ViewModelCImpl(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonC = singletonC;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam);

    }

    /**
     * Each factory method below builds its ViewModel's dependencies on the spot. For example,
     * topicDetailViewModel makes four new repositories: topic, comment, user and follow. Each gets
     * the same forum API object and the application Context, and the user repository also gets the
     * tools API.
     */
    public CommunityHomeViewModel communityHomeViewModel() {
      return new CommunityHomeViewModel(singletonC.forumUserRepository());
    }

    /**
     * Returns a new repository per call. forumUserViewModel and topicDetailViewModel each get
     * their own, never one shared between them.
     */
    public ForumFollowRepository forumFollowRepository() {
      return injectForumFollowRepository(ForumFollowRepository_Factory.newInstance(singletonC.provideEvnotecForumApiProvider.get()));
    }

    /**
     * FollowViewModel and FolloweeTopicsViewModel each receive a separate ForumFollowRepository
     * built by forumFollowRepository.
     */
    public FollowViewModel followViewModel() {
      return new FollowViewModel(forumFollowRepository());
    }

    public FolloweeTopicsViewModel followeeTopicsViewModel() {
      return new FolloweeTopicsViewModel(forumFollowRepository());
    }

    public ForumTopicRepository forumTopicRepository() {
      return injectForumTopicRepository(ForumTopicRepository_Factory.newInstance(singletonC.provideEvnotecForumApiProvider.get()));
    }

    public ForumIndexViewModel forumIndexViewModel() {
      return new ForumIndexViewModel(forumTopicRepository());
    }

    public ForumNotificationViewModel forumNotificationViewModel() {
      return new ForumNotificationViewModel(singletonC.forumUserRepository());
    }

    public ForumUserViewModel forumUserViewModel() {
      return new ForumUserViewModel(singletonC.forumUserRepository(), forumFollowRepository());
    }

    public PublishViewModel publishViewModel() {
      return new PublishViewModel(forumTopicRepository(), singletonC.forumUserRepository());
    }

    public SearchTopicViewModel searchTopicViewModel() {
      return new SearchTopicViewModel(forumTopicRepository());
    }

    public TagSearchViewModel tagSearchViewModel() {
      return new TagSearchViewModel(forumTopicRepository());
    }

    public TagTopicViewModel tagTopicViewModel() {
      return new TagTopicViewModel(forumTopicRepository());
    }

    public TagViewModel tagViewModel() {
      return new TagViewModel(forumTopicRepository());
    }

    /**
     * Same shape as forumFollowRepository: construct with the cached forum API, then set the
     * Context.
     */
    public ForumCommentRepository forumCommentRepository() {
      return injectForumCommentRepository(ForumCommentRepository_Factory.newInstance(singletonC.provideEvnotecForumApiProvider.get()));
    }

    public TopicDetailViewModel topicDetailViewModel() {
      return new TopicDetailViewModel(forumTopicRepository(), forumCommentRepository(), singletonC.forumUserRepository(), forumFollowRepository());
    }

    public UserCollectsViewModel userCollectsViewModel() {
      return new UserCollectsViewModel(singletonC.forumUserRepository());
    }

    public UserCommentsViewModel userCommentsViewModel() {
      return new UserCommentsViewModel(singletonC.forumUserRepository());
    }

    public UserTopicsViewModel userTopicsViewModel() {
      return new UserTopicsViewModel(singletonC.forumUserRepository(), forumTopicRepository());
    }

    /**
     * Assigns ids 0 to 14. These must match both the switch in SwitchingProvider.get and the
     * class-name keys paired with each field in getHiltViewModelMap.
     */
    @SuppressWarnings("unchecked")
    public void initialize(final SavedStateHandle savedStateHandleParam) {
      this.communityHomeViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 0);
      this.followViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 1);
      this.followeeTopicsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 2);
      this.forumIndexViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 3);
      this.forumNotificationViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 4);
      this.forumUserViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 5);
      this.publishViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 6);
      this.searchTopicViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 7);
      this.tagSearchViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 8);
      this.tagTopicViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 9);
      this.tagViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 10);
      this.topicDetailViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 11);
      this.userCollectsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 12);
      this.userCommentsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 13);
      this.userTopicsViewModelProvider = new SwitchingProvider<>(singletonC, activityRetainedCImpl, viewModelCImpl, 14);
    }

    /**
     * Builds a new ImmutableMap on every call, keyed by fully qualified class name. The raw
     * Provider casts let each typed provider be stored as Provider<ViewModel>. Guava's builder
     * throws at build on a duplicate key, so two entries with the same name fail here. The
     * expected size, 15, equals the entry count.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(15).put("net.evnotec.tools.forum.evnotec.CommunityHomeViewModel", ((Provider) communityHomeViewModelProvider)).put("net.evnotec.tools.forum.evnotec.user.FollowViewModel", ((Provider) followViewModelProvider)).put("net.evnotec.tools.forum.evnotec.FolloweeTopicsViewModel", ((Provider) followeeTopicsViewModelProvider)).put("net.evnotec.tools.forum.evnotec.ForumIndexViewModel", ((Provider) forumIndexViewModelProvider)).put("net.evnotec.tools.forum.evnotec.ForumNotificationViewModel", ((Provider) forumNotificationViewModelProvider)).put("net.evnotec.tools.forum.evnotec.user.ForumUserViewModel", ((Provider) forumUserViewModelProvider)).put("net.evnotec.tools.forum.evnotec.PublishViewModel", ((Provider) publishViewModelProvider)).put("net.evnotec.tools.forum.evnotec.search.SearchTopicViewModel", ((Provider) searchTopicViewModelProvider)).put("net.evnotec.tools.forum.evnotec.search.TagSearchViewModel", ((Provider) tagSearchViewModelProvider)).put("net.evnotec.tools.forum.evnotec.TagTopicViewModel", ((Provider) tagTopicViewModelProvider)).put("net.evnotec.tools.forum.evnotec.TagViewModel", ((Provider) tagViewModelProvider)).put("net.evnotec.tools.forum.evnotec.TopicDetailViewModel", ((Provider) topicDetailViewModelProvider)).put("net.evnotec.tools.forum.evnotec.user.UserCollectsViewModel", ((Provider) userCollectsViewModelProvider)).put("net.evnotec.tools.forum.evnotec.user.UserCommentsViewModel", ((Provider) userCommentsViewModelProvider)).put("net.evnotec.tools.forum.evnotec.user.UserTopicsViewModel", ((Provider) userTopicsViewModelProvider)).build();
    }

    /**
     * All three repository injectors set the same application Context. The repository constructors
     * take only the API, so the Context arrives after construction and before the repository is
     * handed to a ViewModel.
     */
    public ForumFollowRepository injectForumFollowRepository(ForumFollowRepository instance) {
      NetworkRepository_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
      return instance;
    }

    public ForumTopicRepository injectForumTopicRepository(ForumTopicRepository instance) {
      NetworkRepository_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
      return instance;
    }

    public ForumCommentRepository injectForumCommentRepository(ForumCommentRepository instance) {
      NetworkRepository_MembersInjector.injectContext(instance, ApplicationContextModule_ProvideContextFactory.provideContext(singletonC.applicationContextModule));
      return instance;
    }

    /**
     * Holds only the ViewModel component and an id. The root and retained references are accepted
     * but not kept, because every case goes through viewModelCImpl.
     */
    public static final class SwitchingProvider<T> implements Provider<T> {
      public final ViewModelCImpl viewModelCImpl;

      public final int id;

      public SwitchingProvider(DaggerToolsApplication_HiltComponents_SingletonC singletonC,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // For example, a provider made with id 11 calls topicDetailViewModel and returns a new
        // TopicDetailViewModel on each get. Any id outside 0 to 14 throws AssertionError with that
        // id.
        switch (id) {
          case 0: // net.evnotec.tools.forum.evnotec.CommunityHomeViewModel 
          return (T) viewModelCImpl.communityHomeViewModel();

          case 1: // net.evnotec.tools.forum.evnotec.user.FollowViewModel 
          return (T) viewModelCImpl.followViewModel();

          case 2: // net.evnotec.tools.forum.evnotec.FolloweeTopicsViewModel 
          return (T) viewModelCImpl.followeeTopicsViewModel();

          case 3: // net.evnotec.tools.forum.evnotec.ForumIndexViewModel 
          return (T) viewModelCImpl.forumIndexViewModel();

          case 4: // net.evnotec.tools.forum.evnotec.ForumNotificationViewModel 
          return (T) viewModelCImpl.forumNotificationViewModel();

          case 5: // net.evnotec.tools.forum.evnotec.user.ForumUserViewModel 
          return (T) viewModelCImpl.forumUserViewModel();

          case 6: // net.evnotec.tools.forum.evnotec.PublishViewModel 
          return (T) viewModelCImpl.publishViewModel();

          case 7: // net.evnotec.tools.forum.evnotec.search.SearchTopicViewModel 
          return (T) viewModelCImpl.searchTopicViewModel();

          case 8: // net.evnotec.tools.forum.evnotec.search.TagSearchViewModel 
          return (T) viewModelCImpl.tagSearchViewModel();

          case 9: // net.evnotec.tools.forum.evnotec.TagTopicViewModel 
          return (T) viewModelCImpl.tagTopicViewModel();

          case 10: // net.evnotec.tools.forum.evnotec.TagViewModel 
          return (T) viewModelCImpl.tagViewModel();

          case 11: // net.evnotec.tools.forum.evnotec.TopicDetailViewModel 
          return (T) viewModelCImpl.topicDetailViewModel();

          case 12: // net.evnotec.tools.forum.evnotec.user.UserCollectsViewModel 
          return (T) viewModelCImpl.userCollectsViewModel();

          case 13: // net.evnotec.tools.forum.evnotec.user.UserCommentsViewModel 
          return (T) viewModelCImpl.userCommentsViewModel();

          case 14: // net.evnotec.tools.forum.evnotec.user.UserTopicsViewModel 
          return (T) viewModelCImpl.userTopicsViewModel();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Only applicationContextModule has to be given. networkModels has no setter here and is filled
   * in by build while it is null.
   */
  public static final class Builder {
    public ApplicationContextModule applicationContextModule;

    public NetworkModels networkModels;

    private Builder() {
    }

    public Builder applicationContextModule(
        ApplicationContextModule applicationContextModuleParam) {
      // Null is rejected at once rather than at build.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModuleParam);
      return this;
    }

    /**
     * Throws if applicationContextModule was never set. While networkModels is null a default
     * instance is created, so two builds give two roots with separate API clients.
     */
    public ToolsApplication_HiltComponents.SingletonC build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      if (networkModels == null) {
        this.networkModels = new NetworkModels();
      }
      return new DaggerToolsApplication_HiltComponents_SingletonC(applicationContextModule, networkModels);
    }
  }
}
