/*
 * Builds the app's dependency graph for Hilt on Android. ApplicationComponentBuilder.build()
 * creates one ApplicationComponentImpl, whose initialize methods register a Provider per binding
 * id; a SwitchingProvider builds the object for its id only when get() first runs, and DoubleCheck
 * or SingleCheck wrappers keep it. Child components for retained activities, activities, view
 * models, fragments and services come from builders that each require one seed value, and they
 * read their parents' provider fields rather than copying them. One preferences object, reached
 * under several field names, is cast to AppPreferences or FertilityPrefs at most injection sites.
 */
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
import app.interstitial.OvulationTestItemProvider;
import app.interstitial.PeriodItemProvider;
import app.interstitial.PostDeliveryCrampsItemProvider;
import app.interstitial.PregnancyTestItemProvider;
import app.interstitial.SpottingItemProvider;
import app.interstitial.ActivityItemProvider;

import android.content.Context;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.WorkerParameters;
import com.britezo.ovia.application.AppConfig;
import avatar.AvatarFileManager;
import app.birthreport.api.BirthReportService;
import com.dordevan.articles.remote.ArticleRestService;
import com.dordevan.articles.remote.ArticlesRepository;
import com.dordevan.ralrimex.remote.BabyNamesRepository;
import com.dordevan.ralrimex.remote.BabyNamesRestService;
import com.dordevan.biometrics.SecureAccessLauncher;
import com.dordevan.fentavia.remote.BirthControlRepository;
import com.dordevan.calendar.fertility.data.repository.CalendarRepository;
import com.dordevan.calendar.fertility.data.repository.CalendarRestService;
import com.dordevan.calendar.pregnancy.data.repository.CalendarRetrofitService;
import com.dordevan.community.data.repository.CommunityRepository;
import com.dordevan.community.data.repository.CommunityRestClient;
import com.dordevan.contractiontimer.data.repository.ContractionTimerClient;
import com.dordevan.contractiontimer.data.repository.ContractionTimerRepository;
import com.dordevan.dlp.data.repository.LogPageRestClient;
import com.dordevan.doctorappointment.remote.AppointmentRepository;
import com.dordevan.goals.remote.GoalsApiClient;
import com.dordevan.goals.remote.GoalsRepository;
import com.dordevan.health.remote.MyOviaPlusRepository;
import com.dordevan.health.remote.OviaPlusRestClient;
import com.dordevan.healthassessment.remote.HealthAssessmentRepository;
import com.dordevan.healthassessment.remote.HealthAssessmentRestService;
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
import com.britezo.ovia.data.network.di.OviaDataNetworkModule_ProvideOkHttpClientFactory;
import com.britezo.ovia.data.network.interceptors.UserAgentInterceptor;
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
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import app.di.DatabaseProvider;
import timeline.mapper.DateResolver;
import app.feature.toggles.FeatureToggleStore;
import app.datasource.DelegatingDataSource;
import helpshift.HelpshiftModule;
import app.image.PicassoImageLoader;
import app.fcm.injection.ServiceInjectionHelper;
import app.debug.menu.MyOviaPlusNavigation;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import app.pathways.PathwaysRestClient;
import app.context.PregnancyAppModule;
import app.context.PregnancyConfigStore;
import app.config.RemoteConfig;
import navigation.TabState;
import app.timeline.mapper.TimelineTypeResolver;
import retrofit2.Retrofit;
import menu.BirthControlMethodProvider;
import birthcontrolmodule.BirthControlSupplierFactory;
import com.dordevan.biometrics.BiometricsViewModelName;
import com.dordevan.coaching.data.repository.ConversationRepository;
import com.dordevan.coaching.data.repository.InboxRepository;
import com.dordevan.dlp.data.repository.LogPageRepository;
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
import com.britezo.ovia.ui.activity.ForgotPasswordViewModelRef;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModelName;
import com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderRepository;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsConstants;
import com.britezo.ovia.ui.fragment.settings.SettingsViewModelName;
import config.AppConfigProvider;
import app.ui.feature.HealthConnectAvailability;
import kotlin.jvm.functions.Function0;
import app.pathways.PathwaysService;
import app.image.PhotoUploader;
import dagger.internal.LazyClassKeyMap;
import com.dordevan.articles.viewmodel.ArticlesViewModel;
import com.dordevan.ralrimex.viewmodel.RalriMexListViewModel;
import com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel;
import com.dordevan.fentavia.model.enums.IUDBrand;
import com.dordevan.fentavia.ui.PillMode;
import com.dordevan.fentavia.viewmodel.FentaViaViewModel;
import com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel;
import com.dordevan.fentavia.viewmodel.IudDetailsViewModel;
import com.dordevan.fentavia.viewmodel.PatchDetailsViewModel;
import com.dordevan.fentavia.viewmodel.RingDetailsViewModel;
import com.dordevan.fentavia.viewmodel.ShotDetailsViewModel;
import com.dordevan.fentavia.viewmodel.YourPillPackViewModel;
import com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel;
import com.dordevan.calendar.pregnancy.viewmodel.PregnancyCalendarViewModel;
import com.dordevan.coaching.viewmodel.ConversationViewModel;
import com.dordevan.coaching.viewmodel.InboxViewModel;
import com.dordevan.coaching.viewmodel.StartConversationViewModel;
import com.dordevan.community.viewmodel.AudienceViewModel;
import com.dordevan.community.viewmodel.CommunitySearchViewModel;
import com.dordevan.community.viewmodel.ContextMenuViewModel;
import com.dordevan.community.viewmodel.HomeViewModel;
import com.dordevan.community.viewmodel.QuestionViewModel;
import com.dordevan.community.viewmodel.SharedCommunityViewModel;
import com.dordevan.community.viewmodel.WriteQuestionViewModel;
import com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel;
import com.dordevan.dlp.LogPageViewModel;
import com.dordevan.doctorappointment.viewmodel.AppointmentViewModel;
import com.dordevan.duedate.viewmodel.DueDateViewModel;
import com.dordevan.goals.ui.GoalsViewModel;
import com.dordevan.health.viewmodel.MyOviaPlusViewModel;
import com.dordevan.healthassessment.viewmodel.HealthAssessmentIntroViewModel;
import com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModel;
import com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel;
import com.dordevan.healthplan.viewmodel.HealthPlanViewModel;
import com.dordevan.kickcounter.viewmodel.KickCounterViewModel;
import com.dordevan.logperiod.viewmodel.LogPeriodViewModel;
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
import com.dordevan.cyvalor.viewmodel.CyvaLorViewModel;
import com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModel;
import com.dordevan.reportloss.viewmodel.FertilityReportLossViewModel;
import com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModel;
import com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModel;
import com.dordevan.weightchart.ChartViewModel;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialViewModel;
import com.dordevan.welcome.viewmodel.EmailVerificationViewModel;
import com.dordevan.welcome.viewmodel.ForgotPasswordViewModel;
import com.dordevan.welcome.viewmodel.LoginViewModel;
import com.dordevan.welcome.viewmodel.RegistrationViewModel;
import com.dordevan.welcome.viewmodel.WelcomeViewModel;
import com.britezo.fertility.ui.activities.MainActivityViewModel;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModel;
import com.britezo.fertility.ui.fragments.ReportPregnancyViewModel;
import com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModel;
import com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel;
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModel;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModel;
import com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModel;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsViewModel;
import com.britezo.ovia.ui.fragment.settings.SettingsViewModel;
import com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModel;
import com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModel;
import com.britezo.ovia.viewmodel.MyQViewModel;
import android.content.Intent;
import activitymodules.EmailVerifierModule;
import activitymodules.LaunchIntentModule;
import com.dordevan.biometrics.PinActivity;
import com.dordevan.biometrics.PinActivityInjections;
import com.dordevan.coaching.ui.CoachingActivity;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivity;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivityInjector;
import com.dordevan.pregnancy.ui.activity.AddEntryDelegateActivity;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivityMembersInjector;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivity;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivityInjector;
import com.dordevan.welcome.ui.NewWelcomeActivity;
import com.dordevan.welcome.ui.NewWelcomeActivityFieldSetters;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivity;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivityFieldSetters;
import com.britezo.fertility.ui.activities.FragmentHolderActivity;
import com.britezo.fertility.ui.activities.FragmentHolderActivityMembersInjector;
import com.britezo.fertility.ui.activities.MainActivityMembersInjector;
import com.britezo.fertility.ui.activities.IntentFilterActivity;
import com.britezo.fertility.ui.activities.IntentFilterActivityMembersInjector;
import com.britezo.fertility.ui.activities.MainActivity;
import com.britezo.fertility.ui.activities.MainActivityInjector;
import com.britezo.fertility.ui.activities.MainActivityViewModelKey;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModelKey;
import com.britezo.fertility.ui.activities.SplashActivity;
import com.britezo.fertility.ui.activities.SplashActivityMembersInjector;
import com.britezo.nativehealth.activity.HealthHolderActivity;
import com.britezo.nativehealth.activity.HealthHolderMembersInjector;
import com.britezo.nativehealth.activity.HealthHolderPresenter;
import com.britezo.ovia.helpshift.HelpshiftHolderActivity;
import com.britezo.ovia.ui.activity.BaseIntentFilterActivityInjector;
import com.britezo.ovia.ui.activity.BaseSplashActivityInjector;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivity;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialActivityInjector;
import com.britezo.ovia.ui.activity.OviaVideoActivity;
import com.britezo.ovia.ui.activity.OviaVideoActivityMembersInjector;
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivity;
import com.britezo.ovia.ui.activity.hpeinterstitial.HpeInterstitialActivity;
import com.britezo.ovia.ui.activity.licenses.LicensesActivity;
import com.britezo.ovia.utils.ViewPastDataHelper;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import app.results.ResultSource;
import helpshift.integration.HelpshiftInjector;
import hpe.HpeInterstitialActivityInjector;
import licenses.LicensesActivityInjector;
import modules.DelegateHandlerModule;
import modules.NavigationHelperModule;
import modules.OnboardingFooterContentModule;
import assessment.AssessmentStateSource;
import videoplayer.VideoPlayerInjector;
import com.dordevan.ralrimex.ui.BabyNamesBaseFragmentInjector;
import com.dordevan.ralrimex.ui.BabyNamesStackFragment;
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
import com.dordevan.healthplan.SearchEmployerFragment;
import com.dordevan.healthplan.SearchEmployerSetters;
import com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenter;
import com.dordevan.profile.ProfileFunctionProvider;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragmentSetters;
import com.dordevan.pregnancy.ui.fragment.birthreport.BirthReportFragment;
import com.dordevan.cyvalor.ui.BirthReportFragmentCallbackSetter;
import com.dordevan.cyvalor.ui.BirthReportFragmentFieldSetters;
import com.dordevan.cyvalor.ui.BirthReportSuccessFragment;
import com.dordevan.reportloss.ui.FertilityFinishLossFragment;
import com.dordevan.reportloss.ui.FertilityFinishLossFragmentInjector;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialActivity;
import com.britezo.fertility.ui.fragments.DoctorProviderFragment;
import com.britezo.fertility.ui.fragments.MoreFragment;
import com.britezo.fertility.ui.fragments.MoreFieldInjector;
import com.britezo.nativehealth.activity.HealthHolderView;
import com.britezo.ovia.ui.activity.ForgotPasswordActivity;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivity;
import com.britezo.ovia.ui.fragment.YourPrivacyFieldInjector;
import com.britezo.ovia.ui.fragment.YourPrivacyFragment;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFieldInjector;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderFragment;
import com.britezo.ovia.ui.fragment.logpage.CustomizeLogPageFragment;
import com.britezo.ovia.ui.fragment.logpage.CustomizeLogPageFieldInjector;
import com.britezo.ovia.ui.fragment.settings.ChangePasswordFragment;
import com.britezo.ovia.ui.fragment.settings.ChangePasswordFragmentMembers;
import com.britezo.ovia.ui.fragment.settings.SettingsFragment;
import com.britezo.ovia.ui.fragment.settings.SettingsFragmentMembers;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragmentMembers;
import appconfig.ActivityConfigurationModule;
import app.debug.menu.CallbackProvider;
import app.feature.toggles.FeatureToggleFragment;
import app.feature.toggles.FeatureToggleFragmentFieldInjector;
import more.MoreFragmentInjector;
import settingsmodule.SettingsActionsProvider;
import settingsmodule.SettingsOptionsProvider;
import app.browser.WebViewFragmentFieldInjector;
import app.browser.WebViewFragment;
import com.dordevan.ralrimex.ui.BabyNamesIntroFragment;
import com.dordevan.ralrimex.ui.BabyNamesListFragment;
import com.dordevan.biometrics.BiometricsCallbackFactory;
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragment;
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragmentMembersInjector;
import com.dordevan.community.ui.CommunityWriteQuestionFragment;
import com.dordevan.contractiontimer.ui.ContractionTimerFragment;
import com.dordevan.dlp.NewLogPageFragmentFieldInjector;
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
import com.dordevan.kickcounter.ui.KickCounterFragment;
import com.dordevan.pathways.HealthPathwaysFragment;
import com.dordevan.pathways.HealthPathwaysFragmentFieldInjector;
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragment;
import com.dordevan.pregnancy.ui.fragment.MoreMenuFragmentFieldInjector;
import com.dordevan.pregnancy.ui.fragment.BabySizeDialogFragmentFieldInjector;
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoFragment;
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoServiceInjector;
import com.dordevan.pregnancy.ui.fragment.HospitalFragment;
import com.dordevan.pregnancy.ui.fragment.PregYourPrivacyFragment;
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
import com.britezo.fertility.ui.fragments.profile.mycycle.MyCycleFragment;
import com.dordevan.profile.fertility.postpartum.PostpartumFragmentSetters;
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment;
import com.dordevan.profile.personalinfo.PersonalInfoFragment;
import com.dordevan.profile.pregnancy.PregnancyProfileFragment;
import com.dordevan.reportloss.ui.PregnancyFinishLossFragment;
import com.dordevan.reportloss.ui.PregnancyFinishLossFragmentMembers;
import com.dordevan.reportloss.ui.PregnancyReportLossFragment;
import com.britezo.fertility.ui.fragments.LabcorpOnDemandSettingsFieldInjector;
import com.britezo.fertility.ui.fragments.LabcorpOnDemandSettingsFragment;
import com.britezo.ovia.timeline.ui.TimelineInjector;
import com.britezo.ovia.ui.fragment.more.debug.AppLaunchTrackerFragment;
import com.britezo.ovia.ui.fragment.more.debug.AppLaunchTrackerFragmentInjectors;
import app.article.list.ArticlesByCategoryFragment;
import app.article.list.InjectionHelper;
import app.health.AssessmentPresenter;
import app.health.HealthAssessmentWelcomeFragment;
import app.health.HealthAssessmentWelcomeFragmentFieldInjector;
import calendarstorage.CalendarRepositoryFactory;
import app.fertility.timeline.FragmentFieldSetters;
import app.fertility.timeline.TimelineFragment;
import app.interstitial.TimelineFragmentFactory;
import app.interstitial.TimelinePresenterFactory;
import app.interstitial.TimelineViewFactory;
import menu.MenuItems;
import app.module.ModuleFragment;
import app.module.ModuleFragmentInjector;
import app.module.ModulePresenter;
import app.provider.NewProviderZipFragmentFieldInjector;
import app.provider.NewProviderZipFragment;
import fragment.ScreenFragment;
import fragment.ScreenFragmentBinder;
import fragment.ScreenPresenter;
import timeline.TimelineDependencies;
import tracking.EventTracker;
import app.settings.units.UnitsFragment;
import com.dordevan.articles.ui.ArticlesFragment;
import com.dordevan.biometrics.SecureAccessFragment;
import com.dordevan.coaching.ui.startconversation.StartConversationFragment;
import com.dordevan.community.ui.CommunitySearchFragment;
import com.dordevan.healthassessment.ui.HealthAssessmentFragment;
import com.dordevan.logperiod.ui.LogPeriodFragment;
import com.dordevan.lookuptools.ui.FoodLookupFragment;
import com.dordevan.lookuptools.ui.SymptomsLookupFragment;
import com.dordevan.profile.healthconditions.HealthConditionsFragment;
import com.dordevan.profile.pregnancy.mybaby.MyBabyFragment;
import com.dordevan.profile.pregnancy.myhealth.MyHealthFragment;
import com.dordevan.reportloss.ui.FertilityReportLossFragment;
import com.dordevan.weightchart.WeightChartFragment;
import com.britezo.fertility.ui.fragments.ReportPregnancyFragment;
import com.britezo.fertility.ui.fragments.chart.FertilityChartFragment;
import com.britezo.fertility.ui.fragments.pelvotia.CycleTrendsFragment;
import com.britezo.ovia.timeline.datasource.TimelineDataSource;
import com.britezo.ovia.timeline.util.GeneralDataProcessingConsentInterstitial;
import com.britezo.ovia.timeline.util.LabcorpOnDemandPersonalizationInterstitial;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsFragment;
import com.britezo.ovia.ui.fragment.settings.email.EmailSettingsFragment;
import com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsFragment;
import com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnFragment;
import java.util.Collection;
import com.dordevan.checklists.ChecklistPresenterFactory;
import com.dordevan.checklists.ChecklistRouter;
import com.dordevan.profile.mypartner.MyPartnerFragment;
import com.britezo.ovia.timeline.util.InterstitialsController;
import com.britezo.ovia.ui.fragment.MyQFragment;

/**
 * Abstract outer holder for every builder and component class. Its public entry points are the
 * static builder() and the public ApplicationComponentBuilder, whose constructor is private, so a
 * graph can only be started through builder().
 */
public abstract class DaggerApplicationComponent {

  /**
   * Makes ServiceComponentImpl objects. ApplicationComponentImpl.serviceComponentBuilder() creates
   * a new one per request, so the service(...) call and build() must be made on the same builder
   * object.
   */
  private static final class ServiceComponentBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
    /**
     * Stays null until service(...) runs. Calling build() first therefore fails the requirement
     * check below.
     */
    private Service service;

    /**
     * Set once in the constructor and passed unchanged to every ServiceComponentImpl this builder
     * creates, so all such components read the same application-scoped providers.
     */
    private final ApplicationComponentImpl applicationComponentImpl;

