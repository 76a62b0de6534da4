package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.dordevan.articles.ui.ArticlesFragment;
import com.dordevan.ralrimex.ui.RalriMexListFragment;
import com.dordevan.biometrics.SecureAccessFragment;
import com.dordevan.calendar.fertility.ui.FertilityCalendarFragment;
import com.dordevan.coaching.ui.inbox.CoachingInboxFragment;
import com.dordevan.coaching.ui.startconversation.StartConversationFragment;
import com.dordevan.community.ui.CommunityAudienceFragment;
import com.dordevan.community.ui.CommunityHomeFragment;
import com.dordevan.community.ui.CommunitySearchFragment;
import com.dordevan.duedate.ui.DueDateFragment;
import com.dordevan.health.ui.MyOviaPlusFragment;
import com.dordevan.healthassessment.ui.HealthAssessmentFragment;
import com.dordevan.healthplan.HealthPlanLandingPageFragment;
import com.dordevan.healthplan.InfoCardsFragment;
import com.dordevan.healthplan.SearchEmployerFragment;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.logperiod.ui.LogPeriodFragment;
import com.dordevan.lookuptools.ui.FoodLookupFragment;
import com.dordevan.lookuptools.ui.SymptomsLookupFragment;
import com.dordevan.pathways.HealthPathwaysFragment;
import com.dordevan.pregnancy.ui.fragment.PregYourPrivacyFragment;
import com.dordevan.pregnancy.ui.fragment.entries.AddEntryFragment;
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment;
import com.dordevan.pregnancybyweek.ui.InTheWombWeeksListFragment;
import com.dordevan.pregnancybyweek.ui.PregnancyByWeekFragment;
import com.dordevan.profile.fertility.FertilityProfileFragment;
import com.dordevan.profile.fertility.mycycle.MyCycleFragment;
import com.dordevan.profile.healthconditions.HealthConditionsFragment;
import com.dordevan.profile.pregnancy.PregnancyProfileFragment;
import com.dordevan.profile.pregnancy.mybaby.MyBabyFragment;
import com.dordevan.profile.pregnancy.myhealth.MyHealthFragment;
import com.dordevan.cyvalor.ui.CyvaLorFragment;
import com.dordevan.cyvalor.ui.CyvaLorSuccessFragment;
import com.dordevan.reportloss.ui.FertilityFinishLossFragment;
import com.dordevan.reportloss.ui.FertilityReportLossFragment;
import com.dordevan.reportloss.ui.PregnancyFinishLossFragment;
import com.dordevan.weightchart.WeightChartFragment;
import com.britezo.fertility.ui.fragments.ReportPregnancyFragment;
import com.britezo.fertility.ui.fragments.chart.FertilityChartFragment;
import com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaFragment;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;
import com.britezo.ovia.timeline.datasource.TimelineDataSource;
import com.britezo.ovia.timeline.util.GeneralDataProcessingConsentInterstitial;
import com.britezo.ovia.timeline.util.LabcorpOnDemandPersonalizationInterstitial;
import com.britezo.ovia.ui.fragment.YourPrivacyFragment;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFragment;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsFragment;
import com.britezo.ovia.ui.fragment.settings.ChangePasswordFragment;
import com.britezo.ovia.ui.fragment.settings.SettingsFragment;
import com.britezo.ovia.ui.fragment.settings.email.EmailSettingsFragment;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment;
import com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsFragment;
import com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnFragment;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.jvm.functions.Function1;

import network.HttpClient;

/**
 * Holds the nested component and builder classes. Parents are passed down by reference. A fragment
 * component keeps its application, activity-retained and activity components, so anything it reads
 * from them is shared with every other child of the same parents.
 */
public abstract class DaggerApplicationComponent {

    /**
     * Service-level injector that sits directly under the application component. The Service given
     * to the constructor is not stored. Only the application component is kept, so every service
     * injected through one instance draws from the same application-level providers.
     */
    private static final class ServiceComponentImpl extends FertilityAppInjector {
        private final ServiceComponentImpl serviceComponentImpl = this;
        private final ApplicationComponentImpl applicationComponentImpl;

        ServiceComponentImpl(ApplicationComponentImpl applicationComponentImpl, Service service) {
            this.applicationComponentImpl = applicationComponentImpl;
        }

