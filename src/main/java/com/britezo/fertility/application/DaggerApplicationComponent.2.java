package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.work.WorkerParameters;
import appconfig.AppConfig;
import avatar.AvatarFileManager;
import app.cyvalor.api.BirthReportService;
import com.dordevan.articles.remote.ArticleRestService;
import com.dordevan.articles.remote.ArticlesRepository;
import com.dordevan.ralrimex.remote.RalriMexRepository;
import com.dordevan.ralrimex.remote.RalriMexRestService;
import com.dordevan.biometrics.SecureAccessLauncher;
import com.dordevan.fentavia.remote.FentaViaRepository;
import com.dordevan.calendar.fertility.data.repository.CalendarRepository;
import com.dordevan.calendar.fertility.data.repository.CalendarRestService;
import com.dordevan.calendar.pregnancy.data.repository.CalendarRetrofitService;
import com.dordevan.community.data.repository.CommunityRepository;
import com.dordevan.community.data.repository.CommunityRestClient;
import com.dordevan.contractiontimer.data.repository.ContractionTimerClient;
import com.dordevan.contractiontimer.data.repository.ContractionTimerRepository;
import com.dordevan.dlp.data.repository.LogPageRepository2;
import com.dordevan.doctorappointment.remote.AppointmentRepository;
import com.dordevan.goals.remote.GoalsApiClient;
import com.dordevan.goals.remote.GoalsRepository;
import com.dordevan.health.remote.MyOviaPlusRepository;
import com.dordevan.health.remote.OviaPlusRestClient;
import com.dordevan.healthassessment.remote.HealthAssessmentRepository;
import com.dordevan.healthassessment.remote.HealthAssessmentRestService;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.kickcounter.data.repository.KickCounterRepository;
import com.dordevan.kickcounter.data.repository.KickCounterRestService;
import com.dordevan.logperiod.data.repository.LogPeriodRepository;
import com.dordevan.lookuptools.data.caching.LookupRefreshService;
import com.dordevan.lookuptools.data.repository.LookupRepository;
import com.dordevan.lookuptools.data.repository.LookupRestService;
import com.dordevan.pregnancy.services.PregnancySettingsService;
import com.dordevan.profile.remote.ProfileRepository;
import com.dordevan.profile.remote.SpecialConditionsApi;
import com.dordevan.welcome.repository.AuthRepository;
import com.dordevan.welcome.repository.WelcomeRepository;
import com.britezo.fertility.services.FertilitySettingsService;
import com.britezo.fertility.services.network.FertilityRepository;
import com.britezo.fertility.services.network.FertilityRestService;
import com.britezo.fertility.services.network.MoshiModule;
import com.britezo.fertility.services.network.NetworkInfoModule;
import com.britezo.fertility.services.network.NetworkProviders;
import com.britezo.nativehealth.data.di.NativeHealthApiProvider;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.application.OviaConfigurationFlows;
import com.britezo.ovia.application.SessionTracker;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.data.network.di.OviaDataNetworkModule_ProvideOkHttpClientFactory;
import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;
import com.britezo.ovia.network.AdLoaderRestService;
import com.britezo.ovia.network.IGearRestService;
import com.britezo.ovia.network.IOviaRestService;
import com.britezo.ovia.network.OviaInterceptor;
import com.britezo.ovia.network.OviaNetworkCommonModule_ProvideIGearRestServiceFactory;
import com.britezo.ovia.network.OviaNetworkCommonModule_ProvideIOviaRestServiceFactory;
import com.britezo.ovia.network.OviaNetworkCommonModule_ProvideMoshiBuilderFactory;
import com.britezo.ovia.network.OviaNetworkCommonModule_ProvideOkHttpClientFactory;
import com.britezo.ovia.network.OviaNetworkCommonModule_ProvidePicassoClientFactory;
import com.britezo.ovia.network.OviaNetworkRetrofitModule_ProvideRetrofitFactory;
import com.britezo.ovia.network.OviaRepository;
import com.britezo.ovia.services.FetchPartnerDataWorker;
import com.britezo.ovia.services.HelpshiftNotificationPullService;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;
import com.britezo.ovia.services.locale.UpdateLocaleWorker;
import com.britezo.ovia.timeline.ui.TimelineComponentResolver;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationRepository;
import com.squareup.moshi.Moshi;
import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import app.di.DatabaseProvider;
import timeline.mapper.DateResolver;
import app.feature.toggles.FeatureToggleStore;
import app.datasource.DelegatingDataSource;
import helpshift.HelpshiftModule;
import app.image.PicassoImageLoader;
import injection.ServiceModule;
import app.fcm.injection.ServiceInjectionHelper;
import app.debug.menu.MyOviaPlusNavigation;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import app.pathways.PathwaysRepository2;
import app.context.PregnancyAppModule;
import app.context.PregnancyConfigStore;
import app.config.RemoteConfig;
import navigation.TabState;
import app.timeline.mapper.TimelineTypeResolver;
import viewmodels.ViewModelModule;

