package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import com.dordevan.ralrimex.ui.RalriMexBaseFragmentInjector;
import com.dordevan.ralrimex.ui.RalriMexIntroFragment;
import com.dordevan.ralrimex.ui.RalriMexListFragment;
import com.dordevan.ralrimex.ui.RalriMexStackFragment;
import com.dordevan.biometrics.BiometricsCallbackFactory;
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment;
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragmentMembersInjector;
import com.dordevan.coaching.ui.conversation.ConversationFragment;
import com.dordevan.community.ui.CommunityWriteQuestionFragment;
import com.dordevan.community.ui.question.CommunityQuestionFragment;
import com.dordevan.contractiontimer.ui.ContractionTimerFragment;
import com.dordevan.dlp.LogPageFragmentFieldInjector;
import com.dordevan.dlp.NewLogPageFragment;
import com.dordevan.goals.ui.GoalsFragment;
import com.dordevan.health.ui.MyOviaPlusFragment;
import com.dordevan.health.ui.MyOviaPlusFragmentInjections;
import com.dordevan.healthassessment.ui.HealthAssessmentIntroFragment;
import com.dordevan.healthassessment.ui.HealthAssessmentIntroFragmentInjector;
import com.dordevan.healthplan.HealthPlanFragment;
import com.dordevan.healthplan.HealthPlanFragmentSetters;
import com.dordevan.healthplan.HealthPlanLandingPageFragment;
import com.dordevan.healthplan.InfoCardsFragment;
import com.dordevan.healthplan.LandingPageSetters;
import com.dordevan.healthplan.InfoCardsSetters;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.kickcounter.ui.KickCounterFragment;
import com.dordevan.pathways.HealthPathwaysFragment;
import com.dordevan.pathways.HealthPathwaysFragmentFieldInjector;
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragment;
import com.dordevan.pregnancy.ui.fragment.DetailFragmentFieldInjector;
import com.dordevan.pregnancy.ui.fragment.FragmentDelegateInjector;
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoFragment;
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoServiceInjector;
import com.dordevan.pregnancy.ui.fragment.HospitalFragment;
import com.dordevan.pregnancy.ui.fragment.PregYourPrivacyFragment;
import com.dordevan.pregnancy.ui.fragment.PregnancyFragment;
import com.dordevan.pregnancy.ui.fragment.entries.AddEntryFragment;
import com.dordevan.pregnancy.ui.fragment.entries.AddEntryFragmentMembersInjector;
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineFragment;
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineMembersInjector;
import com.dordevan.pregnancybyweek.ui.InTheWombWeeksListFragment;
import com.dordevan.pregnancybyweek.ui.InTheWombWeeksListFragmentMembersInjector;
import com.dordevan.pregnancybyweek.ui.PregnancyByWeekFragment;
import com.dordevan.pregnancybyweek.ui.PregnancyByWeekFragmentMembersInjector;
import com.dordevan.profile.BaseProfileFragmentMembersInjector;
import com.dordevan.profile.fertility.FertilityProfileFragment;
import com.dordevan.profile.fertility.mycycle.MyCycleFragment;
import com.dordevan.profile.fertility.mycycle.MyCycleFragmentSetters;
import com.dordevan.profile.fertility.postpartum.PostpartumFragmentSetters;
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment;
import com.dordevan.profile.personalinfo.PersonalInfoFragment;
import com.dordevan.profile.pregnancy.PregnancyProfileFragment;
import com.dordevan.reportloss.ui.PregnancyFinishLossFragment;
import com.dordevan.reportloss.ui.PregnancyFinishLossFragmentMembers;
import com.dordevan.reportloss.ui.PregnancyReportLossFragment;
import com.britezo.fertility.ui.fragments.DoctorProviderFragment;
import com.britezo.fertility.ui.fragments.FertilityFragment;
import com.britezo.fertility.ui.fragments.LabcorpOnDemandSettingsFieldInjector;
import com.britezo.fertility.ui.fragments.LabcorpOnDemandSettingsFragment;
import com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter;
import com.britezo.ovia.network.OviaRepository;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;
import com.britezo.ovia.timeline.ui.TimelineInjector;
import com.britezo.ovia.ui.fragment.FragmentFieldInjector;
import com.britezo.ovia.ui.fragment.OviaFragment;
import com.britezo.ovia.ui.fragment.YourPrivacyFieldInjector;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFieldInjector;
import com.britezo.ovia.ui.fragment.more.debug.AppLaunchTrackerFragment;
import com.britezo.ovia.ui.fragment.more.debug.ReminderFragmentInjectors;