        /**
         * Reads helpshiftWrapper from the application component on each injection and casts the
         * result to HelpshiftWrapper. If that provider yields any other type, injection fails with
         * ClassCastException. Returns the same service it was given.
         */
        private OviaFirebaseMessagingService injectOviaFirebaseMessagingService2(OviaFirebaseMessagingService service) {
            fcm.OviaFirebaseMessagingServiceInjector.injectHelpshiftWrapper(service, (HelpshiftWrapper) applicationComponentImpl.helpshiftWrapper.get());
            return service;
        }

        @Override
        public void injectOviaFirebaseMessagingService(OviaFirebaseMessagingService service) {
            injectOviaFirebaseMessagingService2(service);
        }
    }

    /**
     * Builder for the view-model component. Both b() and a() must be called before build(). Each
     * build() creates a fresh FentaViaMethodProvider and HealthConnectAvailability, so two
     * view-model components never share them.
     */
    private static final class ViewModelComponentBuilder implements yk.e_2 {
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ApplicationComponentImpl appComponent;

        private uk.c_2 viewModelLifecycle;
        private androidx.lifecycle.c0_2 viewModelStoreOwner;

        /**
         * Both stored fields are handed to dl.d_2.a before the component is constructed. If b() or
         * a() was never called, the matching field is still null at that point.
         */
        @Override
        public FertilityServiceInjector build() {
            dl.d_2.a(viewModelStoreOwner, androidx.lifecycle.c0_2.class);
            dl.d_2.a(viewModelLifecycle, uk.c_2.class);
            return new ViewModelComponentImpl(appComponent, activityRetainedComponent, new menu.FentaViaMethodProvider(), new app.ui.feature.HealthConnectAvailability(), viewModelStoreOwner, viewModelLifecycle);
        }

        /**
         * The argument is stored as viewModelStoreOwner whatever its parameter name. The builder
         * returns itself so the setters can be chained.
         */
        @Override
        public ViewModelComponentBuilder b(androidx.lifecycle.c0_2 stateHandle) {
            viewModelStoreOwner = (androidx.lifecycle.c0_2) dl.d_2.b(stateHandle);
            return this;
        }

        @Override
        public ViewModelComponentBuilder a(uk.c_2 lifecycle) {
            viewModelLifecycle = (uk.c_2) dl.d_2.b(lifecycle);
            return this;
        }

