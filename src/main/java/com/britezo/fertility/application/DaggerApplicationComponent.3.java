package com.britezo.fertility.application;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import menu.FentaViaMethodProvider;
import birthcontrolmodule.FentaViaSupplierFactory;

import com.google.common.collect.ImmutableMap;
import com.dordevan.biometrics.BiometricsViewModelName;
import com.dordevan.coaching.data.repository.ConversationRepository;
import com.dordevan.coaching.data.repository.InboxRepository;
import com.dordevan.dlp.data.repository.LogPageDataSource;
import com.dordevan.dlp.data.repository.LogPageRepository;
import com.dordevan.dlp.data.repository.LogPeriodRepository;
import com.dordevan.pathways.PathwaysRepository;
import com.dordevan.pregnancy.ui.fragment.timeline.SharedTimelineViewModelNameHolder;
import com.dordevan.pregnancybyweek.data.repository.PregnancyByWeekRepository;
import com.dordevan.pregnancybyweek.data.repository.PregnancyByWeekRestService;
import com.dordevan.profile.AdInfoLoader;
import com.dordevan.profile.fertility.FertilityProfileViewModel;
import com.dordevan.profile.fertility.FertilityProfileViewModelNames;
import com.dordevan.profile.fertility.FertilityProfileViewModelSetters;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModelNames;
import com.dordevan.weightchart.ChartRepository;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModelRef;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModelName;
import com.britezo.fertility.ui.activities.MainActivityViewModelName;
import com.britezo.ovia.application.AppPreferences;
import com.britezo.ovia.data.network.INetworkInfoProvider;
import com.britezo.ovia.network.AdLoaderRestService;
import com.britezo.ovia.network.IGearRestService;
import com.britezo.ovia.network.IOviaRestService;
import com.britezo.ovia.ui.activity.ForgotPasswordViewModelRef;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModelName;
import com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderRepository;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsConstants;
import com.britezo.ovia.ui.fragment.settings.SettingsViewModelName;

import config.AppConfigProvider;

import app.feature.toggles.FeatureToggleStore;

import app.ui.feature.HealthConnectAvailability;

import java.util.Map;

import kotlin.jvm.functions.Function0;

import pathwaysdata.PathwaysService;

import retrofit2.Retrofit;

import app.image.PhotoUploader;

public abstract class DaggerApplicationComponent {
  private static final class ActivityRetainedComponentImpl extends FertilityServiceContracts {
    private final ApplicationComponentImpl appComponent;

    /**
     * Holds this under its own name so nested providers can be given the enclosing instance. A
     * field initializer sets it before the constructor body runs.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent = this;

    dl.e_2 activityRetainedLifecycle;

    /**
     * appComponent must be assigned before initialize, because initialize passes it to the
     * provider it creates.
     */
    ActivityRetainedComponentImpl(
        ApplicationComponentImpl appComponent, al.g_2 holder) {

      this.appComponent = appComponent;

      initialize(holder);
    }

    private void initialize(al.g_2 holder) {

      // The provider receives both the application component and this retained component, though
      // the shown get() uses neither.
      this.activityRetainedLifecycle =
          dl.b_2.c(
              new ActivityComponentProvider(
                  appComponent, activityRetainedComponent, /* caseIndex= */ 0));
    }

    /**
     * Each call returns a new builder. Every activity component built from it shares this retained
     * component and so this one activityRetainedLifecycle.
     */
    @Override
    public yk.a_2 a() {
      return new ActivityComponentBuilder(appComponent, activityRetainedComponent);
    }

    @Override
    public uk.a_2 b() {
      // The cast relies on activityRetainedLifecycle yielding a uk.a_2. It was set in initialize
      // from an ActivityComponentProvider with caseIndex 0, and that provider's get() returns
      // al.c_2.a().
      return (uk.a_2) activityRetainedLifecycle.get();
    }

    /**
     * Chooses its result by caseIndex. It holds the two components but does not use them in get().
     */
    private static final class ActivityComponentProvider implements dl.e_2 {
      private final ApplicationComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      /**
       * Fixed at construction. Only 0 is valid.
       */
      private final int caseIndex;

      ActivityComponentProvider(
          ApplicationComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          int caseIndex) {

        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.caseIndex = caseIndex;
      }

      @Override
      public Object get() {

        // Each get() calls al.c_2.a() again; this class keeps no copy of the result.
        if (caseIndex == 0) {
          return al.c_2.a();
        }
        // Case 0 is the only one handled, so any other index fails at once. The index becomes the
        // error's message.
        throw new AssertionError(caseIndex);
      }
    }
  }

