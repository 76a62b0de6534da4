package com.britezo.fertility.application;

import android.app.Activity;
import android.app.Service;
import androidx.lifecycle.SavedStateHandle;
import com.dordevan.articles.remote.ArticlesRepository;
import com.dordevan.articles.viewmodel.ArticlesViewModel;
import com.dordevan.ralrimex.remote.RalriMexRepository;
import com.dordevan.ralrimex.viewmodel.RalriMexListViewModel;
import com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel;
import com.dordevan.fentavia.model.enums.IUDBrand;
import com.dordevan.fentavia.remote.FentaViaRepository;
import com.dordevan.fentavia.ui.PillMode;
import com.dordevan.fentavia.viewmodel.FentaViaViewModel;
import com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel;
import com.dordevan.fentavia.viewmodel.IudDetailsViewModel;
import com.dordevan.fentavia.viewmodel.PatchDetailsViewModel;
import com.dordevan.fentavia.viewmodel.RingDetailsViewModel;
import com.dordevan.fentavia.viewmodel.ShotDetailsViewModel;
import com.dordevan.fentavia.viewmodel.YourPillPackViewModel;
import com.dordevan.calendar.fertility.data.repository.CalendarRepository;
import com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel;
import com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModel;
import com.dordevan.coaching.viewmodel.ConversationViewModel;
import com.dordevan.coaching.viewmodel.InboxViewModel;
import com.dordevan.coaching.viewmodel.StartConversationViewModel;
import com.dordevan.community.data.repository.CommunityRepository;
import com.dordevan.community.viewmodel.AudienceViewModel;
import com.dordevan.community.viewmodel.CommunitySearchViewModel;
import com.dordevan.community.viewmodel.ContextMenuViewModel;
import com.dordevan.community.viewmodel.HomeViewModel;
import com.dordevan.community.viewmodel.QuestionViewModel;
import com.dordevan.community.viewmodel.SharedCommunityViewModel;
import com.dordevan.community.viewmodel.WriteQuestionViewModel;
import com.dordevan.contractiontimer.data.repository.ContractionTimerRepository;
import com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel;
import com.dordevan.dlp.LogPageViewModel;
import com.dordevan.doctorappointment.remote.AppointmentRepository;
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel;
import com.dordevan.duedate.viewmodel.DueDateViewModel;
import com.dordevan.goals.remote.GoalsRepository;
import com.dordevan.goals.ui.GoalsViewModel;
import com.dordevan.health.remote.MyOviaPlusRepository;
import com.dordevan.health.viewmodel.MyOviaPlusViewModel;
import com.dordevan.healthassessment.remote.HealthAssessmentRepository;
import com.dordevan.healthassessment.viewmodel.HealthAssessmentIntroViewModel;
import com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModel;
import com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel;
import com.dordevan.healthplan.viewmodel.HealthPlanViewModel;
import com.dordevan.helpshiftwrapper.HelpshiftWrapper;
import com.dordevan.kickcounter.data.repository.KickCounterRepository;
import com.dordevan.kickcounter.viewmodel.KickCounterViewModel;
import com.dordevan.logperiod.data.repository.LogPeriodRepository;
import com.dordevan.logperiod.viewmodel.LogPeriodViewModel;
import com.dordevan.lookuptools.data.repository.LookupRepository;
import com.dordevan.lookuptools.viewmodel.FoodLookupViewModel;
import com.dordevan.lookuptools.viewmodel.SymptomLookupViewModel;
import com.dordevan.pathways.PathwaysViewModel;
import com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel;
import com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModel;
import com.dordevan.profile.fertility.FertilityProfileViewModelFactory;
import com.dordevan.profile.fertility.mycycle.MyCycleViewModel;
import com.dordevan.profile.fertility.postpartum.PostpartumViewModel;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModel;
import com.dordevan.profile.healthconditions.HealthConditionsViewModel;
import com.dordevan.profile.personalinfo.PersonalInfoViewModel;
import com.dordevan.profile.pregnancy.PregnancyProfileViewModel;
import com.dordevan.profile.remote.ProfileRepository;
import com.dordevan.cyvalor.viewmodel.CyvaLorViewModel;
import com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModel;
import com.dordevan.reportloss.viewmodel.FertilityReportLossViewModel;
import com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModel;
import com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModel;
import com.dordevan.weightchart.ChartViewModel;
import com.dordevan.welcome.repository.WelcomeRepository;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModel;
import com.dordevan.welcome.viewmodel.EmailVerificationViewModel;
import com.dordevan.welcome.viewmodel.ForgotPasswordViewModel;
import com.dordevan.welcome.viewmodel.LoginViewModel;
import com.dordevan.welcome.viewmodel.RegistrationViewModel;
import com.dordevan.welcome.viewmodel.WelcomeViewModel;
import com.britezo.fertility.services.network.FertilityRepository;
import com.britezo.fertility.ui.activities.MainActivityViewModel;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModel;
import com.britezo.fertility.ui.fragments.ReportPregnancyViewModel;
import com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModel;
import com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.application.OviaConfigurationFlows;
import com.britezo.ovia.network.AdLoaderRestService;
import com.britezo.ovia.network.OviaRepository;
import com.britezo.ovia.services.fcm.OviaFirebaseMessagingService;
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModel;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModel;
import com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModel;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModel;
import com.britezo.ovia.ui.fragment.settings.SettingsViewModel;
import com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModel;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationRepository;
import com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModel;
import com.britezo.ovia.viewmodel.MyQViewModel;
import dagger.hilt.android.ActivityRetainedLifecycle;
import com.britezo.fertility.application.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * This is a container for the component implementations. Each nested component keeps a reference
 * to the shared ApplicationComponentImpl and reaches app-wide bindings through its provider
 * fields, so child components never own those objects.
 */