        /**
         * Only this class can create the builder. The two parent components are fixed for its
         * whole lifetime; only the view-model values vary per build.
         */
        private ViewModelComponentBuilder(ApplicationComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Builder for a fragment component. The application, activity-retained and activity parents
     * are fixed at construction and only the fragment varies. Call a() before build().
     */
    private static final class FragmentComponentBuilder implements yk.c_2 {
        private final ActivityComponentImpl activityComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ApplicationComponentImpl appComponent;

        private Fragment fragment;

        @Override
        public FertilityComponent build() {
            // The fragment set by a() is handed to dl.d_2.a before the component is built. Without
            // a prior a() call it is still null here.
            dl.d_2.a(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentComponentBuilder a(Fragment fragment1) {
            fragment = (Fragment) dl.d_2.b(fragment1);
            return this;
        }

        private FragmentComponentBuilder(ApplicationComponentImpl appComponent, ActivityRetainedComponentImpl activityRetainedComponent, ActivityComponentImpl activityComponent) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
        }
    }

    /**
     * Builder for an activity component. The activity given to a() is what later fragment
     * components reach through ActivityComponentImpl.activity(). Call a() before build().
     */
    private static final class ActivityComponentBuilder implements yk.a_2 {
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ApplicationComponentImpl applicationComponent;

        private Activity activity;

        @Override
        public ActivityComponentBuilder a(Activity activity1) {
            activity = (Activity) dl.d_2.b(activity1);
            return this;
        }

        @Override
        public FertilityActivityContracts build() {
            dl.d_2.a(activity, Activity.class);
            return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
        }

        private ActivityComponentBuilder(ApplicationComponentImpl applicationComponent, ActivityRetainedComponentImpl activityRetainedComponent) {
            this.applicationComponent = applicationComponent;
            this.activityRetainedComponent = activityRetainedComponent;
        }
    }

    /**
     * Builder for the activity-retained component. The value passed to a() is kept as module and
     * handed to the component on build(). Call a() first.
     */
    private static final class ActivityRetainedComponentBuilder implements yk.b_2 {
        private final ApplicationComponentImpl appComponent;
        private al.g_2 module;

        @Override
        public FertilityServiceContracts build() {
            dl.d_2.a(module, al.g_2.class);
            return new ActivityRetainedComponentImpl(appComponent, module);
        }

        @Override
        public ActivityRetainedComponentBuilder a(al.g_2 armObjectId) {
            module = (al.g_2) dl.d_2.b(armObjectId);
            return this;
        }

        private ActivityRetainedComponentBuilder(ApplicationComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Per-fragment component. Its plain helper methods (card factories, interstitials, loaders,
     * mappers) call new or a module on every call, so each caller gets its own instance. Whether
     * values read through the dl.e_2 fields are shared depends on those fields, not on this class.
     */
    private static final class FragmentComponentImpl extends FertilityComponent {
        dl.e_2 providerB;
        dl.e_2 providerD;
        dl.e_2 providerE;
        dl.e_2 timelineUiHandlerProvider;
        dl.e_2 providerG;
        dl.e_2 trackerRepositoryProvider;
        dl.e_2 cardFactory2050Provider;
        dl.e_2 cardFactory2057Provider;
        dl.e_2 cardFactory2013Provider;
        dl.e_2 cardFactory2059Provider;
        dl.e_2 providerM;
        dl.e_2 collectionProvider;
        dl.e_2 providerO;
        dl.e_2 providerP;
        dl.e_2 providerQ;
        dl.e_2 providerR;
        dl.e_2 providerS;
        dl.e_2 providerT;
        dl.e_2 providerU;
        dl.e_2 providerV;
        dl.e_2 providerW;
        dl.e_2 contentRepositoryProvider;

        private final FragmentComponentImpl self = this;
        private final ApplicationComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;
        private final ActivityComponentImpl activityComponent;

        @Override
        public void injectPregnancyFragment(com.dordevan.pregnancy.ui.fragment.PregnancyFragment fragment) {
            injectPregnancyFragment2(fragment);
        }

        /**
         * Casts the application delegate to AppPreferences and also pulls timelineService() from
         * the application component, so it depends on both parents being ready.
         */
        LabcorpOnDemandPersonalizationInterstitial labcorpOnDemandPersonalizationInterstitial() {
            return new LabcorpOnDemandPersonalizationInterstitial((AppPreferences) appComponent.applicationDelegateProvider.get(), appComponent.timelineService());
        }

        @Override
        public void injectCommunityHomeFragment(CommunityHomeFragment fragment) {
            injectCommunityComponent(fragment);
        }

        @Override
        public void injectDashboardFragment(dashboard.DashboardFragment fragment) {
            injectDashboardFragment2(fragment);
        }

        /**
         * The result depends on the activity of the enclosing activity component. It belongs to
         * that activity, not to the application, and differs between activities.
         */
        List dashboardItems() {
            return dashboardmodule.DashboardItemsModule.provide((dashboard.DashboardRepository) appComponent.dashboardRepositoryProvider.get(), ActivityComponentImpl.activity(activityComponent));
        }

        /**
         * An empty body means this component supplies nothing to HealthPlanDetailsFragment. The
         * same holds for every other empty inject method in this class.
         */
        @Override
        public void injectHealthPlanDetailsFragment(com.dordevan.healthplan.HealthPlanDetailsFragment fragment) {}

        @Override
        public void injectWeightChart(WeightChartFragment fragment) {}

        contentfeed.ContentFeedLoader contentFeedLoader() {
            return new contentfeed.ContentFeedLoader((content.ContentRepository) contentRepositoryProvider.get());
        }

        @Override
        public void injectMyBabyFragment(MyBabyFragment fragment) {}

        @Override
        public void injectEmailVerificationFragment(EmailVerificationFragment fragment) {
            injectEmailVerificationFragment2(fragment);
        }

        // Timeline card factories keyed by card type.
        Map cardFactoriesByType() {
            // The first argument, 22, equals the number of keys that follow. Keep the two in step
            // when a card type is added or removed. Keys 2050, 167 and 138 all take
            // cardFactory2050Provider, and 2059, 2062 and 2063 all take cardFactory2059Provider,
            // with a separate get() call for each key. Factories built by the cardFactoryNNN()
            // methods are created anew every time this map is built.
            return ImmutableMap.g(22).g(2100, cardFactory2100()).g(2101, cardFactory2101()).g(2102, cardFactory2102()).g(2103, cardFactory2103()).g(2104, cardFactory2104())
                    .g(1167, cardFactory1167()).g(145, cardFactory145()).g(64, cardFactory64()).g(101, cardFactory101()).g(163, cardFactory163()).g(502, cardFactory502()).g(501, cardFactory501())
                    .g(1009, cardFactory1009()).g(2050, (timelinecards.TimelineCardFactory) cardFactory2050Provider.get()).g(167, (timelinecards.TimelineCardFactory) cardFactory2050Provider.get()).g(138, (timelinecards.TimelineCardFactory) cardFactory2050Provider.get())
                    .g(2057, (timelinecards.TimelineCardFactory) cardFactory2057Provider.get()).g(2013, (timelinecards.TimelineCardFactory) cardFactory2013Provider.get()).g(2059, (timelinecards.TimelineCardFactory) cardFactory2059Provider.get())
                    .g(2062, (timelinecards.TimelineCardFactory) cardFactory2059Provider.get()).g(2063, (timelinecards.TimelineCardFactory) cardFactory2059Provider.get()).g(267, cardFactory267()).a();
        }

        @Override
        public void injectSecureAccessFragment(SecureAccessFragment fragment) {}

        @Override
        public void injectLogPeriodFragment(LogPeriodFragment fragment) {}

        Function1 preferencesFunction() {
            // Casts the same applicationDelegateProvider value to FertilityPreferences that other
            // methods cast to AppPreferences. The delegate must be both types, or one of these
            // casts fails with ClassCastException.
            return fertilitymodule.PreferencesFunctionModule.provide((FertilityPreferences) appComponent.applicationDelegateProvider.get());
        }

        @Override
        public void injectDueDateFragment(DueDateFragment fragment) {
            injectDueDateFragment2(fragment);
        }

        @Override
        public void injectInTheWombWeeksListFragment(InTheWombWeeksListFragment fragment) {
            injectInTheWombWeeksListFragment2(fragment);
        }

        /**
         * Combines the application context with AppPreferences. Like every AppPreferences user
         * here, it relies on the delegate cast succeeding.
         */
        String contextString() {
            return fertilitymodule.ContextStringModule.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        @Override
        public void injectHealthConditionsFragment(HealthConditionsFragment fragment) {}

        @Override
        public void injectBaseDoctorProviderFragment(BaseDoctorProviderFragment fragment) {
            injectBaseDoctorProviderFragment2(fragment);
        }

        com.britezo.ovia.timeline.util.NavigatingInterstitial navigatingInterstitial() {
            // A new InterstitialNavigator is built on every call, so each NavigatingInterstitial
            // is bound to the enclosing activity, not to a shared navigator.
            return new com.britezo.ovia.timeline.util.NavigatingInterstitial((AppPreferences) appComponent.applicationDelegateProvider.get(), interstitialNavigator());
        }

        @Override
        public void injectGoalsFragment(goals.GoalsFragment fragment) {
            injectGoalsFragment2(fragment);
        }

        @Override
        public void injectSettingsFragment(SettingsFragment fragment) {
            injectSettingsFragment2(fragment);
        }

        fertilityinterstitial.FertilityInterstitial fertilityInterstitial() {
            return new fertilityinterstitial.FertilityInterstitial((AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        @Override
        public void injectInfoCardsFragment(InfoCardsFragment fragment) {
            injectInfoCardsFragment2(fragment);
        }

        @Override
        public void injectPregnancySettingsFragment(com.dordevan.pregnancy.ui.fragment.PregnancySettingsFragment fragment) {
            injectPregnancySettingsFragment2(fragment);
        }

        /**
         * The content feed, detail and search loaders all read contentRepositoryProvider. Whatever
         * that provider returns is what all three see.
         */
        contentdetail.ContentDetailLoader contentDetailLoader() {
            return new contentdetail.ContentDetailLoader((content.ContentRepository) contentRepositoryProvider.get());
        }

        @Override
        public void injectOnboardingFragment(onboarding.OnboardingFragment fragment) {
            injectOnboardingFragment2(fragment);
        }

        @Override
        public void injectPushNotificationsFragment(PushNotificationsFragment fragment) {}

        Set commonFeatureFlags() {
            return featureflags.CommonFeatureFlagsModule.provide((AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        @Override
        public void injectHealthPlanLandingPageFragment(HealthPlanLandingPageFragment fragment) {
            injectHealthPlanLandingPageFragment2(fragment);
        }

        @Override
        public void injectCommunitySearchFragment(CommunitySearchFragment fragment) {}

        timelinecards.TimelineCardFactory cardFactory64() {
            // Card 64 takes both the fragment-level timelineUiHandlerProvider and the
            // application-level timelineUiConfigProvider. 145 and 1009 also do; 501 and 502 take
            // only the handler.
            return fertilitytimeline.FertilityCard64Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get(),
                    (com.britezo.ovia.timeline.ui.TimelineUiHandler) timelineUiHandlerProvider.get(), (com.britezo.ovia.timeline.ui.TimelineUiConfig) appComponent.timelineUiConfigProvider.get());
        }

        @Override
        public void injectPregnancyFinishLossFragment(PregnancyFinishLossFragment fragment) {
            injectPregnancyFinishLossFragment2(fragment);
        }

        Set fertilityFeatureFlags() {
            return fertilityflags.FertilityFeatureFlagsModule.provide((FertilityPreferences) appComponent.applicationDelegateProvider.get());
        }

        @Override
        public void injectAddEntryFragment(AddEntryFragment fragment) {
            injectAddEntryFragment2(fragment);
        }

        Set fertilityDebugOptions() {
            return fertilityflags.FertilityDebugOptionsModule.provide((FertilityPreferences) appComponent.applicationDelegateProvider.get());
        }

        @Override
        public void injectDebugSettingsFragment(com.britezo.ovia.ui.fragment.more.debug.DebugSettingsFragment fragment) {
            injectDebugSettingsFragment2(fragment);
        }

        timelinecards.TimelineCardFactory cardFactory145() {
            // Card 145 is the only card factory here that also receives FertilityPreferences. It
            // inherits the same cast rule as preferencesFunction().
            return fertilitytimeline.FertilityCard145Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (FertilityPreferences) appComponent.applicationDelegateProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(),
                    (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get(), (com.britezo.ovia.timeline.ui.TimelineUiHandler) timelineUiHandlerProvider.get(),
                    (com.britezo.ovia.timeline.ui.TimelineUiConfig) appComponent.timelineUiConfigProvider.get());
        }

        @Override
        public void injectLogPageFragment(com.britezo.ovia.ui.fragment.logpage.LogPageFragment fragment) {
            injectLogPageFragment2(fragment);
        }

        timelinecards.TimelineCardFactory cardFactory2100() {
            // The tracker cards 2100 to 2104, and 267 below, all read trackerRepositoryProvider on
            // the fragment component rather than a repository from the application component.
            return timelinecards.TimelineCard2100Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (trackers.TrackerRepository) trackerRepositoryProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        /**
         * Returns the activity component's answer unchanged, so fragment and activity give the
         * same result.
         */
        @Override
        public zk.a_2.c_2 a() {
            return activityComponent.a();
        }

        @Override
        public void injectRalriMexFragment(com.dordevan.ralrimex.ui.RalriMexIntroFragment fragment) {
            injectRalriMexFragment2(fragment);
        }

        com.britezo.ovia.timeline.util.InterstitialNavigator interstitialNavigator() {
            // Bound to the activity of the enclosing activity component. A navigator from one
            // fragment component must not outlive that activity.
            return new com.britezo.ovia.timeline.util.InterstitialNavigator(ActivityComponentImpl.activity(activityComponent));
        }

        timelinecards.TimelineCardFactory cardFactory2101() {
            return timelinecards.TimelineCard2101Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (trackers.TrackerRepository) trackerRepositoryProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        @Override
        public void injectSubscriptionFragment(subscription.SubscriptionFragment fragment) {
            injectSubscriptionFragment2(fragment);
        }

        @Override
        public void injectHealthPathwaysFragment(HealthPathwaysFragment fragment) {
            injectHealthPathwaysFragment2(fragment);
        }

        timelinecards.TimelineCardFactory cardFactory101() {
            return fertilitytimeline.FertilityCard101Module.provide((timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        timelinecards.TimelineCardFactory cardFactory2102() {
            return timelinecards.TimelineCard2102Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (trackers.TrackerRepository) trackerRepositoryProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        @Override
        public void injectContentFeedFragment(contentfeed.ContentFeedFragment fragment) {
            injectContentFeedFragment2(fragment);
        }

        @Override
        public void injectFertilityReportLossFragment(FertilityReportLossFragment fragment) {}

        timelinecards.TimelineCardFactory cardFactory163() {
            return fertilitytimeline.FertilityCard163Module.provide((timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        timelinecards.TimelineCardFactory cardFactory2103() {
            return timelinecards.TimelineCard2103Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (trackers.TrackerRepository) trackerRepositoryProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        @Override
        public void injectCyvaLorSuccessFragment(CyvaLorSuccessFragment fragment) {
            injectCyvaLorSuccessFragment2(fragment);
        }

        @Override
        public void injectMyHealthFragment(MyHealthFragment fragment) {}

        com.dordevan.checklists.ChecklistMapper checklistMapper() {
            // Each call builds a new ChecklistMapper with its own ChecklistParser. Nothing is
            // shared between callers.
            return new com.dordevan.checklists.ChecklistMapper(new checklistdata.ChecklistParser());
        }

        timelinecards.TimelineCardFactory cardFactory2104() {
            return timelinecards.TimelineCard2104Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (trackers.TrackerRepository) trackerRepositoryProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        @Override
        public void injectChangePasswordFragment(ChangePasswordFragment fragment) {
            // ChangePasswordFragment goes through the shared settings sub-menu injector, not a
            // method of its own.
            injectSettingsSubMenuFragment(fragment);
        }

        @Override
        public void injectRalriMexListFragment(RalriMexListFragment fragment) {
            injectRalriMexListFragment2(fragment);
        }

        com.dordevan.checklists.ChecklistService checklistService() {
            // The value read from restServiceMap is cast to HttpClient. A different type there
            // fails with ClassCastException when the checklist service is requested.
            return com.dordevan.checklists.di.ChecklistModule.provide((HttpClient) appComponent.restServiceMap.get());
        }

        Set pregnancyInterstitials() {
            // The pregnancy set is built from the pregnancy dependency plus five interstitials,
            // each constructed fresh on this call.
            return pregnancytimeline.PregnancyInterstitialsModule.provide(ApplicationComponentImpl.pregnancyInterstitialsDependency(appComponent), navigatingInterstitial(), scheduledInterstitial(), configInterstitial(), generalDataProcessingConsentInterstitial(), preferenceInterstitial());
        }

        @Override
        public void injectStartWeekOnFragment(StartWeekOnFragment fragment) {}

        @Override
        public void injectFertilityChartFragment(FertilityChartFragment fragment) {}

        com.britezo.ovia.ui.fragment.more.debug.FeatureFlagsDebugHelper featureFlagsDebugHelper() {
            return new com.britezo.ovia.ui.fragment.more.debug.FeatureFlagsDebugHelper(featureFlags());
        }

        Set fertilityInterstitials() {
            // The fertility set holds the same five interstitial types as the pregnancy set, plus
            // fertilityInterstitial() and the Labcorp on-demand personalization interstitial. All
            // of them are constructed fresh on this call.
            return fertilitytimeline.FertilityInterstitialsModule.provide(ApplicationComponentImpl.fertilityInterstitialsDependency(appComponent), generalDataProcessingConsentInterstitial(), fertilityInterstitial(), navigatingInterstitial(), scheduledInterstitial(), configInterstitial(), preferenceInterstitial(), labcorpOnDemandPersonalizationInterstitial());
        }

        @Override
        public void injectPregYourPrivacyFragment(PregYourPrivacyFragment fragment) {
            injectPregYourPrivacyFragment2(fragment);
        }

        @Override
        public void injectArticlesFragment(ArticlesFragment fragment) {}

        com.britezo.ovia.timeline.util.PreferenceInterstitial preferenceInterstitial() {
            return new com.britezo.ovia.timeline.util.PreferenceInterstitial((AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        timelinecards.TimelineCardFactory cardFactory502() {
            return fertilitytimeline.FertilityCard502Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get(),
                    (com.britezo.ovia.timeline.ui.TimelineUiHandler) timelineUiHandlerProvider.get());
        }

        @Override
        public void injectCoachingInboxFragment(CoachingInboxFragment fragment) {
            injectCoachingInboxFragment2(fragment);
        }

        @Override
        public void injectWebViewFragment(app.browser.WebViewFragment fragment) {
            injectWebViewFragment2(fragment);
        }

        GeneralDataProcessingConsentInterstitial generalDataProcessingConsentInterstitial() {
            return new GeneralDataProcessingConsentInterstitial(appComponent.timelineService(), (AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        timelinecards.TimelineCardFactory cardFactory501() {
            return fertilitytimeline.FertilityCard501Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get(),
                    (com.britezo.ovia.timeline.ui.TimelineUiHandler) timelineUiHandlerProvider.get());
        }

        @Override
        public void injectPregnancyTimelineFragment(PregnancyTimelineFragment fragment) {
            injectPregnancyTimelineFragment2(fragment);
        }

        @Override
        public void injectHealthAssessmentFragment(HealthAssessmentFragment fragment) {}

        /**
         * Health query, update and sync all wrap healthRepositoryProvider. Each call builds a new
         * use case around whatever that provider returns.
         */
        healthusecases.HealthDataQuery healthDataQuery() {
            return new healthusecases.HealthDataQuery((healthdata.HealthRepository) appComponent.healthRepositoryProvider.get());
        }

        timelinecards.TimelineCardFactory cardFactory1167() {
            return timelinecards.TimelineCard1167Module.provide((com.britezo.ovia.timeline.ui.TimelineUiHandler) timelineUiHandlerProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        @Override
        public void injectFeedbackFragment(feedback.FeedbackFragment fragment) {
            injectFeedbackFragment2(fragment);
        }

        @Override
        public void injectFertilityProfileFragment(FertilityProfileFragment fragment) {
            injectFertilityProfileFragment2(fragment);
        }

        healthusecases.HealthDataUpdate healthDataUpdate() {
            return new healthusecases.HealthDataUpdate((healthdata.HealthRepository) appComponent.healthRepositoryProvider.get());
        }

        timelinecards.TimelineCardFactory cardFactory1009() {
            return timelinecards.TimelineCard1009Module.provide(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get(),
                    (com.britezo.ovia.timeline.ui.TimelineUiHandler) timelineUiHandlerProvider.get(), (com.britezo.ovia.timeline.ui.TimelineUiConfig) appComponent.timelineUiConfigProvider.get());
        }

        @Override
        public void injectStartConversation(StartConversationFragment fragment) {}

        @Override
        public void injectEmailSettingsFragment(EmailSettingsFragment fragment) {}

        healthusecases.HealthDataSync healthDataSync() {
            return new healthusecases.HealthDataSync((healthdata.HealthRepository) appComponent.healthRepositoryProvider.get());
        }

        charts.ChartDataFormatter chartDataFormatter() {
            return new charts.ChartDataFormatter(new chartformat.ChartValueFormatter());
        }

        @Override
        public void injectInsightsFragment(insights.InsightsFragment fragment) {
            injectInsightsFragment2(fragment);
        }

        @Override
        public void injectDebugLogsFragment(com.britezo.ovia.ui.fragment.more.debug.DebugLogsFragment fragment) {}

        contentsearch.ContentSearchLoader contentSearchLoader() {
            return new contentsearch.ContentSearchLoader((content.ContentRepository) contentRepositoryProvider.get());
        }

        Set debugOptions() {
            // Combines two sets: the common debug options and the fertility ones. The leading 2
            // matches the number of sets added. featureFlags() and allInterstitials() follow the
            // same pattern.
            return ImmutableSet.k(2).j(featureflags.CommonDebugOptionsModule.provide()).j(fertilityDebugOptions()).l();
        }

        @Override
        public void injectPregnancyProfileFragment(PregnancyProfileFragment fragment) {
            injectPregnancyProfileFragment2(fragment);
        }

        @Override
        public void injectCyvaLorFragment(CyvaLorFragment fragment) {
            injectCyvaLorFragment2(fragment);
        }

        com.britezo.ovia.timeline.util.ConfigInterstitial configInterstitial() {
            return new com.britezo.ovia.timeline.util.ConfigInterstitial((AppPreferences) appComponent.applicationDelegateProvider.get(),
                    (config.ConfigRepository) appComponent.configRepositoryProvider.get());
        }

        Set featureFlags() {
            return ImmutableSet.k(2).j(commonFeatureFlags()).j(fertilityFeatureFlags()).l();
        }

        @Override
        public void injectCommunityAudienceFragment(CommunityAudienceFragment base) {
            // CommunityAudienceFragment is routed to injectCommunityFragment, while
            // CommunityHomeFragment goes through injectCommunityComponent. The two do not share an
            // injector.
            injectCommunityFragment(base);
        }

        @Override
        public void injectHealthEventsFragment(HealthEventsFragment fragment) {}

        notifications.NotificationHelper notificationHelper() {
            return new notifications.NotificationHelper(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        Set allInterstitials() {
            // Builds both interstitial sets anew. The consent, navigating, scheduled, config and
            // preference interstitials are therefore constructed twice per call, once for each
            // set, as separate objects.
            return ImmutableSet.k(2).j(pregnancyInterstitials()).j(fertilityInterstitials()).l();
        }

        @Override
        public void injectCycleSummaryFragment(com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryFragment fragment) {}

        @Override
        public void injectReportPregnancyFragment(ReportPregnancyFragment fragment) {}

        com.britezo.ovia.timeline.util.ScheduledInterstitial scheduledInterstitial() {
            // SchedulerModule.provide() is called every time, so each ScheduledInterstitial gets
            // its own scheduler value.
            return new com.britezo.ovia.timeline.util.ScheduledInterstitial(scheduling.SchedulerModule.provide(), (AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        Set collectedItems() {
            // Whatever collectionProvider returns is cast to Collection. Any other type fails with
            // ClassCastException here.
            return ImmutableSet.o((Collection) collectionProvider.get());
        }

        @Override
        public void injectContentDetailFragment(contentdetail.ContentDetailFragment fragment) {
            injectContentDetailFragment2(fragment);
        }

        @Override
        public void injectDebugToolsFragment(com.britezo.ovia.ui.fragment.more.debug.DebugToolsFragment fragment) {
            injectDebugToolsFragment2(fragment);
        }

        cardfactory.TimelineCard267Factory cardFactory267() {
            return new cardfactory.TimelineCard267Factory(bl.c_2.a(ApplicationComponentImpl.applicationContextModule(appComponent)), (trackers.TrackerRepository) trackerRepositoryProvider.get(), (timelinecards.CardEventHandler) appComponent.cardEventHandlerProvider.get(), (timelinecards.CardViewTracker) appComponent.cardViewTrackerProvider.get());
        }

        TimelineDataSource timelineDataSource() {
            return pregnancytimeline.TimelineDataSourceModule.provide(appComponent.timelineService());
        }

        @Override
        public void injectSymptomsLookupFragment(SymptomsLookupFragment fragment) {}

        @Override
        public void injectDebugNotificationsFragment(com.britezo.ovia.ui.fragment.more.debug.DebugNotificationsFragment fragment) {
            injectDebugNotificationsFragment2(fragment);
        }

        Map itemMappersByType() {
            // Five timeline item mappers keyed 68, 67, 19, 573 and 1167. Key 1167 also appears in
            // cardFactoriesByType(), but the two maps are separate and neither reads the other.
            return ImmutableMap.t(68, timelineitems.TimelineItemMappers.forType68(), 67, timelineitems.TimelineItemMappers.forType67(), 19, timelineitems.TimelineItemMappers.forType19(), 573, timelineitems.TimelineItemMappers.forType573(), 1167, timelineitems.TimelineItemMappers.forType1167());
        }

        @Override
        public void injectYourPrivacyFragment(YourPrivacyFragment fragment) {
            injectYourPrivacyFragment2(fragment);
        }

        @Override
        public void injectPelvoTia(PelvoTiaFragment fragment) {}

        @Override
        public void injectCycleGoalsFragment(cyclegoals.CycleGoalsFragment fragment) {
            injectCycleGoalsFragment2(fragment);
        }

        @Override
        public void injectPregnancyByWeekFragment(PregnancyByWeekFragment fragment) {
            injectPregnancyByWeekFragment2(fragment);
        }

        @Override
        public void injectMyOviaPlusFragment(MyOviaPlusFragment fragment) {
            injectMyOviaPlusFragment2(fragment);
        }

        @Override
        public void injectChecklistFragment(com.dordevan.checklists.ChecklistFragment fragment) {
            injectChecklistFragment2(fragment);
        }

        @Override
        public void injectFoodLookupFragment(FoodLookupFragment fragment) {}

        @Override
        public void injectDebugEndpointsFragment(com.britezo.ovia.ui.fragment.more.debug.DebugEndpointsFragment fragment) {
            injectDebugEndpointsFragment2(fragment);
        }

        @Override
        public void injectSearchEmployerFragment(SearchEmployerFragment fragment) {
            injectSearchEmployerFragment2(fragment);
        }

        @Override
        public void injectMyCycleFragment(MyCycleFragment fragment) {
            injectMyCycleFragment2(fragment);
        }

        @Override
        public void injectFertilityFinishLossFragment(FertilityFinishLossFragment fragment) {
            injectFertilityFinishLossFragment2(fragment);
        }

        @Override
        public void injectFertilityCalendarFragment(FertilityCalendarFragment fragment) {
            injectFertilityCalendarFragment2(fragment);
        }
    }
}