  /**
   * Builds a fragment-level component from the application, retained and activity components plus
   * one Fragment given through a().
   */
  private static final class FragmentComponentBuilder implements yk.c_2 {
    private final ApplicationComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private final ActivityComponentImpl activityComponent;

    private Fragment fragment;

    private FragmentComponentBuilder(
        ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        ActivityComponentImpl activityComponent) {

      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.activityComponent = activityComponent;
    }

    /**
     * Stores the fragment for build() and returns this so the calls can be chained. A second call
     * replaces the earlier fragment.
     */
    @Override
    public FragmentComponentBuilder a(Fragment fragment) {
      this.fragment = dl.d_2.b(fragment);

      return this;
    }

    /**
     * If a() was never called, fragment is still null when this check runs.
     */
    @Override
    public FertilityComponent build() {
      dl.d_2.a(fragment, Fragment.class);

      // build() can be called more than once. Each call makes a new FragmentComponentImpl around
      // the same stored fragment.
      return new FragmentComponentImpl(
          appComponent, activityRetainedComponent, activityComponent, fragment);
    }
  }

  /**
   * Same pattern as the fragment builder, one level up: one Activity is supplied through a(), then
   * build() creates the activity component.
   */
  private static final class ActivityComponentBuilder implements yk.a_2 {
    private final ApplicationComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    private Activity activity;

    private ActivityComponentBuilder(
        ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent) {

      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
    }

    /**
     * Stores the activity and returns this for chaining. A later call replaces it.
     */
    @Override
    public ActivityComponentBuilder a(Activity activity) {
      this.activity = dl.d_2.b(activity);

      return this;
    }