import retrofit2.Retrofit;

public abstract class DaggerApplicationComponent {

    /**
     * The builder is tied to one application component. Every ServiceComponentImpl it builds
     * shares that component.
     */
    private static final class ServiceComponentBuilder
            implements com.britezo.fertility.application.ServiceComponentBuilder {
        private final ApplicationComponentImpl appComponent;
        private Service service;

        /**
         * build() requires service() to have been called. checkBuilderRequirement throws
         * IllegalStateException if it is still null.
         */
        @Override
        public FertilityAppInjector build() {
            Preconditions.checkBuilderRequirement(this.service, Service.class);
            return new ServiceComponentImpl(this.appComponent, this.service);
        }

        private ServiceComponentBuilder(ApplicationComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // Null is rejected here, at the setter, with a NullPointerException, rather than
            // surfacing later in build().
            this.service = ((Service) Preconditions.checkNotNull(service));
            return this;
        }
    }

    /**
     * The builder carries both parent components, so the ViewModel component can reach
     * application- and retained-scoped objects.
     */
    private static final class ViewModelComponentBuilder
            implements com.britezo.fertility.application.ViewModelComponentBuilder {
        private final ApplicationComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private SavedStateHandle savedStateHandle;
        private ViewModelLifecycle viewModelLifecycle;

        /**
         * Both the handle and the lifecycle must be set before build(). A missing one throws
         * IllegalStateException.
         */
        @Override
        public FertilityServiceInjector build() {
            Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
            // Every build creates new ServiceModule and ViewModelModule instances, so no module
            // state is shared between ViewModel components.
            return new ViewModelComponentImpl(this.appComponent,
                    this.activityRetainedComponent,
                    new ServiceModule(),
                    new ViewModelModule(),
                    this.savedStateHandle,
                    this.viewModelLifecycle);
        }

        private ViewModelComponentBuilder(ApplicationComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }

        @Override
        public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            // A null handle fails immediately rather than at build().
            this.savedStateHandle = ((SavedStateHandle) Preconditions.checkNotNull(savedStateHandle));
            return this;
        }

