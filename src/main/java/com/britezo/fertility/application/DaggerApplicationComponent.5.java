package com.britezo.fertility.application;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import activitymodules.EmailVerifierModule;
import activitymodules.LaunchIntentModule;

import addentry.AddEntryDelegateActivity_MembersInjector;

import menu.FentaViaMethodProvider;

import com.google.common.collect.ImmutableMap;
import com.dordevan.biometrics.BiometricsViewModelKey;
import com.dordevan.biometrics.PinActivity;
import com.dordevan.biometrics.PinActivity_MembersInjector;
import com.dordevan.coaching.ui.CoachingActivity;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivity;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivity_MembersInjector;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity;
import com.dordevan.pregnancy.ui.fragment.timeline.TimelineViewModelKey;
import com.dordevan.pregnancy.ui.fragment.timeline.TimelineViewModelKeyModule;
import com.dordevan.pregnancybyweek.data.repository.InTheWombTemplateService;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivity;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivityInjector;
import com.dordevan.profile.fertility.FertilityHealthProfileViewModelKey;
import com.dordevan.profile.fertility.FertilityHealthProfileViewModelKeyModule;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModelKey;
import com.dordevan.welcome.ui.NewWelcomeActivity;
import com.dordevan.welcome.ui.NewWelcomeActivityFieldSetters;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivity;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivityFieldSetters;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModelKey;
import com.britezo.fertility.services.network.FertilityRepository;
import com.britezo.fertility.ui.activities.FragmentHolderActivity;
import com.britezo.fertility.ui.activities.FragmentHolderActivity_MembersInjector;
import com.britezo.fertility.ui.activities.IntentFilterActivity;
import com.britezo.fertility.ui.activities.IntentFilterActivityMembersInjector;
import com.britezo.fertility.ui.activities.MainActivity;
import com.britezo.fertility.ui.activities.MainActivityInjector;
import com.britezo.fertility.ui.activities.MainActivityViewModelKey;
import com.britezo.fertility.ui.activities.MainActivityViewModelKeyModule;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModelKey;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModelKeyModule;
import com.britezo.fertility.ui.activities.SplashActivity;
import com.britezo.fertility.ui.activities.SplashActivityMembersInjector;
import com.britezo.nativehealth.activity.HealthHolderActivity;
import com.britezo.nativehealth.activity.HealthHolderActivity_MembersInjector;
import com.britezo.nativehealth.activity.HealthHolderPresenter;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.application.OviaConfigurationFlows;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.helpshift.HelpshiftHolderActivity;
import com.britezo.ovia.network.IGearRestService;
import com.britezo.ovia.network.IOviaRestService;
import com.britezo.ovia.network.OviaRepository;
import com.britezo.ovia.ui.activity.BaseIntentFilterActivityInjector;
import com.britezo.ovia.ui.activity.BaseSplashActivityInjector;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivity;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivity_MembersInjector;
import com.britezo.ovia.ui.activity.ForgotPasswordFragmentViewModelKey;
import com.britezo.ovia.ui.activity.ForgotPasswordFragmentViewModelKeyModule;
import com.britezo.ovia.ui.activity.OviaVideoActivity;
import com.britezo.ovia.ui.activity.OviaVideoActivityMembersInjector;
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivity;
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity;
import com.britezo.ovia.ui.activity.licenses.LicensesActivity;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModelKey;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModelKeyModule;
import com.britezo.ovia.ui.fragment.settings.SettingsViewModelKey;
import com.britezo.ovia.utils.ViewPastDataHelper;
import com.squareup.moshi.Moshi;

import dagger.hilt.android.ViewModelLifecycle;
import com.britezo.fertility.application.ActivityComponentBuilder;
import com.britezo.fertility.application.ActivityRetainedComponentBuilder;
import com.britezo.fertility.application.FragmentComponentBuilder;
import com.britezo.fertility.application.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;

import datasource.RemoteDataSource;

import app.feature.toggles.FeatureToggleStore;

import app.ui.feature.HealthConnectAvailability;
import healthconnect.HealthConnectSettingsModule;

import helpshift.integration.HelpshiftInjector;

import hpe.HpeInterstitialActivityInjector;

import injection.MainComponent;

import java.util.Map;

import licenses.LicensesActivityInjector;

import modules.DelegateHandlerModule;
import modules.NavigationHelperModule;
import modules.OnboardingFooterContentModule;

