package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.dordevan.awssdkwrapper.AwsPhotoUpload;
import com.dordevan.healthplan.data.repository.HealthPlanRepository;
import com.dordevan.healthplan.HealthPlanLauncher;
import com.dordevan.healthplan.PrimaryFunctionProviders;
import com.dordevan.healthplan.SecondaryFunctionProviders;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.lookuptools.data.caching.LookupDatabase;
import com.dordevan.profile.PostpartumInfoNavigation;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.model.ApplicationInfo;
import com.britezo.ovia.network.AdLoaderRestService;
import com.britezo.ovia.network.IGearRestService;
import com.britezo.ovia.network.IOviaRestService;
import com.britezo.ovia.network.NetworkLoggingModule;
import com.britezo.ovia.network.OviaRestService;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SingleCheck;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function2;

import timeline.BabyFeedItemProvider;
import timeline.NutritionItemProvider;
import timeline.KegelsItemProvider;
import timeline.MedicationsItemProvider;
import timeline.CapItemProvider;

import no.HttpClient;

import app.interstitial.ArticleItemProvider;
import app.interstitial.CycleItemProvider;
import app.interstitial.CycleScienceItemProvider;
import app.interstitial.FertilityScoreUpdateItemProvider;
import app.interstitial.InsightItemProvider;
import app.interstitial.SexualActivityItemProvider;
import app.interstitial.TtcTipsItemProvider;
import app.interstitial.VaginalBleedingDischargeItemProvider;
import app.interstitial.VaginalDeliveryRecoveryItemProvider;
import app.interstitial.VaginalDeliveryRecoveryDuplicateItemProvider;
import app.interstitial.InterstitialSource;
import app.interstitial.OvulationTestItemProvider;
import app.interstitial.PeriodItemProvider;
import app.interstitial.PostDeliveryCrampsItemProvider;
import app.interstitial.PregnancyTestItemProvider;
import app.interstitial.SpottingItemProvider;
import app.interstitial.ActivityItemProvider;

/**
 * builder() is the only way in. Every nested component builder below is handed the one
 * ApplicationComponentImpl that build() returns.
 */
public abstract class DaggerApplicationComponent {

  /**
   * Builder for one service component. It keeps the parent so that child components resolve
   * application bindings from the same singletons.
   */
  private static final class ServiceComponentBuilder implements com.britezo.fertility.application.ServiceComponentBuilder {
    private Service service;

    private final ApplicationComponentImpl applicationComponentImpl;

    @Override
    public FertilityAppInjector build() {
      // Throws IllegalStateException if service(...) was not called first. Each build makes a new
      // service component over the same application component.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(applicationComponentImpl, service);
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull throws NullPointerException on null, so a missing argument fails here rather
      // than at build().
      this.service = (Service) Preconditions.checkNotNull(service);
      return this;
    }