    /**
     * If a() was never called, activity is still null at this check. Each call returns a new
     * ActivityComponentImpl.
     */
    @Override
    public FertilityActivityContracts build() {
      dl.d_2.a(activity, Activity.class);

      return new ActivityComponentImpl(appComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Builds the retained component from the application component and one al.g_2 given through a().
   */
  private static final class ActivityRetainedComponentBuilder
      implements yk.b_2 {
    private final ApplicationComponentImpl appComponent;

    private al.g_2 holder;

    private ActivityRetainedComponentBuilder(ApplicationComponentImpl appComponent) {

      this.appComponent = appComponent;
    }

    /**
     * Stores the holder and returns this for chaining.
     */
    @Override
    public ActivityRetainedComponentBuilder a(al.g_2 holder) {
      this.holder = dl.d_2.b(holder);

      return this;
    }

    /**
     * The holder goes only to the constructor's initialize step and is not kept as a field there.
     * Each build() creates a new retained component.
     */
    @Override
    public FertilityServiceContracts build() {
      dl.d_2.a(holder, al.g_2.class);

      return new ActivityRetainedComponentImpl(appComponent, holder);
    }
  }

  /**
   * One instance holds 82 providers (indices 0–81) plus the three objects the factory methods
   * below read. The name-keyed maps from a() and b() are the way callers reach the view models.
   */
  private static final class ViewModelComponentImpl extends FertilityServiceInjector {
    private final ApplicationComponentImpl appComponent;

    private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * A field initializer runs before the constructor body. So this already refers to the instance
     * when the initialize methods hand it to each SwitchingViewModelProvider.
     */
    private final ViewModelComponentImpl viewModelComponent = this;

    dl.e_2 appointmentViewModelProvider;

    dl.e_2 articlesViewModelProvider;

    dl.e_2 audienceViewModelProvider;

    dl.e_2 ralriMexListViewModelProvider;

    dl.e_2 ralriMexStackViewModelProvider;

    dl.e_2 fentaViaViewModelProvider;

    dl.e_2 weightChartViewModelProvider;

    dl.e_2 fertilityChartViewModelProvider;

    dl.e_2 communitySearchViewModelProvider;

    dl.e_2 contextMenuViewModelProvider;

    dl.e_2 contractionTimerViewModelProvider;

    dl.e_2 conversationViewModelProvider;

    dl.e_2 cycleSummaryViewModelProvider;

    dl.e_2 pelvoTiaViewModelProvider;

    dl.e_2 timelineDashboardViewModelProvider;

    dl.e_2 doctorProviderViewModelProvider;

    dl.e_2 dueDateViewModelProvider;

    dl.e_2 emailSettingsViewModelProvider;

    dl.e_2 emailVerificationWelcomeViewModelProvider;

    dl.e_2 emailVerificationViewModelProvider;

    dl.e_2 fertilityCalendarViewModelProvider;

    dl.e_2 fertilityFinishLossViewModelProvider;

    dl.e_2 fertilityProfileViewModelProvider;

    dl.e_2 fertilityReportLossViewModelProvider;

    dl.e_2 foodLookupViewModelProvider;

    dl.e_2 forgotPasswordWelcomeViewModelProvider;

    dl.e_2 forgotPasswordViewModelProvider;

    dl.e_2 generalDataProcessingConsentViewModelProvider;

    dl.e_2 goalsViewModelProvider;

    dl.e_2 introViewModelProvider;

    dl.e_2 healthAssessmentViewModelProvider;

    dl.e_2 healthConditionsViewModelProvider;

    dl.e_2 healthEventsViewModelProvider;

    dl.e_2 healthPlanLandingViewModelProvider;

    dl.e_2 healthPlanViewModelProvider;

    dl.e_2 homeViewModelProvider;

    dl.e_2 implantDetailsViewModelProvider;

    dl.e_2 inboxViewModelProvider;

    dl.e_2 kickCounterViewModelProvider;

    dl.e_2 labcorpPersonalizationConsentViewModelProvider;

    dl.e_2 labCorpPnaViewModelProvider;

    dl.e_2 logPeriodViewModelProvider;

    dl.e_2 loginViewModelProvider;

    dl.e_2 mainActivityViewModelProvider;

    dl.e_2 myBabyViewModelProvider;

    dl.e_2 myCycleViewModelProvider;

    dl.e_2 myHealthViewModelProvider;

    dl.e_2 myOviaPlusViewModelProvider;

    dl.e_2 myPartnerViewModelProvider;

    dl.e_2 myQViewModelProvider;

    dl.e_2 oviaLoginInterstitialViewModelProvider;

    dl.e_2 patchDetailsViewModelProvider;

    dl.e_2 pathwaysViewModelProvider;

    dl.e_2 personalInfoViewModelProvider;

    dl.e_2 postpartumViewModelProvider;

    dl.e_2 pregnancyByWeekViewModelProvider;

    dl.e_2 pregnancyCalendarViewModelProvider;

    dl.e_2 pregnancyFinishLossViewModelProvider;

    dl.e_2 pregnancyNewUserInterstitialViewModelProvider;

    dl.e_2 pregnancyProfileViewModelProvider;

    dl.e_2 pregnancyReportLossViewModelProvider;

    dl.e_2 pushNotificationsViewModelProvider;

    dl.e_2 questionViewModelProvider;

    dl.e_2 registrationViewModelProvider;

    dl.e_2 cyvaLorViewModelProvider;

    dl.e_2 reportPregnancyViewModelProvider;

    dl.e_2 ringDetailsViewModelProvider;

    dl.e_2 biometricsViewModelProvider;

    dl.e_2 settingsViewModelProvider;

    dl.e_2 sharedViewModelProvider;

    dl.e_2 sharedCommunityViewModelProvider;

    dl.e_2 sharedTimelineViewModelProvider;

    dl.e_2 shotDetailsViewModelProvider;

    dl.e_2 startConversationViewModelProvider;

    dl.e_2 startWeekOnViewModelProvider;

    dl.e_2 symptomLookupViewModelProvider;

    dl.e_2 trackPregnancyViewModelProvider;

    dl.e_2 unitsViewModelProvider;

    dl.e_2 welcomeViewModelProvider;

    dl.e_2 writeQuestionViewModelProvider;

    private final androidx.lifecycle.c0_2 stateHandle;

    private final FentaViaMethodProvider stateHolder;

    private final HealthConnectAvailability serviceModule;

    /**
     * stateHandle, stateHolder and serviceModule are kept as fields for the factory methods and
     * accessors. handle is passed only to the four initialize methods.
     */
    ViewModelComponentImpl(
        ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        FentaViaMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        androidx.lifecycle.c0_2 stateHandle,
        uk.c_2 handle) {

      this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      this.stateHandle = stateHandle;
      this.stateHolder = stateHolder;
      this.serviceModule = serviceModule;

      // These run after all fields above are assigned. Every provider keeps a reference to this
      // component, which is not complete until the last call returns. Indices are contiguous
      // across the four methods: 0–24, 25–49, 50–74, then 75–81.
      initializeFirstProviders(stateHolder, serviceModule, stateHandle, handle);
      initializeSecondProviders(stateHolder, serviceModule, stateHandle, handle);
      initializeThirdProviders(stateHolder, serviceModule, stateHandle, handle);
      initializeFourthProviders(stateHolder, serviceModule, stateHandle, handle);
    }

    /**
     * Static accessor so nested classes holding a component can read this private field.
     */
    static androidx.lifecycle.c0_2 getStateHandle(ViewModelComponentImpl component) {
      return component.stateHandle;
    }

    /**
     * Static accessor with the same role as getStateHandle, for serviceModule.
     */
    static HealthConnectAvailability getServiceModule(ViewModelComponentImpl component) {
      return component.serviceModule;
    }

    /**
     * Returns the same instance it was given, after its model callback has been set.
     */
    static FertilityProfileViewModel injectFertilityViewModel(
        ViewModelComponentImpl component, FertilityProfileViewModel instance) {
      return component.injectFertilityViewModelDependencies(instance);
    }

    /**
     * Assigns indices 0 through 24. The index is a provider's only link to what it yields.
     * Shifting or reusing a number when adding a view model changes what an existing provider
     * returns, so a new entry needs an unused number.
     */
    private void initializeFirstProviders(
        FentaViaMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        androidx.lifecycle.c0_2 stateHandle,
        uk.c_2 handle) {

      this.appointmentViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 0);

      this.articlesViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 1);

      this.audienceViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 2);

      this.ralriMexListViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 3);