import network.HttpClient;

import repository.RemoteRepository;

import retrofit2.Retrofit;

import settings.HealthConnectSettings;

import videoplayer.VideoPlayerInjector;

/**
 * Holds the component implementations and their builders; the types are private, so components are
 * reached only through the builder interfaces they implement.
 */
public abstract class DaggerApplicationComponent {

  /**
   * Builds one view-model component per call to build(). Both the saved-state handle and the
   * lifecycle must be set first, in either order.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final ApplicationComponentImpl appComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private SavedStateHandle savedStateHandle;
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // A null handle fails here with a NullPointerException, not later inside a view model.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public FertilityServiceInjector build() {
      // If a setter was never called, build() throws an IllegalStateException naming the missing
      // type. A half-built component is never returned.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // A new FentaViaMethodProvider and HealthConnectAvailability are created on every
      // build(), so view-model components never share them. The application and retained
      // components are passed by reference and shared.
      return new ViewModelComponentImpl(appComponent, activityRetainedComponent,
          new FentaViaMethodProvider(), new HealthConnectAvailability(), savedStateHandle,
          viewModelLifecycle);
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Rejects null at once, so build() only has to check whether the setter was called.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

  /**
   * Builds the fragment component. It keeps the application, retained and activity components so
   * the fragment graph can reach anything bound in those parent scopes.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final ApplicationComponentImpl appComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private final ActivityComponentImpl activityComponent;
    private Fragment fragment;

    private FragmentCBuilder(ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FertilityComponent build() {
      // The fragment is the only required input. build() throws if fragment(...) was skipped.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent,
          fragment);
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment fails here, so build() never sees a set-but-null value.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }
  }

  /**
   * Builds one activity component per activity instance. The activity must be set before build().
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final ApplicationComponentImpl applicationComponent;
    private final ActivityRetainedComponentImpl activityRetainedComponent;
    private Activity activity;

    private ActivityCBuilder(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null at once. The activity is later handed to LaunchIntentModule, so it must be
      // present.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      // Throws an IllegalStateException if activity(...) was never called, rather than creating a
      // component without an activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Builds the retained component, which sits between the application and activity scopes. It
   * needs the SavedStateHandleHolder from the caller.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final ApplicationComponentImpl appComponent;
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(ApplicationComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FertilityServiceContracts build() {
      // build() fails fast when the holder is missing, because the retained component cannot be
      // created without it.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder throws a NullPointerException here, at the call site that passed it.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }

  /**
   * Activity-scoped graph. It injects members into the activities it supports and hands out
   * activity-lifetime objects. Values read from applicationComponent are shared with every other
   * activity. Objects built by the helper methods below are new on each call.
   */
  private static final class ActivityComponentImpl extends FertilityActivityContracts {
    Provider activityTrackerProvider;
    Provider presenterProvider;
    /**
     * This field is set before the constructor body runs, so it is already non-null when
     * initialize() passes it to the SwitchingProviders.
     */
    private final ActivityComponentImpl activityCImpl = this;
    private final ApplicationComponentImpl applicationComponent;
    private final ActivityRetainedComponentImpl activityRetainedCImpl;
    private final Activity activity;

    private ActivityComponentImpl(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activity) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activity;
      // Must run after both component fields are assigned. The SwitchingProviders created in
      // initialize() keep those references and read them when first asked for a value.
      initialize(activity);
    }

    private void initialize(Activity activity) {
      // DoubleCheck memoizes with locking, so every caller in this activity component gets the
      // same tracker, even across threads. Index 0 selects which binding the SwitchingProvider
      // builds.
      activityTrackerProvider = DoubleCheck.provider(
          new SwitchingProvider(applicationComponent, activityRetainedCImpl, activityCImpl, 0));
      // SingleCheck memoizes without locking. Under concurrent first access the delegate may run
      // more than once, but callers then keep seeing one stored presenter. Index 1 selects the
      // binding.
      presenterProvider = SingleCheck.provider(
          new SwitchingProvider(applicationComponent, activityRetainedCImpl, activityCImpl, 1));
    }

    /**
     * The delegate handler comes straight from the module on every injection and is not shared
     * between activities.
     */
    private AddEntryDelegateActivity injectAddEntryDelegateActivity2(
        AddEntryDelegateActivity instance) {
      AddEntryDelegateActivity_MembersInjector.setDelegate(instance,
          DelegateHandlerModule.provideDelegateHandler());
      return instance;
    }