    private ServiceComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }
  }

  private static final class ViewModelComponentBuilder implements com.britezo.fertility.application.ViewModelComponentBuilder {
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public FertilityViewModelContracts build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Both setters must have been called first, or build throws IllegalStateException. Each
      // build creates its own ViewModelModule and HealthConnectAvailability, so no two view model
      // components share them.
      return new ViewModelComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, new menu.ViewModelModule(), new app.ui.feature.HealthConnectAvailability(), savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // A null handle throws NullPointerException here, not later in build().
      this.savedStateHandle = (SavedStateHandle) Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = (ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    private ViewModelComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  private static final class FragmentComponentBuilder implements com.britezo.fertility.application.FragmentComponentBuilder {
    private Fragment fragment;

    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public FertilityComponent build() {
      // Throws IllegalStateException if fragment(...) was not called first. The new fragment
      // component shares this builder's activity, retained and application components.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = (Fragment) Preconditions.checkNotNull(fragment);
      return this;
    }

    private FragmentComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  private static final class ActivityComponentBuilder implements com.britezo.fertility.application.ActivityComponentBuilder {
    private Activity activity;

    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      this.activity = (Activity) Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      // Throws IllegalStateException if activity(...) was not called first. The new activity
      // component shares this builder's retained and application components.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activity);
    }

    private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  private static final class ActivityRetainedComponentBuilder implements com.britezo.fertility.application.ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final ApplicationComponentImpl applicationComponentImpl;

    @Override
    public FertilityServiceContracts build() {
      // Throws IllegalStateException if savedStateHandleHolder(...) was not called first.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(applicationComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = (SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    private ActivityRetainedComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }
  }

  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  public static final class ApplicationComponentBuilder {
    private app.entry.AddEntryLauncher storageModule;

    private ApplicationContextModule appModule;

    private com.britezo.fertility.services.network.NetworkProviders networkModule;

    private NetworkLoggingModule loggingModule;

    private timeline.TimelineModule analyticsModule;

    private InterstitialSource featureModule;

    private com.dordevan.biometrics.SecureAccessLauncher biometricsModule;

    private com.dordevan.healthintegrations.ActivityLauncher healthIntegrationsModule;

    private HealthPlanLauncher healthPlanModule;

    private PostpartumInfoNavigation profileModule;

    private app.debug.menu.MyOviaPlusNavigation preferencesModule;

    public ApplicationComponentBuilder setAppModule(ApplicationContextModule appModule) {
      // A null module throws NullPointerException at once, not at build().
      this.appModule = (ApplicationContextModule) Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Only appModule is required, and build throws IllegalStateException when setAppModule was
     * never called. No other module has a setter here, so each of them becomes a new default
     * instance. A second build() on the same builder reuses the module objects set on the first
     * call, but returns a separate component with its own singletons.
     */
    public FertilityModuleInjector build() {
      if (storageModule == null) {
        this.storageModule = new app.entry.AddEntryLauncher();
      }
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      if (networkModule == null) {
        this.networkModule = new com.britezo.fertility.services.network.NetworkProviders();
      }
      if (loggingModule == null) {
        this.loggingModule = new NetworkLoggingModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new timeline.TimelineModule();
      }
      if (featureModule == null) {
        this.featureModule = new InterstitialSource();
      }
      if (biometricsModule == null) {
        this.biometricsModule = new com.dordevan.biometrics.SecureAccessLauncher();
      }
      if (healthIntegrationsModule == null) {
        this.healthIntegrationsModule = new com.dordevan.healthintegrations.ActivityLauncher();
      }
      if (healthPlanModule == null) {
        this.healthPlanModule = new HealthPlanLauncher();
      }
      if (profileModule == null) {
        this.profileModule = new PostpartumInfoNavigation();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new app.debug.menu.MyOviaPlusNavigation();
      }
      return new ApplicationComponentImpl(storageModule, appModule, networkModule, loggingModule, analyticsModule, featureModule, biometricsModule, healthIntegrationsModule, healthPlanModule, profileModule, preferencesModule);
    }

    private ApplicationComponentBuilder() {}
  }

  /**
   * Owns every application-wide binding. The provider fields are cached per component, while the
   * plain get methods construct a new object on each call.
   */
  private static final class ApplicationComponentImpl extends FertilityModuleInjector {
    Provider binding14;

    Provider binding67;

    Provider oviaRestService;

    Provider binding66;

    Provider gearRestService;

    Provider binding68;

    Provider featureToggleStore;

    Provider binding70;

    Provider networkService;

    Provider binding69;

    Provider binding20;

    Provider binding71;

    Provider fertilitySettingsService;

    Provider fetchPartnerDataWorker;

    Provider helpshiftWrapper;

    Provider helpshiftPullService;

    Provider lookupDatabase;

    Provider lookupRefreshService;

    Provider binding27;

    Provider pregnancySettingsService;

    Provider updateLocaleWorker;

    Provider settingsSource;

    Provider adLoaderRestService;

    Provider binding31;

    Provider binding32;

    Provider binding33;

    Provider healthRestProvider;

    Provider binding34;

    Provider binding36;

    Provider binding37;

    Provider binding38;

    Provider binding39;

    Provider binding41;

    Provider binding40;

    Provider binding43;

    Provider binding42;

    Provider binding45;

    Provider binding44;

    Provider binding47;

    Provider binding46;

    Provider binding48;

    Provider binding50;

    Provider binding49;

    Provider binding52;

    Provider binding1;

    Provider binding51;

    Provider avatarFileManager;

    Provider binding54;

    Provider sessionTracker;

    Provider binding53;

    Provider applicationDelegate;

    Provider binding56;

    Provider binding4;

    Provider binding55;

    Provider networkInfoProvider;

    Provider binding58;

    Provider binding6;

    Provider binding57;

    Provider httpClient;

    Provider binding60;

    Provider binding10;

    Provider binding59;

    Provider binding9;

    Provider binding61;

    Provider remoteConfig;

    Provider binding63;

    Provider binding16;

    Provider binding62;

    Provider binding17;

    Provider binding64;

    Provider binding15;

    Provider binding65;

    /**
     * Instance field initializers run before the constructor body, so this is already set when the
     * initialize steps hand it to each SwitchingProvider.
     */
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private final ApplicationContextModule appModule;

    private final com.britezo.fertility.services.network.NetworkProviders networkModule;

    private final NetworkLoggingModule loggingModule;

    private final HealthPlanLauncher healthPlanModule;

    private final app.entry.AddEntryLauncher storageModule;

    private final com.dordevan.biometrics.SecureAccessLauncher biometricsModule;

    private final app.debug.menu.MyOviaPlusNavigation preferencesModule;

    private final timeline.TimelineModule analyticsModule;

    private final InterstitialSource feature_module;

    private final PostpartumInfoNavigation profileModule;

    private final com.dordevan.healthintegrations.ActivityLauncher healthIntegrationsModule;

    ApplicationComponentImpl(app.entry.AddEntryLauncher storageModuleParam, ApplicationContextModule appModuleParam, com.britezo.fertility.services.network.NetworkProviders networkModuleParam, NetworkLoggingModule loggingModuleParam, timeline.TimelineModule analyticsModuleParam, InterstitialSource featureModuleParam, com.dordevan.biometrics.SecureAccessLauncher biometricsModuleParam, com.dordevan.healthintegrations.ActivityLauncher healthIntegrationsModuleParam, HealthPlanLauncher healthPlanModuleParam, PostpartumInfoNavigation profileModuleParam, app.debug.menu.MyOviaPlusNavigation preferencesModuleParam) {
      this.appModule = appModuleParam;
      this.networkModule = networkModuleParam;
      this.loggingModule = loggingModuleParam;
      this.healthPlanModule = healthPlanModuleParam;
      this.storageModule = storageModuleParam;
      this.biometricsModule = biometricsModuleParam;
      this.preferencesModule = preferencesModuleParam;
      this.analyticsModule = analyticsModuleParam;
      this.feature_module = featureModuleParam;
      this.profileModule = profileModuleParam;
      this.healthIntegrationsModule = healthIntegrationsModuleParam;
      // The three steps together wrap ids 0 to 23, 24 to 48 and 49 to 71, which is 72 bindings,
      // each exactly once. A new binding needs its own field, a new id and one wrapping line.
      // Reusing an id would make two fields hand out the same binding.
      initialize(storageModuleParam, appModuleParam, networkModuleParam, loggingModuleParam, analyticsModuleParam, featureModuleParam, biometricsModuleParam, healthIntegrationsModuleParam, healthPlanModuleParam, profileModuleParam, preferencesModuleParam);
      initialize2(storageModuleParam, appModuleParam, networkModuleParam, loggingModuleParam, analyticsModuleParam, featureModuleParam, biometricsModuleParam, healthIntegrationsModuleParam, healthPlanModuleParam, profileModuleParam, preferencesModuleParam);
      initialize3(storageModuleParam, appModuleParam, networkModuleParam, loggingModuleParam, analyticsModuleParam, featureModuleParam, biometricsModuleParam, healthIntegrationsModuleParam, healthPlanModuleParam, profileModuleParam, preferencesModuleParam);
    }

    private void initialize(app.entry.AddEntryLauncher storageModuleParam,
        ApplicationContextModule appModuleParam,
        com.britezo.fertility.services.network.NetworkProviders networkModuleParam,
        NetworkLoggingModule loggingModuleParam,
        timeline.TimelineModule analyticsModuleParam,
        InterstitialSource featureModuleParam,
        com.dordevan.biometrics.SecureAccessLauncher biometricsModuleParam,
        com.dordevan.healthintegrations.ActivityLauncher healthIntegrationsModuleParam,
        HealthPlanLauncher healthPlanModuleParam,
        PostpartumInfoNavigation profileModuleParam,
        app.debug.menu.MyOviaPlusNavigation preferencesModuleParam) {
      // These providers only record an id, so no object is built until the first get().
      // DoubleCheck then keeps that one instance for the life of this component, under a lock, so
      // concurrent callers see the same object. Field names and ids do not line up one to one:
      // avatarFileManager is id 0, httpClient id 5, remoteConfig id 8 and networkService id 12.
      // The id is what selects the binding.
      this.binding1 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 1));
      this.avatarFileManager = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 0));
      this.sessionTracker = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 2));
      // Delegate is filled in below, once binding 4 exists.
      this.applicationDelegate = new DelegateFactory();
      this.binding4 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 4));
      // setDelegate must run exactly once, and before anything calls applicationDelegate.get().
      // Until then get() throws IllegalStateException, and a second setDelegate on the same
      // factory throws as well. Every reader of the app preferences in this component goes through
      // this delegate, so nothing may call get() on it earlier.
      DelegateFactory.setDelegate(applicationDelegate, DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 3)));
      this.networkInfoProvider = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 7));
      this.binding6 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 6));
      this.httpClient = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 5));
      this.binding10 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 10));
      this.binding9 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 9));
      this.remoteConfig = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 8));
      this.binding16 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 16));
      this.binding17 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 17));
      this.binding15 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 15));
      this.binding14 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 14));
      this.oviaRestService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 13));
      this.gearRestService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 18));
      this.featureToggleStore = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 19));
      this.networkService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 12));
      this.binding20 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 20));
      // SingleCheck caches the first value without locking, so two threads racing on the first
      // get() may each build one. It wraps the worker factory bindings that getServiceClassMap
      // hands out.
      this.fertilitySettingsService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 11));
      this.fetchPartnerDataWorker = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 21));
      this.helpshiftWrapper = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 23));
      this.helpshiftPullService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 22));
    }

    private void initialize2(app.entry.AddEntryLauncher storageModuleParam,
        ApplicationContextModule appModuleParam,
        com.britezo.fertility.services.network.NetworkProviders networkModuleParam,
        NetworkLoggingModule loggingModuleParam,
        timeline.TimelineModule analyticsModuleParam,
        InterstitialSource featureModuleParam,
        com.dordevan.biometrics.SecureAccessLauncher biometricsModuleParam,
        com.dordevan.healthintegrations.ActivityLauncher healthIntegrationsModuleParam,
        HealthPlanLauncher healthPlanModuleParam,
        PostpartumInfoNavigation profileModuleParam,
        app.debug.menu.MyOviaPlusNavigation preferencesModuleParam) {
      this.lookupDatabase = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 25));
      this.lookupRefreshService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 24));
      this.binding27 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 27));
      this.pregnancySettingsService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 26));
      this.updateLocaleWorker = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 28));
      this.settingsSource = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 29));
      this.adLoaderRestService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 30));
      this.binding31 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 31));
      this.binding32 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 32));
      this.binding33 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 33));
      this.healthRestProvider = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 35));
      this.binding34 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 34));
      this.binding36 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 36));
      this.binding37 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 37));
      this.binding38 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 38));
      this.binding39 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 39));
      this.binding41 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 41));
      this.binding40 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 40));
      this.binding43 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 43));
      this.binding42 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 42));
      this.binding45 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 45));
      this.binding44 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 44));
      this.binding47 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 47));
      this.binding46 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 46));
      this.binding48 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 48));
    }

    private void initialize3(app.entry.AddEntryLauncher storageModuleParam,
        ApplicationContextModule appModuleParam,
        com.britezo.fertility.services.network.NetworkProviders networkModuleParam,
        NetworkLoggingModule loggingModuleParam,
        timeline.TimelineModule analyticsModuleParam,
        InterstitialSource featureModuleParam,
        com.dordevan.biometrics.SecureAccessLauncher biometricsModuleParam,
        com.dordevan.healthintegrations.ActivityLauncher healthIntegrationsModuleParam,
        HealthPlanLauncher healthPlanModuleParam,
        PostpartumInfoNavigation profileModuleParam,
        app.debug.menu.MyOviaPlusNavigation preferencesModuleParam) {
      this.binding50 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 50));
      this.binding49 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 49));
      this.binding52 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 52));
      this.binding51 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 51));
      this.binding54 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 54));
      this.binding53 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 53));
      this.binding56 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 56));
      this.binding55 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 55));
      this.binding58 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 58));
      this.binding57 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 57));
      this.binding60 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 60));
      this.binding59 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 59));
      this.binding61 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 61));
      this.binding63 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 63));
      this.binding62 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 62));
      this.binding64 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 64));
      this.binding65 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 65));
      this.binding67 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 67));
      this.binding66 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 66));
      this.binding68 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 68));
      this.binding70 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 70));
      this.binding69 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 69));
      this.binding71 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 71));
    }

    private app.context.PregnancyConfigStore injectTracker(app.context.PregnancyConfigStore instance) {
      app.context.AdLoaderInjector.injectAdLoader(instance, getAdLoaderController());
      return instance;
    }

    /**
     * Fills the application's fields from this component. Every call to configure reruns all
     * setters. Singleton bindings hand back the same objects, while the reminder manager, worker
     * dependencies and injectors are constructed afresh.
     */
    private FertilityApplication injectFertilityApplication(FertilityApplication instance) {
      com.britezo.ovia.application.OviaApplicationInjector.setInitializer(instance, app.config3.InitializerProvider.provide());
      com.britezo.ovia.application.OviaApplicationInjector.setAnalytics(instance, (avatar.AvatarFileManager) avatarFileManager.get());
      com.britezo.ovia.application.OviaApplicationInjector.setSessionTracker(instance, (com.britezo.ovia.application.SessionTracker) sessionTracker.get());
      // This depends on the delegate set in the constructor, which always runs before configure
      // can be called.
      com.britezo.ovia.application.OviaApplicationInjector.setSettings(instance, (com.britezo.ovia.application.AppPreferences) applicationDelegate.get());
      com.britezo.ovia.application.OviaApplicationInjector.setHttpClient(instance, (HttpClient) httpClient.get());
      com.britezo.ovia.application.OviaApplicationInjector.setDatabase(instance, (app.config.RemoteConfig) remoteConfig.get());
      com.britezo.ovia.application.OviaApplicationInjector.setWorkerFactory(instance, getWorkerFactory());
      com.britezo.ovia.application.OviaApplicationInjector.setHelpshift(instance, (HelpshiftWrapper) helpshiftWrapper.get());
      com.britezo.ovia.application.OviaApplicationInjector.setReminderManager(instance, getReminderManager());
      com.britezo.ovia.application.OviaApplicationInjector.setWorkerDeps(instance, getWorkerDependencies());
      com.britezo.ovia.application.OviaApplicationInjector.setInjectors(instance, getAppConfig());
      ApplicationFieldInjector.injectNetworkService(instance, (com.britezo.fertility.services.network.FertilityRestService) networkService.get());
      ApplicationFieldInjector.injectAdLoaderService(instance, (AdLoaderRestService) adLoaderRestService.get());
      ApplicationFieldInjector.injectItemList(instance, app.config3.ItemListProvider.provide());
      return instance;
    }

    com.dordevan.lookuptools.data.caching.LookupCache getLookupCache() {
      // Wraps the one shared lookup database in a new cache on each call.
      return app.di.LookupCacheProvider.provideLookupCache((LookupDatabase) lookupDatabase.get());
    }

    // Timeline item providers keyed by item type id.
    Map getRestServiceMap() {
      // ImmutableMap.Builder.build() throws IllegalArgumentException if a key is put twice, so
      // each item type id must be unique. There are exactly 50 entries, matching the expected
      // size, which is only a capacity hint. Keys are boxed Integers, so lookups must use an
      // Integer. Unqualified names resolve through the imports. Key 510 is
      // timeline.MedicationsItemProvider, while key 20 is the app.interstitial one. Key 64 is
      // app.interstitial.ArticleItemProvider, while key 167 is the timeline one. Each call builds
      // a new map and calls every create() again.
      return ImmutableMap.builderWithExpectedSize(50).put(21, app.interstitial.NotesItemProvider.create()).put(20, app.interstitial.MedicationsItemProvider.create()).put(16, ActivityItemProvider.create()).put(144, CycleItemProvider.create())
          .put(143, CycleScienceItemProvider.create()).put(141, TtcTipsItemProvider.create()).put(145, FertilityScoreUpdateItemProvider.create()).put(15, app.interstitial.BasalTemperatureItemProvider.create()).put(14, PregnancyTestItemProvider.create()).put(29, OvulationTestItemProvider.create())
          .put(139, app.interstitial.CervicalPositionItemProvider.create()).put(11, app.interstitial.CervicalFluidItemProvider.create()).put(282, app.interstitial.IntercourseItemProvider.create()).put(97, SpottingItemProvider.create()).put(511, app.interstitial.CustomMedicationItemProvider.create())
          .put(10, PeriodItemProvider.create()).put(163, InsightItemProvider.create()).put(64, ArticleItemProvider.create()).put(574, SexualActivityItemProvider.create()).put(594, VaginalBleedingDischargeItemProvider.create()).put(320, PostDeliveryCrampsItemProvider.create())
          .put(592, VaginalDeliveryRecoveryDuplicateItemProvider.create()).put(321, VaginalDeliveryRecoveryItemProvider.create()).put(593, app.interstitial.CSectionRecoveryDuplicateItemProvider.create()).put(322, app.interstitial.CSectionRecoveryItemProvider.create()).put(510, MedicationsItemProvider.create())
          .put(2061, NutritionItemProvider.create()).put(2060, timeline.BabyItemProvider.create()).put(2058, timeline.ArticleFeedItemProvider.create()).put(2057, timeline.BabyWeightItemProvider.create()).put(2056, CapItemProvider.create())
          .put(2054, timeline.GlassesItemProvider.create()).put(2053, timeline.MotherItemProvider.create()).put(2052, timeline.BabyHeightItemProvider.create()).put(2051, timeline.MagicBallItemProvider.create()).put(138, timeline.FallbackArticleItemProvider.create())
          .put(167, timeline.ArticleItemProvider.create()).put(2050, timeline.DefaultArticleItemProvider.create()).put(505, timeline.ContractionsItemProvider.create()).put(552, BabyFeedItemProvider.create()).put(576, KegelsItemProvider.create())
          .put(279, timeline.TemperatureItemProvider.create()).put(17, qi.ProfileItemProvider.create()).put(18, qi.ChecklistItemProvider.create()).put(68, qi.NoteItemProvider.create()).put(67, qi.PlanItemProvider.create())
          .put(19, qi.TrackingItemProvider.create()).put(66, qi.StoryItemProvider.create()).put(96, qi.DiaryItemProvider.create()).put(573, qi.AdditionalProfileItemProvider.create()).build();
    }

    // Worker factories keyed by worker class name.
    Map getServiceClassMap() {
      // Keys are fully qualified worker class names, matched as strings when a worker is
      // requested. Moving or renaming a worker class without updating its key leaves it unmatched
      // by this map. Values are the providers themselves, so a worker's factory is built only when
      // that worker is first requested.
      return ImmutableMap.builderWithExpectedSize(6).put("com.britezo.fertility.services.FertilitySettingsService", fertilitySettingsService)
          .put("com.britezo.ovia.services.FetchPartnerDataWorker", fetchPartnerDataWorker)
          .put("com.britezo.ovia.services.HelpshiftNotificationPullService", helpshiftPullService)
          .put("com.dordevan.lookuptools.data.caching.LookupRefreshService", lookupRefreshService)
          .put("com.dordevan.pregnancy.services.PregnancySettingsService", pregnancySettingsService)
          .put("com.britezo.ovia.services.locale.UpdateLocaleWorker", updateLocaleWorker).build();
    }

    Function2 getUserTokenFunction() {
      return PrimaryFunctionProviders.providePrimaryFunction(healthPlanModule, (com.britezo.ovia.application.AppPreferences) applicationDelegate.get());
    }

    Function2 getSessionFunction() {
      return SecondaryFunctionProviders.provideSecondaryFunction(healthPlanModule, (com.britezo.ovia.application.AppPreferences) applicationDelegate.get());
    }

    /**
     * Returns a new OviaRestService on every call. The services passed in are component-wide
     * singletons, so only the wrapper is fresh. Each getHealthPlanRepository call gets its own
     * wrapper this way.
     */
    OviaRestService getOviaRestService() {
      return new OviaRestService((com.britezo.ovia.application.AppPreferences) applicationDelegate.get(), (INetworkInfoProvider) networkInfoProvider.get(),
          (IOviaRestService) oviaRestService.get(), (IGearRestService) gearRestService.get(), (app.feature.toggles.FeatureToggleStore) featureToggleStore.get());
    }

    app.initializers.WorkerDependencies getWorkerDependencies() {
      return new app.initializers.WorkerDependencies((HttpClient) settingsSource.get());
    }

    kh.HealthDataSource getHealthDataSource() {
      // Returns a new data source per call over the single shared health rest binding (id 35).
      return new kh.HealthDataSource((kh.HealthRestService) healthRestProvider.get());
    }

    app.initializers.ReminderManager getReminderManager() {
      // Reads the preferences through the delegate, so it needs setDelegate to have run first.
      return new app.initializers.ReminderManager(app.config3.ReminderSettingsProvider.provide(), (com.britezo.ovia.application.AppPreferences) applicationDelegate.get());
    }

    @Override
    public com.britezo.fertility.application.ServiceComponentBuilder serviceComponentBuilder() {
      // Each call returns a new builder bound to this same component, so every service component
      // reads the same singletons.
      return new ServiceComponentBuilder(applicationComponentImpl);
    }

    @Override
    public void configure(FertilityApplication application) {
      injectFertilityApplication(application);
    }

    @Override
    public Set getDisableFragmentGetContextFix() {
      // An empty set contributes no value for this flag.
      return ImmutableSet.of();
    }

    @Override
    public com.britezo.fertility.application.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Each call returns a new builder bound to this same component.
      return new ActivityRetainedComponentBuilder(applicationComponentImpl);
    }

    app.initializers.Injectors getAppConfig() {
      return new app.initializers.Injectors(app.config3.AlchemerConfigProvider.provide());
    }

    app.context.AdLoaderController getAdLoaderController() {
      // Returns a new controller on each call, built from the application held by appModule.
      // injectTracker gets its own instance this way.
      return app.context.AdLoaderModule.provideAdLoader(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appModule));
    }

    ApplicationInfo getApplicationInfo() {
      // This reads the same object that other methods cast to AppPreferences. The binding behind
      // applicationDelegate must therefore also be a FertilityPreferences, or this cast throws
      // ClassCastException.
      return app.config3.ApplicationInfoProvider.provide((FertilityPreferences) applicationDelegate.get());
    }

    AwsPhotoUpload getAwsPhotoUpload() {
      return app.config3.AwsPhotoUploadProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    HealthPlanRepository getHealthPlanRepository() {
      return new HealthPlanRepository(getOviaRestService());
    }

    HiltWorkerFactory getWorkerFactory() {
      // Builds a new class-name map and factory on every call. injectFertilityApplication calls it
      // once per configure.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(getServiceClassMap());
    }

    // Hands out the binding with the given id.
    private static final class SwitchingProvider implements Provider {
      private final ApplicationComponentImpl applicationComponentImpl;

      private final int id;

      SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
        this.applicationComponentImpl = applicationComponentImpl;
        this.id = id;
      }
    }
  }
}
