package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import com.dordevan.ralrimex.ui.RalriMexBaseFragmentInjector;
import com.dordevan.ralrimex.ui.RalriMexStackFragment;
import com.dordevan.babynickname.BabyNicknameFragment;
import com.dordevan.babynickname.BabyNicknameFragmentInjections;
import com.dordevan.biometrics.BiometricsProvider;
import com.dordevan.fentavia.ui.FentaViaActivity;
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment;
import com.dordevan.calendar.fertility.ui.ViewPastDataHelperInjector;
import com.dordevan.checklists.ChecklistFragment;
import com.dordevan.checklists.ChecklistFragmentMembersInjector;
import com.dordevan.checklists.ChecklistPresenter;
import com.dordevan.checklists.ChecklistPresenterMembersInjector;
import com.dordevan.checklists.di.ChecklistModule;
import com.dordevan.coaching.ui.conversation.ConversationFragment;
import com.dordevan.coaching.ui.conversation.ConversationFragmentMembersInjector;
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment;
import com.dordevan.coaching.ui.inbox.CoachingInboxFragmentMembersInjector;
import com.dordevan.community.ui.CommunityAudienceFragment;
import com.dordevan.community.ui.CommunityAudienceFragmentFieldInjector;
import com.dordevan.community.ui.CommunityHomeFragment;
import com.dordevan.community.ui.CommunityHomeFragmentFieldInjector;
import com.dordevan.community.ui.question.CommunityQuestionFragment;
import com.dordevan.community.ui.question.CommunityQuestionFragmentInjector;
import com.dordevan.doctorappointment.ui.AppointmentActivity;
import com.dordevan.duedate.ui.DueDateFragment;
import com.dordevan.duedate.ui.DueDateFragmentInjections;
import com.dordevan.healthintegrations.HealthIntegrationsProvider;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivity;
import com.dordevan.healthplan.SearchEmployerFragment;
import com.dordevan.healthplan.SearchEmployerSetters;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.PregnancyTimelinePresenterInjector;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenter;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivity;
import com.dordevan.profile.ProfileFunctionProvider;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragmentSetters;
import com.dordevan.cyvalor.ui.CyvaLorFragment;
import com.dordevan.cyvalor.ui.CyvaLorFragmentCallbackSetter;
import com.dordevan.cyvalor.ui.CyvaLorFragmentFieldSetters;
import com.dordevan.cyvalor.ui.CyvaLorSuccessFragment;
import com.dordevan.reportloss.ui.FertilityFinishLossFragment;
import com.dordevan.reportloss.ui.FertilityFinishLossFragmentInjector;
import com.dordevan.welcome.ui.NewWelcomeActivity;
import com.britezo.fertility.ui.activities.IntentFilterActivity;
import com.britezo.fertility.ui.activities.MainActivity;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialActivity;
import com.britezo.fertility.ui.activities.SplashActivity;
import com.britezo.fertility.ui.fragments.DoctorProviderFragment;
import com.britezo.fertility.ui.fragments.FertilityMoreFragment;
import com.britezo.fertility.ui.fragments.FertilityMoreFragmentInjector;
import com.britezo.nativehealth.activity.HealthHolderActivity;
import com.britezo.nativehealth.activity.HealthHolderPresenter;
import com.britezo.nativehealth.activity.HealthHolderView;
import com.britezo.ovia.application.ApplicationConfiguration;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.helpshift.HelpshiftHolderActivity;
import com.britezo.ovia.network.IOviaRestService;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;
import com.britezo.ovia.timeline.mvp.BaseTimelinePresenterInjector;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivity;
import com.britezo.ovia.ui.activity.ForgotPasswordActivity;
import com.britezo.ovia.ui.activity.OviaVideoActivity;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivity;
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity;
import com.britezo.ovia.ui.activity.licenses.LicensesActivity;
import com.britezo.ovia.ui.fragment.YourPrivacyFieldInjector;
import com.britezo.ovia.ui.fragment.YourPrivacyFragment;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFieldInjector;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFragment;
import com.britezo.ovia.ui.fragment.logpage.CustomizeLogPageFragment;
import com.britezo.ovia.ui.fragment.logpage.LogPageFieldInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugDataFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugDataFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugOptionsFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugOptionsFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugSettingsFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugSettingsFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugToolsFragment;
import com.britezo.ovia.ui.fragment.more.debug.DebugToolsFragmentInjector;
import com.britezo.ovia.ui.fragment.settings.ChangePasswordFragment;
import com.britezo.ovia.ui.fragment.settings.ChangePasswordFragmentMembers;
import com.britezo.ovia.ui.fragment.settings.SettingsFragment;
import com.britezo.ovia.ui.fragment.settings.SettingsFragmentMembers;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragmentMembers;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import com.britezo.fertility.application.ActivityComponentBuilder;
import com.britezo.fertility.application.FragmentComponentBuilder;
import com.britezo.fertility.application.ServiceComponentBuilder;
import com.britezo.fertility.application.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import appconfig.ActivityConfigurationModule;
import avatar.AvatarFileManager;
import menu.FentaViaMethodProvider;
import callbacks.CallbackProvider;
import callbacks.StateProvider;
import fcm.FirebaseMessagingServiceInjector;
import featureflags.FeatureTogglesStateSource;
import app.feature.toggles.FeatureToggleFragment;
import app.feature.toggles.ItemListInjector;
import app.ui.feature.HealthConnectAvailability;
import healthdata.HealthDataSource;
import messaging.MessagingFragment;
import messaging.MessagingFragmentInjector;
import messaging.MessagingViewModelFactory;
import more.MoreFragmentInjector;
import privacy.PrivacySettingsFragment;
import app.config.RemoteConfig;
import settingsmodule.SettingsActionsProvider;
import settingsmodule.SettingsOptionsProvider;
import timelinedata.TimelineRepository;
import timelineitems.PregnancyTimelineItemFactory;
import timelineitems.TimelineCardFragment;
import timelineitems.TimelineCardFragmentInjector;
import timelineitems.TimelineItemFactory;
import app.browser.AppInjections;
import app.browser.WebViewFragment;