public abstract class DaggerApplicationComponent {
  /**
   * This is a member injector for services. It holds only the application component and resolves
   * every dependency through it.
   */
  private static final class ServiceComponentImpl extends FertilityAppInjector {
    private final ServiceComponentImpl serviceComponent = this;

    private final ApplicationComponentImpl applicationComponent;

    ServiceComponentImpl(ApplicationComponentImpl applicationComponent, Service service) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * HelpshiftWrapper is taken from the application-level provider at injection time, so each
     * injected service gets whatever that provider hands out. The service is returned so the call
     * can be chained.
     */
    private OviaFirebaseMessagingService injectMembers(OviaFirebaseMessagingService service) {
      fcm.OviaFirebaseMessagingServiceInjector.injectHelpshiftWrapper(service,
          (HelpshiftWrapper) applicationComponent.helpshiftWrapperProvider.get());
      return service;
    }

    @Override
    public void injectOviaFirebaseMessagingService(OviaFirebaseMessagingService service) {
      // The returned value is dropped; the instance passed in has its members set in place.
      injectMembers(service);
    }
  }

  /**
   * This component survives configuration changes of an activity. It owns one lifecycle object and
   * hands out activity component builders bound to itself.
   */
  private static final class ActivityRetainedComponentImpl extends FertilityServiceContracts {
    Provider activityRetainedLifecycle;