import app.article.list.ArticlesByCategoryFragment;
import app.article.list.InjectionHelper;
import app.health.AssessmentPresenter;
import app.health.HealthAssessmentWelcomeFragment;
import app.health.PresenterInjector;
import basefragment.BaseMvpFragmentInjector;
import basepregnancy.PregnancyFragmentMembersInjector;
import calendarstorage.CalendarRepositoryFactory;
import app.debug.menu.CallbackProvider;
import app.config.RemoteConfig;
import delegate.FragmentDelegate;
import expandedsearch.ExpandedSearchFragmentInjector;
import expandedsearch.ExpandedSearchPresenterFactory;
import expandedsearch.ProviderExpandedSearchFragment;
import factories.DebugHandlerFactory;
import factories.ResultHandlerFactory;
import factories.SelectHandlerFactory;
import factories.SharedHandlerFactory;
import app.fcm.injection.ServiceInjectionHelper;
import app.fertility.timeline.FragmentFieldSetters;
import fertilitytimeline.TimelineFragment;
import app.interstitial.TimelineFragmentFactory;
import interstitial.TimelinePresenterFactory;
import app.interstitial.TimelineViewFactory;
import menu.MenuItems;
import app.module.ModuleFragment;
import app.module.ModuleFragmentInjector;
import app.module.ModulePresenter;
import providerlocations.LocationsPresenterFactory;
import providerlocations.ProviderLocationsFragment;
import providerlocations.ProviderLocationsFragmentInjector;
import search.ProviderSearchFragment;
import providersearch.ProviderSearchFragmentInjector;
import search.SearchPresenterFactory;
import app.provider.ComponentBinder;
import app.provider.NewProviderZipFragment;
import fragment.ScreenFragment;
import fragment.ScreenFragmentBinder;
import fragment.ScreenPresenter;
import timeline.TimelineDependencies;
import timelinemodel.TimelineViewModel;
import tracking.EventTracker;
import app.settings.units.UnitsFragment;

public abstract class DaggerApplicationComponent {
  private static final class ActivityComponentBuilder implements yk.a_2{
    private Activity activity;

    private final ApplicationComponentImpl applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private ActivityComponentBuilder(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = (Activity) dl.d_2.b(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      dl.d_2.a(activity, Activity.class);
      // Each build() creates a new ActivityComponentImpl that shares the same application and
      // retained components passed to this builder.
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
    }
  }

  private static final class FragmentComponentBuilder implements yk.c_2{
    private Fragment fragment;