/**
 * Holds the component implementations for the application, activity-retained, activity,
 * view-model, fragment and service scopes, along with the builders that create them. Each child
 * component keeps references to its parents and reads wider-scoped bindings through them.
 */
public abstract class DaggerApplicationComponent {

    /**
     * Service-scoped component. It only performs member injection into the messaging service,
     * pulling dependencies from the application component.
     */
    private static final class ServiceComponentImpl extends FertilityAppInjector {
        private final ServiceComponentImpl self2 = this;

        private final ApplicationComponentImpl appComponent;

        ServiceComponentImpl(ApplicationComponentImpl appComponent, Service service) {
            this.appComponent = appComponent;
        }

        /**
         * Dependencies are fetched at injection time, so the service gets whatever the
         * application-level helpshift provider yields at that moment. The instance is returned to
         * allow chaining.
         */
        private OviaFirebaseMessagingService injectOviaFirebaseMessagingService(
                OviaFirebaseMessagingService instance) {
            FirebaseMessagingServiceInjector.injectHelpshiftWrapper(instance, (HelpshiftWrapper) appComponent.helpshiftWrapperProvider.get());
            return instance;
        }

        @Override
        public void inject(OviaFirebaseMessagingService firebaseMessagingService) {
            injectOviaFirebaseMessagingService(firebaseMessagingService);
        }
    }

    /**
     * Activity-retained component. It owns the retained lifecycle and is the parent passed to
     * every activity and view-model builder it creates.
     */
    private static final class ActivityRetainedComponentImpl extends FertilityServiceContracts {
        Provider provideActivityRetainedLifecycleProvider;

        /**
         * Instance field initializers run before the constructor body, so self is already set when
         * initialize() passes it to the lifecycle provider.
         */
        private final ActivityRetainedComponentImpl self = this;

        private final ApplicationComponentImpl appComponent;

        ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent,
                SavedStateHandleHolder savedStateHandleHolder) {
            this.appComponent = applicationComponent;

            initialize(savedStateHandleHolder);
        }