    /**
     * Field initializers run before the constructor body, so this self-reference is already set
     * when the constructor calls initialize and hands it to the switching provider.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent = this;

    private final ApplicationComponentImpl applicationComponent;

    ActivityRetainedComponentImpl(ApplicationComponentImpl applicationComponent,
        al.g_2 componentHolder) {
      this.applicationComponent = applicationComponent;
      // applicationComponent is assigned before initialize runs, because the switching provider
      // created there captures it.
      initialize(componentHolder);
    }

    private void initialize(al.g_2 componentHolder) {
      // DoubleCheck memoizes the switching provider, so the first get() builds the lifecycle and
      // every later call on this retained component returns that same instance, even under
      // concurrent access. Without the wrapper, every get() would call through to the switching
      // provider again.
      activityRetainedLifecycle = DoubleCheck.provider(
          new SwitchingProvider(applicationComponent, activityRetainedComponent, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder is made per call, so two callers never share a half-configured builder.
      return new DaggerApplicationComponent.ActivityComponentBuilderImpl(applicationComponent,
          activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // This returns the single memoized lifecycle of this retained component, as set up in
      // initialize.
      return (ActivityRetainedLifecycle) activityRetainedLifecycle.get();
    }

    private static final class SwitchingProvider implements Provider {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final int id;

      SwitchingProvider(ApplicationComponentImpl applicationComponent,
          ActivityRetainedComponentImpl activityRetainedComponent, int id) {
        this.applicationComponent = applicationComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.id = id;
      }

      @Override
      public Object get() {
        // Only id 0 is bound in this component. Any other id is a wiring mistake and aborts with
        // the id in the message.
        if (id != 0) {
          throw new AssertionError(id);
        }
        return al.c_2.a();
      }
    }
  }

  /**
   * This builds one activity component; activity(...) must be called before build().
   */
  private static final class ActivityComponentBuilderImpl implements ActivityComponentBuilder {
    private final ApplicationComponentImpl applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilderImpl(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    @Override
    public ActivityComponentBuilderImpl activity(Activity activity) {
      // Null is rejected here, at set time, so a bad argument surfaces at the caller instead of
      // later inside the component.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      // This throws, naming Activity, when build() is called before activity(...). A component is
      // therefore never built without its activity.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // Each build() creates a fresh activity component that shares the same application and
      // retained components. The builder can be reused, and a later activity(...) call replaces
      // the stored activity before the next build().
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * This holds one provider per view model binding, plus the SavedStateHandle shared by the view
   * models it creates.
   */
  private static final class ViewModelComponentImpl extends FertilityServiceInjector {
    Provider startConversationViewModelProvider;

    Provider fertilityReportLossViewModelProvider;

    Provider trackPregnancyViewModelProvider;

    Provider forgotPasswordViewModelProvider;

    Provider unitsSettingsViewModelProvider;

    Provider goalsViewModelProvider;

    Provider implantDetailsViewModelProvider;

    Provider inboxViewModelProvider;

    Provider labcorpPersonalizationConsentViewModelProvider;

    Provider myCycleViewModelProvider;

    Provider myOviaPlusViewModelProvider;

    Provider myQViewModelProvider;

    Provider patchDetailsViewModelProvider;

    Provider appointmentViewModelProvider;

    Provider articlesViewModelProvider;

    Provider personalInfoViewModelProvider;

    Provider audienceViewModelProvider;

    Provider postpartumViewModelProvider;

    Provider ralriMexListViewModelProvider;

    Provider ralriMexStackViewModelProvider;

    Provider pregnancyCalendarViewModelProvider;

    Provider fentaViaViewModelProvider;

    Provider pregnancyNewUserInterstitialViewModelProvider;

    Provider pregnancyReportLossViewModelProvider;

    Provider contextMenuViewModelProvider;

    Provider contractionTimerViewModelProvider;

    Provider questionViewModelProvider;

    Provider conversationViewModelProvider;

    Provider cycleSummaryViewModelProvider;

    Provider cyvaLorViewModelProvider;

    Provider pelvoTiaViewModelProvider;

    Provider dashboardViewModelProvider;

    Provider ringDetailsViewModelProvider;

    Provider doctorProviderViewModelProvider;

    Provider biometricViewModelProvider;

    Provider fdViewModelProvider;

    Provider sharedPregnancyTimelineViewModelProvider;

    /**
     * This self-reference is set before any constructor body runs, so it can be handed to
     * providers created during construction.
     */
    private final ViewModelComponentImpl viewModelComponent = this;

    private final ApplicationComponentImpl applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * There is one handle per component. Every view model built here that takes a SavedStateHandle
     * receives this same instance.
     */
    private final SavedStateHandle savedStateHandle;

    private final menu.FentaViaMethodProvider stateHolder;

    /**
     * Within this component, serviceModule is read only when SettingsViewModel is built in case
     * 68.
     */
    private final app.ui.feature.HealthConnectAvailability serviceModule;

    /**
     * One Provider class dispatches on an integer id, instead of one class per binding. The
     * component references and the id are fixed at construction.
     */
    private static final class SwitchingViewModelProvider implements Provider {
      private final ApplicationComponentImpl applicationComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl viewModelComponent;

      private final int id;

      // Creates the view model (or assisted factory) bound to this provider's id.
      @Override
      public Object get() {
        // The id is fixed when the provider is built and picks exactly one binding. Each provider
        // field and the case number it was given must stay in step, or a field hands out a
        // different view model type than its name says. Every branch builds a new object on each
        // call and fetches its dependencies from their providers at that moment.
        switch (id) {
          case 0:
          // The Provider fields are raw, so each get() result is cast to the expected type. A
          // provider that yields another type fails with ClassCastException at run time, not at
          // compile time. Argument order must also follow each constructor's signature by hand.
          return new AppointmentViewModel(viewModelComponent.savedStateHandle, (AppointmentRepository) applicationComponent.provideAppointmentRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 1: // com.dordevan.articles.viewmodel.ArticlesViewModel 
          return new ArticlesViewModel((ArticlesRepository) applicationComponent.articlesRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 2: // com.dordevan.community.viewmodel.AudienceViewModel 
          return new AudienceViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 3: // com.dordevan.ralrimex.viewmodel.RalriMexListViewModel 
          return new RalriMexListViewModel((RalriMexRepository) applicationComponent.ralriMexRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 4: // com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel 
          return new RalriMexStackViewModel((RalriMexRepository) applicationComponent.ralriMexRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 5: // com.dordevan.fentavia.viewmodel.FentaViaViewModel 
          return new FentaViaViewModel(applicationComponent.getOviaRestService(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get(), (app.feature.toggles.FeatureToggleStore) applicationComponent.bindFireBaseConfigToggleStoreProvider.get(), viewModelComponent.savedStateHandle);

          case 6: // com.dordevan.weightchart.ChartViewModel 
          return new ChartViewModel(viewModelComponent.createWeightChartRepository());

          // Two ChartViewModel classes exist. The weight-chart one is imported, and this one is
          // written fully qualified to keep them apart. Cases 19, 26, 44, 46, 48 and 74, and the
          // repository in case 56, use the same approach.
          case 7: // com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModel 
          return new com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModel(viewModelComponent.createFertilityChartRepository());

          case 8: // com.dordevan.community.viewmodel.CommunitySearchViewModel 
          return new CommunitySearchViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get());

          case 9: // com.dordevan.community.viewmodel.ContextMenuViewModel 
          return new ContextMenuViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get());

          case 10: // com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel 
          return new ContractionTimerViewModel((ContractionTimerRepository) applicationComponent.contractionTimerRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 11: // com.dordevan.coaching.viewmodel.ConversationViewModel 
          return new ConversationViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.createConversationRepository(), applicationComponent.getAwsPhotoUpload(), viewModelComponent.savedStateHandle);

          case 12: // com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModel 
          return new CycleSummaryViewModel((FertilityRepository) applicationComponent.getFertilityRepositoryProvider.get());

          case 13: // com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel 
          return new PelvoTiaViewModel((FertilityRepository) applicationComponent.getFertilityRepositoryProvider.get());

          case 14: // com.britezo.fertility.ui.fragments.timeline.dashboard.DashboardViewModel 
          // This view model takes no dependencies, yet each get() still yields a new instance;
          // cases 70 and 71 behave the same.
          return new com.britezo.fertility.ui.fragments.timeline.dashboard.DashboardViewModel();

          case 15: // com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModel 
          return new DoctorProviderViewModel(viewModelComponent.createDoctorProviderRepository());

          case 16:
          return new DueDateViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), applicationComponent.getOviaRestService(), viewModelComponent.savedStateHandle);

          case 17: // com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModel 
          return new EmailSettingsViewModel(applicationComponent.getOviaRestService());

          case 18: // com.dordevan.welcome.viewmodel.EmailVerificationViewModel 
          return new EmailVerificationViewModel((EmailVerificationRepository) applicationComponent.providesEmailVerificationRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 19: // com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModel 
          return new com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), (EmailVerificationRepository) applicationComponent.providesEmailVerificationRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 20: // com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel 
          return new FertilityCalendarViewModel((CalendarRepository) applicationComponent.bindCalendarRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 21: // com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModel 
          return new FertilityFinishLossViewModel(applicationComponent.getOviaRestService(), viewModelComponent.savedStateHandle);

          case 22:
          // The factory's result is passed through injectFertilityViewModel before it is returned.
          // Members injected there are set before the caller receives the view model.
          return viewModelComponent.injectFertilityViewModel(FertilityProfileViewModelFactory.create((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.createAdInfoLoader()));

          case 23: // com.dordevan.reportloss.viewmodel.FertilityReportLossViewModel 
          return new FertilityReportLossViewModel(applicationComponent.getOviaRestService());

          case 24: // com.dordevan.lookuptools.viewmodel.FoodLookupViewModel 
          return new FoodLookupViewModel((LookupRepository) applicationComponent.providesLookupRepositoryProvider.get());

          case 25: // com.dordevan.welcome.viewmodel.ForgotPasswordViewModel 
          return new ForgotPasswordViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get());

          case 26: // com.britezo.ovia.ui.activity.ForgotPasswordViewModel 
          return new com.britezo.ovia.ui.activity.ForgotPasswordViewModel(applicationComponent.getOviaRestService());

          case 27: // com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModel 
          return new GeneralDataProcessingConsentInterstitialViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 28: // com.dordevan.goals.ui.GoalsViewModel 
          return new GoalsViewModel((GoalsRepository) applicationComponent.providesGoalsRepositoryProvider.get());

          case 29: // com.dordevan.healthassessment.viewmodel.HealthAssessmentIntroViewModel 
          return new HealthAssessmentIntroViewModel((HealthAssessmentRepository) applicationComponent.bindHealthAssessmentRepositoryProvider.get());

          case 30: // com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModel 
          return new HealthAssessmentViewModel((HealthAssessmentRepository) applicationComponent.bindHealthAssessmentRepositoryProvider.get(), viewModelComponent.savedStateHandle, (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 31: // com.dordevan.profile.healthconditions.HealthConditionsViewModel 
          return new HealthConditionsViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get());

          case 32: // com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModel 
          return new HealthEventsViewModel(applicationComponent.getOviaRestService());

          case 33: // com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel 
          return new HealthPlanLandingViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), applicationComponent.getHealthPlanRepository());

          case 34: // com.dordevan.healthplan.viewmodel.HealthPlanViewModel 
          return new HealthPlanViewModel(applicationComponent.getHealthPlanRepository(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 35: // com.dordevan.community.viewmodel.HomeViewModel 
          return new HomeViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get());

          case 36: // com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel 
          return new ImplantDetailsViewModel((FentaViaRepository) applicationComponent.fentaViaRepositoryProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 37: // com.dordevan.coaching.viewmodel.InboxViewModel 
          return new InboxViewModel(viewModelComponent.createInboxRepository());

          case 38: // com.dordevan.kickcounter.viewmodel.KickCounterViewModel 
          return new KickCounterViewModel((KickCounterRepository) applicationComponent.provideKickCounterRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 39: // com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModel 
          return new LabcorpPersonalizationConsentViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 40: // com.dordevan.dlp.LogPageViewModel 
          return new LogPageViewModel(viewModelComponent.createLogPageRepository(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.createNiRepository(), viewModelComponent.savedStateHandle);

          case 41: // com.dordevan.logperiod.viewmodel.LogPeriodViewModel 
          return new LogPeriodViewModel((LogPeriodRepository) applicationComponent.provideLogPeriodRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 42: // com.dordevan.welcome.viewmodel.LoginViewModel 
          return new LoginViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 43: // com.britezo.fertility.ui.activities.MainActivityViewModel 
          return new MainActivityViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), (HelpshiftWrapper) applicationComponent.helpshiftWrapperProvider.get(), (OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (OviaConfigurationFlows) applicationComponent.oviaConfigurationFlowsProvider.get());

          case 44: // com.dordevan.profile.pregnancy.mybaby.MyBabyViewModel 
          return new com.dordevan.profile.pregnancy.mybaby.MyBabyViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 45: // com.dordevan.profile.fertility.mycycle.MyCycleViewModel 
          return new MyCycleViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.createAdInfoLoader(), viewModelComponent.savedStateHandle);

          case 46: // com.dordevan.profile.pregnancy.myhealth.MyHealthViewModel 
          return new com.dordevan.profile.pregnancy.myhealth.MyHealthViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 47: // com.dordevan.health.viewmodel.MyOviaPlusViewModel 
          return new MyOviaPlusViewModel((MyOviaPlusRepository) applicationComponent.bindMyOViaPlusRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 48: // com.dordevan.profile.mypartner.PartnerSettingsViewModel 
          return new com.dordevan.profile.mypartner.PartnerSettingsViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 49: // com.britezo.ovia.viewmodel.MyQViewModel 
          return new MyQViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 50: // com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModel 
          return new OviaLoginInterstitialViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get());

          case 51: // com.dordevan.fentavia.viewmodel.PatchDetailsViewModel 
          return new PatchDetailsViewModel((FentaViaRepository) applicationComponent.fentaViaRepositoryProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 52: // com.dordevan.pathways.PathwaysViewModel 
          return new PathwaysViewModel(viewModelComponent.createPathwaysRepository());

          case 53: // com.dordevan.profile.personalinfo.PersonalInfoViewModel 
          return new PersonalInfoViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.createAdInfoLoader());

          case 54: // com.dordevan.profile.fertility.postpartum.PostpartumViewModel 
          return new PostpartumViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.createAdInfoLoader(), viewModelComponent.savedStateHandle);

          case 55: // com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModel 
          return new PregnancyByWeekViewModel(viewModelComponent.createPregnancyByWeekRepository());

          case 56: // com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModel 
          return new PregnancyCalendarViewModel((com.dordevan.calendar.pregnancy.data.repository.CalendarRepository) applicationComponent.bindPregnancyCalendarRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 57: // com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModel 
          return new PregnancyFinishLossViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 58: // com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModel 
          return new PregnancyNewUserInterstitialViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 59: // com.dordevan.profile.pregnancy.PregnancyProfileViewModel 
          return new PregnancyProfileViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get());

          case 60: // com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModel 
          return new PregnancyReportLossViewModel(applicationComponent.getOviaRestService());

          case 61: // com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModel 
          return new PushNotificationsViewModel(applicationComponent.getOviaRestService());

          case 62: // com.dordevan.community.viewmodel.QuestionViewModel 
          return new QuestionViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 63: // com.dordevan.welcome.viewmodel.RegistrationViewModel 
          return new RegistrationViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 64: // com.dordevan.cyvalor.viewmodel.CyvaLorViewModel 
          return new CyvaLorViewModel((app.cyvalor.api.BirthReportService) applicationComponent.bindBirthReportServiceProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 65: // com.britezo.fertility.ui.fragments.ReportPregnancyViewModel 
          return new ReportPregnancyViewModel((FertilityRepository) applicationComponent.getFertilityRepositoryProvider.get());

          case 66: // com.dordevan.fentavia.viewmodel.RingDetailsViewModel 
          return new RingDetailsViewModel((FentaViaRepository) applicationComponent.fentaViaRepositoryProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 67: // com.dordevan.biometrics.BiometricViewModel 
          return new com.dordevan.biometrics.BiometricViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 68: // com.britezo.ovia.ui.fragment.settings.SettingsViewModel 
          // The last three arguments are evaluated once, when the view model is built. This code
          // does not push later changes to those settings into an existing SettingsViewModel.
          return new SettingsViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.isFeatureEnabled(), viewModelComponent.serviceModule.isPrimaryEnabled(), viewModelComponent.serviceModule.isFallbackEnabled());

          case 69:
          return new viewmodel.FdViewModel();

          case 70: // com.dordevan.community.viewmodel.SharedCommunityViewModel 
          return new SharedCommunityViewModel();

          case 71: // com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel 
          return new SharedPregnancyTimelineViewModel();

          case 72: // com.dordevan.fentavia.viewmodel.ShotDetailsViewModel 
          return new ShotDetailsViewModel((FentaViaRepository) applicationComponent.fentaViaRepositoryProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 73: // com.dordevan.coaching.viewmodel.StartConversationViewModel 
          return new StartConversationViewModel(viewModelComponent.createConversationRepository(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 74: // com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModel 
          return new com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 75: // com.dordevan.lookuptools.viewmodel.SymptomLookupViewModel 
          return new SymptomLookupViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), (LookupRepository) applicationComponent.providesLookupRepositoryProvider.get());

          case 76: // com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModel 
          return new TrackPregnancyViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.savedStateHandle);

          case 77:
          return new app.settings.units.UnitsSettingsViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 78: // com.dordevan.welcome.viewmodel.WelcomeViewModel 
          return new WelcomeViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get());

          case 79: // com.dordevan.community.viewmodel.WriteQuestionViewModel 
          return new WriteQuestionViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 80:
          // This case returns an assisted factory, not a view model. The IUD brand is only known
          // at run time, so the caller passes it to create(). The repository and app config are
          // fetched from the application providers on each create() call, not when the factory is
          // made.
          return new IudDetailsViewModel.Factory() {
            @Override
            public IudDetailsViewModel create(IUDBrand brandParam) {
              return new IudDetailsViewModel(brandParam, (FentaViaRepository) applicationComponent.fentaViaRepositoryProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());}
          }
          ;

          case 81:
          // This follows the same pattern as case 80, with the pill mode as the run-time argument.
          // Each create() call builds a separate YourPillPackViewModel.
          return new YourPillPackViewModel.Factory() {
            @Override
            public YourPillPackViewModel create(PillMode pillModeParam) {
              return new YourPillPackViewModel(pillModeParam, (FentaViaRepository) applicationComponent.fentaViaRepositoryProvider.get(), (config.AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());}
          }
          ;

          // No case handles this id, so the provider was created with a number outside 0 to 81. It
          // fails loudly with the id in the message instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * This is the component for one activity. It holds the activity itself, so it must not outlive
   * that activity.
   */
  private static final class ActivityComponentImpl extends FertilityActivityContracts {
    Provider activityScopedProvider;

    Provider activityBindingProvider;

    /**
     * As in the retained component, this self-reference is set before the constructor body runs.
     */
    private final ActivityComponentImpl activityCImpl = this;

    private final ApplicationComponentImpl applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final Activity activity;

    ActivityComponentImpl(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activityParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
      // The three assignments come first so that initialize sees every field already set.
      initialize(activityParam);
    }
  }
}