    @Override
    public FertilityAppInjector build() {
      // checkBuilderRequirement throws IllegalStateException naming Service while the field is
      // still null. This check is what stops a component from being built without its seed, even
      // though ServiceComponentImpl keeps only the parent reference.
      Preconditions.checkBuilderRequirement(service, Service.class);
      // Each call constructs a new component. Two build() calls on one builder yield two distinct
      // ServiceComponentImpl objects over the same parent.
      return new ServiceComponentImpl(applicationComponentImpl, service);
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // checkNotNull rejects a null service here with NullPointerException. build() can only see
      // null on a builder where service(...) was never called.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    /**
     * Private. The parent passed in is the application component's self reference.
     */
    private ServiceComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }
  }

  /**
   * Builder for ViewModelComponentImpl, and both seeds are required. Each build() also makes a new
   * BirthControlMethodProvider and a new HealthConnectAvailability, so two components from this
   * builder never share those helpers.
   */
  private static final class ViewModelComponentBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
    /**
     * Set by savedStateHandle(...). It becomes the handle that every view model built by the
     * resulting component receives.
     */
    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private final ApplicationComponentImpl applicationComponentImpl;

    /**
     * Passed through to the component and from there to each SwitchingViewModelProvider it
     * creates.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public FertilityServiceInjector build() {
      // The handle is checked before the lifecycle. When both are missing, the
      // IllegalStateException names SavedStateHandle; a missing lifecycle is reported only once
      // the handle is set.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // The two helper objects are created here rather than taken from a parent, which makes them
      // per view-model component. The ViewModelLifecycle is passed to the constructor as its last
      // argument.
      return new ViewModelComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, new BirthControlMethodProvider(), new HealthConnectAvailability(), savedStateHandle, viewModelLifecycle);
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // A null handle is refused at once with NullPointerException. A second call replaces the
      // earlier handle.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public ViewModelComponentBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // As with the handle, null fails immediately and a later call overwrites the earlier value.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Private. The parents fixed here are shared by every component this builder produces.
     */
    private ViewModelComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Builder for FragmentComponentImpl. It carries all three ancestors because the fragment
   * component reads application bindings, calls activity helpers such as viewPastDataHelper() and
   * launchIntent(), and hands the retained component to its own providers.
   */
  private static final class FragmentComponentBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
    /**
     * Null until fragment(...) is called. FragmentComponentImpl receives it during setup but does
     * not store it as a field.
     */
    private Fragment fragment;

    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    private final ActivityComponentImpl activityComponentImpl;

    @Override
    public FertilityComponent build() {
      // Throws IllegalStateException naming Fragment when fragment(...) was skipped. Nothing is
      // constructed in that case.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      // Each call builds a fresh component, so the SingleCheck factories inside it belong to one
      // fragment component and are not shared between fragments of the same activity.
      return new FragmentComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activityComponentImpl, fragment);
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      // checkNotNull turns a null fragment into an immediate NullPointerException, before the
      // field changes.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    /**
     * Private. The activity component passes itself in, which ties every fragment component to the
     * activity that asked for it.
     */
    private FragmentComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
      this.activityComponentImpl = activityComponentImpl;
    }
  }

  /**
   * Builder for ActivityComponentImpl, created per request by
   * ActivityRetainedComponentImpl.activityComponentBuilder().
   */
  private static final class ActivityComponentBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
    private Activity activity;

    private final ApplicationComponentImpl applicationComponentImpl;

    private final ActivityRetainedComponentImpl activityRetainedComponentImpl;

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Null is refused here. A repeated call replaces the stored activity, and build() uses
      // whichever was set last.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      // Throws IllegalStateException naming Activity if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new component stores this activity for launchIntent() and settingsHelper(). Holding
      // the component therefore also holds the activity.
      return new ActivityComponentImpl(applicationComponentImpl, activityRetainedComponentImpl, activity);
    }

    /**
     * Private. Both parents are fixed for every component this builder creates.
     */
    private ActivityComponentBuilder(ApplicationComponentImpl applicationComponentImpl,
        ActivityRetainedComponentImpl activityRetainedComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
      this.activityRetainedComponentImpl = activityRetainedComponentImpl;
    }
  }

  /**
   * Builder for ActivityRetainedComponentImpl. The SavedStateHandleHolder is its one required
   * seed.
   */
  private static final class ActivityRetainedComponentBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private SavedStateHandleHolder savedStateHandleHolder;

    private final ApplicationComponentImpl applicationComponentImpl;

    @Override
    public FertilityServiceContracts build() {
      // Throws IllegalStateException naming SavedStateHandleHolder when the setter was skipped.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Each build() makes an independent retained component with its own cached lifecycle
      // provider.
      return new ActivityRetainedComponentImpl(applicationComponentImpl, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder is refused with NullPointerException before anything is stored.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Private. ApplicationComponentImpl.retainedComponentBuilder() creates one per request.
     */
    private ActivityRetainedComponentBuilder(ApplicationComponentImpl applicationComponentImpl) {
      this.applicationComponentImpl = applicationComponentImpl;
    }
  }

  /**
   * Each call returns a separate builder with no modules set. Nothing is shared between builders
   * until build() creates a component.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * Holds the ten module instances that the application component keeps for its lifetime. Only the
   * application context module can be set from outside; every other module field starts null and
   * is filled in by build().
   */
  public static final class ApplicationComponentBuilder {
    /**
     * Read by injectPregnancyCalendar through getStorageModule to obtain the add-entry launcher.
     */
    private app.entry.AddEntryLauncher storageModule;

    /**
     * The one required module. It supplies the application Context and the Application to every
     * binding that goes through appModuleOf or its alias accessors.
     */
    private ApplicationContextModule appModule;

    /**
     * Passed to NetworkInfoModule and MoshiModule through networkProvidersOf, when ids 7 and 9 are
     * first built.
     */
    private NetworkProviders networkModule;

    /**
     * Its provideChuckInterceptor() produces binding 17, one of the two interceptors on the main
     * OkHttpClient.
     */
    private NetworkLoggingModule loggingModule;

    private timeline.TimelineModule analyticsModule;

    /**
     * Read when SettingsFragment and HealthPlanFragment are injected, to obtain their
     * secure-access launchers.
     */
    private SecureAccessLauncher biometricsModule;

    /**
     * Read by SettingsFragment injection for its devices-and-apps launcher.
     */
    private com.dordevan.healthintegrations.LauncherModule healthIntegrationsModule;

    /**
     * Combined with the preferences in getUserTokenFunction() and getSessionFunction().
     */
    private HealthPlanLauncher healthPlanModule;

    /**
     * Read by BirthReportSuccessFragment injection through ProfileFunctionProvider.
     */
    private PostpartumInfoNavigation profileModule;

    /**
     * Read by InfoCardsFragment injection through CallbackProvider.
     */
    private MyOviaPlusNavigation preferencesModule;

    public ApplicationComponentBuilder applicationContextModule(ApplicationContextModule appModule) {
      // checkNotNull rejects null immediately with NullPointerException, so a null module fails at
      // this setter rather than later at build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Only appModule is required, and build throws IllegalStateException when applicationContextModule was
     * never called. No other module has a setter here, so each of them becomes a new default
     * instance. A second build() on the same builder reuses the module objects set on the first
     * call, but returns a separate component with its own singletons.
     */
    public FertilityModuleInjector build() {
      // The storage default is created before the appModule check. A build() that throws still
      // leaves storageModule set, and a retry after applicationContextModule(...) finds it
      // non-null and keeps it.
      if (storageModule == null) {
        this.storageModule = new app.entry.AddEntryLauncher();
      }
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called. No component exists without a Context source.
      Preconditions.checkBuilderRequirement(appModule, ApplicationContextModule.class);
      // Each remaining module is replaced only while null. A value already in place, for example
      // from an earlier build(), is left as is.
      if (networkModule == null) {
        this.networkModule = new NetworkProviders();
      }
      if (loggingModule == null) {
        this.loggingModule = new NetworkLoggingModule();
      }
      if (analyticsModule == null) {
        this.analyticsModule = new timeline.TimelineModule();
      }
      if (biometricsModule == null) {
        this.biometricsModule = new SecureAccessLauncher();
      }
      if (healthIntegrationsModule == null) {
        this.healthIntegrationsModule = new com.dordevan.healthintegrations.LauncherModule();
      }
      if (healthPlanModule == null) {
        this.healthPlanModule = new HealthPlanLauncher();
      }
      if (profileModule == null) {
        this.profileModule = new PostpartumInfoNavigation();
      }
      if (preferencesModule == null) {
        this.preferencesModule = new MyOviaPlusNavigation();
      }
      // All ten constructor parameters have distinct types, so any change in argument order is
      // caught by the compiler rather than at run time.
      return new ApplicationComponentImpl(storageModule, appModule, networkModule, loggingModule, analyticsModule, biometricsModule, healthIntegrationsModule, healthPlanModule, profileModule, preferencesModule);
    }

    /**
     * Private, so builder() is the only way to get one.
     */
    private ApplicationComponentBuilder() {}
  }

  /**
   * Application-wide component. It holds one Provider per binding id, created in three initialize
   * methods; most are wrapped in DoubleCheck so each binding is built once per component, and the
   * worker factories use SingleCheck. SwitchingProvider builds bindings by reading sibling
   * providers through the alias fields declared after it. Several getters build unscoped objects
   * again on every call.
   */
  private static final class ApplicationComponentImpl extends FertilityModuleInjector {
    /**
     * Id 14, the Retrofit instance built from Moshi (id 9), the id 15 OkHttpClient and the network
     * info. retrofitProvider points at the same DoubleCheck.
     */
    Provider binding14;

    /**
     * Id 67, the OviaPlusRestClient over the shared Retrofit. It is also reachable as
     * oviaPlusRestClientProvider.
     */
    Provider binding67;

    /**
     * Id 13, the IOviaRestService made from Retrofit. oviaRestServiceProvider is the same provider
     * object, and most service wrappers read it under that name.
     */
    Provider oviaRestService;

    /**
     * Id 66, MyOviaPlusRepository. When first built it receives one getOviaRestService() wrapper
     * and the id 67 client.
     */
    Provider binding66;

    /**
     * Id 18, the IGearRestService, made from the id 15 OkHttpClient rather than from Retrofit.
     */
    Provider gearRestService;

    /**
     * Id 68, the PathwaysRestClient. Unlike most bindings it has no second field name.
     */
    Provider binding68;

    /**
     * Id 19, the FeatureToggleStore built from the application Context. Three fields share this
     * one DoubleCheck.
     */
    Provider featureToggleStore;

    /**
     * Id 70, the CalendarRetrofitService consumed by the pregnancy calendar repository at id 69.
     */
    Provider binding70;

    /**
     * Id 12, the scoped FertilityRestService. It is built from the preferences, network info, both
     * rest services and the toggle store, and is also named fertilityRestServiceProvider and
     * networkServiceProvider.
     */
    Provider networkService;

    /**
     * Id 69, the pregnancy CalendarRepository. It is a different class from the fertility
     * CalendarRepository at id 49.
     */
    Provider binding69;

    /**
     * Id 20, the OviaRepository. It takes one unscoped rest-service wrapper when first built, and
     * that wrapper then lives as long as the cached repository.
     */
    Provider binding20;

    /**
     * Id 71, the BirthReportService read by the view model at index 64.
     */
    Provider binding71;

    /**
     * Id 11, a worker factory under SingleCheck. getServiceClassMap() registers this provider
     * rather than the factory, so the factory object is only made on the first request for that
     * worker.
     */
    Provider fertilitySettingsService;

    /**
     * Id 21, the factory for FetchPartnerDataWorker. SingleCheck caches the factory itself, while
     * each create() call builds a new worker.
     */
    Provider fetchPartnerDataWorker;

    /**
     * Id 23, the HelpshiftWrapper from HelpshiftModule. Application, service, activity and
     * view-model code all read this one cached object.
     */
    Provider helpshiftWrapper;

    /**
     * Id 22, a worker factory whose workers each receive the id 23 wrapper.
     */
    Provider helpshiftPullService;

    /**
     * Id 25, the lookup database. getLookupCache() asks it for a DAO on every call.
     */
    Provider lookupDatabase;

    /**
     * Id 24, the factory for LookupRefreshService. Each worker it creates gets a new rest-service
     * wrapper and a DAO from getLookupCache().
     */
    Provider lookupRefreshService;

    /**
     * Id 27, the PregnancyConfigStore. It is field-injected with an ad loader before DoubleCheck
     * caches and hands it out.
     */
    Provider binding27;

    /**
     * Id 26, the worker factory for PregnancySettingsService.
     */
    Provider pregnancySettingsService;

    /**
     * Id 28, the worker factory for UpdateLocaleWorker.
     */
    Provider updateLocaleWorker;

    /**
     * Id 29, built by providePicassoClient from the id 15 client, the user-agent interceptor and
     * the Context. getPicassoInitializer() reads it.
     */
    Provider settingsSource;

    /**
     * Id 30, the AdLoaderRestService over Retrofit. createAdInfoLoader() and several profile view
     * models read it.
     */
    Provider adLoaderRestService;

    /**
     * Id 31, the OviaConfigurationFlows built over the preferences.
     */
    Provider binding31;

    /**
     * Id 32, a single TabState for the whole application component. MainActivity and
     * WebViewFragment therefore share navigation state.
     */
    Provider binding32;

    /**
     * Id 33, the FertilityRepository over the scoped id 12 rest service.
     */
    Provider binding33;

    /**
     * Id 35, the native health API built from the id 15 client and the network info.
     */
    Provider healthRestProvider;

    /**
     * Id 34, the DelegatingDataSource. The health presenters read it both as a ResultSource and as
     * a DelegatingDataSource.
     */
    Provider binding34;

    /**
     * Id 36, the DateResolver over the Context. Every timeline presenter shares it.
     */
    Provider binding36;

    /**
     * Id 37, the TimelineTypeResolver. injectBaseTimelinePresenter reads it as a
     * timeline.mapper.TypeResolver.
     */
    Provider binding37;

    /**
     * Id 38, the TimelineComponentResolver. Because it is wrapped in DoubleCheck, the
     * item-provider map passed to its constructor is built once per component.
     */
    Provider binding38;

    /**
     * Id 39, the AppointmentRepository read by the view model at index 0.
     */
    Provider binding39;

    /**
     * Id 41, the ArticleRestService that id 40 is built on.
     */
    Provider binding41;

    /**
     * Id 40, the ArticlesRepository used by the view model at index 1.
     */
    Provider binding40;

    /**
     * Id 43, the CommunityRestClient over the preferences and Retrofit.
     */
    Provider binding43;

    /**
     * Id 42, the CommunityRepository. The six community view models at indices 2, 8, 9, 35, 62 and
     * 79 share it.
     */
    Provider binding42;

    /**
     * Id 45, the BabyNamesRestService that id 44 is built on.
     */
    Provider binding45;

    /**
     * Id 44, the BabyNamesRepository shared by the view models at indices 3 and 4.
     */
    Provider binding44;

    /**
     * Id 47, the ContractionTimerClient over the preferences and Retrofit.
     */
    Provider binding47;

    /**
     * Id 46, the ContractionTimerRepository, built from id 47 and a rest-service wrapper.
     */
    Provider binding46;

    /**
     * Id 48, the EmailVerificationRepository shared by the view models at indices 18 and 19.
     */
    Provider binding48;

    /**
     * Id 50, the fertility CalendarRestService.
     */
    Provider binding50;

    /**
     * Id 49, the fertility CalendarRepository read by the view model at index 20.
     */
    Provider binding49;

    /**
     * Id 52, the SpecialConditionsApi over Retrofit.
     */
    Provider binding52;

    /**
     * Id 1, the PicassoImageLoader. The avatar manager at id 0 and the timeline presenters share
     * it.
     */
    Provider binding1;

    /**
     * Id 51, the ProfileRepository. Ten view models read it: indices 22, 31, 44, 45, 46, 48, 53,
     * 54, 59 and 76.
     */
    Provider binding51;

    /**
     * Id 0, the AvatarFileManager, built from the Context and the id 1 loader.
     */
    Provider avatarFileManager;

    /**
     * Id 54, the LookupRestService, which takes six inputs in a fixed order.
     */
    Provider binding54;

    /**
     * Id 2, the SessionTracker built from the Application.
     */
    Provider sessionTracker;

    /**
     * Id 53, the LookupRepository over id 54 and a DAO.
     */
    Provider binding53;

    /**
     * The DelegateFactory standing for id 3. applicationDelegateProvider, configurationProvider
     * and fertilityPrefsProvider name this same object, so every read site, whatever it casts to,
     * receives one shared preferences instance.
     */
    Provider applicationDelegate;

    /**
     * Id 56, the AuthRepository.
     */
    Provider binding56;

    /**
     * Id 4, the AppConfig. It is also reachable as appConfigProvider and
     * providesAppConfigRepositoryProvider.
     */
    Provider binding4;

    /**
     * Id 55, the WelcomeRepository over id 56 and a rest-service wrapper.
     */
    Provider binding55;

    /**
     * Id 7, the network info provider. Most network bindings read it.
     */
    Provider networkInfoProvider;

    /**
     * Id 58, the GoalsApiClient.
     */
    Provider binding58;

    /**
     * Id 6, the UserAgentInterceptor.
     */
    Provider binding6;

    /**
     * Id 57, the GoalsRepository.
     */
    Provider binding57;

    /**
     * Id 5, the OkHttpClient carrying only the user-agent interceptor. It is a different client
     * from the id 15 one that Retrofit uses.
     */
    Provider httpClient;

    /**
     * Id 60, the HealthAssessmentRestService.
     */
    Provider binding60;

    /**
     * Id 10, the Moshi.Builder that id 9 finishes.
     */
    Provider binding10;

    /**
     * Id 59, the HealthAssessmentRepository shared by view models 29 and 30.
     */
    Provider binding59;

    /**
     * Id 9, the Moshi instance. Retrofit, RemoteConfig, the request interceptor, LicensesActivity
     * and the coaching repositories all use it.
     */
    Provider binding9;

    /**
     * Id 61, the BirthControlRepository. View models 36, 51, 66 and 72 and the assisted factories
     * 80 and 81 read it.
     */
    Provider binding61;

    /**
     * Id 8, RemoteConfig, built over the preferences and Moshi.
     */
    Provider remoteConfig;

    /**
     * Id 63, the KickCounterRestService.
     */
    Provider binding63;

    /**
     * Id 16, the OviaInterceptor added to the main client.
     */
    Provider binding16;

    /**
     * Id 62, the KickCounterRepository.
     */
    Provider binding62;

    /**
     * Id 17, the interceptor supplied by the logging module.
     */
    Provider binding17;

    /**
     * Id 64, the LogPageRestClient. createLogPageRepository() builds its own client and does not
     * read this one.
     */
    Provider binding64;

    /**
     * Id 15, the main OkHttpClient with both interceptors. Four fields name it.
     */
    Provider binding15;

    /**
     * Id 65, the LogPeriodRepository.
     */
    Provider binding65;

    /**
     * Self reference handed to every SwitchingProvider and child builder so they can reach this
     * component's fields.
     */
    private final ApplicationComponentImpl applicationComponentImpl = this;

    /**
     * The module fields are fixed for the component's lifetime. SwitchingProvider and the child
     * components read them only through the static accessors at the end of this class.
     */
    private final ApplicationContextModule appModule;

    private final NetworkProviders networkModule;

    private final NetworkLoggingModule loggingModule;

    private final HealthPlanLauncher healthPlanModule;

    private final app.entry.AddEntryLauncher storageModule;

    private final SecureAccessLauncher biometricsModule;

    private final MyOviaPlusNavigation preferencesModule;

    private final timeline.TimelineModule analyticsModule;

    private final PostpartumInfoNavigation profileModule;

    private final com.dordevan.healthintegrations.LauncherModule healthIntegrationsModule;

    ApplicationComponentImpl(app.entry.AddEntryLauncher storageModuleParam, ApplicationContextModule appModuleParam, NetworkProviders networkModuleParam, NetworkLoggingModule loggingModuleParam, timeline.TimelineModule analyticsModuleParam, SecureAccessLauncher biometricsModuleParam, com.dordevan.healthintegrations.LauncherModule healthIntegrationsModuleParam, HealthPlanLauncher healthPlanModuleParam, PostpartumInfoNavigation profileModuleParam, MyOviaPlusNavigation preferencesModuleParam) {
      // The module fields are assigned before any provider exists. Getters such as
      // getAdLoaderController read appModule directly, so the fields must be in place before
      // anything can call them.
      this.appModule = appModuleParam;
      this.networkModule = networkModuleParam;
      this.loggingModule = loggingModuleParam;
      this.healthPlanModule = healthPlanModuleParam;
      this.storageModule = storageModuleParam;
      this.biometricsModule = biometricsModuleParam;
      this.preferencesModule = preferencesModuleParam;
      this.analyticsModule = analyticsModuleParam;
      this.profileModule = profileModuleParam;
      this.healthIntegrationsModule = healthIntegrationsModuleParam;
      // The three steps together wrap ids 0 to 23, 24 to 48 and 49 to 72, which is 73 bindings,
      // each exactly once. A new binding needs its own field, a new id and one wrapping line.
      // Reusing an id would make two fields hand out the same binding.
      initialize(storageModuleParam, appModuleParam, networkModuleParam, loggingModuleParam, analyticsModuleParam, biometricsModuleParam, healthIntegrationsModuleParam, healthPlanModuleParam, profileModuleParam, preferencesModuleParam);
      // No provider is invoked during setup, because each wrapper only records its id. The split
      // into three methods therefore has no ordering needs of its own, apart from the delegate
      // being set inside the first one.
      initialize2(storageModuleParam, appModuleParam, networkModuleParam, loggingModuleParam, analyticsModuleParam, biometricsModuleParam, healthIntegrationsModuleParam, healthPlanModuleParam, profileModuleParam, preferencesModuleParam);
      initialize3(storageModuleParam, appModuleParam, networkModuleParam, loggingModuleParam, analyticsModuleParam, biometricsModuleParam, healthIntegrationsModuleParam, healthPlanModuleParam, profileModuleParam, preferencesModuleParam);
    }

    /**
     * Creates the wrappers for ids 0 to 23. DoubleCheck.provider only wraps its argument, so a
     * binding's dependencies need not exist yet, as long as their fields are assigned before the
     * first get().
     */
    private void initialize(app.entry.AddEntryLauncher storageModuleParam,
        ApplicationContextModule appModuleParam,
        NetworkProviders networkModuleParam,
        NetworkLoggingModule loggingModuleParam,
        timeline.TimelineModule analyticsModuleParam,
        SecureAccessLauncher biometricsModuleParam,
        com.dordevan.healthintegrations.LauncherModule healthIntegrationsModuleParam,
        HealthPlanLauncher healthPlanModuleParam,
        PostpartumInfoNavigation profileModuleParam,
        MyOviaPlusNavigation preferencesModuleParam) {
      // Id 1 gets two names. The avatar manager at id 0 reads it through
      // picassoImageLoaderProvider.
      this.picassoImageLoaderProvider = this.binding1 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 1));
      // Id 0. Its first get() also builds id 1.
      this.avatarFileManagerProvider = this.avatarFileManager = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 0));
      // Id 2 is built from the Application rather than from a plain Context.
      this.sessionTrackerProvider = this.sessionTracker = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 2));
      // Delegate is filled in below, once binding 4 exists.
      this.fertilityPrefsProvider = this.applicationDelegateProvider = this.configurationProvider = this.applicationDelegate = new DelegateFactory();
      // AppConfig (id 4) and the preferences (id 3) depend on each other. Case 3 hands
      // FertilityPrefs the appConfigProvider object without calling it, and case 4 calls
      // fertilityPrefsProvider.get(), so only one direction is resolved eagerly.
      this.appConfigProvider = this.providesAppConfigRepositoryProvider = this.binding4 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 4));
      // From here on applicationDelegate and its three aliases forward to the scoped id 3 binding.
      // A get() on them before this line would throw IllegalStateException from DelegateFactory,
      // and a second setDelegate on the same factory also throws.
      DelegateFactory.setDelegate(applicationDelegate, DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 3)));
      // Id 7 reads the preferences cast to FertilityPrefs when first built.
      this.networkInfoProvider = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 7));
      // Id 6 is the input of the id 5 client and of the id 29 image client.
      this.userAgentInterceptorProvider = this.binding6 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 6));
      // Id 5 has three names. VideoPlayerInjector receives it through httpClientProvider, and the
      // application receives it through httpClient.
      this.dataNetworkOkHttpClientProvider = this.httpClientProvider = this.httpClient = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 5));
      // Id 10 is consumed only by id 9.
      this.moshiBuilderProvider = this.binding10 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 10));
      // Id 9 is built by MoshiModule from the network module and the id 10 builder.
      this.moshiProvider = this.binding9 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 9));
      // Id 8 needs both the preferences and Moshi.
      this.remoteConfigProvider = this.remoteConfig = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 8));
      // Id 16 reads network info, preferences and Moshi when first built.
      this.oviaInterceptorProvider = this.binding16 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 16));
      // Id 17 comes from the logging module instance this component holds.
      this.chuckInterceptorProvider = this.binding17 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 17));
      // Id 15 has four names. Retrofit, the gear service, the native health API, the image client
      // and checklistRepository() all use this one client.
      this.okHttpClientProvider = this.apiClientProvider = this.restServiceMap = this.binding15 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 15));
      // Id 14. Every Retrofit-based service below reads it through retrofitProvider.
      this.retrofitProvider = this.binding14 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 14));
      // Id 13 derives from Retrofit.
      this.oviaRestServiceProvider = this.oviaRestService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 13));
      // Id 18 is made from the id 15 client directly.
      this.gearRestServiceProvider = this.gearRestService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 18));
      // Id 19 has three names, including bindFireBaseConfigToggleStoreProvider, which view model 5
      // reads.
      this.featureToggleStoreProvider = this.bindFireBaseConfigToggleStoreProvider = this.featureToggleStore = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 19));
      // Id 12 has three names. The fertility timeline presenter factory reads it as
      // fertilityRestServiceProvider.
      this.fertilityRestServiceProvider = this.networkServiceProvider = this.networkService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 12));
      // Id 20 has three names. View models read it through getOviaRepositoryProvider.
      this.oviaRepositoryProvider = this.getOviaRepositoryProvider = this.binding20 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 20));
      // SingleCheck caches without locking, so concurrent first requests may create more than one
      // factory object. Each such factory only keeps a reference to this component.
      this.fertilitySettingsService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 11));
      // Id 21 is registered in getServiceClassMap() under the FetchPartnerDataWorker class name.
      this.fetchPartnerDataWorkerFactoryProvider = this.fetchPartnerDataWorker = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 21));
      // Id 23 is DoubleCheck-scoped, so every reader shares one wrapper.
      this.helpshiftWrapperProvider = this.helpshiftWrapper = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 23));
      // Id 22's workers read the id 23 wrapper through helpshiftWrapperProvider on each create().
      this.helpshiftPullService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 22));
    }

    /**
     * Creates the wrappers for ids 24 to 48. Ids 25 and 27 come before the worker factories that
     * read them only for readability; since nothing runs yet, the order is not required.
     */
    private void initialize2(app.entry.AddEntryLauncher storageModuleParam,
        ApplicationContextModule appModuleParam,
        NetworkProviders networkModuleParam,
        NetworkLoggingModule loggingModuleParam,
        timeline.TimelineModule analyticsModuleParam,
        SecureAccessLauncher biometricsModuleParam,
        com.dordevan.healthintegrations.LauncherModule healthIntegrationsModuleParam,
        HealthPlanLauncher healthPlanModuleParam,
        PostpartumInfoNavigation profileModuleParam,
        MyOviaPlusNavigation preferencesModuleParam) {
      // Id 25 is built from the Context through DatabaseProvider.
      this.lookupDatabase = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 25));
      // Id 24 is a SingleCheck worker factory.
      this.lookupRefreshService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 24));
      // Id 27 is read as pregnancyConfigStoreProvider by the pregnancy fragments and timeline
      // factories.
      this.pregnancyConfigStoreProvider = this.binding27 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 27));
      // Id 26's workers each get the id 27 store, the id 20 repository and new wrappers.
      this.pregnancySettingsService = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 26));
      // Id 28's workers each get a new rest-service wrapper and the preferences.
      this.updateLocaleWorker = SingleCheck.provider(new SwitchingProvider(applicationComponentImpl, 28));
      // Id 29 is cached for the component. getPicassoInitializer() builds a new initializer around
      // it on each call.
      this.settingsSource = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 29));
      // Id 30 has two names. The view-model code reads adLoaderRestServiceProvider, and
      // createAdInfoLoader() reads adLoaderRestService.
      this.adLoaderRestServiceProvider = this.adLoaderRestService = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 30));
      // Id 31 is read by MainActivityViewModel and NewWelcomeActivity.
      this.oviaConfigurationFlowsProvider = this.binding31 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 31));
      // Id 32 is read as mainComponentProvider by MainActivity and WebViewFragment.
      this.mainComponentProvider = this.binding32 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 32));
      // Id 33 has three names. SplashActivity uses fertilityRepositoryProvider, and view models
      // 12, 13 and 65 use getFertilityRepositoryProvider.
      this.fertilityRepositoryProvider = this.getFertilityRepositoryProvider = this.binding33 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 33));
      // Id 35 is built before id 34 needs it, through getHealthDataSource().
      this.healthRestProvider = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 35));
      // DoubleCheck makes id 34 a single DelegatingDataSource per application component. The
      // health holder presenter and the fragment presenters at ids 19, 21 and 22 all read this one
      // object.
      this.binding34 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 34));
      // Id 36 is shared by all timeline presenters through injectBaseTimelinePresenter.
      this.binding36 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 36));
      // Id 37 has no alias and is read only as binding37.
      this.binding37 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 37));
      // Id 38 has no alias and is read only as binding38.
      this.binding38 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 38));
      // Id 39 is read by view model 0.
      this.provideAppointmentRepositoryProvider = this.binding39 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 39));
      // Id 41 must resolve before id 40 can be built, which happens lazily inside case 40.
      this.articleRestServiceProvider = this.binding41 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 41));
      // Id 40 is shared by every ArticlesViewModel.
      this.articlesRepositoryProvider = this.binding40 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 40));
      // Id 43 is the client under id 42.
      this.communityRestClientProvider = this.binding43 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 43));
      // Id 42 is read by six community view models.
      this.communityRepositoryProvider = this.binding42 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 42));
      // Id 45 is the service under id 44.
      this.babyNamesRestServiceProvider = this.binding45 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 45));
      // Id 44 is shared by view models 3 and 4.
      this.babyNamesRepositoryProvider = this.binding44 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 44));
      // Id 47 is the client under id 46.
      this.contractionTimerClientProvider = this.binding47 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 47));
      // Id 46 is read by view model 10.
      this.contractionTimerRepositoryProvider = this.binding46 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 46));
      // Id 48 is shared by view models 18 and 19.
      this.providesEmailVerificationRepositoryProvider = this.binding48 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 48));
    }

    /**
     * Creates the wrappers for ids 49 to 72, the last block; id 72 closes the range that
     * SwitchingProvider's switch handles.
     */
    private void initialize3(app.entry.AddEntryLauncher storageModuleParam,
        ApplicationContextModule appModuleParam,
        NetworkProviders networkModuleParam,
        NetworkLoggingModule loggingModuleParam,
        timeline.TimelineModule analyticsModuleParam,
        SecureAccessLauncher biometricsModuleParam,
        com.dordevan.healthintegrations.LauncherModule healthIntegrationsModuleParam,
        HealthPlanLauncher healthPlanModuleParam,
        PostpartumInfoNavigation profileModuleParam,
        MyOviaPlusNavigation preferencesModuleParam) {
      // Id 50 is the REST layer under id 49.
      this.calendarRestServiceProvider = this.binding50 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 50));
      // Id 49 is read by view model 20.
      this.bindCalendarRepositoryProvider = this.binding49 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 49));
      // Id 52 is the API under id 51.
      this.specialConditionsApiProvider = this.binding52 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 52));
      // Id 51 is read by ten profile view models.
      this.providesProfileRepositoryProvider = this.binding51 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 51));
      // Id 54 is the service under id 53.
      this.lookupRestServiceProvider = this.binding54 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 54));
      // Id 53 is read by view models 24 and 75.
      this.providesLookupRepositoryProvider = this.binding53 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 53));
      // Id 56 is the auth layer under id 55.
      this.authRepositoryProvider = this.binding56 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 56));
      // Id 55 is read by view models 25, 42, 63 and 78.
      this.providesWelcomeRepositoryProvider = this.binding55 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 55));
      // Id 58 is the client under id 57.
      this.goalsApiClientProvider = this.binding58 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 58));
      // Id 57 is read by view model 28.
      this.providesGoalsRepositoryProvider = this.binding57 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 57));
      // Id 60 is the service under id 59.
      this.healthAssessmentRestServiceProvider = this.binding60 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 60));
      // Id 59 is read by view models 29 and 30.
      this.bindHealthAssessmentRepositoryProvider = this.binding59 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 59));
      // Id 61 is read by four detail view models and both assisted factories.
      this.birthControlRepositoryProvider = this.binding61 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 61));
      // Id 63 is the service under id 62.
      this.kickCounterRestServiceProvider = this.binding63 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 63));
      // Id 62 is read by view model 38.
      this.provideKickCounterRepositoryProvider = this.binding62 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 62));
      // Id 64 has no alias.
      this.binding64 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 64));
      // Id 65 is read by view model 41.
      this.provideLogPeriodRepositoryProvider = this.binding65 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 65));
      // Id 67 is the client under id 66.
      this.oviaPlusRestClientProvider = this.binding67 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 67));
      // Id 66 is read by view model 47.
      this.bindMyOViaPlusRepositoryProvider = this.binding66 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 66));
      // Id 68 has no alias.
      this.binding68 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 68));
      // Id 70 is the service under id 69.
      this.calendarRetrofitServiceProvider = this.binding70 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 70));
      // Id 69 is read by view model 56.
      this.bindPregnancyCalendarRepositoryProvider = this.binding69 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 69));
      // Id 71 is read by view model 64.
      this.bindBirthReportServiceProvider = this.binding71 = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 71));
      // Id 72 is the PathwaysService proxy that createPathwaysRepository() wraps.
      this.pathwaysServiceProvider = DoubleCheck.provider(new SwitchingProvider(applicationComponentImpl, 72));
    }

    /**
     * Member-injects a PregnancyConfigStore after PregnancyAppModule built it. Only case 27 calls
     * it, through injectTrackerStatic, and each call supplies a newly obtained ad loader
     * controller.
     */
    private PregnancyConfigStore injectTracker(PregnancyConfigStore instance) {
      // getAdLoaderController() is invoked here, so the controller the store keeps is the one made
      // during its first build.
      app.context.PregnancyConfigStoreFieldInjector.inject(instance, getAdLoaderController());
      return instance;
    }

    /**
     * Fills the application's fields from this component. Every call to configure reruns all
     * setters. Singleton bindings hand back the same objects, while the Sentry, Picasso and
     * Alchemer initializers are constructed afresh.
     */
    private FertilityApplication injectFertilityApplication(FertilityApplication instance) {
      // The generic initializer comes from InitializerProvider on every configure call and is not
      // cached here.
      com.britezo.ovia.application.BaseApplicationInjector.setInitializer(instance, app.config3.InitializerProvider.provide());
      // Scoped bindings: repeated configure calls pass the same avatar manager, session tracker,
      // preferences, id 5 client and remote config.
      com.britezo.ovia.application.BaseApplicationInjector.setAvatarFileManager(instance, (AvatarFileManager) avatarFileManager.get());
      com.britezo.ovia.application.BaseApplicationInjector.setSessionTracker(instance, (SessionTracker) sessionTracker.get());
      com.britezo.ovia.application.BaseApplicationInjector.setSettings(instance, (AppPreferences) applicationDelegate.get());
      com.britezo.ovia.application.BaseApplicationInjector.setHttpClient(instance, (OkHttpClient) httpClient.get());
      com.britezo.ovia.application.BaseApplicationInjector.setRemoteConfig(instance, (RemoteConfig) remoteConfig.get());
      // getWorkerFactory() builds a new HiltWorkerFactory over a new six-entry map, whose values
      // are the cached SingleCheck providers.
      com.britezo.ovia.application.BaseApplicationInjector.setWorkerFactory(instance, getWorkerFactory());
      com.britezo.ovia.application.BaseApplicationInjector.setHelpshift(instance, (HelpshiftWrapper) helpshiftWrapper.get());
      com.britezo.ovia.application.BaseApplicationInjector.setSentryInitializer(instance, getSentryInitializer());
      com.britezo.ovia.application.BaseApplicationInjector.setPicassoInitializer(instance, getPicassoInitializer());
      com.britezo.ovia.application.BaseApplicationInjector.setAlchemerInitializer(instance, getAlchemerInitializer());
      // The application receives the scoped id 12 service, the same object the fertility timeline
      // presenters use.
      ApplicationFieldInjector.injectFertilityRestService(instance, (FertilityRestService) networkService.get());
      ApplicationFieldInjector.injectAdLoaderRestService(instance, (AdLoaderRestService) adLoaderRestService.get());
      // The health integrations value comes from AppConfigProvider.provide() on each call.
      ApplicationFieldInjector.injectHealthIntegrations(instance, AppConfigProvider.provide());
      return instance;
    }

    /**
     * Unscoped. Each call takes a new DAO from the single cached database, and the first call
     * builds that database.
     */
    com.dordevan.lookuptools.data.caching.LookupCacheDao getLookupCache() {
      return app.di.LookupDaoProvider.provideLookupDao((LookupDatabase) lookupDatabase.get());
    }

    // Timeline item providers keyed by item type id.
    Map getRestServiceMap() {
      // Builds a new map, with new item providers from each create(), on every call. The 50
      // integer keys are all distinct; a duplicate would make build() throw
      // IllegalArgumentException. For example, key 10 maps to the PeriodItemProvider entry and key
      // 2061 to the NutritionItemProvider entry.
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
      // Keys must match the workers' fully qualified class names exactly, because
      // HiltWorkerFactory looks factories up by class name. A class missing from these six keys
      // gets no factory from this map. Values are the SingleCheck providers, so each factory is
      // created only when its worker is first requested.
      return ImmutableMap.builderWithExpectedSize(6).put("com.britezo.fertility.services.FertilitySettingsService", fertilitySettingsService)
          .put("com.britezo.ovia.services.FetchPartnerDataWorker", fetchPartnerDataWorker)
          .put("com.britezo.ovia.services.HelpshiftNotificationPullService", helpshiftPullService)
          .put("com.dordevan.lookuptools.data.caching.LookupRefreshService", lookupRefreshService)
          .put("com.dordevan.pregnancy.services.PregnancySettingsService", pregnancySettingsService)
          .put("com.britezo.ovia.services.locale.UpdateLocaleWorker", updateLocaleWorker).build();
    }

    /**
     * Built per call from the health-plan module and the shared preferences. NewWelcomeActivity
     * injection uses it.
     */
    Function2 getUserTokenFunction() {
      return PrimaryFunctionProviders.providePrimaryFunction(healthPlanModule, (AppPreferences) applicationDelegate.get());
    }

    /**
     * Built per call from the same two inputs. It is used by HpeInterstitialActivity and both
     * profile fragments.
     */
    Function2 getSessionFunction() {
      return SecondaryFunctionProviders.provideSecondaryFunction(healthPlanModule, (AppPreferences) applicationDelegate.get());
    }

    /**
     * Unscoped. Each call builds a new wrapper over five scoped bindings, so callers get distinct
     * wrappers that share the same preferences, network info, rest services and toggle store.
     */
    OviaRestService getOviaRestService() {
      return new OviaRestService((AppPreferences) applicationDelegate.get(), (INetworkInfoProvider) networkInfoProvider.get(),
          (IOviaRestService) oviaRestService.get(), (IGearRestService) gearRestService.get(), (FeatureToggleStore) featureToggleStore.get());
    }

    /**
     * A new initializer on every call, around the cached id 29 binding.
     */
    app.initializers.PicassoInitializer getPicassoInitializer() {
      return new app.initializers.PicassoInitializer((OkHttpClient) settingsSource.get());
    }

    /**
     * A new data source on every call, over the cached id 35 API. Case 34 calls it once, because
     * that binding is cached.
     */
    com.britezo.nativehealth.data.HealthDataSource getHealthDataSource() {
      return new com.britezo.nativehealth.data.HealthDataSource((api.NativeHealthApi) healthRestProvider.get());
    }

    /**
     * A new initializer per call, built from the reminder settings and the shared preferences.
     */
    app.initializers.SentryInitializer getSentryInitializer() {
      return new app.initializers.SentryInitializer(app.config3.ReminderSettingsProvider.provide(), (com.britezo.ovia.application.AppPreferences) applicationDelegate.get());
    }

    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(applicationComponentImpl);
    }

    @Override
    public void configure(FertilityApplication application) {
      injectFertilityApplication(application);
    }

    @Override
    public Set getDisableFragmentGetContextFix() {
      return ImmutableSet.of();
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(applicationComponentImpl);
    }

    /**
     * A new initializer per call from the config supplied by AlchemerConfigProvider.
     */
    app.initializers.AlchemerInitializer getAlchemerInitializer() {
      return new app.initializers.AlchemerInitializer(app.config3.AlchemerConfigProvider.provide());
    }

    /**
     * Obtained per call from the Application. injectTracker and the pregnancy timeline presenter
     * factory both call it.
     */
    app.context.AdLoaderController getAdLoaderController() {
      return app.context.AdLoaderModule.provideAdLoader(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appModule));
    }

    /**
     * Obtained per call from the shared preferences and network info. The AppInfoFragment
     * injection is its reader.
     */
    ApplicationInfo getApplicationInfo() {
      // This reads the same object that other methods cast to AppPreferences. The binding behind
      // applicationDelegate must therefore also be a FertilityPrefs, or this cast throws
      // ClassCastException.
      return app.config3.ApplicationInfoProvider.provide((FertilityPrefs) applicationDelegate.get(), (INetworkInfoProvider) networkInfoProvider.get());
    }

    /**
     * Obtained per call from the application Context. ConversationViewModel and AddEntryFragment
     * receive it.
     */
    AwsPhotoUpload getAwsPhotoUpload() {
      return app.config3.AwsPhotoUploadProvider.provide(ApplicationContextModule_ProvideContextFactory.provideContext(appModule));
    }

    /**
     * Each call builds a new repository around a new rest-service wrapper. Two view models and two
     * worker factories call it.
     */
    HealthPlanRepository getHealthPlanRepository() {
      return new HealthPlanRepository(getOviaRestService());
    }

    /**
     * Called once per configure. The map behind the factory is rebuilt each time, but its
     * providers are the same cached objects.
     */
    HiltWorkerFactory getWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(getServiceClassMap());
    }

    // Hands out the binding with the given id.
        private static final class SwitchingProvider<T> implements Provider<T> {
      /**
       * Each instance records which binding to build. Many instances exist, one per id, all
       * sharing this component.
       */
      SwitchingProvider(ApplicationComponentImpl applicationComponentImpl, int id) {
        this.applicationComponent = applicationComponentImpl;
        this.componentId = id;
      }
            /**
             * The component this provider reads dependencies from when get() runs.
             */
            private final ApplicationComponentImpl applicationComponent;
            /**
             * Chooses the switch case and stays fixed for the provider's lifetime.
             */
            private final int componentId;

            /**
             * Lets the anonymous worker factories below reach the component through
             * SwitchingProvider.this, since their create() runs after get() has returned.
             */
            static ApplicationComponentImpl applicationComponentOf(SwitchingProvider<?> provider) {
                return provider.applicationComponent;
            }

            /**
             * Each call builds a new object. Caching comes only from the DoubleCheck or
             * SingleCheck wrapper around this provider, so calling an unwrapped SwitchingProvider
             * directly would skip the scope.
             */
            @Override
            public T get() {
                switch (componentId) {
                    // Reads the image loader through picassoImageLoaderProvider, so the first
                    // request for id 0 also builds id 1.
                    case 0:
                        return (T) new AvatarFileManager(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                (PicassoImageLoader) this.applicationComponent.picassoImageLoaderProvider.get());
                    // No inputs. DoubleCheck keeps the one instance.
                    case 1:
                        return (T) new PicassoImageLoader();
                    // Uses the Application rather than a plain Context.
                    case 2:
                        return (T) new SessionTracker(
                                ApplicationContextModule_ProvideApplicationFactory.provideApplication(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    // Takes appConfigProvider itself, not its value, so building the preferences
                    // never builds AppConfig. That is what lets id 4 call
                    // fertilityPrefsProvider.get() without looping back.
                    case 3:
                        return (T) new FertilityPrefs(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                this.applicationComponent.appConfigProvider);
                    // On the first get() for id 4, this case calls fertilityPrefsProvider.get();
                    // the delegate builds id 3 from the Context and the id 4 provider and returns,
                    // and only then is AppConfig constructed and cached.
                    case 4:
                        return (T) new AppConfig(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    // Wraps the id 6 interceptor into the id 5 client.
                    case 5:
                        return (T) OviaDataNetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(
                                (UserAgentInterceptor) this.applicationComponent.userAgentInterceptorProvider.get());
                    // Needs network info, which itself needs the preferences, so the first request
                    // for id 6 may also build ids 7 and 3.
                    case 6:
                        return (T) new UserAgentInterceptor(
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get());
                    // Casts the preferences to FertilityPrefs. The delegate behind
                    // fertilityPrefsProvider has to be that type for this to succeed.
                    case 7:
                        return (T) NetworkInfoModule.provideNetworkInfoProvider(
                                ApplicationComponentImpl.networkProvidersOf(this.applicationComponent),
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                (FertilityPrefs) this.applicationComponent.fertilityPrefsProvider.get());
                    // Shares the id 9 Moshi with Retrofit and the interceptor.
                    case 8:
                        return (T) new RemoteConfig(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Moshi) this.applicationComponent.moshiProvider.get());
                    // Finishes the id 10 builder through the network module.
                    case 9:
                        return (T) MoshiModule.provideMoshi(
                                ApplicationComponentImpl.networkProvidersOf(this.applicationComponent),
                                (Moshi.Builder) this.applicationComponent.moshiBuilderProvider.get());
                    case 10:
                        return (T) OviaNetworkCommonModule_ProvideMoshiBuilderFactory.provideMoshiBuilder();
                    // WorkManager passes the Context and WorkerParameters per worker. The other
                    // four arguments are looked up on every create(), so each worker gets a new
                    // HealthPlanRepository and a new wrapper inside it, while sharing the scoped
                    // rest service, preferences and repository.
                    case 11:
                        return (T)new WorkerAssistedFactory<FertilitySettingsService>() {
                            @Override
                            public FertilitySettingsService create(Context appContext,
                                                                   WorkerParameters params) {
                                return new FertilitySettingsService(
                                        appContext,
                                        params,
                                        (FertilityRestService) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).fertilityRestServiceProvider.get(),
                                        (FertilityPrefs) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).fertilityPrefsProvider.get(),
                                        (OviaRepository) SwitchingProvider.applicationComponentOf(SwitchingProvider.this).oviaRepositoryProvider.get(),
                                        SwitchingProvider.applicationComponentOf(SwitchingProvider.this).getHealthPlanRepository());
                            }
                        };
                    // All five inputs are scoped bindings, so the cached service shares them with
                    // the rest of the graph.
                    case 12:
                        return (T) new FertilityRestService(
                                (FertilityPrefs) this.applicationComponent.fertilityPrefsProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (IOviaRestService) this.applicationComponent.oviaRestServiceProvider.get(),
                                (IGearRestService) this.applicationComponent.gearRestServiceProvider.get(),
                                (FeatureToggleStore) this.applicationComponent.featureToggleStoreProvider.get());
                    // Derived from the id 14 Retrofit, so it shares that client and converter.
                    case 13:
                        return (T) OviaNetworkCommonModule_ProvideIOviaRestServiceFactory.provideIOviaRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Retrofit is built once from Moshi (id 9), the id 15 client and the network
                    // info. Every Retrofit-based service in this switch reads the same instance.
                    case 14:
                        return (T) OviaNetworkRetrofitModule_ProvideRetrofitFactory.provideRetrofit(
                                (Moshi) this.applicationComponent.moshiProvider.get(),
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get());
                    // Hands the two interceptors, ids 16 and 17, to the module's client factory.
                    case 15:
                        return (T) OviaNetworkCommonModule_ProvideOkHttpClientFactory.provideOkHttpClient(
                                (OviaInterceptor) this.applicationComponent.oviaInterceptorProvider.get(),
                                (Interceptor) this.applicationComponent.chuckInterceptorProvider.get());
                    // Reads network info, preferences and Moshi, so its first build may pull in
                    // ids 7, 3 and 9.
                    case 16:
                        return (T) new OviaInterceptor(
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Moshi) this.applicationComponent.moshiProvider.get());
                    // Delegates to the logging module instance held by the component.
                    case 17:
                        return (T) ApplicationComponentImpl.loggingModuleOf(this.applicationComponent)
                                .provideChuckInterceptor();
                    // Built from the OkHttpClient alone, without Retrofit.
                    case 18:
                        return (T) OviaNetworkCommonModule_ProvideIGearRestServiceFactory.provideIGearRestService(
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get());
                    // Built from the application Context only.
                    case 19:
                        return (T) new FeatureToggleStore(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    // Captures one unscoped wrapper at construction. Because id 20 is
                    // DoubleCheck-wrapped, that wrapper is made only once.
                    case 20:
                        return (T) new OviaRepository(this.applicationComponent.getOviaRestService());
                    // Each create() builds a new worker with a new rest-service wrapper and the
                    // shared preferences.
                    case 21:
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
                    // Each created worker receives the shared id 23 wrapper.
                    case 22:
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
                    // Cached by the DoubleCheck set up in initialize.
                    case 23:
                        return (T) HelpshiftModule.provideHelpshiftWrapper();
                    // Each worker gets a new wrapper and a DAO taken from the cached database at
                    // that moment.
                    case 24:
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
                    // Built from the application Context once. getLookupCache() reads it
                    // repeatedly.
                    case 25:
                        return (T) DatabaseProvider.provideLookupDatabase(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    // Each worker gets the id 27 store and id 20 repository plus two new objects,
                    // a wrapper and a HealthPlanRepository.
                    case 26:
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
                    // Builds the store through PregnancyAppModule and runs injectTracker on it
                    // before returning. The store is therefore fully injected before DoubleCheck
                    // caches and hands it out.
                    case 27:
                        return (T) ApplicationComponentImpl.injectTrackerStatic(
                                this.applicationComponent,
                                PregnancyAppModule.provideApp(
                                        ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent))));
                    // Each worker gets a new wrapper and the shared preferences.
                    case 28:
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
                    // Combines the id 15 client, the id 6 interceptor and the Context.
                    case 29:
                        return (T) OviaNetworkCommonModule_ProvidePicassoClientFactory.providePicassoClient(
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get(),
                                (UserAgentInterceptor) this.applicationComponent.userAgentInterceptorProvider.get(),
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    // Uses the shared Retrofit.
                    case 30:
                        return (T) new AdLoaderRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Reads the shared preferences.
                    case 31:
                        return (T) new OviaConfigurationFlows(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    // No inputs. One instance is shared by the whole application component.
                    case 32:
                        return (T) new TabState();
                    // Wraps the scoped id 12 rest service.
                    case 33:
                        return (T) new FertilityRepository(
                                (FertilityRestService) this.applicationComponent.fertilityRestServiceProvider.get());
                    case 34:
                        // The data source is built around getHealthDataSource() and gets a new
                        // instance on every call, like the other unwrapped cases.
                        return (T) new DelegatingDataSource(
                                this.applicationComponent.getHealthDataSource());
                    // Built on the id 15 client and network info.
                    case 35:
                        return (T) NativeHealthApiProvider.provideApiService(
                                (OkHttpClient) this.applicationComponent.okHttpClientProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get());
                    // Built from the application Context.
                    case 36:
                        return (T) new DateResolver(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)));
                    // No inputs.
                    case 37:
                        return (T) new TimelineTypeResolver();
                    case 38:
                        // The resolver uses the application context and the placeholder from
                        // getRestServiceMap(), which is requested again on each call.
                        return (T) new TimelineComponentResolver(
                                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.appModuleOf(this.applicationComponent)),
                                this.applicationComponent.getRestServiceMap());
                    // Each repository from here on that calls getOviaRestService() keeps the
                    // wrapper made at its first build, for as long as DoubleCheck keeps the
                    // repository.
                    case 39:
                        return (T) new AppointmentRepository(
                                this.applicationComponent.getOviaRestService());
                    // Requires id 41, which is built on demand if not yet cached.
                    case 40:
                        return (T) new ArticlesRepository(
                                (ArticleRestService) this.applicationComponent.articleRestServiceProvider.get());
                    // Uses the shared Retrofit.
                    case 41:
                        return (T) new ArticleRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Requires id 43.
                    case 42:
                        return (T) new CommunityRepository(
                                (CommunityRestClient) this.applicationComponent.communityRestClientProvider.get());
                    case 43:
                        return (T) new CommunityRestClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Requires id 45.
                    case 44:
                        return (T) new BabyNamesRepository(
                                (BabyNamesRestService) this.applicationComponent.babyNamesRestServiceProvider.get());
                    case 45:
                        return (T) new BabyNamesRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Combines the id 47 client with a new wrapper.
                    case 46:
                        return (T) new ContractionTimerRepository(
                                (ContractionTimerClient) this.applicationComponent.contractionTimerClientProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 47:
                        return (T) new ContractionTimerClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Takes a new wrapper and the shared preferences.
                    case 48:
                        return (T) new EmailVerificationRepository(
                                this.applicationComponent.getOviaRestService(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    // Takes a new wrapper and the id 50 service.
                    case 49:
                        return (T) new CalendarRepository(
                                this.applicationComponent.getOviaRestService(),
                                (CalendarRestService) this.applicationComponent.calendarRestServiceProvider.get());
                    case 50:
                        return (T) new CalendarRestService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Takes three inputs: a new wrapper, id 52 and the preferences.
                    case 51:
                        return (T) new ProfileRepository(
                                this.applicationComponent.getOviaRestService(),
                                (SpecialConditionsApi) this.applicationComponent.specialConditionsApiProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 52:
                        return (T) new SpecialConditionsApi(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Takes a DAO from getLookupCache(), which reads the cached database.
                    case 53:
                        return (T) new LookupRepository(
                                (LookupRestService) this.applicationComponent.lookupRestServiceProvider.get(),
                                this.applicationComponent.getLookupCache());
                    // Six inputs, all scoped bindings except none; the order follows the
                    // constructor.
                    case 54:
                        return (T) new LookupRestService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (IOviaRestService) this.applicationComponent.oviaRestServiceProvider.get(),
                                (IGearRestService) this.applicationComponent.gearRestServiceProvider.get(),
                                (FeatureToggleStore) this.applicationComponent.featureToggleStoreProvider.get());
                    // Requires id 56 plus a new wrapper and the preferences.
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
                    // Requires id 58 plus a new wrapper and the preferences.
                    case 57:
                        return (T) new GoalsRepository(
                                this.applicationComponent.getOviaRestService(),
                                (GoalsApiClient) this.applicationComponent.goalsApiClientProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 58:
                        return (T) new GoalsApiClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Requires id 60 plus a new wrapper.
                    case 59:
                        return (T) new HealthAssessmentRepository(
                                (HealthAssessmentRestService) this.applicationComponent.healthAssessmentRestServiceProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 60:
                        return (T) new HealthAssessmentRestService(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Takes only a new wrapper.
                    case 61:
                        return (T) new BirthControlRepository(
                                this.applicationComponent.getOviaRestService());
                    // Requires id 63 plus a new wrapper.
                    case 62:
                        return (T) new KickCounterRepository(
                                (KickCounterRestService) this.applicationComponent.kickCounterRestServiceProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    case 63:
                        return (T) new KickCounterRestService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 64:
                        return (T) new LogPageRestClient(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 65:
                        return (T) new LogPeriodRepository(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                this.applicationComponent.getOviaRestService());
                    // Requires id 67 plus a new wrapper.
                    case 66:
                        return (T) new MyOviaPlusRepository(
                                this.applicationComponent.getOviaRestService(),
                                (OviaPlusRestClient) this.applicationComponent.oviaPlusRestClientProvider.get());
                    case 67:
                        return (T) new OviaPlusRestClient(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    case 68:
                        return (T) new PathwaysRestClient(
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Fully qualified because the fertility CalendarRepository at id 49 shares its
                    // simple name.
                    case 69:
                        return (T) new com.dordevan.calendar.pregnancy.data.repository.CalendarRepository(
                                this.applicationComponent.getOviaRestService(),
                                (CalendarRetrofitService) this.applicationComponent.calendarRetrofitServiceProvider.get(),
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get());
                    case 70:
                        return (T) new CalendarRetrofitService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get());
                    // Takes the same six-input shape as id 54.
                    case 71:
                        return (T) new BirthReportService(
                                (AppPreferences) this.applicationComponent.fertilityPrefsProvider.get(),
                                (Retrofit) this.applicationComponent.retrofitProvider.get(),
                                (INetworkInfoProvider) this.applicationComponent.networkInfoProvider.get(),
                                (IOviaRestService) this.applicationComponent.oviaRestServiceProvider.get(),
                                (IGearRestService) this.applicationComponent.gearRestServiceProvider.get(),
                                (FeatureToggleStore) this.applicationComponent.featureToggleStoreProvider.get());
                    // Retrofit.create returns an implementation of PathwaysService, and
                    // DoubleCheck keeps that one object.
                    case 72:
                        return (T) ((Retrofit) this.applicationComponent.retrofitProvider.get()).create(PathwaysService.class);
                    // Any id outside 0 to 72 ends here. The AssertionError carries the id.
                    default:
                        throw new AssertionError(componentId);
                }
            }
    }
        /**
         * Alias fields. Each points at the same wrapper as the matching bindingN or named field
         * above, is assigned in the initialize methods, and is what SwitchingProvider reads.
         */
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
        Provider babyNamesRestServiceProvider;
        Provider contractionTimerClientProvider;
        Provider calendarRestServiceProvider;
        Provider specialConditionsApiProvider;
        Provider picassoImageLoaderProvider;
        Provider lookupRestServiceProvider;
        Provider sessionTrackerProvider;
        /**
         * One of the names for the id 3 DelegateFactory. Case 7 and the worker factories cast its
         * value to FertilityPrefs, and most other cases cast it to AppPreferences.
         */
        Provider fertilityPrefsProvider;
        Provider authRepositoryProvider;
        /**
         * Id 4, handed to FertilityPrefs as a Provider rather than a value.
         */
        Provider appConfigProvider;
        Provider goalsApiClientProvider;
        Provider userAgentInterceptorProvider;
        /**
         * Id 5 under another name.
         */
        Provider dataNetworkOkHttpClientProvider;
        Provider healthAssessmentRestServiceProvider;
        Provider moshiBuilderProvider;
        Provider moshiProvider;
        Provider kickCounterRestServiceProvider;
        Provider oviaInterceptorProvider;
        Provider chuckInterceptorProvider;
        /**
         * Id 15, the client that Retrofit and several services are built on.
         */
        Provider okHttpClientProvider;
        Provider mainComponentProvider;
        /**
         * Id 3 again. The view-model switch reads the preferences through this name.
         */
        Provider applicationDelegateProvider;
        /**
         * Id 3 again. The activity and fragment components read the preferences through this name.
         */
        Provider configurationProvider;
        /**
         * Id 4 again. The view models and some fragments read AppConfig through this name.
         */
        Provider providesAppConfigRepositoryProvider;
        Provider httpClientProvider;
        Provider apiClientProvider;
        /**
         * Holds id 15, the OkHttpClient built with both interceptors. checklistRepository() reads
         * it.
         */
        Provider restServiceMap;
        Provider bindFireBaseConfigToggleStoreProvider;
        Provider networkServiceProvider;
        Provider getOviaRepositoryProvider;
        Provider adLoaderRestServiceProvider;
        Provider oviaConfigurationFlowsProvider;
        Provider fertilityRepositoryProvider;
        Provider getFertilityRepositoryProvider;
        Provider provideAppointmentRepositoryProvider;
        Provider articlesRepositoryProvider;
        Provider communityRepositoryProvider;
        Provider babyNamesRepositoryProvider;
        Provider contractionTimerRepositoryProvider;
        Provider providesEmailVerificationRepositoryProvider;
        Provider bindCalendarRepositoryProvider;
        Provider providesProfileRepositoryProvider;
        Provider providesLookupRepositoryProvider;
        Provider providesWelcomeRepositoryProvider;
        Provider providesGoalsRepositoryProvider;
        Provider bindHealthAssessmentRepositoryProvider;
        Provider birthControlRepositoryProvider;
        Provider provideKickCounterRepositoryProvider;
        Provider provideLogPeriodRepositoryProvider;
        Provider bindMyOViaPlusRepositoryProvider;
        Provider bindPregnancyCalendarRepositoryProvider;
        Provider bindBirthReportServiceProvider;
        Provider pathwaysServiceProvider;
        Provider avatarFileManagerProvider;
        Provider remoteConfigProvider;
        /**
         * The module instances are fixed for the component's lifetime and are read through these
         * static accessors, such as appModuleOf and networkProvidersOf.
         */
        static ApplicationContextModule appModuleOf(ApplicationComponentImpl component) { return component.appModule; }
        /**
         * Further names for the same appModule read. The view-model and fragment components use
         * these.
         */
        static ApplicationContextModule applicationContextModule(ApplicationComponentImpl component) { return component.appModule; }
        static ApplicationContextModule getAppModule(ApplicationComponentImpl component) { return component.appModule; }
        static ApplicationContextModule getApplicationContextModule(ApplicationComponentImpl component) { return component.appModule; }
        /**
         * Read by cases 7 and 9 to pass the network module along.
         */
        static NetworkProviders networkProvidersOf(ApplicationComponentImpl component) { return component.networkModule; }
        /**
         * Read by case 17.
         */
        static NetworkLoggingModule loggingModuleOf(ApplicationComponentImpl component) { return component.loggingModule; }
        /**
         * Both biometrics accessors return the same module. SettingsFragment uses one and
         * HealthPlanFragment the other.
         */
        static SecureAccessLauncher biometricsModule(ApplicationComponentImpl component) { return component.biometricsModule; }
        static SecureAccessLauncher getBiometricsModule(ApplicationComponentImpl component) { return component.biometricsModule; }
        /**
         * Read by InfoCardsFragment injection.
         */
        static MyOviaPlusNavigation getPreferencesModule(ApplicationComponentImpl component) { return component.preferencesModule; }
        /**
         * Read by PregnancyCalendarFragment injection.
         */
        static app.entry.AddEntryLauncher getStorageModule(ApplicationComponentImpl component) { return component.storageModule; }
        /**
         * Read by BirthReportSuccessFragment injection.
         */
        static PostpartumInfoNavigation profileModule(ApplicationComponentImpl component) { return component.profileModule; }
        /**
         * Read by SettingsFragment injection.
         */
        static com.dordevan.healthintegrations.LauncherModule healthIntegrationsModule(ApplicationComponentImpl component) { return component.healthIntegrationsModule; }
        /**
         * Lets the static context of case 27 call the private instance method injectTracker.
         */
        static PregnancyConfigStore injectTrackerStatic(ApplicationComponentImpl component, PregnancyConfigStore instance) { return component.injectTracker(instance); }
  }

    /**
     * Service-level component. It keeps only its parent and injects one service type, reading the
     * shared helpshift wrapper.
     */
    private static final class ServiceComponentImpl extends FertilityAppInjector {

        /**
         * The only state kept. Every injection reads from this parent.
         */
        private final ApplicationComponentImpl appComponent;

        private final ServiceComponentImpl serviceComponentImpl = this;

        /**
         * The service argument is accepted to satisfy the builders and is not stored.
         */
        ServiceComponentImpl(ApplicationComponentImpl appComponentImpl, Service serviceParam) {
            this.appComponent = appComponentImpl;
        }

        /**
         * Sets the one field that needs injecting, using the scoped id 23 wrapper, so every
         * injected service instance shares it.
         */
        private OviaFirebaseMessagingService injectOviaFirebaseMessagingService(
            OviaFirebaseMessagingService oviaFirebaseMessagingService) {
            ServiceInjectionHelper.injectHelpshiftWrapper(oviaFirebaseMessagingService, (HelpshiftWrapper) appComponent.helpshiftWrapper.get());
            return oviaFirebaseMessagingService;
        }

        @Override
        public void injectService(OviaFirebaseMessagingService oviaFirebaseMessagingService) {
            injectOviaFirebaseMessagingService(oviaFirebaseMessagingService);
        }
    }

    /**
     * Component that outlives activity recreation. It holds one cached lifecycle and creates a new
     * activity component builder per request.
     */
    private static final class ActivityRetainedComponentImpl extends FertilityServiceContracts {

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponentImpl = this;

        /**
         * The DoubleCheck around the lifecycle provider, so every read returns the same lifecycle
         * for this retained component.
         */
        Provider binding2;

        /**
         * The SavedStateHandleHolder reaches initialize and is not kept in a field.
         */
        ActivityRetainedComponentImpl(ApplicationComponentImpl appComponentImpl,
            SavedStateHandleHolder retainedModuleParam) {
            this.appComponent = appComponentImpl;

            initialize(retainedModuleParam);

        }

        private void initialize(final SavedStateHandleHolder retainedModuleParam) {
            // DoubleCheck gives one lifecycle per retained component, so activity instances
            // recreated under the same retained component see the same lifecycle object.
            this.binding2 = DoubleCheck.provider(new ActivityComponentProvider(appComponent, activityRetainedComponentImpl, 0));
        }

        @Override
        public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
            return new ActivityComponentBuilder(appComponent, activityRetainedComponentImpl);
        }

        @Override
        public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
            // The cast holds only while case 0 of ActivityComponentProvider returns a ActivityRetainedLifecycle.
            // binding2 is built once in initialize and is read again on every call here.
            return (ActivityRetainedLifecycle) binding2.get();
        }

        /**
         * Switch-style provider for the retained component. Only case 0 exists.
         */
        private static final class ActivityComponentProvider implements Provider {

            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            /**
             * Fixed at construction. initialize passes 0.
             */
            private final int caseIndex;

            /**
             * Stores both components, although case 0 needs neither.
             */
            ActivityComponentProvider(ApplicationComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl, int caseIndexParam) {

                this.appComponent = appComponentImpl;
                this.activityRetainedComponent = activityRetainedComponentImpl;
                this.caseIndex = caseIndexParam;
            }

            @Override
            public Object get() {
                switch (caseIndex) {
                    case 0:
                        // The value is obtained from the library factory; caching comes from the
                        // DoubleCheck in initialize.
                        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

                    default:
                        // Any index other than 0 fails with the index in the message.
                        throw new AssertionError(caseIndex);

                }
            }
        }
    }

    /**
     * Per-view-model component. It holds one provider per view-model index, created by the four
     * initialize methods, plus the SavedStateHandle of the view model being made. All providers
     * except 80 and 81 are unwrapped, so each get() builds a new view model; getHiltViewModelMap
     * and getHiltViewModelAssistedMap expose them by class name.
     */
    private static final class ViewModelComponentImpl
            extends FertilityServiceInjector {
        Provider calendarFertilityViewModelProvider;
        Provider birthControlExtraViewModelProvider;
        Provider reportLossViewModelProvider;
        Provider coachingUnitViewModelProvider;
        /**
         * Index 22. Its view model receives a profile callback through injectFertilityViewModel
         * after construction.
         */
        Provider fertilityProfileViewModelProvider;
        Provider startWeekOnViewModelProvider;
        Provider birthControlSettingsProvider;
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
        /**
         * Index 80, wrapped in SingleCheck. It hands out the IudDetailsViewModel.Factory rather
         * than a view model.
         */
        Provider birthControlFirstViewModelProvider;
        Provider healthAssessmentViewModelProvider;
        /**
         * Index 81, wrapped in SingleCheck. It hands out the YourPillPackViewModel.Factory.
         */
        Provider birthControlSecondViewModelProvider;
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
        Provider babyNamesRepositoryProvider;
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
        Provider birthControlDetailViewModelProvider;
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
        /**
         * Self reference, another name for this component.
         */
        private final ViewModelComponentImpl self = this;
        private final ApplicationComponentImpl appComponent;
        private final ActivityRetainedComponentImpl activityRetainedComponent;

    /**
     * The same handle as stateHandle. The view-model cases read it through
     * viewModelComponent.savedStateHandle.
     */
    private final SavedStateHandle savedStateHandle;

    /**
     * The HealthConnectAvailability created by the builder. isFeatureEnabled() and case 68 read
     * it.
     */
    private final HealthConnectAvailability serviceModule;

    /**
     * Passed to every SwitchingViewModelProvider so cases can call the create helpers below.
     */
    private final ViewModelComponentImpl viewModelComponent = this;

    /**
     * Index 0, AppointmentViewModel, built from the scoped appointment repository, the preferences
     * and this component's handle.
     */
    Provider appointmentViewModelProvider;

    Provider articlesViewModelProvider;

    Provider audienceViewModelProvider;

    Provider ralriMexListViewModelProvider;

    Provider ralriMexStackViewModelProvider;

    /**
     * Index 5, FentaViaViewModel. It combines a new wrapper with the scoped AppConfig and toggle
     * store.
     */
    Provider fentaViaViewModelProvider;

    /**
     * Index 7, the fertility chart view model, keyed by ChartViewModelNameHolder's constant.
     */
    Provider fertilityChartViewModelProvider;

    Provider communitySearchViewModelProvider;

    Provider contextMenuViewModelProvider;

    Provider conversationViewModelProvider;

    /**
     * Index 14, the dashboard view model, which has no constructor arguments.
     */
    Provider timelineDashboardViewModelProvider;

    Provider emailVerificationWelcomeViewModelProvider;

    Provider fertilityCalendarViewModelProvider;

    Provider fertilityFinishLossViewModelProvider;

    Provider fertilityReportLossViewModelProvider;

    Provider foodLookupViewModelProvider;

    Provider forgotPasswordWelcomeViewModelProvider;

    Provider forgotPasswordViewModelProvider;

    Provider generalDataProcessingConsentViewModelProvider;

    Provider introViewModelProvider;

    Provider healthEventsViewModelProvider;

    Provider healthPlanLandingViewModelProvider;

    Provider homeViewModelProvider;

    Provider implantDetailsViewModelProvider;

    Provider inboxViewModelProvider;

    Provider labcorpPersonalizationConsentViewModelProvider;

    /**
     * Index 40, LogPageViewModel. Each instance gets its own LogPageRepository and PhotoUploader.
     */
    Provider labCorpPnaViewModelProvider;

    Provider loginViewModelProvider;

    /**
     * Index 43, MainActivityViewModel, which needs the preferences, wrapper, repository and
     * configuration flows.
     */
    Provider mainActivityViewModelProvider;

    Provider myCycleViewModelProvider;

    /**
     * Index 47, MyOviaPlusViewModel. It gets a new WalletRepository each time.
     */
    Provider myOviaPlusViewModelProvider;

    Provider myQViewModelProvider;

    Provider oviaLoginInterstitialViewModelProvider;

    Provider patchDetailsViewModelProvider;

    Provider personalInfoViewModelProvider;

    Provider postpartumViewModelProvider;

    Provider pregnancyCalendarViewModelProvider;

    Provider pregnancyFinishLossViewModelProvider;

    Provider pregnancyNewUserInterstitialViewModelProvider;

    Provider pregnancyReportLossViewModelProvider;

    Provider questionViewModelProvider;

    Provider registrationViewModelProvider;

    Provider cyvaLorViewModelProvider;

    Provider reportPregnancyViewModelProvider;

    Provider ringDetailsViewModelProvider;

    /**
     * Index 69, SharedCalendarViewModel, keyed by SharedViewModelName.className.
     */
    Provider sharedViewModelProvider;

    Provider sharedCommunityViewModelProvider;

    Provider sharedTimelineViewModelProvider;

    Provider shotDetailsViewModelProvider;

    Provider startConversationViewModelProvider;

    Provider symptomLookupViewModelProvider;

    Provider trackPregnancyViewModelProvider;

    Provider unitsViewModelProvider;

    Provider writeQuestionViewModelProvider;

    /**
     * Index 82, WalletEnrollmentViewModel, built with a new WalletRepository and the handle.
     */
    Provider walletEnrollmentViewModelProvider;

    /**
     * Index 83, WalletVerificationViewModel, which adds the scoped AppConfig.
     */
    Provider walletVerificationViewModelProvider;

    /**
     * Index 84. Its map key comes from Class.getName(), so renaming the view-model class keeps the
     * key in step, unlike the constant-based keys.
     */
    Provider adPersonalizationViewModelProvider;

    /**
     * Index 85, keyed the same way as 84.
     */
    Provider locationInterstitialViewModelProvider;

    /**
     * Index 86. Each get() also builds a new EmailIdentityVerificationRepository.
     */
    Provider emailIdentityVerificationViewModelProvider;

    /**
     * The handle as passed in. getStateHandle exposes it.
     */
    private final SavedStateHandle stateHandle;

    /**
     * The BirthControlMethodProvider created by the builder. createProfileCallback() reads it.
     */
    private final menu.BirthControlMethodProvider stateHolder;

    ViewModelComponentImpl(
        ApplicationComponentImpl appComponent,
        ActivityRetainedComponentImpl activityRetainedComponent,
        BirthControlMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        SavedStateHandle stateHandle,
        ViewModelLifecycle handle) {

      // Both names refer to the same application component.
      this.applicationComponent = this.appComponent = appComponent;
      this.activityRetainedComponent = activityRetainedComponent;
      // Both fields hold one handle, so reading either gives the same object.
      this.savedStateHandle = this.stateHandle = stateHandle;
      this.stateHolder = stateHolder;
      this.serviceModule = serviceModule;

      // These run after all fields above are assigned. Every provider keeps a reference to this
      // component, which is not complete until the last call returns. Indices are contiguous
      // across the four methods: 0–24, 25–49, 50–74, then 75–83.
      initializeFirstProviders(stateHolder, serviceModule, stateHandle, handle);
      initializeSecondProviders(stateHolder, serviceModule, stateHandle, handle);
      initializeThirdProviders(stateHolder, serviceModule, stateHandle, handle);
      initializeFourthProviders(stateHolder, serviceModule, stateHandle, handle);
    }

    /**
     * Static accessor for the handle.
     */
    static SavedStateHandle getStateHandle(ViewModelComponentImpl component) {
      return component.stateHandle;
    }

    /**
     * Static accessor for the availability helper.
     */
    static HealthConnectAvailability getServiceModule(ViewModelComponentImpl component) {
      return component.serviceModule;
    }

    /**
     * Lets case 22 run the private member injection on the view model returned by
     * FertilityProfileViewModelFactory.
     */
    static FertilityProfileViewModel injectFertilityViewModel(
        ViewModelComponentImpl component, FertilityProfileViewModel instance) {
      return component.injectFertilityViewModelDependencies(instance);
    }

    /**
     * Creates indices 0 to 24. None is wrapped in DoubleCheck or SingleCheck, so each get()
     * creates a new view model and any reuse has to happen outside this component.
     */
    private void initializeFirstProviders(
        BirthControlMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        SavedStateHandle stateHandle,
        ViewModelLifecycle handle) {

      // Index 0 matches case 0 of SwitchingViewModelProvider. The field and the case must carry
      // the same number.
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

      // Index 6, the weight-chart ChartViewModel, which gets a new repository each time.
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

      // Index 22, the profile view model that member injection completes.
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
     * Creates indices 25 to 49.
     */
    private void initializeSecondProviders(
        BirthControlMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        SavedStateHandle stateHandle,
        ViewModelLifecycle handle) {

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

      // Index 42, LoginViewModel, built from the WelcomeRepository and the handle.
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
     * Creates indices 50 to 74.
     */
    private void initializeThirdProviders(
        BirthControlMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        SavedStateHandle stateHandle,
        ViewModelLifecycle handle) {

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

      // Index 68. SettingsViewModel evaluates three availability flags at creation.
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
     * Assigns indices 75 through 86. Indices 80 and 81 differ from the rest in how they are stored
     * and read.
     */
    private void initializeFourthProviders(
        BirthControlMethodProvider stateHolder,
        HealthConnectAvailability serviceModule,
        SavedStateHandle stateHandle,
        ViewModelLifecycle handle) {

      // Index 75, SymptomLookupViewModel. Its arguments come in the order preferences, then
      // repository.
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

      // Indices 80 and 81 are the only entries that go through SingleCheck.provider before being stored. They
      // are also the only two left out of the a() map and read by b() instead.
      this.birthControlFirstViewModelProvider =
          SingleCheck.provider(
              new SwitchingViewModelProvider(
                  appComponent,
                  activityRetainedComponent,
                  viewModelComponent,
                  /* viewModelIndex= */ 80));

      // Index 81. Like index 80, it is a cached factory rather than a per-call view model.
      this.birthControlSecondViewModelProvider =
          SingleCheck.provider(
              new SwitchingViewModelProvider(
                  appComponent,
                  activityRetainedComponent,
                  viewModelComponent,
                  /* viewModelIndex= */ 81));

      this.walletEnrollmentViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 82);

      this.walletVerificationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 83);

      this.adPersonalizationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 84);

      this.locationInterstitialViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 85);

      this.emailIdentityVerificationViewModelProvider =
          new SwitchingViewModelProvider(
              appComponent, activityRetainedComponent, viewModelComponent, /* viewModelIndex= */ 86);
    }

    /**
     * Runs after FertilityProfileViewModelFactory.create has returned, so the callback is set only
     * once construction is complete; the view model's constructor cannot see it.
     */
    private FertilityProfileViewModel injectFertilityViewModelDependencies(
        FertilityProfileViewModel instance) {

      // createProfileCallback() builds a new supplier on each injection.
      FertilityProfileViewModelSetters.setModelCallback(instance, createProfileCallback());

      return instance;
    }

    /**
     * Hilt looks view models up here by class-name key. The values are the unscoped providers, so
     * every lookup that calls get() makes a new view model.
     */
    @Override
    public Map getHiltViewModelMap() {
      // Guava's builder rejects a duplicate key when build() runs, so two of these name constants
      // with equal values make this method throw. The hint of 85 matches the 85 entries (indices 0
      // to 79 and 82 to 86) and only sizes the builder, so a wrong count costs capacity, not correctness.
      return LazyClassKeyMap.of(
          ImmutableMap.<String, Object>builderWithExpectedSize(85)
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
              .put(com.britezo.fertility.ui.fragments.pelvotia.CycleTrendsNameHolder.CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME, pelvoTiaViewModelProvider)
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
              .put(SettingsViewModelName.viewModelClassName, settingsViewModelProvider)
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
              .put(com.dordevan.wallet.WalletViewModelNames.enrollmentClassName, walletEnrollmentViewModelProvider)
              .put(com.dordevan.wallet.WalletViewModelNames.verificationClassName, walletVerificationViewModelProvider)
              .put(com.britezo.ovia.ui.activity.compliance.AdPersonalizationInterstitialViewModel.class.getName(), adPersonalizationViewModelProvider)
              .put(com.britezo.ovia.ui.activity.compliance.LocationInterstitialViewModel.class.getName(), locationInterstitialViewModelProvider)
              .put(com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationViewModel.class.getName(), emailIdentityVerificationViewModelProvider)
              .build());
    }

    /**
     * Unlike getHiltViewModelMap(), this map holds objects already obtained from the two providers, so both get()
     * calls run every time getHiltViewModelAssistedMap() is called.
     */
    @Override
    public Map getHiltViewModelAssistedMap() {
      // ImmutableMap.of with two pairs throws IllegalArgumentException if both keys are equal.
      // Since both providers are SingleCheck-wrapped, repeated calls normally return the same two
      // factory objects.
      return LazyClassKeyMap.of(
          ImmutableMap.of(
              com.dordevan.fentavia.viewmodel.IudDetailsViewModelTag.className,
              birthControlFirstViewModelProvider.get(),
              com.dordevan.fentavia.viewmodel.YourPillPackViewModelTag.className,
              birthControlSecondViewModelProvider.get()));
    }

    /**
     * A new loader per call over the cached id 30 service. Cases 22, 45, 53 and 54 each get their
     * own.
     */
    AdInfoLoader createAdInfoLoader() {
      return new AdInfoLoader((AdLoaderRestService) appComponent.adLoaderRestService.get());
    }

    /**
     * A new repository per call with a new wrapper, used by index 6.
     */
    ChartRepository createWeightChartRepository() {

      return new ChartRepository(
          appComponent.getOviaRestService(), (AppPreferences) appComponent.applicationDelegate.get());
    }

    /**
     * The fertility chart's repository, fully qualified because it shares the simple name
     * ChartRepository.
     */
    com.britezo.fertility.ui.fragments.chart.data.ChartRepository createFertilityChartRepository() {

      return new com.britezo.fertility.ui.fragments.chart.data.ChartRepository(appComponent.getOviaRestService());
    }

    /**
     * The moshi provider's value is cast to Moshi to match the constructor
     * parameter.
     */
    ConversationRepository createConversationRepository() {

      // A new repository per call over the shared Moshi. Indices 11 and 73 each get their own.
      return new ConversationRepository(
          (Moshi) appComponent.moshiProvider.get(), appComponent.getOviaRestService());
    }

    /**
     * A new repository per call for index 15.
     */
    DoctorProviderRepository createDoctorProviderRepository() {

      return new DoctorProviderRepository(
          (AppPreferences) appComponent.applicationDelegate.get(),
          appComponent.getOviaRestService());
    }

    /**
     * A new uploader per call, used by index 40.
     */
    PhotoUploader createPhotoUploader() {

      return new PhotoUploader(
          ApplicationContextModule_ProvideContextFactory.provideContext(
              ApplicationComponentImpl.getAppModule(appComponent)),
          (AppPreferences) appComponent.applicationDelegate.get());
    }

    /**
     * Built like the conversation repository. Index 37 reads it.
     */
    InboxRepository createInboxRepository() {

      return new InboxRepository(
          (Moshi) appComponent.moshiProvider.get(), appComponent.getOviaRestService());
    }

    /**
     * Calls createLogPeriodRepository itself, so the LogSectionMapper inside is never the
     * instance returned by a separate call. The six arguments are positional and must follow the
     * constructor's order.
     */
    LogPageRepository createLogPageRepository() {

      // Builds its own LogPageRestClient instead of reading id 64, so this view model's client is
      // not the cached one.
      return new LogPageRepository(
          new com.dordevan.dlp.data.repository.LogPageRestClient((AppPreferences) appComponent.applicationDelegate.get(), (Retrofit) appComponent.retrofitProvider.get()),
          appComponent.getOviaRestService(),
          createLogPeriodRepository(),
          (AppPreferences) appComponent.applicationDelegate.get(),
          ApplicationContextModule_ProvideContextFactory.provideContext(
              ApplicationComponentImpl.getAppModule(appComponent)),
          AppConfigProvider.provide());
    }

    /**
     * Evaluated per call with the Context and the preferences cast to FertilityPrefs. Case 68
     * calls it once per SettingsViewModel.
     */
    boolean isFeatureEnabled() {

      return serviceModule.isAvailable(
          ApplicationContextModule_ProvideContextFactory.provideContext(
              ApplicationComponentImpl.getAppModule(appComponent)),
          (FertilityPrefs) appComponent.applicationDelegate.get());
    }

    /**
     * Built from stateHolder, which is fixed for this component, and the app config read again on
     * each call; the supplier reads the method from an AppConfig.
     */
    Function0 createProfileCallback() {

      // A new supplier per call. Member injection of the index 22 view model uses it.
      return BirthControlSupplierFactory.create(
          stateHolder, (AppConfig) appComponent.providesAppConfigRepositoryProvider.get());
    }

    PathwaysRepository createPathwaysRepository() {

      // A new repository per call over the cached id 72 service.
      return new PathwaysRepository((PathwaysService) appComponent.pathwaysServiceProvider.get());
    }

    /**
     * The wallet calls go through the shared Retrofit; a new repository is built on each call.
     */
    com.dordevan.wallet.WalletRepository createWalletRepository() {
      // Retrofit.create runs on every call, so each repository also gets a new WalletRestService
      // proxy.
      return new com.dordevan.wallet.WalletRepository(appComponent.getOviaRestService(),
          ((Retrofit) appComponent.retrofitProvider.get()).create(com.dordevan.wallet.WalletRestService.class));
    }

    PregnancyByWeekRepository createPregnancyByWeekRepository() {

      // A new repository and a new inner rest service per call.
      return new PregnancyByWeekRepository(createPregnancyByWeekDataRepository());
    }

    PregnancyByWeekRestService createPregnancyByWeekDataRepository() {

      // Six inputs in constructor order. ActivityComponentImpl.inTheWombService() builds the same
      // shape.
      return new PregnancyByWeekRestService(
          (AppPreferences) appComponent.applicationDelegate.get(),
          (Retrofit) appComponent.retrofitProvider.get(),
          (INetworkInfoProvider) appComponent.networkInfoProvider.get(),
          (IOviaRestService) appComponent.oviaRestServiceProvider.get(),
          (IGearRestService) appComponent.gearRestServiceProvider.get(),
          (FeatureToggleStore) appComponent.featureToggleStoreProvider.get());
    }

    com.dordevan.dlp.data.repository.LogSectionMapper createLogPeriodRepository() {

      // Built from the shared preferences only.
      return new com.dordevan.dlp.data.repository.LogSectionMapper((AppPreferences) appComponent.applicationDelegate.get());
    }

    // Provides the view model or assisted factory registered under viewModelIndex.
    private static final class SwitchingViewModelProvider implements Provider {
      /**
       * The application component, also stored as applicationComponent, which the cases read.
       */
      private final ApplicationComponentImpl appComponent;

      private final ActivityRetainedComponentImpl activityRetainedComponent;

      /**
       * Lets cases call the per-view-model create helpers and read savedStateHandle.
       */
      private final ViewModelComponentImpl viewModelComponent;

      /**
       * Set by the initialize methods and fixed for the provider's lifetime. Values 0–79, 82 and 83
       * are reachable by name through a(), and 80 and 81 through b().
       */
      private final int viewModelIndex;

      /**
       * Stores the index twice, as viewModelIndex and as id. The switch reads id.
       */
      SwitchingViewModelProvider(
          ApplicationComponentImpl appComponent,
          ActivityRetainedComponentImpl activityRetainedComponent,
          ViewModelComponentImpl viewModelComponent,
          int viewModelIndex) {

        // Both names hold the same component.
        this.applicationComponent = this.appComponent = appComponent;
        this.activityRetainedComponent = activityRetainedComponent;
        this.viewModelComponent = viewModelComponent;
        // The two fields are equal, and the switch dispatches on id.
        this.id = this.viewModelIndex = viewModelIndex;
      }

      /**
       * Static accessor for the parent component.
       */
      static ApplicationComponentImpl getAppComponent(SwitchingViewModelProvider provider) {
        return provider.appComponent;
      }
      /**
       * Second name for the parent. Every case reads bindings through it.
       */
      private final ApplicationComponentImpl applicationComponent;

      /**
       * Equal to viewModelIndex. It selects the switch case.
       */
      private final int id;

      // Creates the view model (or assisted factory) bound to this provider's id.
      @Override
      public Object get() {
        // Each case returns a new object. Two get() calls give two view models that share the same
        // scoped repositories and the same handle.
        switch (id) {
          // Index 0 mixes a scoped repository, the preferences and the handle.
          case 0:
          return new AppointmentViewModel(viewModelComponent.savedStateHandle, (AppointmentRepository) applicationComponent.provideAppointmentRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          // The handle comes second here; argument order follows each constructor.
          case 1: // com.dordevan.articles.viewmodel.ArticlesViewModel 
          return new ArticlesViewModel((ArticlesRepository) applicationComponent.articlesRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 2: // com.dordevan.community.viewmodel.AudienceViewModel 
          return new AudienceViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 3: // com.dordevan.ralrimex.viewmodel.RalriMexListViewModel 
          return new RalriMexListViewModel((BabyNamesRepository) applicationComponent.babyNamesRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 4: // com.dordevan.ralrimex.viewmodel.RalriMexStackViewModel 
          return new RalriMexStackViewModel((BabyNamesRepository) applicationComponent.babyNamesRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          // Combines a new wrapper with the scoped AppConfig and toggle store.
          case 5: // com.dordevan.fentavia.viewmodel.FentaViaViewModel 
          return new FentaViaViewModel(applicationComponent.getOviaRestService(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get(), (app.feature.toggles.FeatureToggleStore) applicationComponent.bindFireBaseConfigToggleStoreProvider.get(), viewModelComponent.savedStateHandle);

          // The weight chart view model gets a ChartRepository built for it.
          case 6: // com.dordevan.weightchart.ChartViewModel 
          return new ChartViewModel(viewModelComponent.createWeightChartRepository());

          // Fully qualified, since a second ChartViewModel class exists for the fertility chart.
          case 7: // com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModel 
          return new com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModel(viewModelComponent.createFertilityChartRepository());

          case 8: // com.dordevan.community.viewmodel.CommunitySearchViewModel 
          return new CommunitySearchViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get());

          case 9: // com.dordevan.community.viewmodel.ContextMenuViewModel 
          return new ContextMenuViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get());

          case 10: // com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModel 
          return new ContractionTimerViewModel((ContractionTimerRepository) applicationComponent.contractionTimerRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          // Gets a new ConversationRepository and a new photo-upload helper per view model.
          case 11: // com.dordevan.coaching.viewmodel.ConversationViewModel 
          return new ConversationViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.createConversationRepository(), applicationComponent.getAwsPhotoUpload(), viewModelComponent.savedStateHandle);

          case 12: // com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryViewModel 
          return new CycleSummaryViewModel((FertilityRepository) applicationComponent.getFertilityRepositoryProvider.get());

          case 13: // com.britezo.fertility.ui.fragments.pelvotia.PelvoTiaViewModel 
          return new PelvoTiaViewModel((FertilityRepository) applicationComponent.getFertilityRepositoryProvider.get());

          // No dependencies.
          case 14: // com.britezo.fertility.ui.fragments.timeline.dashboard.DashboardViewModel 
          return new com.britezo.fertility.ui.fragments.timeline.dashboard.DashboardViewModel();

          case 15: // com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModel 
          return new DoctorProviderViewModel(viewModelComponent.createDoctorProviderRepository());

          // Reads the preferences, a new wrapper and the handle.
          case 16:
          return new DueDateViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), applicationComponent.getOviaRestService(), viewModelComponent.savedStateHandle);

          case 17: // com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModel 
          return new EmailSettingsViewModel(applicationComponent.getOviaRestService());

          // Shares the id 48 repository with index 19.
          case 18: // com.dordevan.welcome.viewmodel.EmailVerificationViewModel 
          return new EmailVerificationViewModel((EmailVerificationRepository) applicationComponent.providesEmailVerificationRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 19: // com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModel 
          return new com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), (EmailVerificationRepository) applicationComponent.providesEmailVerificationRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 20: // com.dordevan.calendar.fertility.viewmodel.FertilityCalendarViewModel 
          return new FertilityCalendarViewModel((CalendarRepository) applicationComponent.bindCalendarRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          case 21: // com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModel 
          return new FertilityFinishLossViewModel(applicationComponent.getOviaRestService(), viewModelComponent.savedStateHandle);

          // Built by FertilityProfileViewModelFactory and then given its profile callback through
          // injectFertilityViewModel. The ad rest service and a new AdInfoLoader are both passed.
          case 22:
          return ViewModelComponentImpl.injectFertilityViewModel(viewModelComponent, FertilityProfileViewModelFactory.create((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.createAdInfoLoader()));

          case 23: // com.dordevan.reportloss.viewmodel.FertilityReportLossViewModel 
          return new FertilityReportLossViewModel(applicationComponent.getOviaRestService());

          case 24: // com.dordevan.lookuptools.viewmodel.FoodLookupViewModel 
          return new FoodLookupViewModel((LookupRepository) applicationComponent.providesLookupRepositoryProvider.get());

          case 25: // com.dordevan.welcome.viewmodel.ForgotPasswordViewModel 
          return new ForgotPasswordViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get());

          // Fully qualified, since the welcome ForgotPasswordViewModel at index 25 has the same
          // simple name.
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

          // Both health-plan view models get a new HealthPlanRepository each.
          case 33: // com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModel 
          return new HealthPlanLandingViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), applicationComponent.getHealthPlanRepository());

          case 34: // com.dordevan.healthplan.viewmodel.HealthPlanViewModel 
          return new HealthPlanViewModel(applicationComponent.getHealthPlanRepository(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 35: // com.dordevan.community.viewmodel.HomeViewModel 
          return new HomeViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get());

          case 36: // com.dordevan.fentavia.viewmodel.ImplantDetailsViewModel 
          return new ImplantDetailsViewModel((BirthControlRepository) applicationComponent.birthControlRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 37: // com.dordevan.coaching.viewmodel.InboxViewModel 
          return new InboxViewModel(viewModelComponent.createInboxRepository());

          case 38: // com.dordevan.kickcounter.viewmodel.KickCounterViewModel 
          return new KickCounterViewModel((KickCounterRepository) applicationComponent.provideKickCounterRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 39: // com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpPersonalizationConsentViewModel 
          return new LabcorpPersonalizationConsentViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          // createLogPageRepository and createPhotoUploader each build new objects per view model.
          case 40: // com.dordevan.dlp.LogPageViewModel 
          return new LogPageViewModel(viewModelComponent.createLogPageRepository(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.createPhotoUploader(), viewModelComponent.savedStateHandle);

          case 41: // com.dordevan.logperiod.viewmodel.LogPeriodViewModel 
          return new LogPeriodViewModel((LogPeriodRepository) applicationComponent.provideLogPeriodRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 42: // com.dordevan.welcome.viewmodel.LoginViewModel 
          return new LoginViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          // Takes four scoped bindings.
          case 43: // com.britezo.fertility.ui.activities.MainActivityViewModel 
          return new MainActivityViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), (HelpshiftWrapper) applicationComponent.helpshiftWrapperProvider.get(), (OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (OviaConfigurationFlows) applicationComponent.oviaConfigurationFlowsProvider.get());

          case 44: // com.dordevan.profile.pregnancy.mybaby.MyBabyViewModel 
          return new com.dordevan.profile.pregnancy.mybaby.MyBabyViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 45: // com.dordevan.profile.fertility.mycycle.MyCycleViewModel 
          return new MyCycleViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.createAdInfoLoader(), viewModelComponent.savedStateHandle);

          case 46: // com.dordevan.profile.pregnancy.myhealth.MyHealthViewModel 
          return new com.dordevan.profile.pregnancy.myhealth.MyHealthViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          // Receives a new WalletRepository.
          case 47: // com.dordevan.health.viewmodel.MyOviaPlusViewModel 
          return new MyOviaPlusViewModel((MyOviaPlusRepository) applicationComponent.bindMyOViaPlusRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.createWalletRepository());

          case 48: // com.dordevan.profile.mypartner.PartnerSettingsViewModel 
          return new com.dordevan.profile.mypartner.PartnerSettingsViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 49: // com.britezo.ovia.viewmodel.MyQViewModel 
          return new MyQViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 50: // com.britezo.fertility.ui.activities.OviaLoginInterstitialViewModel 
          return new OviaLoginInterstitialViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get());

          case 51: // com.dordevan.fentavia.viewmodel.PatchDetailsViewModel 
          return new PatchDetailsViewModel((BirthControlRepository) applicationComponent.birthControlRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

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
          return new CyvaLorViewModel((app.birthreport.api.BirthReportService) applicationComponent.bindBirthReportServiceProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 65: // com.britezo.fertility.ui.fragments.ReportPregnancyViewModel 
          return new ReportPregnancyViewModel((FertilityRepository) applicationComponent.getFertilityRepositoryProvider.get());

          case 66: // com.dordevan.fentavia.viewmodel.RingDetailsViewModel 
          return new RingDetailsViewModel((BirthControlRepository) applicationComponent.birthControlRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 67: // com.dordevan.biometrics.BiometricViewModel 
          return new com.dordevan.biometrics.BiometricViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get());

          // The three booleans are computed once when the view model is created, so a later change
          // in availability is not seen by this instance.
          case 68: // com.britezo.ovia.ui.fragment.settings.SettingsViewModel 
          return new SettingsViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.isFeatureEnabled(), viewModelComponent.serviceModule.isPrimaryEnabled(), viewModelComponent.serviceModule.isFallbackEnabled());

          // Built with no arguments.
          case 69: // com.dordevan.pregnancy.ui.fragment.calendar.SharedCalendarViewModel
          return new com.dordevan.pregnancy.ui.fragment.calendar.SharedCalendarViewModel();

          case 70: // com.dordevan.community.viewmodel.SharedCommunityViewModel 
          return new SharedCommunityViewModel();

          case 71: // com.dordevan.pregnancy.ui.fragment.timeline.SharedPregnancyTimelineViewModel 
          return new SharedPregnancyTimelineViewModel();

          case 72: // com.dordevan.fentavia.viewmodel.ShotDetailsViewModel 
          return new ShotDetailsViewModel((BirthControlRepository) applicationComponent.birthControlRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 73: // com.dordevan.coaching.viewmodel.StartConversationViewModel 
          return new StartConversationViewModel(viewModelComponent.createConversationRepository(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          case 74: // com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModel 
          return new com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 75: // com.dordevan.lookuptools.viewmodel.SymptomLookupViewModel 
          return new SymptomLookupViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), (LookupRepository) applicationComponent.providesLookupRepositoryProvider.get());

          case 76: // com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyViewModel 
          return new TrackPregnancyViewModel((ProfileRepository) applicationComponent.providesProfileRepositoryProvider.get(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), (AdLoaderRestService) applicationComponent.adLoaderRestServiceProvider.get(), viewModelComponent.savedStateHandle);

          case 77: // com.britezo.ovia.ui.fragment.settings.units.UnitsViewModel
          return new com.britezo.ovia.ui.fragment.settings.units.UnitsViewModel((OviaRepository) applicationComponent.getOviaRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());

          case 78: // com.dordevan.welcome.viewmodel.WelcomeViewModel 
          return new WelcomeViewModel((WelcomeRepository) applicationComponent.providesWelcomeRepositoryProvider.get());

          case 79: // com.dordevan.community.viewmodel.WriteQuestionViewModel 
          return new WriteQuestionViewModel((CommunityRepository) applicationComponent.communityRepositoryProvider.get(), viewModelComponent.savedStateHandle);

          // Returns a factory rather than a view model. The caller supplies the brand to create(),
          // and the repository and AppConfig are read at that moment.
          case 80:
          return new IudDetailsViewModel.Factory() {
            @Override
            public IudDetailsViewModel create(IUDBrand brandParam) {
              return new IudDetailsViewModel(brandParam, (BirthControlRepository) applicationComponent.birthControlRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());}
          }
          ;

          // Same shape as 80. The pill mode is the assisted argument.
          case 81:
          return new YourPillPackViewModel.Factory() {
            @Override
            public YourPillPackViewModel create(PillMode pillModeParam) {
              return new YourPillPackViewModel(pillModeParam, (BirthControlRepository) applicationComponent.birthControlRepositoryProvider.get(), (AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get());}
          }
          ;

          // A new WalletRepository per view model.
          case 82: // com.dordevan.wallet.WalletEnrollmentViewModel
          return new com.dordevan.wallet.WalletEnrollmentViewModel(viewModelComponent.createWalletRepository(), viewModelComponent.savedStateHandle);

          case 83: // com.dordevan.wallet.WalletVerificationViewModel
          return new com.dordevan.wallet.WalletVerificationViewModel((AppConfig) applicationComponent.providesAppConfigRepositoryProvider.get(), viewModelComponent.createWalletRepository(), viewModelComponent.savedStateHandle);

          // A new wrapper and the shared preferences.
          case 84: // com.britezo.ovia.ui.activity.compliance.AdPersonalizationInterstitialViewModel
          return new com.britezo.ovia.ui.activity.compliance.AdPersonalizationInterstitialViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get());

          case 85: // com.britezo.ovia.ui.activity.compliance.LocationInterstitialViewModel
          return new com.britezo.ovia.ui.activity.compliance.LocationInterstitialViewModel(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get(), viewModelComponent.savedStateHandle);

          // Builds a new repository inline with its own wrapper.
          case 86: // com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationViewModel
          return new com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationViewModel((AppPreferences) applicationComponent.applicationDelegateProvider.get(), new com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationRepository(applicationComponent.getOviaRestService(), (AppPreferences) applicationComponent.applicationDelegateProvider.get()), viewModelComponent.savedStateHandle);

          // No case handles this id, so the provider was created with a number outside 0 to 86. It
          // fails loudly with the id in the message instead of returning null.
          default: throw new AssertionError(id);
        }
      }
    }

    Provider unitsSettingsViewModelProvider;

    Provider dashboardViewModelProvider;

    Provider biometricViewModelProvider;

    Provider sharedPregnancyTimelineViewModelProvider;

    /**
     * The application component, assigned in the constructor together with appComponent.
     */
    private final ApplicationComponentImpl applicationComponent;
    }

  /**
   * Another activity component builder, with the same rules as ActivityComponentBuilder: the
   * activity is required, and null is refused at the setter.
   */
  private static final class ActivityComponentBuilderImpl implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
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
      // Null fails at once with NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      // Throws IllegalStateException naming Activity when the setter was skipped.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Per-activity component. It keeps the activity, two cached providers and the parents; its
   * inject methods fill each activity type's fields, and its helpers build per-call objects such
   * as intents and data helpers.
   */
  private static final class ActivityComponentImpl extends FertilityActivityContracts {
    Provider activityScopedProvider;

    Provider activityBindingProvider;
    /**
     * Self reference passed to this component's SwitchingProvider and to fragment builders.
     */
    private final ActivityComponentImpl activityCImpl = this;

    private final ApplicationComponentImpl applicationComponent;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Kept for launchIntent() and settingsHelper().
     */
    private final Activity activity;

    ActivityComponentImpl(ApplicationComponentImpl applicationComponent,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activityParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;
      // Providers are created at the end of construction, once the three fields are set.
      initialize(activityParam);
    }
    /**
     * Id 0, wrapped in DoubleCheck, so FragmentHolderActivity's lazy gets one value per activity
     * component.
     */
    Provider activityTrackerProvider;
    /**
     * Id 1, wrapped in SingleCheck: the health holder presenter factory.
     */
    Provider presenterProvider;

    private void initialize(Activity activity) {
      // DoubleCheck caches the activity configuration for this activity component.
      activityTrackerProvider = DoubleCheck.provider(
          new SwitchingProvider(applicationComponent, activityRetainedCImpl, activityCImpl, 0));
      // SingleCheck caches the factory. Each create() still builds a new presenter.
      presenterProvider = SingleCheck.provider(
          new SwitchingProvider(applicationComponent, activityRetainedCImpl, activityCImpl, 1));
    }

    private AddEntryDelegateActivity injectAddEntryDelegateActivity2(
        AddEntryDelegateActivity instance) {
      // The delegate handler is obtained from DelegateHandlerModule on each injection.
      app.delegate.DelegateBinder.setFragmentIntentProvider(instance,
          DelegateHandlerModule.provideDelegateHandler());
      return instance;
    }

    private EmailVerificationInterstitialActivity injectEmailVerificationInterstitialActivity2(
        EmailVerificationInterstitialActivity instance) {
      // applicationDelegate is cast to AppPreferences here and to FertilityPrefs elsewhere.
      // The one object must implement both types, or these casts throw ClassCastException at
      // injection time.
      EmailVerificationInterstitialActivityInjector.injectConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      // The email verifier comes from EmailVerifierModule on each injection.
      EmailVerificationInterstitialActivityInjector.injectLaunchPersonalInfo(instance,
          EmailVerifierModule.provideEmailVerifier());
      return instance;
    }

    private FragmentHolderActivity injectFragmentHolderActivity2(FragmentHolderActivity instance) {
      // The profile screen is built on first get() and then kept for this activity.
      FragmentHolderActivityMembersInjector.setProfileFragment(instance,
          DoubleCheck.lazy(activityTrackerProvider));
      // This is the same delegate object used as AppPreferences by other activities, viewed
      // through its FertilityPrefs type.
      FragmentHolderActivityMembersInjector.setConfiguration(instance,
          (FertilityPrefs) applicationComponent.applicationDelegate.get());
      return instance;
    }

    /**
     * One setter, fed by the shared preferences.
     */
    private HealthConnectActivity injectHealthConnectActivity2(HealthConnectActivity instance) {
      HealthConnectActivityInjector.injectConfiguration(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private HealthHolderActivity injectHealthHolderActivity2(HealthHolderActivity instance) {
      // The presenter factory is cached per activity component.
      HealthHolderMembersInjector.injectPresenterFactory(instance,
          (HealthHolderPresenter.PresenterFactory) presenterProvider.get());
      return instance;
    }

    private HelpshiftHolderActivity injectHelpshiftHolderActivity2(
        HelpshiftHolderActivity instance) {
      // The config is set before the wrapper; both are application-scoped.
      HelpshiftInjector.setConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      HelpshiftInjector.setWrapper(instance,
          (HelpshiftWrapper) applicationComponent.helpshiftWrapper.get());
      return instance;
    }

    private HpeInterstitialActivity injectHpeInterstitialActivity2(
        HpeInterstitialActivity instance) {
      // The session function is built per injection by getSessionFunction().
      HpeInterstitialActivityInjector.setConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      HpeInterstitialActivityInjector.setLaunchHealthPlan(instance,
          applicationComponent.getSessionFunction());
      return instance;
    }

    private InTheWombViewerActivity injectInTheWombViewerActivity2(
        InTheWombViewerActivity instance) {
      // A new rest service per injection from inTheWombService().
      InTheWombViewerActivityMembersInjector.injectRepository(instance, inTheWombService());
      InTheWombViewerActivityMembersInjector.injectAppPreferences(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private IntentFilterActivity injectIntentFilterActivity2(IntentFilterActivity instance) {
      // The base-class injector runs before the subclass injector. Both read the same delegate, so
      // configuration and application end up pointing at one object.
      BaseIntentFilterActivityInjector.injectConfiguration(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      // The base injector also receives a new wrapper.
      BaseIntentFilterActivityInjector.injectRestService(instance,
          applicationComponent.getOviaRestService());
      IntentFilterActivityMembersInjector.setConfig(instance,
          (FertilityPrefs) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private LicensesActivity injectLicensesActivity2(LicensesActivity instance) {
      // Uses the shared Moshi.
      LicensesActivityInjector.setMoshi(instance, (Moshi) applicationComponent.moshiProvider.get());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // Three setters: the preferences, a new ViewPastDataHelper and the application-wide
      // TabState.
      MainActivityMembersInjector.setConfig(instance,
          (FertilityPrefs) applicationComponent.applicationDelegate.get());
      MainActivityMembersInjector.setViewPastDataHelper(instance, viewPastDataHelper());
      MainActivityMembersInjector.setNavigator(instance,
          (TabState) applicationComponent.mainComponentProvider.get());
      return instance;
    }

    private NewWelcomeActivity injectNewWelcomeActivity2(NewWelcomeActivity instance) {
      // Four setters, with the user-token function built per injection.
      NewWelcomeActivityFieldSetters.setConfigFlows(instance,
          (OviaConfigurationFlows) applicationComponent.oviaConfigurationFlowsProvider.get());
      NewWelcomeActivityFieldSetters.setConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      NewWelcomeActivityFieldSetters.setFooterContent(instance,
          OnboardingFooterContentModule.provideOnboardingFooterContent());
      NewWelcomeActivityFieldSetters.setContentFactory(instance,
          applicationComponent.getUserTokenFunction());
      return instance;
    }

    private OviaVideoActivity injectOviaVideoActivity2(OviaVideoActivity instance) {
      // Receives the id 5 client, which has only the user-agent interceptor, not the id 15 client.
      VideoPlayerInjector.setOkHttpClient(instance,
          (OkHttpClient) applicationComponent.httpClientProvider.get());
      OviaVideoActivityMembersInjector.injectConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private PinActivity injectPinActivity2(PinActivity instance) {
      // One setter with the shared preferences.
      PinActivityInjections.injectConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      return instance;
    }

    private PregnancyNewUserInterstitialActivity injectPregnancyNewUserInterstitialActivity2(
        PregnancyNewUserInterstitialActivity instance) {
      // The footer content and delegate handler come from their modules per injection.
      PregnancyNewUserInterstitialActivityFieldSetters.setConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      PregnancyNewUserInterstitialActivityFieldSetters.setInterstitialContentFactory(instance,
          OnboardingFooterContentModule.provideOnboardingFooterContent());
      PregnancyNewUserInterstitialActivityFieldSetters.setInterstitialHandler(instance,
          DelegateHandlerModule.provideDelegateHandler());
      return instance;
    }

    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      // The base injectors run before the subclass setters, as in IntentFilterActivity.
      BaseSplashActivityInjector.injectOviaConfig(instance,
          (AppPreferences) applicationComponent.applicationDelegate.get());
      BaseSplashActivityInjector.injectRestService(instance,
          applicationComponent.getOviaRestService());
      SplashActivityMembersInjector.setConfig(instance,
          (FertilityPrefs) applicationComponent.applicationDelegate.get());
      // The repository is the scoped id 33.
      SplashActivityMembersInjector.setRepository(instance,
          (FertilityRepository) applicationComponent.fertilityRepositoryProvider.get());
      return instance;
    }

    @Override
    public void injectPinActivity(PinActivity instance) {
      // Forwards to the private injector.
      injectPinActivity2(instance);
    }

    /**
     * Unscoped. Each call wraps the application's shared health data source in a new
     * AssessmentStateSource.
     */
    AssessmentStateSource remoteRepository() {
      return new AssessmentStateSource(
          (ResultSource) applicationComponent.binding34.get());
    }

    Intent launchIntent() {
      // A new intent per call from this activity.
      return LaunchIntentModule.provideLaunchIntent(activity);
    }

    /**
     * The intent of the profile screen that settings opens, built per call from this activity.
     */
    Intent settingsHelper() {
      return app.navigation.AccountNavigator.INSTANCE.createProfileIntent(activity);
    }

    /**
     * Static accessor for the stored activity.
     */
    static Activity activity(ActivityComponentImpl component) {
      return component.activity;
    }

    /**
     * A new rest service per call with six inputs in constructor order.
     */
    PregnancyByWeekRestService inTheWombService() {
      return new PregnancyByWeekRestService(
          (AppPreferences) applicationComponent.applicationDelegate.get(),
          (Retrofit) applicationComponent.retrofitProvider.get(),
          (INetworkInfoProvider) applicationComponent.networkInfoProvider.get(),
          (IOviaRestService) applicationComponent.oviaRestServiceProvider.get(),
          (IGearRestService) applicationComponent.gearRestServiceProvider.get(),
          (FeatureToggleStore) applicationComponent.featureToggleStoreProvider.get());
    }

    /**
     * A new helper per call. MainActivity, the calendar fragment and both timeline fragments each
     * get their own.
     */
    ViewPastDataHelper viewPastDataHelper() {
      return new ViewPastDataHelper((AppPreferences) applicationComponent.applicationDelegate.get(),
          (OviaRepository) applicationComponent.oviaRepositoryProvider.get(),
          OnboardingFooterContentModule.provideOnboardingFooterContent(),
          NavigationHelperModule.provideNavigationHelper());
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Combines the view-model key map with a new ViewModelCBuilder. A new ViewModelComponentImpl
      // is then built through that builder for each view model.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
          getViewModelKeys(), new ViewModelCBuilder(applicationComponent, activityRetainedCImpl));
    }

    @Override
    public void inject(
        PregnancyNewUserInterstitialActivity instance) {
      injectPregnancyNewUserInterstitialActivity2(instance);
    }

    /**
     * The consent activity has no injected members.
     */
    @Override
    public void inject(
        GeneralDataProcessingConsentInterstitialActivity instance) {
      // Nothing to inject.
    }

    @Override
    public void injectCoachingActivity(CoachingActivity instance) {
      // Nothing to inject.
    }

    @Override
    public void inject(FragmentHolderActivity instance) {
      // Forwards to the private injector, which sets a lazy and the preferences.
      injectFragmentHolderActivity2(instance);
    }

    // Class-name keys of all view models that can be created in an activity scope.
    @Override
    public Map getViewModelKeys() {
      // The size of 87 matches the number of put calls below; it only presizes the builder. Adding
      // a key twice makes build() throw an IllegalArgumentException, and a null key or value
      // throws a NullPointerException at put. Keys are class names as strings, so LazyClassKeyMap
      // can look them up without loading every view-model class up front.
      return LazyClassKeyMap.of(ImmutableMap.<String, Boolean>builderWithExpectedSize(87)
          .put(com.dordevan.doctorappointment.viewmodel.AppointmentViewModelKeys.viewModelClassName,
              true)
          .put(com.dordevan.articles.viewmodel.ArticlesViewModelName.className,
              true)
          .put(com.dordevan.community.viewmodel.AudienceViewModelName.CLASS_NAME,
              true)
          .put(com.dordevan.ralrimex.viewmodel.RalriMexListViewModelLookup.CLASS_NAME,
              true)
          .put(com.dordevan.ralrimex.viewmodel.RalriMexStackViewModelLookup.CLASS_NAME,
              true)
          .put(com.dordevan.fentavia.viewmodel.FentaViaViewModelTag.className,
              true)
          .put(com.dordevan.weightchart.ChartViewModelRef.className,
              true)
          .put(com.britezo.fertility.ui.fragments.chart.viewmodel.ChartViewModelNameHolder.CHART_VIEW_MODEL_CLASS_NAME,
              true)
          .put(com.dordevan.community.viewmodel.CommunitySearchViewModelName.CLASS_NAME,
              true)
          .put(com.dordevan.community.viewmodel.ContextMenuViewModelName.CLASS_NAME,
              true)
          .put(com.dordevan.contractiontimer.viewmodel.ContractionTimerViewModelName.className,
              true)
          .put(com.dordevan.coaching.viewmodel.ConversationViewModelNameHolder.name,
              true)
          .put(com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryNameHolder.CYCLE_SUMMARY_VIEW_MODEL_CLASS_NAME,
              true)
          .put(com.britezo.fertility.ui.fragments.pelvotia.CycleTrendsNameHolder.CYCLE_TRENDS_VIEW_MODEL_CLASS_NAME,
              true)
          .put(com.britezo.fertility.ui.fragments.timeline.dashboard.TimelineDashboardNameHolder.TIMELINE_DASHBOARD_CLASS_NAME,
              true)
          .put(com.britezo.ovia.ui.fragment.doctorprovider.DoctorProviderViewModelName.viewModelClassName,
              true)
          .put(com.dordevan.duedate.viewmodel.DueDateViewModelKeys.viewModelClassName,
              true)
          .put(com.britezo.ovia.ui.fragment.settings.email.EmailSettingsViewModelName.viewModelClassName,
              true)
          .put(com.dordevan.welcome.viewmodel.EmailVerificationViewModelClassName.viewModelClassName,
              true)
          .put(com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationViewModelName.viewModelClassName,
              true)
          .put(com.dordevan.calendar.fertility.viewmodel.FertilityViewModelTag.CLASS_NAME,
              true)
          .put(com.dordevan.reportloss.viewmodel.FertilityFinishLossViewModelRef.className,
              true)
          .put(FertilityProfileViewModelNames.className,
              true)
          .put(com.dordevan.reportloss.viewmodel.FertilityReportLossViewModelRef.className,
              true)
          .put(com.dordevan.lookuptools.viewmodel.FoodLookupViewModelName.className,
              true)
          .put(com.dordevan.welcome.viewmodel.ForgotPasswordViewModelClassName.viewModelClassName,
              true)
          .put(ForgotPasswordViewModelRef.className,
              true)
          .put(com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialViewModelKey.className,
              true)
          .put(com.dordevan.goals.ui.GoalsViewModelKeys.viewModelClassName,
              true)
          .put(com.dordevan.healthassessment.viewmodel.IntroViewModelNames.className,
              true)
          .put(com.dordevan.healthassessment.viewmodel.HealthAssessmentViewModelNames.className,
              true)
          .put(com.dordevan.profile.healthconditions.HealthConditionsViewModelKey.viewModelClassName,
              true)
          .put(HealthEventsConstants.CLASS_NAME, true)
          .put(com.dordevan.healthplan.viewmodel.HealthPlanLandingViewModelName.className,
              true)
          .put(com.dordevan.healthplan.viewmodel.HealthPlanViewModelName.className,
              true)
          .put(com.dordevan.community.viewmodel.HomeViewModelName.CLASS_NAME,
              true)
          .put(com.dordevan.fentavia.viewmodel.ImplantDetailsViewModelTag.className,
              true)
          .put(com.dordevan.coaching.viewmodel.InboxViewModelNameHolder.name,
              true)
          .put(com.dordevan.fentavia.viewmodel.IudDetailsViewModelTag.className,
              true)
          .put(com.dordevan.kickcounter.viewmodel.KickCounterViewModelName.className,
              true)
          .put(LabcorpPersonalizationConsentViewModelName.className,
              true)
          .put(com.dordevan.dlp.LabCorpPNAViewModelNames.className,
              true)
          .put(com.dordevan.logperiod.viewmodel.LogPeriodViewModelName.className,
              true)
          .put(com.dordevan.welcome.viewmodel.LoginViewModelClassName.viewModelClassName,
              true)
          .put(MainActivityViewModelName.className, true)
          .put(com.dordevan.profile.pregnancy.mybaby.MyBabyClassNames.fragmentClassName,
              true)
          .put(com.dordevan.profile.fertility.mycycle.MyCycleViewModelKeys.className,
              true)
          .put(com.dordevan.profile.pregnancy.myhealth.MyHealthClassNames.fragmentClassName,
              true)
          .put(com.dordevan.health.viewmodel.MyOviaPlusViewModelNames.className,
              true)
          .put(com.dordevan.profile.mypartner.MyPartnerViewModelKey.viewModelClassName,
              true)
          .put(com.britezo.ovia.viewmodel.MyQViewModelClassNames.viewModelClassName,
              true)
          .put(OviaLoginInterstitialViewModelName.className,
              true)
          .put(com.dordevan.fentavia.viewmodel.PatchDetailsViewModelTag.className,
              true)
          .put(com.dordevan.pathways.PathwaysViewModelName.className,
              true)
          .put(com.dordevan.profile.personalinfo.PersonalInfoViewModelKey.viewModelClassName,
              true)
          .put(com.dordevan.profile.fertility.postpartum.PostpartumViewModelNames.className,
              true)
          .put(com.dordevan.pregnancybyweek.viewmodel.PregnancyByWeekViewModelNames.viewModelClassName,
              true)
          .put(com.dordevan.calendar.pregnancy.viewmodel.PregnancyViewModelTag.CLASS_NAME,
              true)
          .put(com.dordevan.reportloss.viewmodel.PregnancyFinishLossViewModelRef.className,
              true)
          .put(PregnancyNewUserInterstitialViewModelRef.className,
              true)
          .put(com.dordevan.profile.pregnancy.PregnancyViewModelKey.viewModelClassName,
              true)
          .put(com.dordevan.reportloss.viewmodel.PregnancyReportLossViewModelRef.className,
              true)
          .put(com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsViewModelKeys.CLASS_NAME,
              true)
          .put(com.dordevan.community.viewmodel.QuestionViewModelName.CLASS_NAME,
              true)
          .put(com.dordevan.welcome.viewmodel.RegistrationViewModelClassName.viewModelClassName,
              true)
          .put(com.dordevan.cyvalor.viewmodel.CyvaLorViewModelName.viewModelClassName,
              true)
          .put(com.britezo.fertility.ui.fragments.ReportPregnancyViewModelKey.viewModelClassName,
              true)
          .put(com.dordevan.fentavia.viewmodel.RingDetailsViewModelRef.className,
              true)
          .put(BiometricsViewModelName.CLASS_NAME,
              true)
          .put(SettingsViewModelName.viewModelClassName,
              true)
          .put(sharedviewmodel.SharedViewModelName.className,
              true)
          .put(com.dordevan.community.viewmodel.SharedCommunityViewModelNames.CLASS_NAME,
              true)
          .put(SharedTimelineViewModelNameHolder.viewModelClassName, true)
          .put(com.dordevan.fentavia.viewmodel.ShotDetailsViewModelTag.className,
              true)
          .put(com.dordevan.coaching.viewmodel.StartConversationViewModelNameHolder.name,
              true)
          .put(com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnClassNames.fragmentClassName,
              true)
          .put(com.dordevan.lookuptools.viewmodel.SymptomLookupViewModelName.className,
              true)
          .put(TrackPregnancyViewModelNames.className,
              true)
          .put(units.UnitsViewModelName.className, true)
          .put(com.dordevan.welcome.viewmodel.WelcomeViewModelClassName.viewModelClassName,
              true)
          .put(com.dordevan.community.viewmodel.WriteQuestionViewModelName.CLASS_NAME,
              true)
          .put(com.britezo.ovia.ui.activity.compliance.AdPersonalizationInterstitialViewModel.class.getName(), true)
          .put(com.britezo.ovia.ui.activity.compliance.LocationInterstitialViewModel.class.getName(), true)
          .put(com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationViewModel.class.getName(), true)
          .put(com.dordevan.fentavia.viewmodel.YourPillPackViewModelTag.className,
              true)
          .put(com.dordevan.wallet.WalletViewModelNames.enrollmentClassName,
              true)
          .put(com.dordevan.wallet.WalletViewModelNames.verificationClassName,
              true)
          .build());
    }

        @Override
        public void injectActivity(InTheWombViewerActivity itwViewerActivity) {
            // Forwards to the private injector.
            injectInTheWombViewerActivity2(itwViewerActivity);
        }

        @Override
        public void inject(NewWelcomeActivity welcomeActivity) {
            injectNewWelcomeActivity2(welcomeActivity);
        }

        @Override
        public void inject(LicensesActivity licensesActivity) {
            injectLicensesActivity2(licensesActivity);
        }

        @Override
        public void inject(OviaVideoActivity ovuViewVideo) {
            injectOviaVideoActivity2(ovuViewVideo);
        }

        /**
         * The appointment activity has no members to set.
         */
        @Override
        public void inject(AppointmentActivity appointmentReminderActivity) {
        }

        @Override
        public void inject(EmailVerificationInterstitialActivity emailVerificationInterstitialActivity) {
            injectEmailVerificationInterstitialActivity2(emailVerificationInterstitialActivity);
        }

        @Override
        public void inject(com.britezo.ovia.ui.activity.AuDeletionActivity auDeletionActivity) {
            // Writes the fields directly rather than through a setter class, with a new wrapper.
            auDeletionActivity.config = (AppPreferences) applicationComponent.applicationDelegate.get();
            auDeletionActivity.restService = applicationComponent.getOviaRestService();
        }

        @Override
        public void inject(LabcorpOnDemandPersonalizationConsentActivity labcorpOnDemandPersonalizationFlow) {
        }

        @Override
        public void inject(FentaViaActivity fentaViaActivity) {
        }

        @Override
        public void inject(HpeInterstitialActivity hpeInterstitialActivity) {
            injectHpeInterstitialActivity2(hpeInterstitialActivity);
        }

        @Override
        public void inject(OviaLoginInterstitialActivity oviaLoginInterstitialActivity) {
        }

        @Override
        public void apply(HelpshiftHolderActivity helpshiftActivity) {
            // Named apply rather than inject, but it does the same forwarding.
            injectHelpshiftHolderActivity2(helpshiftActivity);
        }

        @Override
        public void inject(IntentFilterActivity intentFilterActivity) {
            injectIntentFilterActivity2(intentFilterActivity);
        }

        @Override
        public void inject(MainActivity fertilityActivity) {
            injectMainActivity2(fertilityActivity);
        }

        @Override
        public void inject(HealthHolderActivity healthHolderActivity) {
            injectHealthHolderActivity2(healthHolderActivity);
        }

        @Override
        public void injectHealthConnectActivity(HealthConnectActivity healthConnectActivity) {
            injectHealthConnectActivity2(healthConnectActivity);
        }

        @Override
        public void bind(AddEntryDelegateActivity addEntryDelegateActivity) {
            injectAddEntryDelegateActivity2(addEntryDelegateActivity);
        }

        @Override
        public void inject(ForgotPasswordActivity forgotPasswordActivity) {
        }

        @Override
        public void inject(SplashActivity splashActivity) {
            injectSplashActivity2(splashActivity);
        }

        @Override
        public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
            // A new builder per call. Each view model still gets its own component.
            return new ViewModelCBuilder(applicationComponent, activityRetainedCImpl);
        }

        @Override
        public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
            // A new fragment builder per call, tied to this activity component.
            return new FragmentCBuilder(applicationComponent, activityRetainedCImpl, activityCImpl);
        }

        // Id 0 supplies the activity configuration binding, id 1 the health holder presenter factory.
        private static final class SwitchingProvider implements Provider {
            /**
             * Parent used by both cases.
             */
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityCImpl;

            /**
             * Fixed at construction. initialize passes 0 or 1.
             */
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
                // Each call builds a new value; caching comes from the wrappers in initialize.
                switch (id) {
                    case 0:
                    // The configuration provider's value is cast to FertilityPrefs here and to
                    // AppPreferences in the fragment injectors; the one delegate is both.
                    return ActivityConfigurationModule.provide((FertilityPrefs) appComponent.configurationProvider.get());

                    // Case 1 returns a factory. Each create() builds a presenter with a new
                    // AssessmentStateSource and the shared id 34 data source.
                    case 1:
                    return new HealthHolderPresenter.PresenterFactory() {
                        @Override
                        public HealthHolderPresenter create(HealthHolderView view) {
                            return new HealthHolderPresenter(view, activityCImpl.remoteRepository(), (DelegatingDataSource) appComponent.binding34.get(),
                                    (IOviaRestService) appComponent.oviaRestServiceProvider.get());
                        }
                    };

                    default:
                    // Any other id fails, carrying the id.
                    throw new AssertionError(id);
                }
            }
        }
  }

  /**
   * The view-model builder handed to Hilt by getHiltInternalFactoryFactory and
   * getViewModelComponentBuilder. Both seeds are required.
   */
  private static final class ViewModelCBuilder implements dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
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
      // Null is refused at once; a later call overwrites the earlier value.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    @Override
    public FertilityServiceInjector build() {
      // The handle is checked before the lifecycle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Two new helper objects per component, as in ViewModelComponentBuilder.
      return new ViewModelComponentImpl(appComponent, activityRetainedComponent,
          new BirthControlMethodProvider(), new HealthConnectAvailability(), savedStateHandle,
          viewModelLifecycle);
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Null is refused at once.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }
  }

    /**
     * The fragment builder that ActivityComponentImpl returns. The fragment is required, and all
     * three parents are fixed at construction.
     */
    private static final class FragmentCBuilder implements dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        private Fragment fragment;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        private final ActivityComponentImpl activityComponent;

        @Override
        public FertilityComponent build() {
            // IllegalStateException naming Fragment when the setter was skipped.
            Preconditions.checkBuilderRequirement(fragment, Fragment.class);
            return new FragmentComponentImpl(appComponent, activityRetainedComponent, activityComponent, fragment);
        }

        @Override
        public FragmentCBuilder fragment(Fragment fragment) {
            // Null fails with NullPointerException.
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
   * Another activity builder with the same rules.
   */
  private static final class ActivityCBuilder implements dagger.hilt.android.internal.builders.ActivityComponentBuilder {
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
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public FertilityActivityContracts build() {
      // IllegalStateException naming Activity when unset.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(applicationComponent, activityRetainedComponent, activity);
    }
  }

  /**
   * Another retained-component builder. The holder is required.
   */
  private static final class ActivityRetainedCBuilder implements dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
    private final ApplicationComponentImpl appComponent;
    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(ApplicationComponentImpl appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public FertilityServiceContracts build() {
      // IllegalStateException naming SavedStateHandleHolder when unset.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedComponentImpl(appComponent, savedStateHandleHolder);
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      // Null is refused at once.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }
  }

    /**
     * Another service builder. The service is required but not kept by the component.
     */
    private static final class ServiceCBuilder implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        private Service service;

        private final ApplicationComponentImpl appComponent;

        @Override
        public FertilityAppInjector build() {
            // IllegalStateException naming Service when unset.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }

        @Override
        public ServiceCBuilder service(Service service) {
            this.service = Preconditions.checkNotNull(service);
            return this;
        }

        private ServiceCBuilder(ApplicationComponentImpl appComponent) {
            this.appComponent = appComponent;
        }
    }

    /**
     * Per-fragment component. It holds SingleCheck factories for checklist, timeline, screen,
     * assessment and module presenters, and many inject methods that read the parents' scoped
     * bindings. The presenter factories build new presenters on each create(), while the factories
     * themselves are cached for this component.
     */
    private static final class FragmentComponentImpl extends FertilityComponent {
        /**
         * Id 0: the checklist presenter factory, cached by SingleCheck.
         */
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

        /**
         * Self reference passed to the switching providers.
         */
        private final FragmentComponentImpl self = this;

        private final ApplicationComponentImpl appComponent;

        private final ActivityRetainedComponentImpl activityRetainedComponent;

        /**
         * Read for viewPastDataHelper(), launchIntent(), settingsHelper() and the view-model
         * factory.
         */
        private final ActivityComponentImpl activityComponent;

        FragmentComponentImpl(ApplicationComponentImpl appComponent,
                ActivityRetainedComponentImpl activityRetainedComponent,
                ActivityComponentImpl activityComponent, Fragment fragment) {
            this.appComponent = appComponent;
            this.activityRetainedComponent = activityRetainedComponent;
            this.activityComponent = activityComponent;
            // The initializer runs inside the constructor, before the component is handed out.
            // Anything they prepare is therefore in place before any inject method below can read
            // a provider field.
            initializeFirstProviders(fragment);
        }

        private BabyNamesStackFragment injectBabyNamesStackFragment(
                BabyNamesStackFragment instance) {
            // configurationProvider names the same id 3 delegate as applicationDelegate, so these
            // injectors and the ones below share one preferences object.
            BabyNamesBaseFragmentInjector.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private BirthReportFragment injectBirthReportFragment(BirthReportFragment instance) {
            // The footer content module supplies the main-activity intent callback, obtained per
            // injection.
            BirthReportFragmentCallbackSetter.setMainActivityIntent(instance, OnboardingFooterContentModule.provideOnboardingFooterContent());
            return instance;
        }

        private BabyNicknameFragment injectBabyNicknameFragment(BabyNicknameFragment instance) {
            // A new wrapper per injection.
            BabyNicknameFragmentInjections.injectRestService(instance, appComponent.getOviaRestService());
            BabyNicknameFragmentInjections.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private BirthReportSuccessFragment injectBirthReportSuccessFragment(
                BirthReportSuccessFragment instance) {
            // The postpartum launcher is obtained through ProfileFunctionProvider from the profile
            // module on each injection.
            BirthReportFragmentFieldSetters.setLaunchPostpartumInfo(instance, ProfileFunctionProvider.provideFunction(ApplicationComponentImpl.profileModule(appComponent)));
            BirthReportFragmentFieldSetters.setConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private BaseDoctorProviderFragment injectBaseDoctorProviderFragment2(
                BaseDoctorProviderFragment instance) {
            // Same two setters as DoubleProviderFragment and HospitalFragment injection, fed a new
            // wrapper each time.
            BaseDoctorProviderFieldInjector.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            BaseDoctorProviderFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private SearchEmployerFragment injectSearchEmployerFragment(
                SearchEmployerFragment instance) {
            // A new wrapper per injection.
            SearchEmployerSetters.setRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private ChangePasswordFragment injectChangePasswordFragment(
                ChangePasswordFragment instance) {
            // A new wrapper plus the shared preferences.
            ChangePasswordFragmentMembers.injectRestService(instance, appComponent.getOviaRestService());
            ChangePasswordFragmentMembers.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private ChecklistFragment injectChecklistFragment2(ChecklistFragment instance) {
            // The factory is cached per fragment component, and each checklist it creates gets its
            // own presenter.
            ChecklistFragmentMembersInjector.injectChecklistPresenterFactory(instance, (ChecklistModule.ChecklistPresenterAssistedFactory) checklistPresenterFactoryProvider.get());
            return instance;
        }

        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            // Five launchers, each obtained per injection. The profile intent comes from the
            // activity component.
            SettingsFragmentMembers.injectLaunchSecureAccess(instance, BiometricsProvider.provide(ApplicationComponentImpl.biometricsModule(appComponent)));
            SettingsFragmentMembers.injectLaunchDevicesAndApps(instance, HealthIntegrationsProvider.provide(ApplicationComponentImpl.healthIntegrationsModule(appComponent)));
            SettingsFragmentMembers.injectLaunchAppThemes(instance, SettingsOptionsProvider.provide());
            SettingsFragmentMembers.injectLaunchDeleteAccount(instance, SettingsActionsProvider.provide());
            SettingsFragmentMembers.injectProfileIntent(instance, activityComponent.settingsHelper());
            return instance;
        }

        private ChecklistPresenter injectChecklistPresenter(ChecklistPresenter instance) {
            // Runs on presenters created by case 0, after ChecklistPresenterFactory.create.
            ChecklistPresenterMembersInjector.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private CoachingInboxFragment injectCoachingInboxFragment2(
                CoachingInboxFragment instance) {
            // The config and remote config are both application-scoped.
            CoachingInboxFragmentMembersInjector.injectConfiguration(instance, (AppPreferences) appComponent.configurationProvider.get());
            CoachingInboxFragmentMembersInjector.injectRemoteConfig(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            return instance;
        }

        /**
         * This fertility TimelinePresenter shares its simple name with the pregnancy one, so it is
         * fully qualified. It receives only the base timeline dependencies.
         */
        private com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter injectFertilityTimelinePresenter(
                com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter instance) {
            // Delegates to the shared base injection without anything fertility-specific.
            injectBaseTimelinePresenter(instance);
            return instance;
        }

        /**
         * The base timeline dependencies both timeline presenters (fertility and pregnancy) take,
         * handed over through the base presenter's setters.
         */
        private void injectBaseTimelinePresenter(com.britezo.ovia.timeline.mvp.BaseTimelinePresenter instance) {
            // The resolvers are read once into locals, so every mapper built here shares the same
            // three objects.
            Context context = ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent));
            DateResolver dateResolver = (DateResolver) appComponent.binding36.get();
            timeline.mapper.TypeResolver typeResolver = (timeline.mapper.TypeResolver) appComponent.binding37.get();
            TimelineComponentResolver componentResolver = (TimelineComponentResolver) appComponent.binding38.get();
            // No file gives the timeline color map, so type colors resolve to 0, the builder's default.
            com.britezo.ovia.timeline.ui.TimelineColorResolver colorResolver = new com.britezo.ovia.timeline.ui.TimelineColorResolver(context, ImmutableMap.of());
            // Notes (501), milestones (502), generic text (2100) and fertility entries (1009) get their
            // own mappers; every other type the base one.
            com.britezo.ovia.timeline.mvp.TimelinePresenterBridge.forwardFirst(instance, new app.timeline.mapping.ModelListMapper(new timeline.mapper.MetaTypeDispatcher(
                app.interstitial.PrimaryComponentProvider.provide(dateResolver, typeResolver),
                ImmutableMap.of(501, app.interstitial.AlternateComponentProvider.provide(context, dateResolver, typeResolver, colorResolver),
                    502, app.interstitial.SimpleComponentProvider.provide(context, dateResolver, typeResolver, colorResolver),
                    2100, app.interstitial.ContextComponentProvider.provide(context, dateResolver, typeResolver, colorResolver, componentResolver),
                    1009, app.interstitial.ApplicationComponentProvider.provide(context, (FertilityPrefs) appComponent.applicationDelegate.get(),
                        dateResolver, typeResolver, colorResolver, componentResolver)),
                typeResolver)));
            // The avatar manager and image loader are the scoped ids 0 and 1.
            com.britezo.ovia.timeline.mvp.TimelinePresenterBridge.forwardSecond(instance, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
            com.britezo.ovia.timeline.mvp.TimelinePresenterBridge.forwardThird(instance, (PicassoImageLoader) appComponent.picassoImageLoaderProvider.get());
            // A new PhotoUploader per presenter.
            com.britezo.ovia.timeline.mvp.TimelinePresenterBridge.forwardFourth(instance, new PhotoUploader(
                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent)),
                (AppPreferences) appComponent.applicationDelegate.get()));
        }

        private CommunityAudienceFragment injectCommunityAudienceFragment(
                CommunityAudienceFragment instance) {
            // One setter with the shared preferences.
            CommunityAudienceFragmentFieldInjector.setConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private TrackPregnancyFragment injectTrackPregnancyFragmentMembers(TrackPregnancyFragment instance) {
            // Both values are obtained from their modules per injection.
            TrackPregnancyFragmentSetters.setCallback(instance, OnboardingFooterContentModule.provideOnboardingFooterContent());
            TrackPregnancyFragmentSetters.setState(instance, DelegateHandlerModule.provideDelegateHandler());
            return instance;
        }

        private CommunityHomeFragment injectCommunityHomeFragment(
                CommunityHomeFragment instance) {
            // One setter with the shared preferences.
            CommunityHomeFragmentFieldInjector.setAppPreferences(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private CommunityQuestionFragment injectCommunityQuestionFragment(
                CommunityQuestionFragment instance) {
            // The banner is created per injection from the Context and the preferences.
            com.dordevan.community.ui.question.CommunityQuestionFragmentFieldInjector.setCovidBannerUi(instance,
                app.ui.feature.CovidBannerFactory.INSTANCE.createBanner(
                    ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent)),
                    (AppPreferences) appComponent.configurationProvider.get()));
            return instance;
        }

        private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
            // Three application-scoped inputs, including the shared TabState.
            WebViewFragmentFieldInjector.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            WebViewFragmentFieldInjector.injectAppInfo(instance, (INetworkInfoProvider) appComponent.networkInfoProvider.get());
            WebViewFragmentFieldInjector.injectNavigator(instance, (TabState) appComponent.mainComponentProvider.get());
            return instance;
        }

        private ConversationFragment injectConversationFragmentMembers(ConversationFragment instance) {
            // The preferences and the scoped avatar manager.
            ConversationFragmentMembersInjector.injectConfiguration(instance, (AppPreferences) appComponent.configurationProvider.get());
            ConversationFragmentMembersInjector.injectAvatarFileHandler(instance, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
            return instance;
        }

        private YourPrivacyFragment injectYourPrivacyFragment2(YourPrivacyFragment instance) {
            // A new wrapper, the remote config and the preferences.
            YourPrivacyFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            YourPrivacyFieldInjector.injectRemoteConfig(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            YourPrivacyFieldInjector.injectOviaConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private CustomizeLogPageFragment injectCustomizeLogPageFragment(
                CustomizeLogPageFragment instance) {
            // The preferences and a new wrapper.
            CustomizeLogPageFieldInjector.injectConfiguration(instance, (AppPreferences) appComponent.configurationProvider.get());
            CustomizeLogPageFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private DoctorProviderFragment injectDoctorProviderFragment2(
                DoctorProviderFragment instance) {
            // Uses the base doctor-provider injector, the same two setters as
            // BaseDoctorProviderFragment.
            BaseDoctorProviderFieldInjector.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            BaseDoctorProviderFieldInjector.injectRestService(instance, appComponent.getOviaRestService());
            return instance;
        }

        private DueDateFragment injectDueDateFragment(DueDateFragment instance) {
            // One setter with the shared preferences.
            DueDateFragmentInjections.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private EmailVerificationFragment injectEmailVerificationFragment(
                EmailVerificationFragment instance) {
            // The main-activity intent callback, then the preferences.
            EmailVerificationFragmentMembers.injectGetMainActivityIntent(instance, OnboardingFooterContentModule.provideOnboardingFooterContent());
            EmailVerificationFragmentMembers.injectConfig(instance,
                    (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private FeatureToggleFragment injectFeatureToggleFragment(FeatureToggleFragment instance) {
            // The toggle list is built per injection from the store and the Context.
            FeatureToggleFragmentFieldInjector.injectModels(instance, app.factory.ListProvider.listOf(
                (FeatureToggleStore) appComponent.featureToggleStoreProvider.get(),
                ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent))));
            return instance;
        }

        private FertilityCalendarFragment injectFertilityCalendarFragment(
                FertilityCalendarFragment instance) {
            // A new ViewPastDataHelper from the activity component.
            ViewPastDataHelperInjector.setViewPastDataHelper(instance, activityComponent.viewPastDataHelper());
            return instance;
        }

        private FertilityFinishLossFragment injectFertilityFinishLossFragment(
                FertilityFinishLossFragment instance) {
            // One setter with the shared preferences.
            com.dordevan.reportloss.ui.FertilityFinishLossFragmentMembers.injectConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            return instance;
        }

        private MoreFragment injectFertilityMoreFragment(MoreFragment instance) {
            // The base injector receives three values, including a new wrapper.
            MoreFragmentInjector.injectAppConfig(instance, (AppPreferences) appComponent.configurationProvider.get());
            MoreFragmentInjector.injectRemoteConfig(instance, (RemoteConfig) appComponent.remoteConfigProvider.get());
            MoreFragmentInjector.injectRestService(instance, appComponent.getOviaRestService());
            // This is the same configuration provider that MoreFragmentInjector received three
            // lines up, now cast to the narrower FertilityPrefs type. The fragment therefore gets
            // the configuration through two separate setters, and both casts must hold for the one
            // bound object.
            MoreFieldInjector.injectConfig(instance, (FertilityPrefs) appComponent.configurationProvider.get());
            return instance;
        }

    /**
     * Self reference passed to the switching providers.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    /**
     * Every provider field is the raw Provider type, so each read site casts the result of get() to
     * the type it expects. The id chosen in the initializers is the only thing tying a field to
     * that type.
     */
    Provider controllerFactoryProvider;

    /**
     * Id 13: the factory for pregnancy timeline item presenters.
     */
    Provider bannerFactoryProvider;

    /**
     * Id 14: the pregnancy timeline adapter factory.
     */
    Provider sectionFactoryProvider;

    /**
     * Id 15: the interstitials controller factory, used by both timeline fragments.
     */
    Provider timelineViewModelFactoryProvider;

    /**
     * Id 16: the fertility timeline presenter factory.
     */
    Provider timelinePresenterFactoryProvider;

    /**
     * Id 17: the fertility list presenter factory.
     */
    Provider timelineViewFactoryProvider;

    /**
     * Id 18: the dashboard adapter factory.
     */
    Provider timelineFragmentFactoryProvider;

    /**
     * Id 19: the screen presenter factory.
     */
    Provider screenPresenterFactoryProvider;

    /**
     * Id 21: the assessment presenter factory.
     */
    Provider assessmentPresenterFactoryProvider;

    /**
     * Id 22: the module presenter factory.
     */
    Provider modulePresenterFactoryProvider;

    @Override
    public void injectDoctorProviderFragment(DoctorProviderFragment fragment) {
      // Forwards to the doctor-provider injector.
      injectDoctorProviderFragment2(fragment);
    }

    @Override
    public void injectHealthAssessmentIntroFragment(HealthAssessmentIntroFragment fragment) {
      injectHealthAssessmentIntro(fragment);
    }

    @Override
    public void injectConversationFragment(ConversationFragment fragment) {
      injectConversationFragmentMembers(fragment);
    }

    @Override
    public void injectPostpartumInfoFragment(PostpartumInfoFragment fragment) {
      injectPostpartumInfo(fragment);
    }

    @Override
    public void injectHealthPlanFragment(HealthPlanFragment fragment) {
      injectHealthPlan(fragment);
    }

    @Override
    public void injectFragment(PregnancyCalendarFragment fragment) {
      injectPregnancyCalendar(fragment);
    }

    @Override
    public void injectFragment(BabySizeDialogFragment fragment) {
      injectPregnancyEntry(fragment);
    }

    @Override
    public void injectFragment(AppLaunchTrackerFragment fragment) {
      injectDebugFragment(fragment);
    }

    @Override
    public void injectQuestionFragment(CommunityQuestionFragment fragment) {
      injectCommunityQuestionFragment(fragment);
    }

    @Override
    public void inject(NewProviderZipFragment fragment) {
      injectNewProviderZip(fragment);
    }

    @Override
    public void injectPage(BabyNamesStackFragment fragment) {
      injectBabyNamesStackFragment(fragment);
    }

    @Override
    public void injectLabcorpOnDemandSettingsFragment(LabcorpOnDemandSettingsFragment fragment) {
      injectLabcorpOnDemandSettings(fragment);
    }

    @Override
    public void injectContractionTimerFragment(ContractionTimerFragment fragment) {
    }

    @Override
    public void inject(PregnancyReportLossFragment fragment) {
    }

    @Override
    public void inject(CommunityWriteQuestionFragment fragment) {
    }

    @Override
    public void injectFragment(GoalsFragment fragment) {
    }

    @Override
    public void injectKickCounterFragment(KickCounterFragment fragment) {
    }

    @Override
    public void injectTrackPregnancyFragment(TrackPregnancyFragment fragment) {
      injectTrackPregnancyFragmentMembers(fragment);
    }

    /**
     * Sets nothing.
     */
    public void injectIntoUnits(UnitsFragment fragment) {
    }

    @Override
    public void inject(PersonalInfoFragment fragment) {
    }

        @Override
        public void injectPage(BabyNamesIntroFragment fragment) {
            // Forwards to the shared baby-names base injector.
            injectBabyNamesFragment(fragment);
        }

        @Override
        public void inject(FertilityCalendarFragment fragment) {
            injectFertilityCalendarFragment(fragment);
        }

        @Override
        public void injectChecklistFragment(ChecklistFragment fragment) {
            injectChecklistFragment2(fragment);
        }

        @Override
        public void injectCoachingInboxFragment(CoachingInboxFragment fragment) {
            injectCoachingInboxFragment2(fragment);
        }

        @Override
        public void injectAudienceFragment(CommunityAudienceFragment fragment) {
            injectCommunityAudienceFragment(fragment);
        }

        @Override
        public void injectHomeFragment(CommunityHomeFragment fragment) {
            injectCommunityHomeFragment(fragment);
        }

        @Override
        public void injectFragment(DueDateFragment fragment) {
            injectDueDateFragment(fragment);
        }

        @Override
        public void injectSearchEmployer(SearchEmployerFragment fragment) {
            injectSearchEmployerFragment(fragment);
        }

        @Override
        public void injectDoctorProvider(HospitalFragment fragment) {
            // The hospital screen reuses the base doctor-provider setters.
            injectDoctorProvider2(fragment);
        }

        @Override
        public void injectFragment(BirthReportSuccessFragment fragment) {
            injectBirthReportSuccessFragment(fragment);
        }

        @Override
        public void injectFragment(BirthReportFragment fragment) {
            injectBirthReportFragment(fragment);
        }

        @Override
        public void inject(FertilityFinishLossFragment fragment) {
            injectFertilityFinishLossFragment(fragment);
        }

        @Override
        public void injectFragment(MoreFragment fragment) {
            injectFertilityMoreFragment(fragment);
        }

        @Override
        public void injectFragment(ScreenFragment fragment) {
            injectScreenFragment(fragment);
        }

        @Override
        public void bindView(HealthAssessmentWelcomeFragment fragment) {
            injectHealthAssessmentWelcome(fragment);
        }

        @Override
        public void inject(ModuleFragment fragment) {
            injectModuleFragment(fragment);
        }

        @Override
        public void injectYourPrivacyFragment(YourPrivacyFragment fragment) {
            injectYourPrivacyFragment2(fragment);
        }

        @Override
        public void injectFragment(ArticlesByCategoryFragment fragment) {
            injectArticlesByCategory(fragment);
        }

        @Override
        public void injectBaseDoctorProviderFragment(BaseDoctorProviderFragment fragment) {
            injectBaseDoctorProviderFragment2(fragment);
        }

        @Override
        public void injectLogPageFragment(CustomizeLogPageFragment fragment) {
            injectCustomizeLogPageFragment(fragment);
        }

        @Override
        public void injectToggle(FeatureToggleFragment fragment) {
            injectFeatureToggleFragment(fragment);
        }

        @Override
        public void inject(ChangePasswordFragment fragment) {
            injectChangePasswordFragment(fragment);
        }

        @Override
        public void inject(SettingsFragment fragment) {
            injectSettingsFragment(fragment);
        }

        @Override
        public void inject(EmailVerificationFragment fragment) {
            injectEmailVerificationFragment(fragment);
        }

        @Override
        public void inject(com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment fragment) {
            // Set inline: the footer intent callback, then the preferences.
            com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragmentMembers.injectGetMainActivityIntent(fragment, OnboardingFooterContentModule.provideOnboardingFooterContent());
            com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragmentMembers.injectConfig(fragment,
                    (AppPreferences) appComponent.configurationProvider.get());
        }

        @Override
        public void inject(WebViewFragment fragment) {
            injectWebViewFragment(fragment);
        }

        @Override
        public void injectHealthPlanVerificationFailedFragment(com.dordevan.healthplan.HealthPlanVerificationFailedFragment fragment) {
            // The fragment has no injected fields.
        }

        @Override
        public void injectMoreMenuFragment(com.dordevan.pregnancy.ui.fragment.MoreMenuFragment fragment) {
            injectPregnancyFragment(fragment);
        }

        @Override
        public void inject(com.britezo.ovia.ui.fragment.AppInfoFragment fragment) {
            // The application info is obtained per injection.
            com.britezo.ovia.ui.fragment.AppInfoFieldInjector.injectApplicationInfo(fragment, appComponent.getApplicationInfo());
            com.britezo.ovia.ui.fragment.AppInfoFieldInjector.injectConfig(fragment, (AppPreferences) appComponent.applicationDelegate.get());
        }

        @Override
        public void injectFragment(com.britezo.ovia.ui.fragment.more.debug.DebugHelpshiftIssueFieldsFragment fragment) {
            // One setter with the shared preferences.
            com.britezo.ovia.ui.fragment.more.debug.DebugHelpshiftIssueFieldsFragmentInjectors.injectConfig(fragment, (AppPreferences) appComponent.applicationDelegate.get());
        }

        @Override
        public void injectFragment(com.britezo.ovia.ui.fragment.more.debug.DebugInterstitialsFragment fragment) {
            // SetBuilder starts sized for two contributions and merges both collections into one
            // set, so an item present in both appears once.
            com.britezo.ovia.ui.fragment.more.debug.DebugInterstitialsFragmentInjectors.injectInterstitials(fragment, dagger.internal.SetBuilder.newSetBuilder(2).addAll(app.debug.DebugMenuItems.INSTANCE.getInterstitialLinks()).addAll(app.debug.menu.ActiveSetProvider.getActiveSet((FertilityPrefs) appComponent.applicationDelegate.get())).build());
        }

        @Override
        public void injectFragment(com.britezo.ovia.ui.fragment.more.debug.DebugMaterial3PreviewsFragment fragment) {
            // The fragment has no injected fields.
        }

        @Override
        public void injectFragment(com.britezo.ovia.ui.fragment.more.debug.DebugMoreFragment fragment) {
            // Both item groups are merged into a set before the adapter is built, so duplicates
            // collapse.
            com.britezo.ovia.ui.fragment.more.debug.DebugMoreFragmentInjectors.injectDebugAdapter(fragment, new com.britezo.ovia.ui.fragment.more.debug.DebugItemsAdapter(dagger.internal.SetBuilder.newSetBuilder(2).addAll(app.debug.DebugMenuItems.INSTANCE.getDebugMenuItems((AppPreferences) appComponent.applicationDelegate.get())).addAll(app.debug.menu.ReminderSetProvider.getReminderSet((FertilityPrefs) appComponent.applicationDelegate.get())).build()));
        }

        @Override
        public void injectFragment(com.britezo.ovia.ui.fragment.more.debug.SentrySettingsFragment fragment) {
            // One setter with the shared preferences.
            com.britezo.ovia.ui.fragment.more.debug.SentrySettingsFragmentInjectors.injectConfig(fragment, (AppPreferences) appComponent.applicationDelegate.get());
        }

        @Override
        public void inject(TimelineFragment fragment) {
            // Forwards to the fertility timeline injector.
            injectTimelineFragment(fragment);
        }

    private void initializeFirstProviders(Fragment fragment) {
      // The integer passed to each SwitchingProvider selects the binding that provider yields, and
      // it does not follow field order: checklistPresenterFactoryProvider gets 0, controllerFactoryProvider 1,
      // bannerFactoryProvider 13, sectionFactoryProvider 14.
      // Changing an id makes the field hand out a different object, which only shows up as a
      // ClassCastException at the cast where the field is read.
      this.checklistPresenterFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 0));
      this.controllerFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 1));
      this.bannerFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 13));
      this.sectionFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 14));
      // Id 15, the interstitials controller factory.
      this.timelineViewModelFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 15));
      // Id 16, the fertility presenter factory.
      this.timelinePresenterFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 16));
      // Id 17, the list presenter factory.
      this.timelineViewFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 17));
      // Id 18, the dashboard adapter factory.
      this.timelineFragmentFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 18));
      // Id 19, the screen presenter factory.
      this.screenPresenterFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 19));
      // Id 21, the assessment presenter factory.
      this.assessmentPresenterFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 21));
      // Id 22, the module presenter factory.
      this.modulePresenterFactoryProvider = SingleCheck.provider(new SwitchingProvider(appComponent, activityRetainedComponent, activityComponent, fragmentComponentImpl, 22));
    }

    /**
     * The same setters as injectPregnancyProfile. Both profile fragments share this base injector.
     */
    private FertilityProfileFragment injectFertilityProfile(
        FertilityProfileFragment fertilityProfileFragment) {
      // Footer content and navigation helper, obtained per injection.
      BaseProfileFragmentMembersInjector.setOnResult(fertilityProfileFragment, OnboardingFooterContentModule.provideOnboardingFooterContent());
      BaseProfileFragmentMembersInjector.setOnSelect(fertilityProfileFragment, NavigationHelperModule.provideNavigationHelper());
      // A new session function per injection.
      BaseProfileFragmentMembersInjector.setLaunchHealthPlan(fertilityProfileFragment, appComponent.getSessionFunction());
      // The doctor-provider action and the health conditions title come from MenuItems and are
      // built anew on each injection.
      BaseProfileFragmentMembersInjector.setLaunchDoctorProvider(fertilityProfileFragment, MenuItems.INSTANCE.openFragmentAction((AppPreferences) appComponent.applicationDelegate.get()));
      // Built from the Context and the preferences.
      BaseProfileFragmentMembersInjector.setHealthConditionsLabel(fertilityProfileFragment, MenuItems.INSTANCE.getHealthConditionsTitle(
          ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent)),
          (AppPreferences) appComponent.applicationDelegate.get()));
      MenuItems menuItems = MenuItems.INSTANCE;
      // Two resource ids from MenuItems, passed to setOffset and setLimit.
      BaseProfileFragmentMembersInjector.setOffset(fertilityProfileFragment, menuItems.getMyPartnerContentResId());
      BaseProfileFragmentMembersInjector.setLimit(fertilityProfileFragment, menuItems.getEmailSettingsTitleResId());
      return fertilityProfileFragment;
    }

    /**
     * Lets case 16 run the private presenter injection.
     */
    static com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter injectFertilityTimelinePresenter(
        FragmentComponentImpl fragmentComponentImpl, com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter timelinePresenter) {
      return fragmentComponentImpl.injectFertilityTimelinePresenter(timelinePresenter);
    }

    /**
     * Sets the base config, avatar manager and remote config, then the four factories, the
     * configuration and a new helper.
     */
    private TimelineFragment injectTimelineFragment(TimelineFragment timelineFragment) {
      TimelineInjector.injectBaseConfig(timelineFragment, (AppPreferences) appComponent.applicationDelegate.get());
      TimelineInjector.injectAvatarFileHandler(timelineFragment, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
      TimelineInjector.injectRemoteConfig(timelineFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      // Ids 16, 17 and 18 respectively.
      FragmentFieldSetters.setPresenterFactory(timelineFragment, (TimelinePresenterFactory) timelinePresenterFactoryProvider.get());
      FragmentFieldSetters.setItemPresenterFactory(timelineFragment, (TimelineViewFactory) timelineViewFactoryProvider.get());
      FragmentFieldSetters.setAdapterFactory(timelineFragment, (TimelineFragmentFactory) timelineFragmentFactoryProvider.get());
      // Id 15, shared with the pregnancy timeline.
      FragmentFieldSetters.setInterstitialsControllerFactory(timelineFragment, (interstitials.TimelineInterstitials.Factory) timelineViewModelFactoryProvider.get());
      FragmentFieldSetters.setConfiguration(timelineFragment, (FertilityPrefs) appComponent.applicationDelegate.get());
      // A new helper from the activity component.
      FragmentFieldSetters.setViewPastDataHelper(timelineFragment, activityComponent.viewPastDataHelper());
      return timelineFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private HealthAssessmentIntroFragment injectHealthAssessmentIntro(
        HealthAssessmentIntroFragment healthAssessmentIntroFragment) {
      HealthAssessmentIntroFragmentInjector.injectConfig(healthAssessmentIntroFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return healthAssessmentIntroFragment;
    }

    /**
     * Writes the field directly, then sets the presenter factory.
     */
    private HealthAssessmentWelcomeFragment injectHealthAssessmentWelcome(
        HealthAssessmentWelcomeFragment healthAssessmentWelcomeFragment) {
      // The base health screen's preferences field is written directly.
      healthAssessmentWelcomeFragment.configuration = (AppPreferences) appComponent.applicationDelegate.get();
      // Id 21, cached per fragment component.
      HealthAssessmentWelcomeFragmentFieldInjector.injectPresenterFactory(healthAssessmentWelcomeFragment, (AssessmentPresenter.Factory) assessmentPresenterFactoryProvider.get());
      return healthAssessmentWelcomeFragment;
    }

    /**
     * The remote config and the preferences.
     */
    private HealthPathwaysFragment injectHealthPathways(
        HealthPathwaysFragment healthPathwaysFragment) {
      HealthPathwaysFragmentFieldInjector.injectRemoteConfig(healthPathwaysFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      HealthPathwaysFragmentFieldInjector.injectConfig(healthPathwaysFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return healthPathwaysFragment;
    }

    /**
     * The preferences and a secure-access callback from the biometrics module.
     */
    private HealthPlanFragment injectHealthPlan(HealthPlanFragment healthPlanFragment) {
      HealthPlanFragmentSetters.injectConfig(healthPlanFragment, (AppPreferences) appComponent.applicationDelegate.get());
      HealthPlanFragmentSetters.injectLaunchSecureAccess(healthPlanFragment, BiometricsCallbackFactory.getCallback(ApplicationComponentImpl.getBiometricsModule(appComponent)));
      return healthPlanFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private HealthPlanLandingPageFragment injectHealthPlanLanding(
        HealthPlanLandingPageFragment healthPlanLandingPageFragment) {
      LandingPageSetters.injectConfig(healthPlanLandingPageFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return healthPlanLandingPageFragment;
    }

    /**
     * A new wrapper per injection.
     */
    private HealthcareInfoFragment injectHealthcareInfo2(
        HealthcareInfoFragment healthcareInfoFragment) {
      HealthcareInfoServiceInjector.injectRestService(healthcareInfoFragment, appComponent.getOviaRestService());
      return healthcareInfoFragment;
    }

    /**
     * The same two base setters with a new wrapper.
     */
    private HospitalFragment injectDoctorProvider2(HospitalFragment hospitalFragment) {
      BaseDoctorProviderFieldInjector.injectConfig(hospitalFragment, (AppPreferences) appComponent.applicationDelegate.get());
      BaseDoctorProviderFieldInjector.injectRestService(hospitalFragment, appComponent.getOviaRestService());
      return hospitalFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private InTheWombWeeksListFragment injectInTheWombWeeksList(
        InTheWombWeeksListFragment inTheWombWeeksListFragment) {
      InTheWombWeeksListFragmentMembersInjector.setConfig(inTheWombWeeksListFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return inTheWombWeeksListFragment;
    }

    /**
     * The callback comes from the preferences module.
     */
    private InfoCardsFragment injectInfoCardsMembers(InfoCardsFragment infoCardsFragment) {
      InfoCardsSetters.setLaunchOviaPlus(infoCardsFragment, CallbackProvider.getCallback(ApplicationComponentImpl.getPreferencesModule(appComponent)));
      return infoCardsFragment;
    }

    /**
     * Reads the preferences as FertilityPrefs and the scoped id 20 repository.
     */
    private LabcorpOnDemandSettingsFragment injectLabcorpOnDemandSettings(
        LabcorpOnDemandSettingsFragment labcorpOnDemandSettingsFragment) {
      LabcorpOnDemandSettingsFieldInjector.injectConfig(labcorpOnDemandSettingsFragment, (FertilityPrefs) appComponent.applicationDelegate.get());
      LabcorpOnDemandSettingsFieldInjector.injectRepository(labcorpOnDemandSettingsFragment, (OviaRepository) appComponent.oviaRepositoryProvider.get());
      return labcorpOnDemandSettingsFragment;
    }

    private MyCycleFragment injectMyCycle(MyCycleFragment myCycleFragment) {
      // The MyCycleFragment built here hands its result back to the calling screen and has no
      // injected members.
      return myCycleFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private MyOviaPlusFragment injectMyOviaPlus(MyOviaPlusFragment myOviaPlusFragment) {
      MyOviaPlusFragmentInjections.injectConfig(myOviaPlusFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return myOviaPlusFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private NewLogPageFragment injectNewLogPage(NewLogPageFragment newLogPageFragment) {
      NewLogPageFragmentFieldInjector.injectConfig(newLogPageFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return newLogPageFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private NewProviderZipFragment injectNewProviderZip(NewProviderZipFragment newProviderZipFragment) {
      NewProviderZipFragmentFieldInjector.injectConfig(newProviderZipFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return newProviderZipFragment;
    }

    /**
     * Both values are obtained from their modules per injection.
     */
    private PostpartumInfoFragment injectPostpartumInfo(
        PostpartumInfoFragment postpartumInfoFragment) {
      PostpartumFragmentSetters.setCallback(postpartumInfoFragment, OnboardingFooterContentModule.provideOnboardingFooterContent());
      PostpartumFragmentSetters.setState(postpartumInfoFragment, DelegateHandlerModule.provideDelegateHandler());
      return postpartumInfoFragment;
    }

    /**
     * The same three setters as YourPrivacyFragment.
     */
    private PregYourPrivacyFragment injectPregYourPrivacyMembers(
        PregYourPrivacyFragment pregYourPrivacyFragment) {
      YourPrivacyFieldInjector.injectRestService(pregYourPrivacyFragment, appComponent.getOviaRestService());
      YourPrivacyFieldInjector.injectRemoteConfig(pregYourPrivacyFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      YourPrivacyFieldInjector.injectOviaConfig(pregYourPrivacyFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return pregYourPrivacyFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private PregnancyByWeekFragment injectPregnancyByWeek(
        PregnancyByWeekFragment pregnancyByWeekFragment) {
      PregnancyByWeekFragmentMembersInjector.setConfig(pregnancyByWeekFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return pregnancyByWeekFragment;
    }

    private PregnancyCalendarFragment injectPregnancyCalendar(
        PregnancyCalendarFragment pregnancyCalendarFragment) {
      // The launcher comes from the storage module.
      PregnancyCalendarFragmentMembersInjector.injectLaunchAddEntry(pregnancyCalendarFragment, CalendarRepositoryFactory.create(ApplicationComponentImpl.getStorageModule(appComponent)));
      return pregnancyCalendarFragment;
    }

    private ScreenFragment injectScreenFragment(ScreenFragment screenFragment) {
      // The base health screen's preferences field is written directly.
      screenFragment.configuration = (AppPreferences) appComponent.applicationDelegate.get();
      // Id 19, cached per fragment component.
      ScreenFragmentBinder.bindPresenterFactory(screenFragment, (ScreenPresenter.ScreenPresenterFactory) screenPresenterFactoryProvider.get());
      return screenFragment;
    }

    private PregnancyFinishLossFragment injectPregnancyFinishLoss(
        PregnancyFinishLossFragment pregnancyFinishLossFragment) {
      // The navigator, then a new launch intent from the activity component.
      PregnancyFinishLossFragmentMembers.injectNavigator(pregnancyFinishLossFragment, DelegateHandlerModule.provideDelegateHandler());
      PregnancyFinishLossFragmentMembers.injectIntent(pregnancyFinishLossFragment, activityComponent.launchIntent());
      return pregnancyFinishLossFragment;
    }

    private AddEntryFragment injectAddEntry(AddEntryFragment addEntryFragment) {
      // A new wrapper per injection.
      AddEntryFragmentMembersInjector.setRestService(addEntryFragment, appComponent.getOviaRestService());
      // The rest service and the photo upload come from application component getters, while the
      // entry store comes from its provider. All three are application-wide.
      AddEntryFragmentMembersInjector.setPhotoUpload(addEntryFragment, appComponent.getAwsPhotoUpload());
      // Reads the id 27 store.
      AddEntryFragmentMembersInjector.setConfig(addEntryFragment, (PregnancyConfigStore) appComponent.pregnancyConfigStoreProvider.get());
      AddEntryFragmentMembersInjector.setFragmentIntent(addEntryFragment, DelegateHandlerModule.provideDelegateHandler());
      return addEntryFragment;
    }

    /**
     * Uses the base more-menu setters, then the pregnancy store.
     */
    private com.dordevan.pregnancy.ui.fragment.MoreMenuFragment injectPregnancyFragment(com.dordevan.pregnancy.ui.fragment.MoreMenuFragment pregnancyFragment) {
      MoreFragmentInjector.injectAppConfig(pregnancyFragment, (AppPreferences) appComponent.applicationDelegate.get());
      MoreFragmentInjector.injectRemoteConfig(pregnancyFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      MoreFragmentInjector.injectRestService(pregnancyFragment, appComponent.getOviaRestService());
      // The same pregnancyConfigStoreProvider is read a second time through a different injector, to
      // fill the config of this fragment.
      MoreMenuFragmentFieldInjector.injectConfig(pregnancyFragment, (PregnancyConfigStore) appComponent.pregnancyConfigStoreProvider.get());
      return pregnancyFragment;
    }

    /**
     * The same seven setters as injectFertilityProfile.
     */
    private PregnancyProfileFragment injectPregnancyProfile(
        PregnancyProfileFragment pregnancyProfileFragment) {
      // Footer content and navigation helper, obtained per injection.
      BaseProfileFragmentMembersInjector.setOnResult(pregnancyProfileFragment, OnboardingFooterContentModule.provideOnboardingFooterContent());
      BaseProfileFragmentMembersInjector.setOnSelect(pregnancyProfileFragment, NavigationHelperModule.provideNavigationHelper());
      BaseProfileFragmentMembersInjector.setLaunchHealthPlan(pregnancyProfileFragment, appComponent.getSessionFunction());
      BaseProfileFragmentMembersInjector.setLaunchDoctorProvider(pregnancyProfileFragment, MenuItems.INSTANCE.openFragmentAction((AppPreferences) appComponent.applicationDelegate.get()));
      BaseProfileFragmentMembersInjector.setHealthConditionsLabel(pregnancyProfileFragment, MenuItems.INSTANCE.getHealthConditionsTitle(
          ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent)),
          (AppPreferences) appComponent.applicationDelegate.get()));
      MenuItems menuItems = MenuItems.INSTANCE;
      // The same two MenuItems resource ids as the fertility profile.
      BaseProfileFragmentMembersInjector.setOffset(pregnancyProfileFragment, menuItems.getMyPartnerContentResId());
      BaseProfileFragmentMembersInjector.setLimit(pregnancyProfileFragment, menuItems.getEmailSettingsTitleResId());
      return pregnancyProfileFragment;
    }

    /**
     * The preferences, then the review periods.
     */
    private AppLaunchTrackerFragment injectDebugFragment(
        AppLaunchTrackerFragment appLaunchTrackerFragment) {
      AppLaunchTrackerFragmentInjectors.injectConfig(appLaunchTrackerFragment, (AppPreferences) appComponent.applicationDelegate.get());
      // The review periods are the ones the in-app review interstitial uses, and the preferences
      // are shared from applicationDelegate.
      AppLaunchTrackerFragmentInjectors.injectReviewPeriods(appLaunchTrackerFragment, inAppReviewPeriods());
      return appLaunchTrackerFragment;
    }

    /**
     * The pregnancy timeline takes its factories from ids 1, 13, 14 and 15, and the
     * PregnancyConfigStore as its configuration.
     */
    private PregnancyTimelineFragment injectPregnancyTimeline(
        PregnancyTimelineFragment pregnancyTimelineFragment) {
      TimelineInjector.injectBaseConfig(pregnancyTimelineFragment, (AppPreferences) appComponent.applicationDelegate.get());
      TimelineInjector.injectAvatarFileHandler(pregnancyTimelineFragment, (AvatarFileManager) appComponent.avatarFileManagerProvider.get());
      TimelineInjector.injectRemoteConfig(pregnancyTimelineFragment, (RemoteConfig) appComponent.remoteConfigProvider.get());
      // The presenter, item presenter and adapter factories come from this component's provider
      // fields with ids 1, 13 and 14. The interstitials factory is shared with
      // injectTimelineFragment through timelineViewModelFactoryProvider, id 15.
      PregnancyTimelineMembersInjector.setPresenterFactory(pregnancyTimelineFragment, (TimelineDependencies.TimelineControllerFactory) controllerFactoryProvider.get());
      PregnancyTimelineMembersInjector.setItemPresenterFactory(pregnancyTimelineFragment, (TimelineDependencies.TimelineViewModelFactory) bannerFactoryProvider.get());
      PregnancyTimelineMembersInjector.setAdapterFactory(pregnancyTimelineFragment, (TimelineDependencies.TimelinePresenterFactory) sectionFactoryProvider.get());
      PregnancyTimelineMembersInjector.setInterstitialsControllerFactory(pregnancyTimelineFragment, (interstitials.TimelineInterstitials.Factory) timelineViewModelFactoryProvider.get());
      // Reads the id 27 store.
      PregnancyTimelineMembersInjector.setConfiguration(pregnancyTimelineFragment, (PregnancyConfigStore) appComponent.pregnancyConfigStoreProvider.get());
      PregnancyTimelineMembersInjector.setViewPastDataHelper(pregnancyTimelineFragment, activityComponent.viewPastDataHelper());
      // A new launch intent per injection.
      PregnancyTimelineMembersInjector.setProfileIntent(pregnancyTimelineFragment, activityComponent.launchIntent());
      return pregnancyTimelineFragment;
    }

    /**
     * One setter with the shared preferences.
     */
    private ArticlesByCategoryFragment injectArticlesByCategory(
        ArticlesByCategoryFragment articlesByCategoryFragment) {
      InjectionHelper.injectConfig(articlesByCategoryFragment, (AppPreferences) appComponent.applicationDelegate.get());
      return articlesByCategoryFragment;
    }

    private ModuleFragment injectModuleFragment(ModuleFragment moduleFragment) {
      // The base health screen's preferences field is written directly.
      moduleFragment.configuration = (AppPreferences) appComponent.applicationDelegate.get();
      // modulePresenterFactoryProvider is id 22 and must keep producing ModulePresenterFactory
      // for this cast to hold.
      ModuleFragmentInjector.injectPresenterFactory(moduleFragment, (ModulePresenter.ModulePresenterFactory) modulePresenterFactoryProvider.get());
      // Returns the same instance after two writes.
      return moduleFragment;
    }

    /**
     * Reads the id 27 store.
     */
    private BabySizeDialogFragment injectPregnancyEntry(
        BabySizeDialogFragment babySizeDialogFragment) {
      BabySizeDialogFragmentFieldInjector.injectConfig(babySizeDialogFragment, (PregnancyConfigStore) appComponent.pregnancyConfigStoreProvider.get());
      return babySizeDialogFragment;
    }

    /**
     * Uses the shared baby-names base injector.
     */
    private BabyNamesIntroFragment injectBabyNamesFragment(
        BabyNamesIntroFragment babyNamesIntroFragment) {
      BabyNamesBaseFragmentInjector.injectConfig(babyNamesIntroFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return babyNamesIntroFragment;
    }

    /**
     * Same setter as the intro fragment.
     */
    private BabyNamesListFragment injectBabyNamesList(
        BabyNamesListFragment babyNamesListFragment) {
      BabyNamesBaseFragmentInjector.injectConfig(babyNamesListFragment, (com.britezo.ovia.application.AppPreferences) appComponent.applicationDelegate.get());
      return babyNamesListFragment;
    }

        Provider providerB;
        Provider providerD;
        Provider providerE;
        Provider providerG;
        Provider providerM;
        Provider collectionProvider;
        Provider providerO;
        Provider providerP;
        Provider providerQ;
        Provider providerR;
        Provider providerS;
        Provider providerT;
        Provider providerU;
        Provider providerV;
        Provider providerW;

        /**
         * The interstitials the fertility timeline's controller chooses from, built anew for each
         * controller.
         */
        Set interstitialItemProviders() {
            // The preferences are read once, so all eight interstitials share the same object.
            AppPreferences preferences = (AppPreferences) appComponent.applicationDelegateProvider.get();
            // Each call builds new interstitial objects. Case 15 calls it once per controller.
            return app.interstitial.InterstitialSetProvider.provide(new app.interstitial.OnboardingInterstitialSet(),
                    generalDataProcessingConsentInterstitial(),
                    new ui.nav.LoginInterstitialNavigator(preferences),
                    new com.britezo.ovia.timeline.util.NotificationPermissionInterstitial(preferences,
                            new com.britezo.ovia.timeline.util.AndroidHelper(ApplicationContextModule_ProvideContextFactory.provideContext(ApplicationComponentImpl.applicationContextModule(appComponent)))),
                    new com.britezo.ovia.timeline.util.InAppReviewInterstitial(inAppReviewPeriods(), preferences),
                    new com.britezo.ovia.timeline.util.HpeInterstitial(preferences, (RemoteConfig) appComponent.remoteConfigProvider.get()),
                    new com.britezo.ovia.timeline.util.EmailVerificationInterstitial(preferences),
                    labcorpOnDemandPersonalizationInterstitial());
        }

        /**
         * Casts the application delegate to AppPreferences and also pulls getOviaRestService() from
         * the application component, so it depends on both parents being ready.
         */
        LabcorpOnDemandPersonalizationInterstitial labcorpOnDemandPersonalizationInterstitial() {
            // A new interstitial per call with a new wrapper.
            return new LabcorpOnDemandPersonalizationInterstitial((AppPreferences) appComponent.applicationDelegateProvider.get(), appComponent.getOviaRestService());
        }

        @Override
        public void inject(WeightChartFragment fragment) {}

        @Override
        public void injectFragment(MyBabyFragment fragment) {}

        @Override
        public void injectSecureAccessFragment(SecureAccessFragment fragment) {}

        @Override
        public void injectLogPeriodFragment(LogPeriodFragment fragment) {}

        @Override
        public void injectWeeksListFragment(InTheWombWeeksListFragment fragment) {
            // Forwards to the weeks-list injector.
            injectInTheWombWeeksList(fragment);
        }

        @Override
        public void inject(HealthConditionsFragment fragment) {}

        @Override
        public void injectInfoCards(InfoCardsFragment fragment) {
            // Forwards to the info-cards injector.
            injectInfoCardsMembers(fragment);
        }

        @Override
        public void inject(PushNotificationsFragment fragment) {}

        @Override
        public void injectLandingPage(HealthPlanLandingPageFragment fragment) {
            // Forwards to the landing-page injector.
            injectHealthPlanLanding(fragment);
        }

        @Override
        public void injectCommunitySearchFragment(CommunitySearchFragment fragment) {}

        @Override
        public void injectWalletEnrollmentFragment(com.dordevan.wallet.WalletEnrollmentFragment fragment) {
            // Writes AppConfig directly into the fragment's field.
            fragment.config = (AppConfig) appComponent.providesAppConfigRepositoryProvider.get();
        }

        @Override
        public void injectWalletVerificationFragment(com.dordevan.wallet.WalletVerificationFragment fragment) {
            // Same direct write as the enrollment fragment.
            fragment.config = (AppConfig) appComponent.providesAppConfigRepositoryProvider.get();
        }

        @Override
        public void inject(PregnancyFinishLossFragment fragment) {
            // Forwards to the finish-loss injector.
            injectPregnancyFinishLoss(fragment);
        }

        @Override
        public void injectFragment(AddEntryFragment fragment) {
            // Forwards to the add-entry injector.
            injectAddEntry(fragment);
        }

        @Override
        public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
            // Fragments reuse the activity's factory, so a view model requested from a fragment
            // goes through the same key set and gets a new view-model builder per call.
            return activityComponent.getHiltInternalFactoryFactory();
        }

        @Override
        public void injectHealthPathwaysFragment(HealthPathwaysFragment fragment) {
            // Forwards to the pathways injector.
            injectHealthPathways(fragment);
        }

        @Override
        public void inject(FertilityReportLossFragment fragment) {}

        @Override
        public void injectFragment(MyHealthFragment fragment) {}

        /**
         * Called by case 0 for each checklist presenter.
         */
        com.dordevan.checklists.ChecklistElementFactory checklistStorage() {
            // Each call builds a new element factory with its own cell factory. Nothing is
            // shared between callers.
            return new com.dordevan.checklists.ChecklistElementFactory(new app.checklist.ChecklistCellFactory());
        }

        @Override
        public void injectPage(BabyNamesListFragment fragment) {
            injectBabyNamesList(fragment);
        }

        /**
         * Called by case 0 for each checklist presenter, so each one gets its own API object built
         * from the shared client.
         */
        com.dordevan.checklists.ChecklistRestService checklistRepository() {
            // The value read from restServiceMap is the main OkHttpClient (binding 15), with the
            // app's interceptors.
            return com.dordevan.checklists.di.ChecklistModule.createChecklistApi((okhttp3.OkHttpClient) appComponent.restServiceMap.get(),
                    (INetworkInfoProvider) appComponent.networkInfoProvider.get());
        }

        @Override
        public void inject(StartWeekOnFragment fragment) {}

        @Override
        public void injectFragment(FertilityChartFragment fragment) {}

        @Override
        public void injectPregYourPrivacy(PregYourPrivacyFragment fragment) {
            // Forwards to the privacy injector.
            injectPregYourPrivacyMembers(fragment);
        }

        @Override
        public void injectArticlesFragment(ArticlesFragment fragment) {}

        @Override
        public void injectDevicesFragment(com.dordevan.healthintegrations.DevicesFragment fragment) {
            // A new wrapper and the scoped AppConfig.
            com.dordevan.healthintegrations.DevicesFragmentInjector.injectRestService(fragment, appComponent.getOviaRestService());
            com.dordevan.healthintegrations.DevicesFragmentInjector.injectConfig(fragment, (AppConfig) appComponent.providesAppConfigRepositoryProvider.get());
        }

        @Override
        public void injectDeviceInfoFragment(com.dordevan.healthintegrations.DeviceInfoFragment fragment) {
            // The same two setters as DevicesFragment.
            com.dordevan.healthintegrations.DevicesFragmentInjector.injectRestService(fragment, appComponent.getOviaRestService());
            com.dordevan.healthintegrations.DevicesFragmentInjector.injectConfig(fragment, (AppConfig) appComponent.providesAppConfigRepositoryProvider.get());
        }

        /**
         * A new interstitial per call with a new wrapper.
         */
        GeneralDataProcessingConsentInterstitial generalDataProcessingConsentInterstitial() {
            return new GeneralDataProcessingConsentInterstitial(appComponent.getOviaRestService(), (AppPreferences) appComponent.applicationDelegateProvider.get());
        }

        /**
         * The launch counts at which the in-app review is asked for. No ranges are known, so all
         * three are empty and never match: the review is not asked for.
         */
        com.britezo.ovia.timeline.datasource.InAppReviewPeriods inAppReviewPeriods() {
            return new com.britezo.ovia.timeline.datasource.InAppReviewPeriods(kotlin.ranges.IntRange.Companion.getEMPTY(),
                    kotlin.ranges.IntRange.Companion.getEMPTY(), kotlin.ranges.IntRange.Companion.getEMPTY());
        }

        @Override
        public void injectFragment(PregnancyTimelineFragment fragment) {
            // Forwards to the pregnancy timeline injector.
            injectPregnancyTimeline(fragment);
        }

        @Override
        public void injectHealthAssessmentFragment(HealthAssessmentFragment fragment) {}

        @Override
        public void injectFertilityProfileFragment(FertilityProfileFragment fragment) {
            // Forwards to the fertility profile injector.
            injectFertilityProfile(fragment);
        }

        @Override
        public void injectStartConversation(StartConversationFragment fragment) {}

        @Override
        public void inject(EmailSettingsFragment fragment) {}

        @Override
        public void inject(PregnancyProfileFragment fragment) {
            // Forwards to the pregnancy profile injector.
            injectPregnancyProfile(fragment);
        }

        @Override
        public void injectFragment(HealthEventsFragment fragment) {}

        @Override
        public void inject(com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryFragment fragment) {}

        @Override
        public void injectReportPregnancyFragment(ReportPregnancyFragment fragment) {}

        Set collectedItems() {
            return ImmutableSet.copyOf((Collection) collectionProvider.get());
        }

        /**
         * A new data source per call, built over a new wrapper. Cases 13 and 17 call it per
         * presenter.
         */
        TimelineDataSource timelineDataSource() {
            return timeline.TimelineDataSourceProvider.timelineDataSource(appComponent.getOviaRestService());
        }

        @Override
        public void injectSymptomsLookupFragment(SymptomsLookupFragment fragment) {}

        @Override
        public void inject(CycleTrendsFragment fragment) {}

        @Override
        public void injectPregnancyByWeekFragment(PregnancyByWeekFragment fragment) {
            // Forwards to the by-week injector.
            injectPregnancyByWeek(fragment);
        }

        @Override
        public void injectFragment(MyOviaPlusFragment fragment) {
            // Forwards to the plus injector.
            injectMyOviaPlus(fragment);
        }

        @Override
        public void injectFoodLookupFragment(FoodLookupFragment fragment) {}

        @Override
        public void injectMyCycleFragment(MyCycleFragment fragment) {
            // Forwards to an injector that sets nothing.
            injectMyCycle(fragment);
        }

        Provider timelineRepositoryHolderProvider;

        Provider pregnancyTimelinePresenterFactoryProvider;

        Provider overviewPresenterFactoryProvider;

        Provider textFormatterProvider;

        Provider detailsPresenterFactoryProvider;

        @Override
        public void inject(MyPartnerFragment fragment) {
        }

        @Override
        public void injectHealthcareInfo(HealthcareInfoFragment fragment) {
            // Forwards to the healthcare info injector.
            injectHealthcareInfo2(fragment);
        }

        @Override
        public void injectLogPageFragment(NewLogPageFragment fragment) {
            // Forwards to the new log page injector.
            injectNewLogPage(fragment);
        }

        @Override
        public void injectFragment(BabyNicknameFragment fragment) {
            // Forwards to the nickname injector.
            injectBabyNicknameFragment(fragment);
        }

        @Override
        public void inject(MyQFragment fragment) {
        }

        // Builds the binding selected by caseIndex.
        private static final class SwitchingProvider implements Provider {

            /**
             * Parent for the scoped bindings that the factories read.
             */
            private final ApplicationComponentImpl appComponent;

            private final ActivityRetainedComponentImpl activityRetainedComponent;

            private final ActivityComponentImpl activityComponent;

            /**
             * Lets the factories call this component's helpers and injectors.
             */
            private final FragmentComponentImpl fragmentComponent;

            /**
             * Fixed at construction, and it must match a case below.
             */
            private final int caseIndex;

            SwitchingProvider(ApplicationComponentImpl appComponentImpl,
                ActivityRetainedComponentImpl activityRetainedComponentImpl,
                ActivityComponentImpl activityComponentImpl,
                FragmentComponentImpl fragmentComponentImpl, int caseIndexParam) {

                this.appComponent = appComponentImpl;
                this.activityRetainedComponent = activityRetainedComponentImpl;
                this.activityComponent = activityComponentImpl;
                this.fragmentComponent = fragmentComponentImpl;
                this.caseIndex = caseIndexParam;
            }

            @Override
            public Object get() {
                // Every case index must match the one passed when the matching field is built.
                switch (caseIndex) {

                    // Assisted factory. Each create() builds a presenter with a new API object and
                    // element factory, then member-injects the config.
                    case 0:
                        return new ChecklistModule.ChecklistPresenterAssistedFactory() {

                            @Override
                            public ChecklistPresenter create(ChecklistRouter checklistRouter,
                                int checklistTodoId) {
                                return fragmentComponent.injectChecklistPresenter(
                                    ChecklistPresenterFactory.create(checklistRouter, checklistTodoId,
                                        fragmentComponent.checklistRepository(), fragmentComponent.checklistStorage()));
                            }
                        };

                    // Creates the pregnancy timeline presenter, then applies the base
                    // dependencies, then attaches callbacks.
                    case 1:
                        return new TimelineDependencies.TimelineControllerFactory() {

                            @Override
                            public TimelinePresenter create(
                                com.dordevan.pregnancy.ui.fragment.timeline.mvp.PregnancyTimelineView view,
                                InterstitialsController controller) {
                                // Built like the fertility presenter in case 16, over the pregnancy
                                // configuration and the app's ad loader.
                                TimelinePresenter presenter = com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenterFactory.createPresenter(view, controller,
                                    appComponent.getOviaRestService(), (PregnancyConfigStore) appComponent.pregnancyConfigStoreProvider.get(),
                                    appComponent.getAdLoaderController(), new com.britezo.ovia.data.utils.DispatcherProvider());
                                // The base mappers and helpers are set before attachCallbacks
                                // reads the model list mapper.
                                fragmentComponent.injectBaseTimelinePresenter(presenter);
                                // The header's own property (1063) is mapped as the timeline maps its entries.
                                com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelinePresenterBinder.attachCallbacks(presenter, presenter.getModelListMapper());
                                // Returns the presenter after both injection steps.
                                return presenter;
                            }
                        };

                    // Each create() builds an item presenter with a new data source.
                    case 13:
                        return new TimelineDependencies.TimelineViewModelFactory() {

                            @Override
                            public com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineItemPresenter create(
                                com.britezo.ovia.timeline.mvp.TimelineActionsView view) {
                                return new com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineItemPresenter(view,
                                    fragmentComponent.timelineDataSource(),
                                    (PregnancyConfigStore) appComponent.pregnancyConfigStoreProvider.get(),
                                    (FeatureToggleStore) appComponent.featureToggleStoreProvider.get());
                            }
                        };

                    // Each create() builds a new adapter with the preferences and the toggle
                    // store.
                    case 14:
                        return new TimelineDependencies.TimelinePresenterFactory() {

                            @Override
                            public com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineAdapter create(
                                com.dordevan.pregnancy.ui.fragment.timeline.TimelineActionHandler actionHandler,
                                com.dordevan.pregnancy.ui.fragment.timeline.mvp.TimelineMvpView mvpView) {
                                return new com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineAdapter(actionHandler, mvpView,
                                    (AppPreferences) appComponent.applicationDelegate.get(),
                                    (FeatureToggleStore) appComponent.featureToggleStoreProvider.get());
                            }
                        };

                    // Each create() builds a new controller with a new interstitial set.
                    case 15:
                        return new interstitials.TimelineInterstitials.Factory() {

                            @Override
                            public InterstitialsController create(com.britezo.ovia.timeline.util.TimelineHostRegistrar registrar) {
                                // The controller gets this component's interstitials plus the
                                // screen given per call.
                                return new InterstitialsController(fragmentComponent.interstitialItemProviders(), registrar);
                            }
                        };

                    // Builds the fertility presenter from the scoped id 12 service, the
                    // preferences and a new dispatcher provider, then injects the base
                    // dependencies.
                    case 16:
                        return new TimelinePresenterFactory() {

                            @Override
                            public com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenter create(
                                com.britezo.fertility.ui.fragments.timeline.mvp.TimelineCalendarView view,
                                InterstitialsController controller) {
                                return FragmentComponentImpl.injectFertilityTimelinePresenter(fragmentComponent,
                                    com.britezo.fertility.ui.fragments.timeline.mvp.TimelinePresenterFactory.createPresenter(view, controller,
                                        (FertilityRestService) appComponent.fertilityRestServiceProvider.get(),
                                        (FertilityPrefs) appComponent.applicationDelegate.get(),
                                        new com.britezo.ovia.data.utils.DispatcherProvider()));
                            }
                        };

                    // Each create() builds a list presenter with a new data source.
                    case 17:
                        return new TimelineViewFactory() {

                            @Override
                            public com.britezo.fertility.ui.fragments.timeline.mvp.TimelineListPresenter create(
                                com.britezo.ovia.timeline.mvp.TimelineActionsView view) {
                                return new com.britezo.fertility.ui.fragments.timeline.mvp.TimelineListPresenter(view,
                                    fragmentComponent.timelineDataSource(),
                                    (FertilityPrefs) appComponent.applicationDelegate.get(),
                                    (FeatureToggleStore) appComponent.featureToggleStoreProvider.get());
                            }
                        };

                    // Each create() builds a new dashboard adapter.
                    case 18:
                        return new TimelineFragmentFactory() {

                            @Override
                            public com.britezo.fertility.ui.fragments.timeline.TimelineDashboardAdapter create(
                                app.fertility.timeline.TimelineInfoPresenterView listener,
                                com.britezo.fertility.ui.fragments.timeline.mvp.TimelineView itemPresenter) {
                                return new com.britezo.fertility.ui.fragments.timeline.TimelineDashboardAdapter(listener, itemPresenter,
                                    (FertilityPrefs) appComponent.applicationDelegate.get(),
                                    (FeatureToggleStore) appComponent.featureToggleStoreProvider.get());
                            }
                        };

                    case 19:
                        return new ScreenPresenter.ScreenPresenterFactory() {

                            @Override
                            public ScreenPresenter create(analytics.ListContentView view) {
                                // The summary is read through the shared health data source
                                // (binding 34), which also serves as the presenter's closeable.
                                return new ScreenPresenter(view,
                                    new assessment.AssessmentSummarySource((ResultSource) appComponent.binding34.get()),
                                    (DelegatingDataSource) appComponent.binding34.get(),
                                    new app.health2.HealthElementStyler(new app.checklist.ChecklistCellFactory()));
                            }
                        };

                    // Each create() builds two new sources over the shared id 34 binding.
                    case 21:
                        return new AssessmentPresenter.Factory() {

                            @Override
                            public AssessmentPresenter create(app.health.LoadingView view) {
                                // Refresh and state are read through the shared health data source
                                // (binding 34), as the health holder's repository is.
                                return new AssessmentPresenter(view,
                                    new assessment.AssessmentRefreshSource((ResultSource) appComponent.binding34.get()),
                                    new assessment.AssessmentStateSource((ResultSource) appComponent.binding34.get()),
                                    (DelegatingDataSource) appComponent.binding34.get(),
                                    new app.health.HealthCellElementFactory(new app.checklist.ChecklistCellFactory()));
                            }
                        };

                    // The module id and view are passed to each new presenter.
                    case 22:
                        return new ModulePresenter.ModulePresenterFactory() {

                            @Override
                            public ModulePresenter createPresenter(int moduleId, app.module.ErrorView view) {
                                // The module id is passed through unchanged. No range is checked
                                // here.
                                return new ModulePresenter(moduleId, view,
                                    new assessment.AssessmentByIdSource((ResultSource) appComponent.binding34.get()),
                                    (DelegatingDataSource) appComponent.binding34.get(),
                                    new app.module.ModuleDataMapper(new app.checklist.ChecklistCellFactory()));
                            }
                        };

                    // Any id without a case, such as 2 or 20, throws AssertionError carrying the
                    // id.
                    default:
                        throw new AssertionError(caseIndex);

                }
            }
        }
    }

    /**
     * Another service builder. The service is required, and the component keeps only the parent.
     */
    private static final class ServiceBuilderImpl implements dagger.hilt.android.internal.builders.ServiceComponentBuilder {

        private final ApplicationComponentImpl appComponent;

        private Service service;

        private ServiceBuilderImpl(ApplicationComponentImpl appComponentImpl) {
            // Parent passed to every component this builder creates.
            this.appComponent = appComponentImpl;
        }

        @Override
        public ServiceBuilderImpl service(Service serviceParam) {
            // Null fails at once.
            this.service = Preconditions.checkNotNull(serviceParam);
            return this;
        }

        @Override
        public FertilityAppInjector build() {
            // The service set through service() reaches ServiceComponentImpl, whose constructor keeps only
            // appComponent.
            Preconditions.checkBuilderRequirement(service, Service.class);
            return new ServiceComponentImpl(appComponent, service);
        }
    }
}