        private void initialize(SavedStateHandleHolder savedStateHandleHolder) {
            // DoubleCheck.provider memoizes the first get(), so every call to
            // getActivityRetainedLifecycle on this component returns the same lifecycle object.
            provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new ActivityComponentProvider(appComponent, self, 0));
        }

        @Override
        public ActivityComponentBuilder activityComponentBuilder() {
            // A new builder is returned on each call. The activity must be set on it before
            // build(), and all components it builds share this retained component.
            return new ActivityCBuilder(appComponent, self);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            return (ActivityRetainedLifecycle) provideActivityRetainedLifecycleProvider.get();
        }

        // Supplies the retained lifecycle; 0 is the only binding id.
        private static final class ActivityComponentProvider implements Provider {
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final int id;

            ActivityComponentProvider(ApplicationComponentImpl appComponent,
                    ActivityRetainedComponentImpl activityRetainedComponent, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.id = id;
            }

            @Override
            public Object get() {
                // Any id other than 0 is a programming error and fails fast with the offending id
                // rather than returning a wrong binding.
                if (id != 0) {
                    throw new AssertionError(id);
                }
                return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
            }
        }
    }

    /**
     * Builder for the service component. service() must be called with a non-null service before
     * build().
     */
    private static final class ServiceCBuilder implements ServiceComponentBuilder {
        private Service service;

        private final ApplicationComponentImpl appComponent;

        @Override
        public FertilityAppInjector build() {
            // Throws IllegalStateException if service() was never called, so a component is never
            // built without its service.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            // Null is rejected here with a NullPointerException, at the setter rather than later
            // at build().
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        private ServiceCBuilder(ApplicationComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Builder for view-model components. Both the saved state handle and the view-model lifecycle
     * are required, and each setter rejects null.
     */
    private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
        private SavedStateHandle savedStateHandle;

        private ViewModelLifecycle viewModelLifecycle;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        @Override
        public FertilityServiceInjector build() {
            // Both checks run before construction, so a missing handle or lifecycle fails with
            // IllegalStateException and no component is created.
            Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
            Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
            // The birth control method provider and health connect availability are created fresh
            // on every build(), so no two view-model components share them.
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, new FentaViaMethodProvider(), new HealthConnectAvailability(), savedStateHandle, viewModelLifecycle);
        }

        @Override
        public ViewModelCBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
            this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
            return this;
        }

        @Override
        public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
            return this;
        }

        private ViewModelCBuilder(ApplicationComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Builder for fragment components. It carries the application, retained and activity
     * components so the fragment component can reach bindings of all three scopes.
     */
    private static final class FragmentCBuilder implements FragmentComponentBuilder {
        private Fragment fragment;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        @Override
        public FertilityComponent build() {
            // A fragment is required. build() fails with IllegalStateException if fragment() was
            // not called.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            this.fragment = Preconditions.checkNotNull(fragment);
            return this;
        }

        private FragmentCBuilder(ApplicationComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Builder for activity components. The activity must be set with a non-null value before
     * build().
     */
    private static final class ActivityCBuilder implements ActivityComponentBuilder {
        private Activity activity;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        @Override
        public ActivityCBuilder activity(Activity activity) {
            this.activity = Preconditions.checkNotNull(activity);
            return this;
        }

        @Override
        public FertilityActivityContracts build() {
            Preconditions.checkBuilderRequirement(activity, Activity.class);
            return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
        }

        private ActivityCBuilder(ApplicationComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Activity-scoped component. Each inject overload forwards to the matching member-injection
     * helper, and the overloads with empty bodies inject nothing.
     */
    private static final class ActivityComponentImpl extends FertilityActivityContracts {
        private final ActivityComponentImpl activityCImpl = this;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final Activity activity;

        @Override
        public void inject(InTheWombViewerActivity itwViewerActivity) {
            injectInTheWombViewerActivity(itwViewerActivity);
        }

        @Override
        public void inject(NewWelcomeActivity welcomeActivity) {
            injectNewWelcomeActivity(welcomeActivity);
        }

        @Override
        public void inject(LicensesActivity licensesActivity) {
            injectLicensesActivity(licensesActivity);
        }

        @Override
        public void inject(OviaVideoActivity ovuViewVideo) {
            injectOviaVideoActivity(ovuViewVideo);
        }

        @Override
        public void inject(AppointmentActivity appointmentReminderActivity) {
        }

        @Override
        public void inject(EmailVerificationInterstitialActivity emailVerificationInterstitialActivity) {
            injectEmailVerificationInterstitialActivity(emailVerificationInterstitialActivity);
        }

        @Override
        public void inject(LabcorpOnDemandPersonalizationConsentActivity labcorpOnDemandPersonalizationFlow) {
        }

        @Override
        public void inject(FentaViaActivity fentaViaActivity) {
        }

        @Override
        public void inject(HpeInterstitialActivity hpeInterstitialActivity) {
            injectHpeInterstitialActivity(hpeInterstitialActivity);
        }

        @Override
        public void inject(OviaLoginInterstitialActivity oviaLoginInterstitialActivity) {
        }

        @Override
        public void inject(HelpshiftHolderActivity helpshiftActivity) {
            injectHelpshiftHolderActivity(helpshiftActivity);
        }

        @Override
        public void inject(IntentFilterActivity intentFilterActivity) {
            injectIntentFilterActivity(intentFilterActivity);
        }

        @Override
        public void inject(MainActivity fertilityActivity) {
            injectMainActivity(fertilityActivity);
        }

        @Override
        public void inject(HealthHolderActivity healthHolderActivity) {
            injectHealthHolderActivity(healthHolderActivity);
        }

        @Override
        public void inject(HealthConnectActivity healthConnectActivity) {
            injectHealthConnectActivity(healthConnectActivity);
        }

        @Override
        public void inject(AddEntryDelegateActivity addEntryDelegateActivity) {
            injectAddEntryDelegateActivity(addEntryDelegateActivity);
        }

        @Override
        public void inject(ForgotPasswordActivity forgotPasswordActivity) {
        }

        @Override
        public void inject(SplashActivity splashActivity) {
            injectSplashActivity(splashActivity);
        }

        @Override
        public ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new view-model builder per call. Every view-model component built from it shares
            // this activity's retained component as its parent.
            return new ViewModelCBuilder(appComponent, activityRetainedComponent);
        }

        @Override
        public FragmentComponentBuilder fragmentComponentBuilder() {
            // This activity component is passed as the parent, so fragments reach activity-level
            // helpers such as settingsHelper and communityQuestionHelper through it.
            return new FragmentCBuilder(appComponent, activityRetainedComponent, activityCImpl);
        }

        // Id 0 supplies the activity configuration binding, id 1 the health holder presenter factory.
        private static final class SwitchingProvider implements Provider {
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityCImpl;

            private final int id;

            SwitchingProvider(ApplicationComponentImpl appComponent,
                    ActivityRetainedComponentImpl activityRetainedComponent,
                    ActivityComponentImpl activityCImpl, int id) {
                this.appComponent = appComponent;
                this.activityRetainedComponent = activityRetainedComponent;
                this.activityCImpl = activityCImpl;
                this.id = id;
            }

            @Override
            public Object get() {
                // The id is fixed when the provider is constructed, so each instance always yields
                // the same kind of binding.
                switch (id) {
                    case 0:
                    // The configuration provider's value is cast to FertilityConfiguration here
                    // and to ApplicationConfiguration in the fragment injectors, so the one object
                    // it yields must satisfy both types. Otherwise this cast fails with a
                    // ClassCastException when the binding is first requested.
                    return ActivityConfigurationModule.provide((FertilityConfiguration) appComponent.configurationProvider.get());

                    case 1:
                    // This branch builds a new factory object on every get(). Any sharing of the
                    // factory depends on how this provider is wrapped where it is used.
                    return new HealthHolderPresenter.PresenterFactory() {
                        @Override
                        public HealthHolderPresenter create(HealthHolderView view) {
                            // Each create call asks the activity component for a repository, so
                            // every presenter built by this factory gets the result of its own
                            // createRepository call. Only the health data source and rest service
                            // are read from the application-level providers.
                            return new HealthHolderPresenter(view, activityCImpl.createRepository(), (HealthDataSource) appComponent.healthDataSourceProvider.get(),
                                    (IOviaRestService) appComponent.oviaRestServiceProvider.get());
                        }
                    };

                    // An unknown id fails with AssertionError carrying the id. Adding a binding
                    // means adding both a case here and a provider created with that id.
                    default:
                    throw new AssertionError(id);
                }
            }
        }
    }

    /**
     * Fragment-scoped component. Its provider fields are package-visible and non-final because
     * they are assigned after construction starts, and the inject helpers below read them.
     */
    private static final class FragmentComponentImpl extends FertilityComponent {
        Provider checklistPresenterFactoryProvider;

        Provider secondBindingProvider;

        Provider thirdBindingProvider;

        Provider fourthBindingProvider;

        Provider fifthBindingProvider;

        Provider sixthBindingProvider;

        Provider seventhBindingProvider;

        Provider eighthBindingProvider;

        Provider ninthBindingProvider;

        Provider tenthBindingProvider;

        Provider timelineItemFactoryProvider;

        Provider pregnancyTimelineItemFactoryProvider;

        Provider thirteenthBindingProvider;

        Provider fourteenthBindingProvider;

        Provider fifteenthBindingProvider;

        Provider sixteenthBindingProvider;

        Provider seventeenthBindingProvider;

        Provider eighteenthBindingProvider;

        Provider nineteenthBindingProvider;

        Provider twentiethBindingProvider;

        Provider twentyFirstBindingProvider;

        Provider twentySecondBindingProvider;

        Provider twentyThirdBindingProvider;

        Provider twentyFourthBindingProvider;

        Provider twentyFifthBindingProvider;

        Provider twentySixthBindingProvider;

        Provider twentySeventhBindingProvider;

        Provider twentyEighthBindingProvider;

        Provider messagingViewModelFactoryProvider;

        private final FragmentComponentImpl self = this;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        FragmentComponentImpl(ApplicationComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, Fragment fragment) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            // Both initializers run inside the constructor, before the component is handed out.
            // Anything they prepare is therefore in place before any inject method below can read
            // a provider field.
            initialize(fragment);
            initialize2(fragment);
        }

        /**
         * Each helper sets the fields of one fragment or presenter type through its injector class
         * and returns the same instance.
         */
        private RalriMexStackFragment injectRalriMexStackFragment(
                RalriMexStackFragment instance) {
            RalriMexBaseFragmentInjector.injectApplication(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private CyvaLorFragment injectCyvaLorFragment(CyvaLorFragment instance) {
            CyvaLorFragmentCallbackSetter.setCallback(instance, CallbackProvider.provideCallback());
            return instance;
        }

        private BabyNicknameFragment injectBabyNicknameFragment(BabyNicknameFragment instance) {
            BabyNicknameFragmentInjections.injectRestService(instance, appComponent.getOviaRestService());
            BabyNicknameFragmentInjections.injectApplication(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private CyvaLorSuccessFragment injectCyvaLorSuccessFragment(
                CyvaLorSuccessFragment instance) {
            CyvaLorFragmentFieldSetters.setListener(instance, ProfileFunctionProvider.provideFunction(ApplicationComponentImpl.profileModule(appComponent)));
            CyvaLorFragmentFieldSetters.setApplicationState(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private BaseDoctorProviderFragment injectBaseDoctorProviderFragment(
                BaseDoctorProviderFragment instance) {
            BaseDoctorProviderFieldInjector.injectApplicationSettings(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            BaseDoctorProviderFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private SearchEmployerFragment injectSearchEmployerFragment(
                SearchEmployerFragment instance) {
            SearchEmployerSetters.setRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private ChangePasswordFragment injectChangePasswordFragment(
                ChangePasswordFragment instance) {
            ChangePasswordFragmentMembers.injectRestService(instance, appComponent.getOviaRestService());
            ChangePasswordFragmentMembers.injectApplication(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private DebugOptionsFragment injectDebugOptionsFragment(DebugOptionsFragment instance) {
            DebugOptionsFragmentInjector.injectConfiguration(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private ChecklistFragment injectChecklistFragment(ChecklistFragment instance) {
            // The presenter factory comes from a provider field of this component, so it is scoped
            // to the fragment component rather than the application.
            ChecklistFragmentMembersInjector.injectPresenterFactory(instance, (ChecklistModule.ChecklistPresenterAssistedFactory) checklistPresenterFactoryProvider.get());
            return instance;
        }

        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            SettingsFragmentMembers.injectBiometrics(instance, BiometricsProvider.provide(ApplicationComponentImpl.biometricsModule(appComponent)));
            SettingsFragmentMembers.injectHealthIntegrations(instance, HealthIntegrationsProvider.provide(ApplicationComponentImpl.healthIntegrationsModule(appComponent)));
            SettingsFragmentMembers.injectOptions(instance, SettingsOptionsProvider.provide());
            SettingsFragmentMembers.injectActions(instance, SettingsActionsProvider.provide());
            // The settings helper comes from the activity component, so fragments hosted by one
            // activity component receive helpers from that same parent.
            SettingsFragmentMembers.injectSettingsHelper(instance, activityComponent.settingsHelper());
            return instance;
        }

        private ChecklistPresenter injectChecklistPresenter(ChecklistPresenter instance) {
            ChecklistPresenterMembersInjector.injectDependency(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        /**
         * This is the pregnancy TimelinePresenter. It gets the four base timeline dependencies and
         * also a pregnancy item factory, which the fertility variant below does not receive.
         */
        private TimelinePresenter injectTimelinePresenter(TimelinePresenter instance) {
            BaseTimelinePresenterInjector.injectRepository(instance, (TimelineRepository) appComponent.timelineRepositoryProvider.get());
            // timelineHelper() is called on each injection, not read from a field.
            BaseTimelinePresenterInjector.injectHelper(instance, timelineHelper());
            BaseTimelinePresenterInjector.injectAvatarFileManager(instance, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
            BaseTimelinePresenterInjector.injectItemFactory(instance, (TimelineItemFactory) timelineItemFactoryProvider.get());
            PregnancyTimelinePresenterInjector.injectPregnancyItemFactory(instance, (PregnancyTimelineItemFactory) pregnancyTimelineItemFactoryProvider.get());
            return instance;
        }

        private CoachingInboxFragment injectCoachingInboxFragment(
                CoachingInboxFragment instance) {
            CoachingInboxFragmentMembersInjector.injectAppDependency(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            CoachingInboxFragmentMembersInjector.injectInboxDependency(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            return instance;
        }

        /**
         * This fertility TimelinePresenter shares its simple name with the pregnancy one, so it is
         * fully qualified. It receives only the four base timeline dependencies.
         */
        private com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter injectFertilityTimelinePresenter(
                com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter instance) {
            BaseTimelinePresenterInjector.injectRepository(instance, (TimelineRepository) appComponent.timelineRepositoryProvider.get());
            BaseTimelinePresenterInjector.injectHelper(instance, timelineHelper());
            BaseTimelinePresenterInjector.injectAvatarFileManager(instance, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
            BaseTimelinePresenterInjector.injectItemFactory(instance, (TimelineItemFactory) timelineItemFactoryProvider.get());
            return instance;
        }

        private CommunityAudienceFragment injectCommunityAudienceFragment(
                CommunityAudienceFragment instance) {
            CommunityAudienceFragmentFieldInjector.setUser(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private TrackPregnancyFragment injectTrackPregnancyFragment(TrackPregnancyFragment instance) {
            TrackPregnancyFragmentSetters.setCallback(instance, CallbackProvider.provideCallback());
            TrackPregnancyFragmentSetters.setState(instance, StateProvider.provideState());
            return instance;
        }

        private CommunityHomeFragment injectCommunityHomeFragment(
                CommunityHomeFragment instance) {
            CommunityHomeFragmentFieldInjector.setUser(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private MessagingFragment injectMessagingFragment(MessagingFragment instance) {
            MessagingFragmentInjector.injectViewModelFactory(instance, (MessagingViewModelFactory) messagingViewModelFactoryProvider.get());
            return instance;
        }

        private CommunityQuestionFragment injectCommunityQuestionFragment(
                CommunityQuestionFragment instance) {
            CommunityQuestionFragmentInjector.injectHelper(instance, activityComponent.communityQuestionHelper());
            return instance;
        }

        private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
            AppInjections.injectAppSettings(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            AppInjections.injectNetworkInfoProvider(instance, (INetworkInfoProvider) appComponent.networkInfoProvider.get());
            AppInjections.injectFeatureFlags(instance, (FeatureTogglesStateSource) appComponent.featureTogglesStateSourceProvider.get());
            return instance;
        }

        private ConversationFragment injectConversationFragment(ConversationFragment instance) {
            ConversationFragmentMembersInjector.injectSecondDependency(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            ConversationFragmentMembersInjector.injectFirstDependency(instance, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
            return instance;
        }

        private YourPrivacyFragment injectYourPrivacyFragment(YourPrivacyFragment instance) {
            YourPrivacyFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            YourPrivacyFieldInjector.injectSecondaryService(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            YourPrivacyFieldInjector.injectApplicationSettings(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private CustomizeLogPageFragment injectCustomizeLogPageFragment(
                CustomizeLogPageFragment instance) {
            LogPageFieldInjector.injectApplicationSettings(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            LogPageFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private DebugSettingsFragment injectDebugSettingsFragment(DebugSettingsFragment instance) {
            DebugSettingsFragmentInjector.injectConfiguration(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private DebugDataFragment injectDebugDataFragment(DebugDataFragment instance) {
            DebugDataFragmentInjector.injectRepository(instance, debugDataRepository());
            return instance;
        }

        private DebugToolsFragment injectDebugToolsFragment(DebugToolsFragment instance) {
            DebugToolsFragmentInjector.injectRepository(instance, debugToolsRepository());
            return instance;
        }

        private TimelineCardFragment injectTimelineCardFragment(TimelineCardFragment instance) {
            TimelineCardFragmentInjector.injectHelper(instance, timelineCardHelper());
            return instance;
        }

        /**
         * Receives the same two injections as BaseDoctorProviderFragment through the shared base
         * injector, so both screens get the same configuration and rest service.
         */
        private DoctorProviderFragment injectDoctorProviderFragment(
                DoctorProviderFragment instance) {
            BaseDoctorProviderFieldInjector.injectApplicationSettings(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            BaseDoctorProviderFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private DueDateFragment injectDueDateFragment(DueDateFragment instance) {
            DueDateFragmentInjections.injectUser(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private EmailVerificationFragment injectEmailVerificationFragment(
                EmailVerificationFragment instance) {
            EmailVerificationFragmentMembers.injectCallback(instance, CallbackProvider.provideCallback());
            EmailVerificationFragmentMembers.injectApplication(instance,
                    (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private FeatureToggleFragment injectFeatureToggleFragment(FeatureToggleFragment instance) {
            ItemListInjector.injectList(instance, featureToggleList());
            return instance;
        }

        /**
         * Reuses YourPrivacyFieldInjector, so this fragment receives the same rest service, remote
         * config and configuration as YourPrivacyFragment.
         */
        private PrivacySettingsFragment injectPrivacySettingsFragment(
                PrivacySettingsFragment instance) {
            YourPrivacyFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            YourPrivacyFieldInjector.injectSecondaryService(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            YourPrivacyFieldInjector.injectApplicationSettings(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private FertilityCalendarFragment injectFertilityCalendarFragment(
                FertilityCalendarFragment instance) {
            // The view-past-data helper is obtained from the activity component on each injection.
            ViewPastDataHelperInjector.setViewPastDataHelper(instance, activityComponent.provideViewPastDataHelper());
            return instance;
        }

        private FertilityFinishLossFragment injectFertilityFinishLossFragment(
                FertilityFinishLossFragment instance) {
            FertilityFinishLossFragmentInjector.injectConfiguration(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            return instance;
        }

        private FertilityMoreFragment injectFertilityMoreFragment(FertilityMoreFragment instance) {
            MoreFragmentInjector.injectConfiguration(instance, (ApplicationConfiguration) appComponent.configurationProvider.get());
            MoreFragmentInjector.injectRemoteConfig(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            MoreFragmentInjector.injectRestService(instance, appComponent.getOviaRestService());
            // This is the same configuration provider that MoreFragmentInjector received three
            // lines up, now cast to the narrower FertilityConfiguration type. The fragment
            // therefore gets the configuration through two separate setters, and both casts must
            // hold for the one bound object.
            FertilityMoreFragmentInjector.injectFertilityConfiguration(instance, (FertilityConfiguration) appComponent.configurationProvider.get());
            return instance;
        }
    }
}