        @Override
        public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = ((ViewModelLifecycle) Preconditions.checkNotNull(viewModelLifecycle));
            return this;
        }
    }

    private static final class FragmentComponentBuilder
            implements com.britezo.fertility.application.FragmentComponentBuilder {
        private final ApplicationComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;
        private Fragment fragment;

        @Override
        public FertilityComponent build() {
            // A fragment must be supplied. The new component is tied to the activity, retained and
            // application components this builder was created with.
            Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
            return new FragmentComponentImpl(this.appComponent,
                    this.activityRetainedComponent,
                    this.activityComponent, this.fragment);
        }

        private FragmentComponentBuilder(ApplicationComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }

        @Override
        public FragmentComponentBuilder fragment(Fragment fragment) {
            this.fragment = ((Fragment) Preconditions.checkNotNull(fragment));
            return this;
        }
    }

    /**
     * Activities built from here share the retained component that created this builder.
     */
    private static final class ActivityComponentBuilder
            implements com.britezo.fertility.application.ActivityComponentBuilder {
        private final ApplicationComponentImpl applicationComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private Activity activity;

        @Override
        public ActivityComponentBuilder activity(Activity activity) {
            // A null activity is rejected at the setter.
            this.activity = ((Activity) Preconditions.checkNotNull(activity));
            return this;
        }

        @Override
        public FertilityActivityContracts build() {
            // build() fails with IllegalStateException unless activity() was called first.
            Preconditions.checkBuilderRequirement(this.activity, Activity.class);
            return new ActivityComponentImpl(this.applicationComponent,
                    this.activityRetainedComponent,
                    this.activity);
        }

        private ActivityComponentBuilder(ApplicationComponentImpl applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * The holder passed in is required before a retained component can be built.
     */
    private static final class ActivityRetainedComponentBuilder
            implements com.britezo.fertility.application.ActivityRetainedComponentBuilder {
        private final ApplicationComponentImpl appComponent;
        private SavedStateHandleHolder savedStateHandleHolder;

        @Override
        public FertilityServiceContracts build() {
            // The holder is mandatory. build() throws IllegalStateException if it was never set.
            Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
            return new ActivityRetainedComponentImpl(this.appComponent, this.savedStateHandleHolder);
        }

        private ActivityRetainedComponentBuilder(ApplicationComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // A null holder is rejected here rather than at build().
            this.savedStateHandleHolder = ((SavedStateHandleHolder) Preconditions.checkNotNull(savedStateHandleHolder));
            return this;
        }
    }

    /**
     * This is the top-level component. Its Provider fields are shared by every child component and
     * are reached by the SwitchingProvider cases below. Children receive this instance and never
     * build their own copies of these dependencies.
     */
    private static final class ApplicationComponentImpl
            extends FertilityModuleInjector {
        Provider retrofitProvider;
        Provider oviaPlusRestClientProvider;
        Provider oviaRestServiceProvider;
        Provider gearRestServiceProvider;
        Provider featureToggleStoreProvider;
        Provider calendarRetrofitServiceProvider;
        Provider fertilityRestServiceProvider;
        Provider oviaRepositoryProvider;
        Provider fetchPartnerDataWorkerFactoryProvider;
        Provider helpshiftWrapperProvider;
        Provider pregnancyConfigStoreProvider;
        Provider articleRestServiceProvider;
        Provider communityRestClientProvider;
        Provider ralriMexRestServiceProvider;
        Provider contractionTimerClientProvider;
        Provider calendarRestServiceProvider;
        Provider specialConditionsApiProvider;
        Provider picassoImageLoaderProvider;
        Provider lookupRestServiceProvider;
        Provider sessionTrackerProvider;
        Provider fertilityPrefsProvider;
        Provider authRepositoryProvider;
        Provider appConfigProvider;
        Provider networkInfoProvider;
        Provider goalsApiClientProvider;
        Provider userAgentInterceptorProvider;
        Provider dataNetworkOkHttpClientProvider;
        Provider healthAssessmentRestServiceProvider;
        Provider moshiBuilderProvider;
        Provider moshiProvider;
        Provider kickCounterRestServiceProvider;
        Provider oviaInterceptorProvider;
        Provider chuckInterceptorProvider;
        Provider okHttpClientProvider;
        /**
         * The module instances are fixed for the component's lifetime and are read through the
         * static accessors used in the cases, such as appModuleOf and networkProvidersOf.
         */
        private final ApplicationContextModule appModuleProvider;
        private final NetworkProviders networkProviders;
        private final SecureAccessLauncher secureAccessLauncher;
        private final MyOviaPlusNavigation myOviaPlusNavigation;

        /**
         * Each instance is bound to one binding by its integer id, and get() builds that binding's
         * object by switching on the id. A single class replaces one provider class per
         * dependency. The ids are what select a binding, so a new binding needs a new case with an
         * unused id. Renumbering an existing case silently hands every holder of that id a
         * different type, and the unchecked (T) casts will not catch it until the value is used.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            private final ApplicationComponentImpl applicationComponent;
            private final int componentId;

            /**
             * Nothing is cached here: every call runs the case again and returns a new object.
             * Where one shared instance is needed, the provider has to be wrapped, for example in
             * DoubleCheck.provider as the retained component does with its lifecycle. Dependencies
             * are pulled through the component's provider fields, so those fields must be assigned
             * before the first get() that reaches them.
             */
            @Override
            public T get() {
                switch (componentId) {
                    case 0:
                        // The avatar manager asks for the image loader through its provider. It
                        // gets a fresh PicassoImageLoader each time, since case 1 constructs a new
                        // one on every call.
                        return (T) new AvatarFileManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                (PicassoImageLoader) this.applicationComponent.picassoImageLoaderProvider.get());
                    case 1:
                        return (T) new PicassoImageLoader();
                    case 2:
                        return (T) new SessionTracker(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    case 3:
                        // FertilityPrefs receives the AppConfig provider itself rather than its
                        // value. AppConfig (case 4) calls fertilityPrefsProvider.get() while it is
                        // being built. Calling appConfigProvider.get() here instead would make
                        // each construction start the other and recurse without end. The cycle
                        // stays broken only as long as FertilityPrefs does not call get() on that
                        // provider while it is being constructed.
                        return (T) new FertilityPrefs(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                this.applicationComponent.appConfigProvider);
                    case 4:
                        // AppConfig needs a finished FertilityPrefs, which is why the dependency
                        // runs in this direction only (see case 3).
                        return (T) new AppConfig(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 5:
                        // This client is built only with the UserAgentInterceptor. It is a
                        // separate instance from the okHttpClientProvider client in case 15, and
                        // the two are not interchangeable.
                        return (T) OviaDataNetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(
                                (UserAgentInterceptor) this.applicationComponent.userAgentInterceptorProvider.get());
                    case 6:
                        return (T) new UserAgentInterceptor(
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get());
                    case 7:
                        // Network info needs FertilityPrefs. Cases 6, 12, 14, 16 and others depend
                        // on network info, so all of them transitively need prefs first.
                        return (T) NetworkInfoModule.provideNetworkInfoProvider(
                                ApplicationComponentImpl.networkProvidersOf(this.applicationComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                (FertilityPrefs) this.applicationComponent.fertilityPrefsProvider.get());
                    case 8:
                        return (T) new RemoteConfig(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Moshi) this.applicationComponent.moshiProvider.get());
                    case 9:
                        // The Moshi instance is finished from the builder in case 10, so anything
                        // registered on that builder is in effect before Moshi is created.
                        return (T) MoshiModule.provideMoshi(
                                ApplicationComponentImpl.networkProvidersOf(this.applicationComponent),
                                (Moshi.Builder) this.applicationComponent.moshiBuilderProvider.get());
                    case 10:
                        return (T) OviaNetworkCommonModule_ProvideMoshiBuilderFactory.provideMoshiBuilder();
                    case 11:
                        // The factory is made once, but each create() reads the component's
                        // providers again. Every worker therefore gets whatever those providers
                        // return at the moment it is created. The appContext and params come from
                        // the caller for each run and are passed through unchanged.
                        return (T)new WorkerAssistedFactory<FertilitySettingsService>() {
                            @Override
                            public FertilitySettingsService create(Context appContext,
                                                                   WorkerParameters params) {
                                // The dependencies are reached through
                                // applicationComponentOf(SwitchingProvider.this), because the
                                // anonymous factory only holds the enclosing SwitchingProvider,
                                // not the component.
                                return new FertilitySettingsService(
                                        appContext,
                                        params,
                                        (FertilityRestService) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).fertilityRestServiceProvider.get(),
                                        (FertilityPrefs) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).fertilityPrefsProvider.get(),
                                        (OviaRepository) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).oviaRepositoryProvider.get(),
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getHealthPlanRepository());
                            }
                        };
                    case 12:
                        // FertilityRestService, LookupRestService (case 54) and BirthReportService
                        // (case 71) take the same six dependencies, in the same order.
                        return (T) new FertilityRestService(
                                (FertilityPrefs) this.applicationComponent.fertilityPrefsProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (IOviaRestService) this.applicationComponent.oviaRestServiceProvider.get(),
                                (IGearRestService) this.applicationComponent.gearRestServiceProvider.get(),
                                (FeatureToggleStore) this.applicationComponent.featureToggleStoreProvider.get());
                    // The main rest service is created from the shared Retrofit (case 14), not
                    // from an OkHttp client directly.
                    case 13:
                        return (T) OviaNetworkCommonModule_ProvideIOviaRestServiceFactory.provideIOviaRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 14:
                        // Retrofit pulls Moshi, the main OkHttp client and the network info
                        // provider. Every service below that takes a Retrofit therefore shares
                        // that configuration.
                        return (T) OviaNetworkRetrofitModule_ProvideRetrofitFactory.provideRetrofit(
                                (Moshi) this.applicationComponent.moshiProvider.get(),
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get());
                    case 15:
                        // This is the client used by Retrofit (case 14), the gear service (case
                        // 18), Picasso (case 29) and the native health API (case 35). Its
                        // interceptors come from cases 16 and 17.
                        return (T) OviaNetworkCommonModule_ProvideOkHttpClientFactory.provideOkHttpClient(
                                (OviaInterceptor) this.applicationComponent.oviaInterceptorProvider.get(),
                                (Interceptor) this.applicationComponent.chuckInterceptorProvider.get());
                    // The interceptor needs Moshi and prefs as well as network info. Building the
                    // main OkHttp client therefore pulls in all three.
                    case 16:
                        return (T) new OviaInterceptor(
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Moshi) this.applicationComponent.moshiProvider.get());
                    case 17:
                        // The chuck interceptor comes from a module instance held by the
                        // component, not from a static factory. So it depends on that instance
                        // existing.
                        return (T) ApplicationComponentImpl.loggingModuleOf(this.applicationComponent)
                                .provideChuckInterceptor();
                    case 18:
                        // The gear service is built straight from the OkHttp client and does not
                        // go through the shared Retrofit.
                        return (T) OviaNetworkCommonModule_ProvideIGearRestServiceFactory.provideIGearRestService(
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get());
                    case 19:
                        return (T) new FeatureToggleStore(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    case 20:
                        // This passes the component's getOviaRestService() result rather than
                        // reading oviaRestServiceProvider.
                        return (T) new OviaRepository(this.applicationComponent.getOviaRestService());
                    case 21:
                        // The same deferred lookup is used as in case 11: the rest service and
                        // prefs are resolved on each create(), not when the factory is built.
                        return (T)new WorkerAssistedFactory<FetchPartnerDataWorker>() {
                            @Override
                            public FetchPartnerDataWorker create(Context appContext,
                                                                 WorkerParameters params) {
                                return new FetchPartnerDataWorker(
                                        appContext,
                                        params,
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getOviaRestService(),
                                        (AppPreferences) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).fertilityPrefsProvider.get());
                            }
                        };
                    case 22:
                        // Only the HelpshiftWrapper is taken from the component. Everything else
                        // comes from the caller's context and parameters.
                        return (T)new WorkerAssistedFactory<HelpshiftNotificationPullService>() {
                            @Override
                            public HelpshiftNotificationPullService create(Context appContext,
                                                                           WorkerParameters params) {
                                return new HelpshiftNotificationPullService(
                                        appContext,
                                        params,
                                        (HelpshiftWrapper) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).helpshiftWrapperProvider.get());
                            }
                        };
                    case 23:
                        return (T) HelpshiftModule.provideHelpshiftWrapper();
                    case 24:
                        // The lookup cache is obtained per worker through getLookupCache(), the
                        // same accessor LookupRepository (case 53) uses.
                        return (T)new WorkerAssistedFactory<LookupRefreshService>() {
                            @Override
                            public LookupRefreshService create(Context appContext,
                                                               WorkerParameters params) {
                                return new LookupRefreshService(
                                        appContext,
                                        params,
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getOviaRestService(),
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getLookupCache());
                            }
                        };
                    case 25:
                        // The lookup database is opened from the application context only. Each
                        // call to this case asks DatabaseProvider again.
                        return (T) DatabaseProvider.provideLookupDatabase(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    case 26:
                        // This factory mirrors case 11 for the pregnancy settings worker. It uses
                        // PregnancyConfigStore in place of the fertility rest service and prefs.
                        return (T)new WorkerAssistedFactory<PregnancySettingsService>() {
                            @Override
                            public PregnancySettingsService create(Context appContext,
                                                                   WorkerParameters params) {
                                return new PregnancySettingsService(
                                        appContext,
                                        params,
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getOviaRestService(),
                                        (PregnancyConfigStore) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).pregnancyConfigStoreProvider.get(),
                                        (OviaRepository) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).oviaRepositoryProvider.get(),
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getHealthPlanRepository());
                            }
                        };
                    case 27:
                        // The app object is built first and then handed to injectTrackerStatic.
                        // Its members are filled in after construction, so they are not yet
                        // available inside its constructor.
                        return (T) ApplicationComponentImpl.injectTrackerStatic(
                                this.applicationComponent,
                                PregnancyAppModule.provideApp(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent))));
                    case 28:
                        // Locale updates use the same rest service accessor and prefs as the
                        // partner data worker in case 21.
                        return (T)new WorkerAssistedFactory<UpdateLocaleWorker>() {
                            @Override
                            public UpdateLocaleWorker create(Context appContext,
                                                             WorkerParameters params) {
                                return new UpdateLocaleWorker(
                                        appContext,
                                        params,
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getOviaRestService(),
                                        (AppPreferences) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).fertilityPrefsProvider.get());
                            }
                        };
                    case 29:
                        // Picasso is given both the main client and the UserAgentInterceptor, and
                        // they come from separate providers.
                        return (T) OviaNetworkCommonModule_ProvidePicassoClientFactory.providePicassoClient(
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get(),
                                (UserAgentInterceptor) this.applicationComponent.userAgentInterceptorProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    case 30:
                        return (T) new AdLoaderRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 31:
                        return (T) new OviaConfigurationFlows(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 32:
                        // TabState takes no dependencies. Each get() returns a new, independent
                        // state object.
                        return (T) new TabState();
                    case 33:
                        // The repository reads the rest service through its provider, so it gets
                        // whatever case 12 builds at that moment.
                        return (T) new FertilityRepository(
                                (FertilityRestService) this.applicationComponent.fertilityRestServiceProvider.get());
                    case 34:
                        // The data source is built around getHealthService() and gets a new
                        // instance on every call, like the other unwrapped cases.
                        return (T) new DelegatingDataSource(
                                this.applicationComponent.getHealthService());
                    case 35:
                        return (T) NativeHealthApiProvider.provideApiService(
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get());
                    case 36:
                        return (T) new DateResolver(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    case 37:
                        return (T) new TimelineTypeResolver();
                    case 38:
                        // The resolver uses the application context and the placeholder from
                        // getBlankPlaceholder(), which is requested again on each call.
                        return (T) new TimelineComponentResolver(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                this.applicationComponent.getBlankPlaceholder());
                    case 39:
                        return (T) new AppointmentRepository(
                                this.applicationComponent.getOviaRestService());
                    case 40:
                        return (T) new ArticlesRepository(
                                (ArticleRestService) this.applicationComponent.articleRestServiceProvider.get());
                    case 41:
                        return (T) new ArticleRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 42:
                        return (T) new CommunityRepository(
                                (CommunityRestClient) this.applicationComponent.communityRestClientProvider.get());
                    case 43:
                        return (T) new CommunityRestClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 44:
                        return (T) new RalriMexRepository(
                                (RalriMexRestService) this.applicationComponent.ralriMexRestServiceProvider.get());
                    case 45:
                        return (T) new RalriMexRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 46:
                        return (T) new ContractionTimerRepository(
                                (ContractionTimerClient) this.applicationComponent.contractionTimerClientProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 47:
                        return (T) new ContractionTimerClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 48:
                        return (T) new EmailVerificationRepository(
                                this.applicationComponent.getOviaRestService(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 49:
                        return (T) new CalendarRepository(
                                this.applicationComponent.getOviaRestService(),
                                (CalendarRestService) this.applicationComponent.calendarRestServiceProvider.get());
                    case 50:
                        return (T) new CalendarRestService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 51:
                        return (T) new ProfileRepository(
                                this.applicationComponent.getOviaRestService(),
                                (SpecialConditionsApi) this.applicationComponent.specialConditionsApiProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 52:
                        return (T) new SpecialConditionsApi(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 53:
                        return (T) new LookupRepository(
                                (LookupRestService) this.applicationComponent.lookupRestServiceProvider.get(),
                                this.applicationComponent.getLookupCache());
                    case 54:
                        return (T) new LookupRestService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (IOviaRestService) this.applicationComponent.oviaRestServiceProvider.get(),
                                (IGearRestService) this.applicationComponent.gearRestServiceProvider.get(),
                                (FeatureToggleStore) this.applicationComponent.featureToggleStoreProvider.get());
                    case 55:
                        return (T) new WelcomeRepository(
                                (AuthRepository) this.applicationComponent.authRepositoryProvider.get(),
                                this.applicationComponent.getOviaRestService(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 56:
                        return (T) new AuthRepository(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get());
                    case 57:
                        return (T) new GoalsRepository(
                                this.applicationComponent.getOviaRestService(),
                                (GoalsApiClient) this.applicationComponent.goalsApiClientProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 58:
                        return (T) new GoalsApiClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 59:
                        return (T) new HealthAssessmentRepository(
                                (HealthAssessmentRestService) this.applicationComponent.healthAssessmentRestServiceProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 60:
                        return (T) new HealthAssessmentRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 61:
                        return (T) new FentaViaRepository(
                                this.applicationComponent.getOviaRestService());
                    case 62:
                        return (T) new KickCounterRepository(
                                (KickCounterRestService) this.applicationComponent.kickCounterRestServiceProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 63:
                        return (T) new KickCounterRestService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 64:
                        return (T) new LogPageRepository2(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 65:
                        return (T) new LogPeriodRepository(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 66:
                        return (T) new MyOviaPlusRepository(
                                this.applicationComponent.getOviaRestService(),
                                (OviaPlusRestClient) this.applicationComponent.oviaPlusRestClientProvider.get());
                    case 67:
                        return (T) new OviaPlusRestClient(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 68:
                        return (T) new PathwaysRepository2(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 69:
                        // This is written fully qualified because the fertility CalendarRepository
                        // is already imported under the same simple name (case 49). Importing this
                        // one too would not compile.
                        return (T) new com.dordevan.calendar.pregnancy.data.repository.CalendarRepository(
                                this.applicationComponent.getOviaRestService(),
                                (CalendarRetrofitService) this.applicationComponent.calendarRetrofitServiceProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 70:
                        return (T) new CalendarRetrofitService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 71:
                        return (T) new BirthReportService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (IOviaRestService) this.applicationComponent.oviaRestServiceProvider.get(),
                                (IGearRestService) this.applicationComponent.gearRestServiceProvider.get(),
                                (FeatureToggleStore) this.applicationComponent.featureToggleStoreProvider.get());
                    // An id with no case is a wiring error rather than a runtime condition, so it
                    // fails at once and carries the offending id.
                    default:
                        throw new AssertionError(componentId);
                }
            }
        }
    }

    /**
     * This is created per service build. It resolves dependencies only through the application
     * component.
     */
    private static final class ServiceComponentImpl extends FertilityAppInjector {
        private final ApplicationComponentImpl applicationComponent;
        private final ServiceComponentImpl serviceComponent;

        ServiceComponentImpl(ApplicationComponentImpl applicationComponent, Service service) {
            // This component keeps no reference to the service passed in. Only the application
            // component is kept for resolving dependencies.
            this.serviceComponent = this;
            this.applicationComponent = applicationComponent;
        }

        /**
         * The Helpshift wrapper is set on an already created service instance, and the same
         * instance is returned.
         */
        private OviaFirebaseMessagingService injectOviaFirebaseMessagingService(OviaFirebaseMessagingService instance) {
            ServiceInjectionHelper.injectHelpshift(instance,
                    (HelpshiftWrapper) this.applicationComponent.helpshiftWrapperProvider.get());
            return instance;
        }

        @Override
        public void injectService(OviaFirebaseMessagingService service) {
            injectOviaFirebaseMessagingService(service);
        }
    }

    /**
     * This component outlives configuration changes. It holds the lifecycle provider and hands out
     * activity builders tied to itself.
     */
    private static final class ActivityRetainedComponentImpl
            extends FertilityServiceContracts {
        private final ApplicationComponentImpl appComponent;
        /**
         * Field initializers run before the constructor body, so self already refers to this
         * component when initialize() passes it to the SwitchingProvider.
         */
        private final ActivityRetainedComponentImpl self = this;
        Provider activityRetainedLifecycle;

        ActivityRetainedComponentImpl(ApplicationComponentImpl appComponent, SavedStateHandleHolder savedStateHandleHolder) {
            this.appComponent = appComponent;
            initialize(savedStateHandleHolder);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // The DoubleCheck wrapper makes getActivityRetainedLifecycle() return one lifecycle
            // for the life of this component. Without it, each call would get a new one from the
            // factory.
            this.activityRetainedLifecycle = DoubleCheck.provider(new SwitchingProvider(this.appComponent, this.self, 0));
        }

        @Override
        public com.britezo.fertility.application.ActivityComponentBuilder activityComponentBuilder() {
            // Each call returns a new builder. All of them share this retained component and the
            // application component, so activities built from it see the same retained scope.
            return new DaggerApplicationComponent.ActivityComponentBuilder(appComponent, self);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle)activityRetainedLifecycle.get();
        }

        /**
         * This works like the application component's SwitchingProvider, but only id 0 (the
         * retained lifecycle) is defined. Any other id throws.
         */
        private static final class SwitchingProvider<T> implements Provider<T> {
            SwitchingProvider(ApplicationComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, int caseIndex) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = caseIndex;
            }

            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final int id;

            @SuppressWarnings("unchecked")
            @Override
            public T get() {
                // Id 0 is the only binding at this level. It is made by a static factory call and
                // needs no dependencies.
                if (id == 0) {
                    return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
                } else {
                    throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * One instance exists per built ViewModel component. It keeps the SavedStateHandle and
     * ServiceModule it was built with, together with links to its parent components.
     */
    private static final class ViewModelComponentImpl
            extends FertilityServiceInjector {
        Provider calendarFertilityViewModelProvider;
        Provider fentaViaExtraViewModelProvider;
        Provider reportLossViewModelProvider;
        Provider coachingUnitViewModelProvider;
        Provider fertilityProfileViewModelProvider;
        Provider startWeekOnViewModelProvider;
        Provider fentaViaSettingsProvider;
        Provider lookupToolsListViewModelProvider;
        Provider lookupToolsViewModelProvider;
        Provider optionsViewModelProvider;
        Provider oviaRepositoryProvider;
        Provider miscViewModelProvider;
        Provider activityViewModelProvider;
        Provider welcomeProfileViewModelProvider;
        Provider complianceViewModelProvider;
        Provider communityFormViewModelProvider;
        Provider goalsViewModelProvider;
        Provider fentaViaFirstViewModelProvider;
        Provider healthAssessmentViewModelProvider;
        Provider fentaViaSecondViewModelProvider;
        Provider healthAssessmentDetailViewModelProvider;
        Provider healthConditionsViewModelProvider;
        Provider debugViewModelProvider;
        Provider healthPlanViewModelProvider;
        Provider healthPlanDetailViewModelProvider;
        Provider communityRecordViewModelProvider;
        Provider adLoaderRestServiceProvider;
        Provider kickCounterViewModelProvider;
        Provider fertilityRepositoryProvider;
        Provider dlpViewModelProvider;
        Provider logPeriodViewModelProvider;
        Provider welcomeRecordViewModelProvider;
        Provider fertilityActivityViewModelProvider;
        Provider myBabyViewModelProvider;
        Provider appointmentRepositoryProvider;
        Provider myHealthViewModelProvider;
        Provider articlesRepositoryProvider;
        Provider myPartnerViewModelProvider;
        Provider communityRepositoryProvider;
        Provider activityQuestionViewModelProvider;
        Provider ralriMexRepositoryProvider;
        Provider pathwaysViewModelProvider;
        Provider contractionTimerRepositoryProvider;
        Provider emailVerificationRepositoryProvider;
        Provider pregnancyByWeekViewModelProvider;
        Provider calendarRepositoryProvider;
        Provider reportLossRecordViewModelProvider;
        Provider weightChartViewModelProvider;
        Provider profileRepositoryProvider;
        Provider chartViewModelProvider;
        Provider pregnancyProfileViewModelProvider;
        Provider communityHomeViewModelProvider;
        Provider lookupRepositoryProvider;
        Provider communityPostViewModelProvider;
        Provider pushNotificationsViewModelProvider;
        Provider contractionTimerViewModelProvider;
        Provider communityWriteViewModelProvider;
        Provider coachingViewModelProvider;
        Provider welcomeTimelineViewModelProvider;
        Provider cycleSummaryViewModelProvider;
        Provider goalsRepositoryProvider;
        Provider pelvoTiaViewModelProvider;
        Provider fragmentChartViewModelProvider;
        Provider pathwaysRepositoryProvider;
        Provider fentaViaDetailViewModelProvider;
        Provider doctorProviderViewModelProvider;
        Provider biometricsViewModelProvider;
        Provider dueDateViewModelProvider;
        Provider debugSettingsViewModelProvider;
        Provider emailSettingsViewModelProvider;
        Provider fdViewModelProvider;
        Provider welcomeViewModelProvider;
        Provider communityAltViewModelProvider;
        Provider emailVerificationViewModelProvider;
        Provider logPeriodRepositoryProvider;
        Provider symptomsViewModelProvider;
        Provider trackerViewModelProvider;
        Provider timelineViewModelProvider;
        Provider settingsViewModelProvider;
        Provider partnerViewModelProvider;
        Provider insightsViewModelProvider;
        Provider onboardingViewModelProvider;
        private final ViewModelComponentImpl self = this;
        private final ApplicationComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final SavedStateHandle savedStateHandle;
        private final ServiceModule serviceModule;
    }
}