    private final ApplicationComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private FragmentComponentBuilder(ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {
      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    @Override
    public FragmentComponentBuilder a(Fragment fragment) {
      this.fragment = (Fragment) dl.d_2.b(fragment);
      return this;
    }

    @Override
    public FertilityComponent build() {
      dl.d_2.a(fragment, Fragment.class);
      // The new fragment component receives all three parent components, so its providers can draw
      // on application, retained and activity scope.
      return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
    }
  }

  private static final class ServiceComponentImpl extends FertilityAppInjector {
    private final ApplicationComponentImpl applicationComponent;

    /**
     * This self reference is held for symmetry with the other components. Only
     * applicationComponent is used by the injection below.
     */
    private final ServiceComponentImpl serviceComponentImpl = this;

    /**
     * The Service argument is accepted but not stored. The component's behaviour depends only on
     * applicationComponent.
     */
    ServiceComponentImpl(ApplicationComponentImpl applicationComponent,
        Service service) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public void injectService(OviaFirebaseMessagingService service) {
      injectFirebaseService(service);
    }

    /**
     * The helpshiftWrapperProvider result is cast to HelpshiftWrapper, so the application
     * component must bind that type there. The same service instance is returned.
     */
    private OviaFirebaseMessagingService injectFirebaseService(
        OviaFirebaseMessagingService oviaFirebaseMessagingService) {
      ServiceInjectionHelper.injectHelpshift(oviaFirebaseMessagingService, (HelpshiftWrapper) applicationComponent.helpshiftWrapperProvider.get());
      return oviaFirebaseMessagingService;
    }
  }

  private static final class FragmentComponentImpl extends FertilityComponent {
    private final ApplicationComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    /**
     * This self reference is passed into every SwitchingProvider so the bindings it builds can
     * reach this fragment component's other provider fields.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * Every provider field is the raw dl.e_2 type, so each read site casts the result of get() to
     * the type it expects. The id chosen in the initializers is the only thing tying a field to
     * that type.
     */
    dl.e_2 presenterProvider;

    dl.e_2 dataSourceProvider;

    dl.e_2 networkClientProvider;

    dl.e_2 analyticsProvider;

    dl.e_2 engagementProvider;

    dl.e_2 repositoryProvider;

    dl.e_2 questionProvider;

    dl.e_2 checklistModuleProvider;

    dl.e_2 bannersProvider;

    dl.e_2 questionnaireProvider;

    dl.e_2 pastDataProvider;

    dl.e_2 engagementLogicProvider;

    dl.e_2 controllerFactoryProvider;

    dl.e_2 bannerFactoryProvider;

    dl.e_2 sectionFactoryProvider;

    dl.e_2 timelineViewModelFactoryProvider;

    dl.e_2 timelinePresenterFactoryProvider;

    dl.e_2 timelineViewFactoryProvider;

    dl.e_2 timelineFragmentFactoryProvider;

    dl.e_2 sessionProvider;

    dl.e_2 screenPresenterFactoryProvider;

    dl.e_2 assessmentPresenterFactoryProvider;

    dl.e_2 modulePresenterFactoryProvider;

    dl.e_2 timelineDetailProvider;

    dl.e_2 pregnancyWeekProvider;

    dl.e_2 locationsPresenterFactoryProvider;

    dl.e_2 expandedSearchPresenterFactoryProvider;

    dl.e_2 searchPresenterFactoryProvider;

    dl.e_2 ralriMexProvider;

    /**
     * Each public injectInto method forwards to a private inject method that returns the same
     * fragment. The return value is not used here, so the injection is entirely by side effect on
     * the fragment passed in.
     */
    @Override
    public void injectIntoProviderLocations(ProviderLocationsFragment fragment) {
      injectProviderLocations(fragment);
    }

    @Override
    public void injectIntoDoctorProvider(DoctorProviderFragment fragment) {
      injectDoctorProviderFragment(fragment);
    }

    @Override
    public void injectIntoHealthAssessmentIntro(HealthAssessmentIntroFragment fragment) {
      injectHealthAssessmentIntro(fragment);
    }

    @Override
    public void injectIntoConversation(ConversationFragment fragment) {
      injectConversationFragment(fragment);
    }

    @Override
    public void injectIntoPostpartumInfo(PostpartumInfoFragment fragment) {
      injectPostpartumInfo(fragment);
    }

    @Override
    public void injectIntoHealthPlan(HealthPlanFragment fragment) {
      injectHealthPlan(fragment);
    }

    @Override
    public void injectIntoPregnancyCalendar(PregnancyCalendarFragment fragment) {
      injectPregnancyCalendar(fragment);
    }

    @Override
    public void injectIntoPregnancyEntry(BabySizeDialogFragment fragment) {
      injectPregnancyEntry(fragment);
    }

    @Override
    public void injectIntoOviaFragment(OviaFragment fragment) {
      injectOviaFragment(fragment);
    }

    @Override
    public void injectIntoDebug(AppLaunchTrackerFragment fragment) {
      injectDebugFragment(fragment);
    }

    @Override
    public void injectIntoCommunityQuestion(CommunityQuestionFragment fragment) {
      injectCommunityQuestionFragment(fragment);
    }

    @Override
    public void injectIntoNewProviderZip(NewProviderZipFragment fragment) {
      injectNewProviderZip(fragment);
    }

    @Override
    public void injectIntoFertilityFragment(FertilityFragment fragment) {
      injectFertilityFragment(fragment);
    }

    @Override
    public void injectIntoRalriMexStack(RalriMexStackFragment fragment) {
      injectRalriMexStackFragment(fragment);
    }

    @Override
    public void injectIntoLabcorpOnDemandSettings(LabcorpOnDemandSettingsFragment fragment) {
      injectLabcorpOnDemandSettings(fragment);
    }

    @Override
    public void injectIntoContractionTimer(ContractionTimerFragment fragment) {
    }

    @Override
    public void injectIntoPregnancyReportLoss(PregnancyReportLossFragment fragment) {
    }

    @Override
    public void injectIntoCommunityWriteQuestion(CommunityWriteQuestionFragment fragment) {
    }

    @Override
    public void injectIntoGoals(GoalsFragment fragment) {
    }

    @Override
    public void injectIntoKickCounter(KickCounterFragment fragment) {
    }

    @Override
    public void injectIntoTrackPregnancy(TrackPregnancyFragment fragment) {
      injectTrackPregnancyFragment(fragment);
    }

    @Override
    public void injectIntoUnits(UnitsFragment fragment) {
    }

    @Override
    public void injectIntoPersonalInfo(PersonalInfoFragment fragment) {
    }

    private void initializeFirstProviders(Fragment fragment) {
      // The integer passed to each SwitchingProvider selects the binding that provider yields, and
      // it does not follow field order: presenterProvider gets 0, controllerFactoryProvider 1,
      // pastDataProvider 2, bannersProvider 3, networkClientProvider 4, dataSourceProvider 5.
      // Changing an id makes the field hand out a different object, which only shows up as a
      // ClassCastException at the cast where the field is read.
      this.presenterProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 0));
      this.dataSourceProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 5));
      this.networkClientProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 4));
      this.analyticsProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 6));
      this.engagementProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 7));
      this.repositoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 8));
      this.questionProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 9));
      this.checklistModuleProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 10));
      this.bannersProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 3));
      this.questionnaireProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 11));
      this.pastDataProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 2));
      this.engagementLogicProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 12));
      this.controllerFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 1));
      this.bannerFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 13));
      this.sectionFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 14));
      this.timelineViewModelFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 15));
      this.timelinePresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 16));
      this.timelineViewFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 17));
      this.timelineFragmentFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 18));
      this.sessionProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 20));
      this.screenPresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 19));
      this.assessmentPresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 21));
      this.modulePresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 22));
      this.timelineDetailProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 25));
      this.pregnancyWeekProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 24));
    }

    private void initializeSecondProviders(Fragment fragment) {
      // Ids 0 to 28 are each used exactly once across both initializer methods. The first method
      // takes every id from 0 to 25 except 23, and this method takes 23, 26, 27 and 28. A new
      // provider needs the next free id, 29, and must not reuse one already listed.
      this.locationsPresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 23));
      this.expandedSearchPresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 26));
      this.searchPresenterFactoryProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 27));
      this.ralriMexProvider = dl.f_2.a(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 28));
    }

    /**
     * Keep this body in step with injectPregnancyProfile. Both profile fragments are configured
     * through BaseProfileFragmentMembersInjector with the same eight setters, called in the same
     * order.
     */
    private FertilityProfileFragment injectFertilityProfile(
        FertilityProfileFragment fertilityProfileFragment) {
      BaseProfileFragmentMembersInjector.setOnResult(fertilityProfileFragment, ResultHandlerFactory.create());
      BaseProfileFragmentMembersInjector.setOnSelect(fertilityProfileFragment, SelectHandlerFactory.create());
      BaseProfileFragmentMembersInjector.setOnConfirm(fertilityProfileFragment, appComponent.getSessionFunction());
      // functionProvider and userIdProvider are methods of this component, not provider fields, so
      // they are evaluated anew on each injection.
      BaseProfileFragmentMembersInjector.setOnDismiss(fertilityProfileFragment, functionProvider());
      BaseProfileFragmentMembersInjector.setTitle(fertilityProfileFragment, userIdProvider());
      // MenuItems.INSTANCE is read once, and its two resource ids feed the offset and limit
      // setters below.
      MenuItems menuItems = MenuItems.INSTANCE;
      BaseProfileFragmentMembersInjector.setOffset(fertilityProfileFragment, menuItems.getMyPartnerContentResId());
      BaseProfileFragmentMembersInjector.setLimit(fertilityProfileFragment, menuItems.getEmailSettingsTitleResId());
      return fertilityProfileFragment;
    }

    /**
     * This static bridge lets code outside the instance inject a TimelinePresenter through a given
     * component. It forwards to that component's own instance method and returns its result.
     */
    static TimelinePresenter injectFertilityTimelinePresenter(
        FragmentComponentImpl fragmentComponentImpl, TimelinePresenter timelinePresenter) {
      return fragmentComponentImpl.injectFertilityTimelinePresenter(timelinePresenter);
    }

    private TimelineFragment injectTimelineFragment(TimelineFragment timelineFragment) {
      // The first three members are set through the shared TimelineInjector from application-wide
      // providers. The rest come from this fragment component's own provider fields and from the
      // activity component.
      TimelineInjector.injectAppPreferences(timelineFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      TimelineInjector.injectEventTracker(timelineFragment, (EventTracker) appComponent.eventTrackerProvider.get());
      TimelineInjector.injectRemoteConfig(timelineFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      FragmentFieldSetters.injectPresenterFactory(timelineFragment, (TimelinePresenterFactory) timelinePresenterFactoryProvider.get());
      FragmentFieldSetters.injectViewFactory(timelineFragment, (TimelineViewFactory) timelineViewFactoryProvider.get());
      FragmentFieldSetters.injectFragmentFactory(timelineFragment, (TimelineFragmentFactory) timelineFragmentFactoryProvider.get());
      FragmentFieldSetters.injectViewModelFactory(timelineFragment, (TimelineViewModel.Factory) timelineViewModelFactoryProvider.get());
      // applicationDelegate is also cast to AppPreferences elsewhere. The object it supplies has
      // to satisfy both AppPreferences and FertilityPrefs, or one of the two casts fails at
      // runtime.
      FragmentFieldSetters.injectFertilityPrefs(timelineFragment, (FertilityPrefs) appComponent.applicationDelegate.get());
      // createViewPastDataHelper is called once per injection, and the result is handed straight
      // to the fragment rather than kept in a field.
      FragmentFieldSetters.injectViewPastDataHelper(timelineFragment, activityComponent.createViewPastDataHelper());
      return timelineFragment;
    }

    private HealthAssessmentIntroFragment injectHealthAssessmentIntro(
        HealthAssessmentIntroFragment healthAssessmentIntroFragment) {
      HealthAssessmentIntroFragmentInjector.injectAppComponent(healthAssessmentIntroFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return healthAssessmentIntroFragment;
    }

    private HealthAssessmentWelcomeFragment injectHealthAssessmentWelcome(
        HealthAssessmentWelcomeFragment healthAssessmentWelcomeFragment) {
      BaseMvpFragmentInjector.injectAppPreferences(healthAssessmentWelcomeFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      // The assessment presenter factory comes from provider id 21. The cast requires that id to
      // stay bound to AssessmentPresenter.Factory.
      PresenterInjector.injectFactory(healthAssessmentWelcomeFragment, (AssessmentPresenter.Factory) assessmentPresenterFactoryProvider.get());
      return healthAssessmentWelcomeFragment;
    }

    private HealthPathwaysFragment injectHealthPathways(
        HealthPathwaysFragment healthPathwaysFragment) {
      // The RemoteConfig instance is passed to a setter named injectUserSession, and the
      // preferences to injectAppSettings. The setter names do not match the types they receive.
      HealthPathwaysFragmentFieldInjector.injectUserSession(healthPathwaysFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      HealthPathwaysFragmentFieldInjector.injectAppSettings(healthPathwaysFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return healthPathwaysFragment;
    }

    private HealthPlanFragment injectHealthPlan(HealthPlanFragment healthPlanFragment) {
      HealthPlanFragmentSetters.injectAppPreferences(healthPlanFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      // The biometrics callback is built from the application component's biometrics module on
      // each injection, not read from a provider field.
      HealthPlanFragmentSetters.injectBiometricsCallback(healthPlanFragment, BiometricsCallbackFactory.getCallback(ApplicationComponentImpl.getBiometricsModule(appComponent)));
      return healthPlanFragment;
    }

    private HealthPlanLandingPageFragment injectHealthPlanLanding(
        HealthPlanLandingPageFragment healthPlanLandingPageFragment) {
      LandingPageSetters.injectAppPreferences(healthPlanLandingPageFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return healthPlanLandingPageFragment;
    }

    private HealthcareInfoFragment injectHealthcareInfo(
        HealthcareInfoFragment healthcareInfoFragment) {
      HealthcareInfoServiceInjector.injectRestService(healthcareInfoFragment, appComponent.getOviaRestService());
      return healthcareInfoFragment;
    }

    private HospitalFragment injectDoctorProvider(HospitalFragment hospitalFragment) {
      BaseDoctorProviderFieldInjector.injectApplicationSettings(hospitalFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      BaseDoctorProviderFieldInjector.injectRestService(hospitalFragment, appComponent.getOviaRestService());
      return hospitalFragment;
    }

    private InTheWombWeeksListFragment injectInTheWombWeeksList(
        InTheWombWeeksListFragment inTheWombWeeksListFragment) {
      InTheWombWeeksListFragmentMembersInjector.setComponent(inTheWombWeeksListFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return inTheWombWeeksListFragment;
    }

    private InfoCardsFragment injectInfoCards(InfoCardsFragment infoCardsFragment) {
      // The selection callback is derived from the preferences module each time a fragment is
      // injected.
      InfoCardsSetters.setOnSelected(infoCardsFragment, CallbackProvider.getCallback(ApplicationComponentImpl.getPreferencesModule(appComponent)));
      return infoCardsFragment;
    }

    private LabcorpOnDemandSettingsFragment injectLabcorpOnDemandSettings(
        LabcorpOnDemandSettingsFragment labcorpOnDemandSettingsFragment) {
      // This is the same applicationDelegate read as FertilityPrefs rather than AppPreferences. It
      // relies on the object implementing both types, as in injectTimelineFragment.
      LabcorpOnDemandSettingsFieldInjector.injectApplication(labcorpOnDemandSettingsFragment, (FertilityPrefs) appComponent.applicationDelegate.get());
      LabcorpOnDemandSettingsFieldInjector.injectRepository(labcorpOnDemandSettingsFragment, (OviaRepository) appComponent.oviaRepositoryProvider.get());
      return labcorpOnDemandSettingsFragment;
    }

    private MyCycleFragment injectMyCycle(MyCycleFragment myCycleFragment) {
      // Both handlers come from factory create() calls made per injection, in the same pattern as
      // injectPostpartumInfo.
      MyCycleFragmentSetters.setResultHandler(myCycleFragment, ResultHandlerFactory.create());
      MyCycleFragmentSetters.setSharedHandler(myCycleFragment, SharedHandlerFactory.create());
      return myCycleFragment;
    }

    private MyOviaPlusFragment injectMyOviaPlus(MyOviaPlusFragment myOviaPlusFragment) {
      MyOviaPlusFragmentInjections.injectAppPreferences(myOviaPlusFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return myOviaPlusFragment;
    }

    private NewLogPageFragment injectNewLogPage(NewLogPageFragment newLogPageFragment) {
      LogPageFragmentFieldInjector.injectAppPreferences(newLogPageFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return newLogPageFragment;
    }

    private NewProviderZipFragment injectNewProviderZip(NewProviderZipFragment newProviderZipFragment) {
      ComponentBinder.injectComponent(newProviderZipFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return newProviderZipFragment;
    }

    private PostpartumInfoFragment injectPostpartumInfo(
        PostpartumInfoFragment postpartumInfoFragment) {
      PostpartumFragmentSetters.setResultHandler(postpartumInfoFragment, ResultHandlerFactory.create());
      PostpartumFragmentSetters.setSharedHandler(postpartumInfoFragment, SharedHandlerFactory.create());
      return postpartumInfoFragment;
    }

    private PregYourPrivacyFragment injectPregYourPrivacy(
        PregYourPrivacyFragment pregYourPrivacyFragment) {
      YourPrivacyFieldInjector.injectRestService(pregYourPrivacyFragment, appComponent.getOviaRestService());
      YourPrivacyFieldInjector.injectRemoteConfig(pregYourPrivacyFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      YourPrivacyFieldInjector.injectAppPreferences(pregYourPrivacyFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return pregYourPrivacyFragment;
    }

    private PregnancyByWeekFragment injectPregnancyByWeek(
        PregnancyByWeekFragment pregnancyByWeekFragment) {
      PregnancyByWeekFragmentMembersInjector.injectAppPreferences(pregnancyByWeekFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return pregnancyByWeekFragment;
    }

    private PregnancyCalendarFragment injectPregnancyCalendar(
        PregnancyCalendarFragment pregnancyCalendarFragment) {
      // A calendar repository is created from the storage module for every injected calendar
      // fragment. Two fragments do not share one instance through this method.
      PregnancyCalendarFragmentMembersInjector.injectDependency(pregnancyCalendarFragment, CalendarRepositoryFactory.create(ApplicationComponentImpl.getStorageModule(appComponent)));
      return pregnancyCalendarFragment;
    }

    private ScreenFragment injectScreenFragment(ScreenFragment screenFragment) {
      BaseMvpFragmentInjector.injectAppPreferences(screenFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      // screenPresenterFactoryProvider uses id 19, while the neighbouring sessionProvider uses 20.
      // Swapping them would break this cast.
      ScreenFragmentBinder.bindPresenterFactory(screenFragment, (ScreenPresenter.Factory) screenPresenterFactoryProvider.get());
      return screenFragment;
    }

    private PregnancyFinishLossFragment injectPregnancyFinishLoss(
        PregnancyFinishLossFragment pregnancyFinishLossFragment) {
      PregnancyFinishLossFragmentMembers.setSharedHandler(pregnancyFinishLossFragment, SharedHandlerFactory.create());
      // createLaunchIntent is requested from the activity component at injection time, the same
      // call the pregnancy timeline fragment makes.
      PregnancyFinishLossFragmentMembers.setLaunchIntent(pregnancyFinishLossFragment, activityComponent.createLaunchIntent());
      return pregnancyFinishLossFragment;
    }

    private AddEntryFragment injectAddEntry(AddEntryFragment addEntryFragment) {
      AddEntryFragmentMembersInjector.injectRestService(addEntryFragment, appComponent.getOviaRestService());
      // The rest service and the photo upload come from application component getters, while the
      // fragment delegate comes from its provider. All three are application-wide.
      AddEntryFragmentMembersInjector.injectPhotoUpload(addEntryFragment, appComponent.getAwsPhotoUpload());
      AddEntryFragmentMembersInjector.injectFragmentDelegate(addEntryFragment, (FragmentDelegate) appComponent.fragmentDelegateProvider.get());
      AddEntryFragmentMembersInjector.injectSharedHandler(addEntryFragment, SharedHandlerFactory.create());
      return addEntryFragment;
    }

    private PregnancyFragment injectPregnancyFragment(PregnancyFragment pregnancyFragment) {
      PregnancyFragmentMembersInjector.injectAppPreferences(pregnancyFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      PregnancyFragmentMembersInjector.injectRemoteConfig(pregnancyFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      PregnancyFragmentMembersInjector.injectRestService(pregnancyFragment, appComponent.getOviaRestService());
      // The same fragmentDelegateProvider is read a second time through a different injector, to
      // fill the detail delegate of this fragment.
      DetailFragmentFieldInjector.injectDetailDelegate(pregnancyFragment, (FragmentDelegate) appComponent.fragmentDelegateProvider.get());
      return pregnancyFragment;
    }

    private OviaFragment injectOviaFragment(OviaFragment oviaFragment) {
      // Application info comes from a getter and preferences from applicationDelegate. These are
      // the two members every OviaFragment injected here receives.
      FragmentFieldInjector.injectApplicationInfo(oviaFragment, appComponent.getApplicationInfo());
      FragmentFieldInjector.injectAppPreferences(oviaFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return oviaFragment;
    }

    /**
     * This mirrors injectFertilityProfile setter for setter. A change to one profile fragment's
     * wiring normally belongs in both.
     */
    private PregnancyProfileFragment injectPregnancyProfile(
        PregnancyProfileFragment pregnancyProfileFragment) {
      BaseProfileFragmentMembersInjector.setOnResult(pregnancyProfileFragment, ResultHandlerFactory.create());
      BaseProfileFragmentMembersInjector.setOnSelect(pregnancyProfileFragment, SelectHandlerFactory.create());
      BaseProfileFragmentMembersInjector.setOnConfirm(pregnancyProfileFragment, appComponent.getSessionFunction());
      BaseProfileFragmentMembersInjector.setOnDismiss(pregnancyProfileFragment, functionProvider());
      BaseProfileFragmentMembersInjector.setTitle(pregnancyProfileFragment, userIdProvider());
      MenuItems menuItems = MenuItems.INSTANCE;
      BaseProfileFragmentMembersInjector.setOffset(pregnancyProfileFragment, menuItems.getMyPartnerContentResId());
      BaseProfileFragmentMembersInjector.setLimit(pregnancyProfileFragment, menuItems.getEmailSettingsTitleResId());
      return pregnancyProfileFragment;
    }

    private AppLaunchTrackerFragment injectDebugFragment(
        AppLaunchTrackerFragment appLaunchTrackerFragment) {
      ReminderFragmentInjectors.injectAppPreferences(appLaunchTrackerFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      // The debug handler is created per injection by DebugHandlerFactory, and the preferences are
      // shared from applicationDelegate.
      ReminderFragmentInjectors.injectDebugHandler(appLaunchTrackerFragment, DebugHandlerFactory.create());
      return appLaunchTrackerFragment;
    }

    private PregnancyTimelineFragment injectPregnancyTimeline(
        PregnancyTimelineFragment pregnancyTimelineFragment) {
      TimelineInjector.injectAppPreferences(pregnancyTimelineFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      TimelineInjector.injectEventTracker(pregnancyTimelineFragment, (EventTracker) appComponent.eventTrackerProvider.get());
      TimelineInjector.injectRemoteConfig(pregnancyTimelineFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      // The controller, banner and section factories come from this component's provider fields
      // with ids 1, 13 and 14. The view model factory is shared with injectTimelineFragment
      // through timelineViewModelFactoryProvider, id 15.
      PregnancyTimelineMembersInjector.injectControllerFactory(pregnancyTimelineFragment, (TimelineDependencies.ControllerFactory) controllerFactoryProvider.get());
      PregnancyTimelineMembersInjector.injectBannerFactory(pregnancyTimelineFragment, (TimelineDependencies.BannerFactory) bannerFactoryProvider.get());
      PregnancyTimelineMembersInjector.injectSectionFactory(pregnancyTimelineFragment, (TimelineDependencies.SectionFactory) sectionFactoryProvider.get());
      PregnancyTimelineMembersInjector.injectViewModelFactory(pregnancyTimelineFragment, (TimelineViewModel.Factory) timelineViewModelFactoryProvider.get());
      PregnancyTimelineMembersInjector.injectFragmentDelegate(pregnancyTimelineFragment, (FragmentDelegate) appComponent.fragmentDelegateProvider.get());
      // Both activity-level helpers are requested from activityComponent on every call, so each
      // injected timeline fragment gets whatever those calls return at that moment.
      PregnancyTimelineMembersInjector.injectViewPastDataHelper(pregnancyTimelineFragment, activityComponent.createViewPastDataHelper());
      PregnancyTimelineMembersInjector.injectLaunchIntent(pregnancyTimelineFragment, activityComponent.createLaunchIntent());
      return pregnancyTimelineFragment;
    }

    private ArticlesByCategoryFragment injectArticlesByCategory(
        ArticlesByCategoryFragment articlesByCategoryFragment) {
      InjectionHelper.setAppComponent(articlesByCategoryFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return articlesByCategoryFragment;
    }

    private ModuleFragment injectModuleFragment(ModuleFragment moduleFragment) {
      BaseMvpFragmentInjector.injectAppPreferences(moduleFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      // modulePresenterFactoryProvider is id 22 and must keep producing ModulePresenter.Factory
      // for this cast to hold.
      ModuleFragmentInjector.injectPresenterFactory(moduleFragment, (ModulePresenter.Factory) modulePresenterFactoryProvider.get());
      return moduleFragment;
    }

    private BabySizeDialogFragment injectPregnancyEntry(
        BabySizeDialogFragment babySizeDialogFragment) {
      FragmentDelegateInjector.injectDelegate(babySizeDialogFragment, (FragmentDelegate) appComponent.fragmentDelegateProvider.get());
      return babySizeDialogFragment;
    }

    private ProviderExpandedSearchFragment injectProviderExpandedSearch(
        ProviderExpandedSearchFragment providerExpandedSearchFragment) {
      // This provider field is filled only by initializeSecondProviders, with id 26. That method
      // must have run before this injection reads it.
      ExpandedSearchFragmentInjector.injectPresenterFactory(providerExpandedSearchFragment, (ExpandedSearchPresenterFactory) expandedSearchPresenterFactoryProvider.get());
      return providerExpandedSearchFragment;
    }

    private ProviderLocationsFragment injectProviderLocations(
        ProviderLocationsFragment providerLocationsFragment) {
      // locationsPresenterFactoryProvider is set in initializeSecondProviders with id 23, not
      // alongside the other presenter factories in initializeFirstProviders.
      ProviderLocationsFragmentInjector.injectPresenterFactory(providerLocationsFragment, (LocationsPresenterFactory) locationsPresenterFactoryProvider.get());
      return providerLocationsFragment;
    }

    private RalriMexIntroFragment injectRalriMexFragment(
        RalriMexIntroFragment ralriMexIntroFragment) {
      RalriMexBaseFragmentInjector.injectAppPreferences(ralriMexIntroFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return ralriMexIntroFragment;
    }

    private RalriMexListFragment injectRalriMexList(
        RalriMexListFragment ralriMexListFragment) {
      RalriMexBaseFragmentInjector.injectAppPreferences(ralriMexListFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return ralriMexListFragment;
    }

    private ProviderSearchFragment injectProviderSearch(ProviderSearchFragment providerSearchFragment) {
      // searchPresenterFactoryProvider, id 27, is another field set only in
      // initializeSecondProviders.
      ProviderSearchFragmentInjector.injectPresenterFactory(providerSearchFragment, (SearchPresenterFactory) searchPresenterFactoryProvider.get());
      return providerSearchFragment;
    }
  }

  private static final class ActivityRetainedComponentBuilder implements yk.b_2{
    private al.g_2 module;

    private final ApplicationComponentImpl appComponent;

    private ActivityRetainedComponentBuilder(ApplicationComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ActivityRetainedComponentBuilder a(al.g_2 module) {
      // As in the other builders, the value returned by dl.d_2.b is what gets kept, and the
      // builder returns itself for chaining.
      this.module = (al.g_2) dl.d_2.b(module);
      return this;
    }

    @Override
    public FertilityServiceContracts build() {
      dl.d_2.a(module, al.g_2.class);
      return new ActivityRetainedComponentImpl(appComponent, module);
    }
  }
}