    private EmailVerificationInterstitialActivity injectEmailVerificationInterstitialActivity2(
        EmailVerificationInterstitialActivity instance) {
      // applicationDelegate is cast to AppPreferences here and to FertilityPreferences elsewhere.
      // The one object must implement both types, or these casts throw ClassCastException at
      // injection time.
      EmailVerificationInterstitialActivity_MembersInjector.injectAppState(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      EmailVerificationInterstitialActivity_MembersInjector.injectEmailVerifier(instance,
          EmailVerifierModule.provideEmailVerifier());
      return instance;
    }

    private FragmentHolderActivity injectFragmentHolderActivity2(FragmentHolderActivity instance) {
      // Injected as a Lazy, so the tracker is not created until the activity first asks for it.
      // Once created, it is the same instance that activityTrackerProvider memoizes.
      FragmentHolderActivity_MembersInjector.setActivityTracker(instance,
          DoubleCheck.lazy(activityTrackerProvider));
      // This is the same delegate object used as AppPreferences by other activities, viewed
      // through its FertilityPreferences type.
      FragmentHolderActivity_MembersInjector.setApplication(instance,
          (FertilityPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private HealthConnectActivity injectHealthConnectActivity2(HealthConnectActivity instance) {
      HealthConnectActivity_MembersInjector.injectAppComponent(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private HealthHolderActivity injectHealthHolderActivity2(HealthHolderActivity instance) {
      // Uses the SingleCheck provider, so repeated injections within this component receive the
      // same presenter.
      HealthHolderActivity_MembersInjector.injectPresenter(instance,
          (HealthHolderPresenter.Impl) presenterProvider.get());
      return instance;
    }

    private HelpshiftHolderActivity injectHelpshiftHolderActivity2(
        HelpshiftHolderActivity instance) {
      // Helpshift gets both the app preferences and the application-wide wrapper. Because the
      // wrapper comes from applicationComponent, it is not rebuilt per activity.
      HelpshiftInjector.setComponent(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      HelpshiftInjector.setWrapper(instance,
          (HelpshiftWrapper) applicationComponent.helpshiftWrapper.get());
      return instance;
    }

    private HpeInterstitialActivity injectHpeInterstitialActivity2(
        HpeInterstitialActivity instance) {
      HpeInterstitialActivityInjector.setAppSettings(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      // sessionFunction() is asked from the application component on every injection. Whether it
      // returns a fresh value depends on that method.
      HpeInterstitialActivityInjector.setSessionFunction(instance,
          applicationComponent.sessionFunction());
      return instance;
    }

    private InTheWombViewerActivity injectInTheWombViewerActivity2(
        InTheWombViewerActivity instance) {
      // Each injection builds its own InTheWombTemplateService through inTheWombService(). The
      // service is not cached in this component.
      InTheWombViewerActivityInjector.setRepository(instance, inTheWombService());
      InTheWombViewerActivityInjector.setAppComponent(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private IntentFilterActivity injectIntentFilterActivity2(IntentFilterActivity instance) {
      // The base-class injector runs before the subclass injector. Both read the same delegate, so
      // app state and application end up pointing at one object.
      BaseIntentFilterActivityInjector.injectAppState(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      BaseIntentFilterActivityInjector.injectRestService(instance,
          applicationComponent.getOviaRestService());
      // Sets the subclass's own field from the delegate already given to the base class, cast to
      // the Fertility-specific type.
      IntentFilterActivityMembersInjector.injectApplication(instance,
          (FertilityPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private LicensesActivity injectLicensesActivity2(LicensesActivity instance) {
      LicensesActivityInjector.setMoshi(instance, (Moshi) applicationComponent.moshiProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivityInjector.injectApplication(instance,
          (FertilityPreferences) applicationComponent.applicationDelegate.get());
      // viewPastDataHelper() builds a new helper on every injection. The helper is not shared
      // between MainActivity instances.
      MainActivityInjector.injectViewPastDataHelper(instance, viewPastDataHelper());
      // The MainComponent comes from an application-level provider, so it outlives this activity
      // component.
      MainActivityInjector.injectComponent(instance,
          (MainComponent) applicationComponent.mainComponentProvider.get());
      return instance;
    }

    private NewWelcomeActivity injectNewWelcomeActivity2(NewWelcomeActivity instance) {
      NewWelcomeActivityFieldSetters.setConfigurationFlows(instance,
          (OviaConfigurationFlows) applicationComponent.oviaConfigurationFlowsProvider.get());
      NewWelcomeActivityFieldSetters.setAppSettings(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      NewWelcomeActivityFieldSetters.setFooterContent(instance,
          OnboardingFooterContentModule.provideOnboardingFooterContent());
      // The content factory is taken from the application component on every injection, not stored
      // in this activity component.
      NewWelcomeActivityFieldSetters.setContentFactory(instance,
          applicationComponent.defaultContentFactory());
      return instance;
    }

    private OviaVideoActivity injectOviaVideoActivity2(OviaVideoActivity instance) {
      // The video player gets the application's HttpClient, so playback requests share its
      // configuration rather than getting one per activity.
      VideoPlayerInjector.setOkHttpClient(instance,
          (HttpClient) applicationComponent.httpClientProvider.get());
      OviaVideoActivityMembersInjector.injectAppState(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private PinActivity injectPinActivity2(PinActivity instance) {
      PinActivity_MembersInjector.injectAppState(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private PregnancyNewUserInterstitialActivity injectPregnancyNewUserInterstitialActivity2(
        PregnancyNewUserInterstitialActivity instance) {
      PregnancyNewUserInterstitialActivityFieldSetters.setAppSettings(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      PregnancyNewUserInterstitialActivityFieldSetters.setFooterContent(instance,
          OnboardingFooterContentModule.provideOnboardingFooterContent());
      PregnancyNewUserInterstitialActivityFieldSetters.setInterstitialHandler(instance,
          DelegateHandlerModule.provideDelegateHandler());
      return instance;
    }

    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      // Same order as the intent-filter activity: base splash fields first, then the
      // SplashActivity-specific application and repository.
      BaseSplashActivityInjector.injectAppState(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      BaseSplashActivityInjector.injectRestService(instance,
          applicationComponent.getOviaRestService());
      SplashActivityMembersInjector.injectApplication(instance,
          (FertilityPreferences) applicationComponent.applicationDelegate.get());
      // The repository comes from an application-level provider, so splash reuses the same
      // FertilityRepository as the rest of the app.
      SplashActivityMembersInjector.injectRepository(instance,
          (FertilityRepository) applicationComponent.fertilityRepositoryProvider.get());
      return instance;
    }

    /**
     * Public entry point required by the contract type. It delegates to the private injector,
     * which returns the instance for chaining.
     */
    @Override
    public void injectPinActivity(PinActivity instance) {
      injectPinActivity2(instance);
    }

    /**
     * Unscoped. Each call wraps the application's shared RemoteDataSource in a new
     * RemoteRepository.
     */
    RemoteRepository remoteRepository() {
      return new RemoteRepository(
          (RemoteDataSource) applicationComponent.remoteDataSourceProvider.get());
    }

    /**
     * Built from the application context, not this activity, so the settings do not hold on to the
     * activity. A new settings object is made per call.
     */
    HealthConnectSettings healthConnectSettings() {
      return HealthConnectSettingsModule.provideSettings(
          ApplicationContextModule_ProvideContextFactory.provideContext(
              ApplicationComponentImpl.getApplicationContextModule(applicationComponent)),
          (AppPreferences) applicationComponent.applicationDelegate.get());
    }

    /**
     * Derived from the activity given to the builder, so it reflects the intent of this exact
     * activity instance.
     */
    Intent launchIntent() {
      return LaunchIntentModule.provideLaunchIntent(activity);
    }

    /**
     * Unscoped and rebuilt per call. All six dependencies come from application-level providers,
     * so two instances still share the same network stack and feature toggles.
     */
    InTheWombTemplateService inTheWombService() {
      return new InTheWombTemplateService(
          (AppPreferences) applicationComponent.applicationDelegate.get(),
          (Retrofit) applicationComponent.retrofitProvider.get(),
          (INetworkInfoProvider) applicationComponent.networkInfoProvider.get(),
          (IOviaRestService) applicationComponent.oviaRestServiceProvider.get(),
          (IGearRestService) applicationComponent.gearRestServiceProvider.get(),
          (FeatureToggleStore) applicationComponent.featureToggleStoreProvider.get());
    }

    /**
     * Unscoped. Footer content and navigation helper come straight from their modules, and
     * preferences and repository are application-wide.
     */
    ViewPastDataHelper viewPastDataHelper() {
      return new ViewPastDataHelper((AppPreferences) applicationComponent.applicationDelegate.get(),
          (OviaRepository) applicationComponent.oviaRepositoryProvider.get(),
          OnboardingFooterContentModule.provideOnboardingFooterContent(),
          NavigationHelperModule.provideNavigationHelper());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // A new ViewModelCBuilder is passed on every call. Each view model created through the
      // factory therefore gets its own view-model component, tied to this activity's retained
      // component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), new ViewModelCBuilder(applicationComponent, activityRetainedCImpl));
    }

    @Override
    public void injectPregnancyNewUserInterstitialActivity(
        PregnancyNewUserInterstitialActivity instance) {
      injectPregnancyNewUserInterstitialActivity2(instance);
    }

    @Override
    public void injectGeneralDataProcessingConsentInterstitialActivity(
        GeneralDataProcessingConsentInterstitialActivity instance) {
      // Nothing to inject.
    }

    @Override
    public void injectCoachingActivity(CoachingActivity instance) {
      // Nothing to inject.
    }

    @Override
    public void injectFragmentHolderActivity(FragmentHolderActivity instance) {
      injectFragmentHolderActivity2(instance);
    }

    // Class-name keys of all view models that can be created in an activity scope.
    @Override
    public Map getViewModelKeys() {
      // The size of 82 matches the number of put calls below; it only presizes the builder. Adding
      // a key twice makes build() throw an IllegalArgumentException, and a null key or value
      // throws a NullPointerException at put. Keys are class names as strings, so LazyClassKeyMap
      // can look them up without loading every view-model class up front.
      return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(82)
          .put(com.dordevan.doctorappointment.viewmodel.AppointmentViewModelKey.lazyClassKeyName,
              com.dordevan.doctorappointment.viewmodel.AppointmentViewModelKeyModule.provide())
          .put(com.dordevan.articles.viewmodel.ArticlesViewModelKey.lazyClassKeyName,
              com.dordevan.articles.viewmodel.ArticlesViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.AudienceViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.AudienceViewModelKeyModule.provide())
          .put(com.dordevan.ralrimex.viewmodel.RalriMexListViewModelKey.lazyClassKeyName,
              com.dordevan.ralrimex.viewmodel.RalriMexListViewModelKeyModule.provide())
          .put(com.dordevan.ralrimex.viewmodel.RalriMexStackViewModelKey.lazyClassKeyName,
              com.dordevan.ralrimex.viewmodel.RalriMexStackViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.FentaViaViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.FentaViaViewModelKeyModule.provide())
          .put(com.dordevan.weightchart.ChartViewModelKey.lazyClassKeyName,
              com.dordevan.weightchart.ChartViewModelKeyModule.provide())
          .put(com.britezo.fertility.ui.fragments.chart.viewmodel.FertilityChartViewModelKey.lazyClassKeyName,
              com.britezo.fertility.ui.fragments.chart.viewmodel.FertilityChartViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.CommunitySearchViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.CommunitySearchViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.ContextMenuViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.ContextMenuViewModelKeyModule.provide())
          .put(com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModelKey.lazyClassKeyName,
              com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModelKeyModule.provide())
          .put(com.dordevan.coaching.viewmodel.ConversationViewModelKey.lazyClassKeyName,
              com.dordevan.coaching.viewmodel.ConversationViewModelKeyModule.provide())
          .put(com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModelKey.lazyClassKeyName,
              com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModelKeyModule.provide())
          .put(com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModelKey.lazyClassKeyName,
              com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModelKeyModule.provide())
          .put(com.britezo.fertility.ui.fragments.timeline.dashboard.TimelineDashboardViewModelKey.lazyClassKeyName,
              com.britezo.fertility.ui.fragments.timeline.dashboard.TimelineDashboardViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderViewModelKeyModule.provide())
          .put(com.dordevan.duedate.viewmodel.DueDateViewModelKey.lazyClassKeyName,
              com.dordevan.duedate.viewmodel.DueDateViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModelKeyModule.provide())
          .put(com.dordevan.welcome.viewmodel.EmailVerificationViewModelKey.lazyClassKeyName,
              com.dordevan.welcome.viewmodel.EmailVerificationViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragmentViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragmentViewModelKeyModule.provide())
          .put(com.dordevan.calendar.fertility.viewmodel.FertilityViewModelKey.lazyClassKeyName,
              com.dordevan.calendar.fertility.viewmodel.FertilityViewModelKeyModule.provide())
          .put(com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModelKey.lazyClassKeyName,
              com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModelKeyModule.provide())
          .put(FertilityHealthProfileViewModelKey.lazyClassKeyName,
              FertilityHealthProfileViewModelKeyModule.provide())
          .put(com.dordevan.reportloss.viewmodel.FertilityReportLossViewModelKey.lazyClassKeyName,
              com.dordevan.reportloss.viewmodel.FertilityReportLossViewModelKeyModule.provide())
          .put(com.dordevan.lookuptools.viewmodel.FoodLookupViewModelKey.lazyClassKeyName,
              com.dordevan.lookuptools.viewmodel.FoodLookupViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.activity.ForgotPasswordViewModelKey.lazyClassKeyName,
              com.dordevan.welcome.viewmodel.ForgotPasswordViewModelKeyModule.provide())
          .put(ForgotPasswordFragmentViewModelKey.lazyClassKeyName,
              ForgotPasswordFragmentViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModelKeyModule.provide())
          .put(com.dordevan.goals.ui.GoalsViewModelKey.lazyClassKeyName,
              com.dordevan.goals.ui.GoalsViewModelKeyModule.provide())
          .put(com.dordevan.healthassessment.viewmodel.IntroViewModelKey.lazyClassKeyName,
              com.dordevan.healthassessment.viewmodel.IntroViewModelKeyModule.provide())
          .put(com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModelKey.lazyClassKeyName,
              com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModelKeyModule.provide())
          .put(com.dordevan.profile.healthconditions.HealthConditionsViewModelKey.lazyClassKeyName,
              com.dordevan.profile.healthconditions.HealthConditionsViewModelKeyModule.provide())
          .put(HealthEventsViewModelKey.lazyClassKeyName, HealthEventsViewModelKeyModule.provide())
          .put(com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModelKey.lazyClassKeyName,
              com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModelKeyModule.provide())
          .put(com.dordevan.healthplan.viewmodel.HealthPlanViewModelKey.lazyClassKeyName,
              com.dordevan.healthplan.viewmodel.HealthPlanViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.HomeViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.HomeViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.ImplantDetailsViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.ImplantDetailsViewModelKeyModule.provide())
          .put(com.dordevan.coaching.viewmodel.InboxViewModelKey.lazyClassKeyName,
              com.dordevan.coaching.viewmodel.InboxViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.IudDetailsViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.IudDetailsViewModelKeyModule.provide())
          .put(com.dordevan.kickcounter.viewmodel.KickCounterViewModelKey.lazyClassKeyName,
              com.dordevan.kickcounter.viewmodel.KickCounterViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModelKeyModule.provide())
          .put(com.dordevan.dlp.LogPageViewModelKey.lazyClassKeyName,
              com.dordevan.dlp.LogPageViewModelKeyModule.provide())
          .put(com.dordevan.logperiod.viewmodel.LogPeriodViewModelKey.lazyClassKeyName,
              com.dordevan.logperiod.viewmodel.LogPeriodViewModelKeyModule.provide())
          .put(com.dordevan.welcome.viewmodel.LoginFragmentViewModelKey.lazyClassKeyName,
              com.dordevan.welcome.viewmodel.LoginFragmentViewModelKeyModule.provide())
          .put(MainActivityViewModelKey.lazyClassKeyName, MainActivityViewModelKeyModule.provide())
          .put(com.dordevan.profile.pregnancy.mybaby.MyBabyViewModelKey.lazyClassKeyName,
              com.dordevan.profile.pregnancy.mybaby.MyBabyViewModelKeyModule.provide())
          .put(com.dordevan.profile.fertility.mycycle.MyCycleViewModelKey.lazyClassKeyName,
              com.dordevan.profile.fertility.mycycle.MyCycleViewModelKeyModule.provide())
          .put(com.dordevan.profile.pregnancy.myhealth.MyHealthViewModelKey.lazyClassKeyName,
              com.dordevan.profile.pregnancy.myhealth.MyHealthViewModelKeyModule.provide())
          .put(com.dordevan.health.viewmodel.MyOviaPlusViewModelKey.lazyClassKeyName,
              com.dordevan.health.viewmodel.MyOviaPlusViewModelKeyModule.provide())
          .put(com.dordevan.profile.mypartner.MyPartnerViewModelKey.lazyClassKeyName,
              com.dordevan.profile.mypartner.MyPartnerViewModelKeyModule.provide())
          .put(com.britezo.ovia.viewmodel.MyQViewModelKey.lazyClassKeyName,
              com.britezo.ovia.viewmodel.MyQViewModelKeyModule.provide())
          .put(OviaLoginInterstitialViewModelKey.lazyClassKeyName,
              OviaLoginInterstitialViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.PatchDetailsViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.PatchDetailsViewModelKeyModule.provide())
          .put(com.dordevan.pathways.PathwaysViewModelKey.lazyClassKeyName,
              com.dordevan.pathways.PathwaysViewModelKeyModule.provide())
          .put(com.dordevan.profile.personalinfo.PersonalInfoViewModelKey.lazyClassKeyName,
              com.dordevan.profile.personalinfo.PersonalInfoViewModelKeyModule.provide())
          .put(com.dordevan.profile.fertility.postpartum.PostpartumViewModelKey.lazyClassKeyName,
              com.dordevan.profile.fertility.postpartum.PostpartumViewModelKeyModule.provide())
          .put(com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModelKey.lazyClassKeyName,
              com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModelKeyModule.provide())
          .put(com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModelKey.lazyClassKeyName,
              com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModelKeyModule.provide())
          .put(com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModelKey.lazyClassKeyName,
              com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModelKeyModule.provide())
          .put(PregnancyNewUserInterstitialViewModelKey.lazyClassKeyName,
              com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModelKeyModule.provide())
          .put(com.dordevan.calendar.pregnancy.viewmodel.PregnancyViewModelKey.lazyClassKeyName,
              com.dordevan.profile.pregnancy.PregnancyViewModelKeyModule.provide())
          .put(com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModelKey.lazyClassKeyName,
              com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.QuestionViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.QuestionViewModelKeyModule.provide())
          .put(com.dordevan.welcome.viewmodel.RegistrationViewModelKey.lazyClassKeyName,
              com.dordevan.welcome.viewmodel.RegistrationViewModelKeyModule.provide())
          .put(com.dordevan.cyvalor.viewmodel.CyvaLorViewModelKey.lazyClassKeyName,
              com.dordevan.cyvalor.viewmodel.CyvaLorViewModelKeyModule.provide())
          .put(com.britezo.fertility.ui.fragments.ReportPregnancyViewModelKey.lazyClassKeyName,
              com.britezo.fertility.ui.fragments.ReportPregnancyViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.RingDetailsViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.RingDetailsViewModelKeyModule.provide())
          .put(BiometricsViewModelKey.lazyClassKeyName,
              com.dordevan.biometrics.BiometricsViewModelKeyModule.provide())
          .put(SettingsViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.fragment.settings.SettingsViewModelKeyModule.provide())
          .put(support.SupportViewModelKey.lazyClassKeyName,
              support.SupportViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.SharedCommunityViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.SharedCommunityViewModelKeyModule.provide())
          .put(TimelineViewModelKey.lazyClassKeyName, TimelineViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.ShotDetailsViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.ShotDetailsViewModelKeyModule.provide())
          .put(com.dordevan.coaching.viewmodel.StartConversationViewModelKey.lazyClassKeyName,
              com.dordevan.coaching.viewmodel.StartConversationViewModelKeyModule.provide())
          .put(com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModelKey.lazyClassKeyName,
              com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModelKeyModule.provide())
          .put(com.dordevan.lookuptools.viewmodel.SymptomLookupViewModelKey.lazyClassKeyName,
              com.dordevan.lookuptools.viewmodel.SymptomLookupViewModelKeyModule.provide())
          .put(TrackPregnancyViewModelKey.lazyClassKeyName,
              com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModelKeyModule.provide())
          .put(units.UnitsViewModelKey.lazyClassKeyName, units.UnitsViewModelKeyModule.provide())
          .put(com.dordevan.welcome.viewmodel.WelcomeViewModelKey.lazyClassKeyName,
              com.dordevan.welcome.viewmodel.WelcomeViewModelKeyModule.provide())
          .put(com.dordevan.community.viewmodel.WriteQuestionViewModelKey.lazyClassKeyName,
              com.dordevan.community.viewmodel.WriteQuestionViewModelKeyModule.provide())
          .put(com.dordevan.fentavia.viewmodel.YourPillPackViewModelKey.lazyClassKeyName,
              com.dordevan.fentavia.viewmodel.YourPillPackViewModelKeyModule.provide())
          .build());
    }
  }
}