      this.ralriMexStackViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 4);

      this.fentaViaViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 5);

      this.weightChartViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 6);

      this.fertilityChartViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 7);

      this.communitySearchViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 8);

      this.contextMenuViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 9);

      this.contractionTimerViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 10);

      this.conversationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 11);

      this.cycleSummaryViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 12);

      this.pelvoTiaViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 13);

      this.timelineDashboardViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 14);

      this.doctorProviderViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 15);

      this.dueDateViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 16);

      this.emailSettingsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 17);

      this.emailVerificationWelcomeViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 18);

      this.emailVerificationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 19);

      this.fertilityCalendarViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 20);

      this.fertilityFinishLossViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 21);

      this.fertilityProfileViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 22);

      this.fertilityReportLossViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 23);

      this.foodLookupViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 24);
    }

    /**
     * Assigns indices 25 through 49, continuing from the first group without gaps.
     */
    private void initializeSecondProviders(
        FentaViaMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        androidx.lifecycle.c0_2 stateHandle,
        uk.c_2 handle) {

      this.forgotPasswordWelcomeViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 25);

      this.forgotPasswordViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 26);

      this.generalDataProcessingConsentViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 27);

      this.goalsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 28);

      this.introViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 29);

      this.healthAssessmentViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 30);

      this.healthConditionsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 31);

      this.healthEventsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 32);

      this.healthPlanLandingViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 33);

      this.healthPlanViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 34);

      this.homeViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 35);

      this.implantDetailsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 36);

      this.inboxViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 37);

      this.kickCounterViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 38);

      this.labcorpPersonalizationConsentViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 39);

      this.labCorpPnaViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 40);

      this.logPeriodViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 41);

      this.loginViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 42);

      this.mainActivityViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 43);

      this.myBabyViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 44);

      this.myCycleViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 45);

      this.myHealthViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 46);

      this.myOviaPlusViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 47);

      this.myPartnerViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 48);

      this.myQViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 49);
    }

    /**
     * Assigns indices 50 through 74.
     */
    private void initializeThirdProviders(
        FentaViaMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        androidx.lifecycle.c0_2 stateHandle,
        uk.c_2 handle) {

      this.oviaLoginInterstitialViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 50);

      this.patchDetailsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 51);

      this.pathwaysViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 52);

      this.personalInfoViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 53);

      this.postpartumViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 54);

      this.pregnancyByWeekViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 55);

      this.pregnancyCalendarViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 56);

      this.pregnancyFinishLossViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 57);

      this.pregnancyNewUserInterstitialViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 58);

      this.pregnancyProfileViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 59);

      this.pregnancyReportLossViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 60);

      this.pushNotificationsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 61);

      this.questionViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 62);

      this.registrationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 63);

      this.cyvaLorViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 64);

      this.reportPregnancyViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 65);

      this.ringDetailsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 66);

      this.biometricsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 67);

      this.settingsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 68);

      this.sharedViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 69);

      this.sharedCommunityViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 70);

      this.sharedTimelineViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 71);

      this.shotDetailsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 72);

      this.startConversationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 73);

      this.startWeekOnViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 74);
    }

    /**
     * Assigns indices 75 through 81. The last two differ from the rest in how they are stored and
     * read.
     */
    private void initializeFourthProviders(
        FentaViaMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        androidx.lifecycle.c0_2 stateHandle,
        uk.c_2 handle) {

      this.symptomLookupViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 75);

      this.trackPregnancyViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 76);

      this.unitsViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 77);

      this.welcomeViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 78);

      this.writeQuestionViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 79);

      // Indices 80 and 81 are the only entries that go through dl.f_2.a before being stored. They
      // are also the only two left out of the a() map and read by b() instead.
      this.fentaViaFirstViewModelProvider =
          dl.f_2.a(
              new SwitchingViewModelProvider(
                  appComponent,
                  activityRetainedComponent,
                  viewModelComponent,
                  /* viewModelIndex= */ 80));

      this.fentaViaSecondViewModelProvider =
          dl.f_2.a(
              new SwitchingViewModelProvider(
                  appComponent,
                  activityRetainedComponent,
                  viewModelComponent,
                  /* viewModelIndex= */ 81));
    }

    /**
     * Sets the callback on the instance it received and returns that same instance. Each call
     * builds a new callback through createProfileCallback.
     */
    private FertilityProfileViewModel injectFertilityViewModelDependencies(
        FertilityProfileViewModel instance) {

      FertilityProfileViewModelSetters.setModelCallback(instance, createProfileCallback());

      return instance;
    }

    /**
     * Returns every view model keyed by a class-name constant, with the provider as the value and
     * not a built object. Nothing is created until a provider's get() is called.
     */
    @Override
    public Map a() {
      // Guava's builder rejects a duplicate key when build() runs, so two of these name constants
      // with equal values make this method throw. The hint of 80 matches the 80 entries (indices 0
      // to 79) and only sizes the builder, so a wrong count costs capacity, not correctness.
      return dl.c_2.b(
          ImmutableMap.builderWithExpectedSize(80)
              .put(com.dordevan.doctorappointment.viewmodel.AppointmentViewModelKeys.viewModelClassName, appointmentViewModelProvider)
              .put(com.dordevan.articles.viewmodel.ArticlesViewModelName.className, articlesViewModelProvider)
              .put(com.dordevan.community.viewmodel.AudienceViewModelName.CLASS_NAME, audienceViewModelProvider)
              .put(com.dordevan.ralrimex.viewmodel.RalriMexListViewModelLookup.CLASS_NAME, ralriMexListViewModelProvider)
              .put(com.dordevan.ralrimex.viewmodel.RalriMexStackViewModelLookup.CLASS_NAME, ralriMexStackViewModelProvider)
              .put(com.dordevan.fentavia.viewmodel.FentaViaViewModelTag.className, fentaViaViewModelProvider)
              .put(com.dordevan.weightchart.ChartViewModelRef.className, weightChartViewModelProvider)
              .put(com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModelNameHolder.CHART_VIEW_MODEL_CLASS_NAME, fertilityChartViewModelProvider)
              .put(com.dordevan.community.viewmodel.CommunitySearchViewModelName.CLASS_NAME, communitySearchViewModelProvider)
              .put(com.dordevan.community.viewmodel.ContextMenuViewModelName.CLASS_NAME, contextMenuViewModelProvider)
              .put(com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModelName.className, contractionTimerViewModelProvider)
              .put(com.dordevan.coaching.viewmodel.ConversationViewModelNameHolder.name, conversationViewModelProvider)
              .put(com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryNameHolder.CYCLE_SUMMARY_VIEW_MODEL_CLASS_NAME, cycleSummaryViewModelProvider)
              .put(com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaNameHolder.CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME, pelvoTiaViewModelProvider)
              .put(com.britezo.fertility.ui.fragments.timeline.dashboard.TimelineDashboardNameHolder.TIMELINE_DASHBOARD_CLASS_NAME, timelineDashboardViewModelProvider)
              .put(com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModelName.viewModelClassName, doctorProviderViewModelProvider)
              .put(com.dordevan.duedate.viewmodel.DueDateViewModelKeys.viewModelClassName, dueDateViewModelProvider)
              .put(com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModelName.viewModelClassName, emailSettingsViewModelProvider)
              .put(com.dordevan.welcome.viewmodel.EmailVerificationViewModelClassName.viewModelClassName, emailVerificationWelcomeViewModelProvider)
              .put(com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModelName.viewModelClassName, emailVerificationViewModelProvider)
              .put(com.dordevan.calendar.fertility.viewmodel.FertilityViewModelTag.CLASS_NAME, fertilityCalendarViewModelProvider)
              .put(com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModelRef.className, fertilityFinishLossViewModelProvider)
              .put(FertilityProfileViewModelNames.className, fertilityProfileViewModelProvider)
              .put(com.dordevan.reportloss.viewmodel.FertilityReportLossViewModelRef.className, fertilityReportLossViewModelProvider)
              .put(com.dordevan.lookuptools.viewmodel.FoodLookupViewModelName.className, foodLookupViewModelProvider)
              .put(com.dordevan.welcome.viewmodel.ForgotPasswordViewModelClassName.viewModelClassName, forgotPasswordWelcomeViewModelProvider)
              .put(ForgotPasswordViewModelRef.className, forgotPasswordViewModelProvider)
              .put(com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModelKey.className, generalDataProcessingConsentViewModelProvider)
              .put(com.dordevan.goals.ui.GoalsViewModelKeys.viewModelClassName, goalsViewModelProvider)
              .put(com.dordevan.healthassessment.viewmodel.IntroViewModelNames.className, introViewModelProvider)
              .put(com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModelNames.className, healthAssessmentViewModelProvider)
              .put(com.dordevan.profile.healthconditions.HealthConditionsViewModelKey.viewModelClassName, healthConditionsViewModelProvider)
              .put(HealthEventsConstants.CLASS_NAME, healthEventsViewModelProvider)
              .put(com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModelName.className, healthPlanLandingViewModelProvider)
              .put(com.dordevan.healthplan.viewmodel.HealthPlanViewModelName.className, healthPlanViewModelProvider)
              .put(com.dordevan.community.viewmodel.HomeViewModelName.CLASS_NAME, homeViewModelProvider)
              .put(com.dordevan.fentavia.viewmodel.ImplantDetailsViewModelTag.className, implantDetailsViewModelProvider)
              .put(com.dordevan.coaching.viewmodel.InboxViewModelNameHolder.name, inboxViewModelProvider)
              .put(com.dordevan.kickcounter.viewmodel.KickCounterViewModelName.className, kickCounterViewModelProvider)
              .put(LabcorpPersonalizationConsentViewModelName.className, labcorpPersonalizationConsentViewModelProvider)
              .put(com.dordevan.dlp.LabCorpPNAViewModelNames.className, labCorpPnaViewModelProvider)
              .put(com.dordevan.logperiod.viewmodel.LogPeriodViewModelName.className, logPeriodViewModelProvider)
              .put(com.dordevan.welcome.viewmodel.LoginViewModelClassName.viewModelClassName, loginViewModelProvider)
              .put(MainActivityViewModelName.className, mainActivityViewModelProvider)
              .put(com.dordevan.profile.pregnancy.mybaby.MyBabyClassNames.fragmentClassName, myBabyViewModelProvider)
              .put(com.dordevan.profile.fertility.mycycle.MyCycleViewModelKeys.className, myCycleViewModelProvider)
              .put(com.dordevan.profile.pregnancy.myhealth.MyHealthClassNames.fragmentClassName, myHealthViewModelProvider)
              .put(com.dordevan.health.viewmodel.MyOviaPlusViewModelNames.className, myOviaPlusViewModelProvider)
              .put(com.dordevan.profile.mypartner.MyPartnerViewModelKey.viewModelClassName, myPartnerViewModelProvider)
              .put(com.britezo.ovia.viewmodel.MyQViewModelClassNames.viewModelClassName, myQViewModelProvider)
              .put(OviaLoginInterstitialViewModelName.className, oviaLoginInterstitialViewModelProvider)
              .put(com.dordevan.fentavia.viewmodel.PatchDetailsViewModelTag.className, patchDetailsViewModelProvider)
              .put(com.dordevan.pathways.PathwaysViewModelName.className, pathwaysViewModelProvider)
              .put(com.dordevan.profile.personalinfo.PersonalInfoViewModelKey.viewModelClassName, personalInfoViewModelProvider)
              .put(com.dordevan.profile.fertility.postpartum.PostpartumViewModelNames.className, postpartumViewModelProvider)
              .put(com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModelNames.viewModelClassName, pregnancyByWeekViewModelProvider)
              .put(com.dordevan.calendar.pregnancy.viewmodel.PregnancyViewModelTag.CLASS_NAME, pregnancyCalendarViewModelProvider)
              .put(com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModelRef.className, pregnancyFinishLossViewModelProvider)
              .put(PregnancyNewUserInterstitialViewModelRef.className, pregnancyNewUserInterstitialViewModelProvider)
              .put(com.dordevan.profile.pregnancy.PregnancyViewModelKey.viewModelClassName, pregnancyProfileViewModelProvider)
              .put(com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModelRef.className, pregnancyReportLossViewModelProvider)
              .put(com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModelKeys.CLASS_NAME, pushNotificationsViewModelProvider)
              .put(com.dordevan.community.viewmodel.QuestionViewModelName.CLASS_NAME, questionViewModelProvider)
              .put(com.dordevan.welcome.viewmodel.RegistrationViewModelClassName.viewModelClassName, registrationViewModelProvider)
              .put(com.dordevan.cyvalor.viewmodel.CyvaLorViewModelName.viewModelClassName, cyvaLorViewModelProvider)
              .put(com.britezo.fertility.ui.fragments.ReportPregnancyViewModelKey.viewModelClassName, reportPregnancyViewModelProvider)
              .put(com.dordevan.fentavia.viewmodel.RingDetailsViewModelRef.className, ringDetailsViewModelProvider)
              .put(BiometricsViewModelName.CLASS_NAME, biometricsViewModelProvider)
              .put(SettingsViewModelName.className, settingsViewModelProvider)
              .put(sharedviewmodel.SharedViewModelName.className, sharedViewModelProvider)
              .put(com.dordevan.community.viewmodel.SharedCommunityViewModelNames.CLASS_NAME, sharedCommunityViewModelProvider)
              .put(SharedTimelineViewModelNameHolder.viewModelClassName, sharedTimelineViewModelProvider)
              .put(com.dordevan.fentavia.viewmodel.ShotDetailsViewModelTag.className, shotDetailsViewModelProvider)
              .put(com.dordevan.coaching.viewmodel.StartConversationViewModelNameHolder.name, startConversationViewModelProvider)
              .put(com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnClassNames.fragmentClassName, startWeekOnViewModelProvider)
              .put(com.dordevan.lookuptools.viewmodel.SymptomLookupViewModelName.className, symptomLookupViewModelProvider)
              .put(TrackPregnancyViewModelNames.className, trackPregnancyViewModelProvider)
              .put(units.UnitsViewModelName.className, unitsViewModelProvider)
              .put(com.dordevan.welcome.viewmodel.WelcomeViewModelClassName.viewModelClassName, welcomeViewModelProvider)
              .put(com.dordevan.community.viewmodel.WriteQuestionViewModelName.CLASS_NAME, writeQuestionViewModelProvider)
              .build());
    }

    /**
     * Unlike a(), this map holds objects already obtained from the two providers, so both get()
     * calls run every time b() is called.
     */
    @Override
    public Map b() {
      // ImmutableMap.of throws on a null value and on equal keys. Both get() calls must return
      // non-null, and the two tag constants must differ.
      return dl.c_2.b(
          ImmutableMap.of(
              com.dordevan.fentavia.viewmodel.IudDetailsViewModelTag.className,
              fentaViaFirstViewModelProvider.get(),
              com.dordevan.fentavia.viewmodel.YourPillPackViewModelTag.className,
              fentaViaSecondViewModelProvider.get()));
    }

    /**
     * This and the create methods below construct a new object on every call. Only values taken
     * from appComponent providers can be shared between results.
     */
    AdInfoLoader createAdInfoLoader() {
      return new AdInfoLoader((AdLoaderRestService) appComponent.adLoaderRestService.get());
    }

    /**
     * Its parameters are the Ovia rest service and the shared applicationDelegate object, cast to
     * AppPreferences.
     */
    ChartRepository createWeightChartRepository() {

      return new ChartRepository(
          appComponent.getOviaRestService(), (AppPreferences) appComponent.applicationDelegate.get());
    }

    /**
     * Named in full because the imported ChartRepository is the weight-chart one. The two classes
     * share a simple name, and this one takes no AppPreferences.
     */
    com.britezo.fertility.ui.fragments.chart.data.ChartRepository createFertilityChartRepository() {

      return new com.britezo.fertility.ui.fragments.chart.data.ChartRepository(appComponent.getOviaRestService());
    }

    /**
     * The moshi provider's value is cast to com.squareup.moshi.r_2 to match the constructor
     * parameter.
     */
    ConversationRepository createConversationRepository() {

      return new ConversationRepository(
          (com.squareup.moshi.r_2) appComponent.moshiProvider.get(), appComponent.getOviaRestService());
    }

    DoctorProviderRepository createDoctorProviderRepository() {

      return new DoctorProviderRepository(
          (AppPreferences) appComponent.applicationDelegate.get(),
          appComponent.getOviaRestService());
    }

    /**
     * Reads the app module through a static accessor on ApplicationComponentImpl instead of
     * holding it in this class.
     */
    PhotoUploader createPhotoUploader() {

      return new PhotoUploader(
          bl.c_2.a(
              ApplicationComponentImpl.getAppModule(appComponent)),
          (AppPreferences) appComponent.applicationDelegate.get());
    }

    /**
     * Built the same way as createConversationRepository, from the moshi value and the Ovia rest
     * service.
     */
    InboxRepository createInboxRepository() {

      return new InboxRepository(
          (com.squareup.moshi.r_2) appComponent.moshiProvider.get(), appComponent.getOviaRestService());
    }

    /**
     * Calls createLogPeriodRepository itself, so the LogPeriodRepository inside is never the
     * instance returned by a separate call. The six arguments are positional and must follow the
     * constructor's order.
     */
    LogPageRepository createLogPageRepository() {

      return new LogPageRepository(
          (LogPageDataSource) appComponent.logPageDataSourceProvider.get(),
          appComponent.getOviaRestService(),
          createLogPeriodRepository(),
          (AppPreferences) appComponent.applicationDelegate.get(),
          bl.c_2.a(
              ApplicationComponentImpl.getAppModule(appComponent)),
          AppConfigProvider.provide());
    }

    boolean isFeatureEnabled() {

      // This casts the applicationDelegate object to FertilityPrefs, while the other methods in
      // this class cast it to AppPreferences. It must be both types, or whichever cast is wrong
      // throws ClassCastException when that method runs. The result is read from serviceModule on
      // every call and is not stored.
      return serviceModule.isAvailable(
          bl.c_2.a(
              ApplicationComponentImpl.getAppModule(appComponent)),
          (FertilityPrefs) appComponent.applicationDelegate.get());
    }

    /**
     * Built from stateHolder, which is fixed for this component, and the applicationDelegate
     * object read again on each call.
     */
    Function0 createProfileCallback() {

      return FentaViaSupplierFactory.create(
          stateHolder, (AppPreferences) appComponent.applicationDelegate.get());
    }

    PathwaysRepository createPathwaysRepository() {

      return new PathwaysRepository((PathwaysService) appComponent.pathwaysServiceProvider.get());
    }

    /**
     * Wraps a newly built rest service, so two repositories never share one.
     */
    PregnancyByWeekRepository createPregnancyByWeekRepository() {

      return new PregnancyByWeekRepository(createPregnancyByWeekDataRepository());
    }

    /**
     * Six values from appComponent providers, each cast to the matching constructor parameter
     * type. The order must follow the PregnancyByWeekRestService constructor.
     */
    PregnancyByWeekRestService createPregnancyByWeekDataRepository() {

      return new PregnancyByWeekRestService(
          (AppPreferences) appComponent.applicationDelegate.get(),
          (Retrofit) appComponent.retrofitProvider.get(),
          (INetworkInfoProvider) appComponent.networkInfoProvider.get(),
          (IOviaRestService) appComponent.oviaRestServiceProvider.get(),
          (IGearRestService) appComponent.gearRestServiceProvider.get(),
          (FeatureToggleStore) appComponent.featureToggleStoreProvider.get());
    }

    /**
     * Depends only on the applicationDelegate object cast to AppPreferences.
     */
    LogPeriodRepository createLogPeriodRepository() {

      return new LogPeriodRepository((AppPreferences) appComponent.applicationDelegate.get());
    }

    // Provides the view model or assisted factory registered under viewModelIndex.
    private static final class SwitchingViewModelProvider implements dl.e_2 {
      private final ApplicationComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      private final ViewModelComponentImpl viewModelComponent;

      /**
       * Set by the initialize methods and fixed for the provider's lifetime. Values 0–79 are
       * reachable by name through a(), and 80 and 81 through b().
       */
      private final int viewModelIndex;

      SwitchingViewModelProvider(
          ApplicationComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ViewModelComponentImpl viewModelComponent,
          int viewModelIndex) {

        this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        this.viewModelIndex = viewModelIndex;
      }

      /**
       * Static accessor so code outside this provider can reach the application component it was
       * built with.
       */
      static ApplicationComponentImpl getAppComponent(SwitchingViewModelProvider provider) {
        return provider.appComponent;
      }
    }
  }
}
