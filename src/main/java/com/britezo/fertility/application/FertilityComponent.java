package com.britezo.fertility.application;

import com.dordevan.ralrimex.ui.BabyNamesListFragmentInjector;
import com.dordevan.ralrimex.ui.BabyNamesIntroFragmentInjector;
import com.dordevan.ralrimex.ui.BabyNamesStackFragmentInjector;
import com.dordevan.babynickname.BabyNicknameFragmentInjector;
import com.dordevan.biometrics.BiometricsSecureAccessInjector;
import com.dordevan.calendar.pregnancy.ui.PregnancyCalendarFragmentInjector;
import com.dordevan.checklists.ChecklistFragmentInjector;
import com.dordevan.coaching.ui.conversation.ConversationFragmentInjector;
import com.dordevan.coaching.ui.inbox.CoachingInboxFragmentInjector;
import com.dordevan.coaching.ui.startconversation.StartConversationFragmentInjector;
import com.dordevan.community.ui.CommunityAudienceFragmentInjector;
import com.dordevan.community.ui.CommunityHomeFragmentInjector;
import com.dordevan.community.ui.CommunitySearchFragmentInjector;
import com.dordevan.community.ui.CommunityWriteQuestionFragmentInjector;
import com.dordevan.community.ui.question.CommunityQuestionFragmentInjector;
import com.dordevan.contractiontimer.ui.ContractionTimerFragmentInjector;
import com.dordevan.dlp.LogPageFragmentComponent;
import com.dordevan.duedate.ui.DueDateFragmentInjector;
import com.dordevan.goals.ui.GoalsFragmentInjector;
import com.dordevan.health.ui.MyOviaPlusFragmentInjector;
import com.dordevan.healthassessment.ui.HealthAssessmentFragmentComponent;
import com.dordevan.healthassessment.ui.HealthAssessmentIntroFragmentComponent;
import com.dordevan.healthplan.HealthPlanFragmentInjector;
import com.dordevan.healthplan.InfoCardsInjector;
import com.dordevan.healthplan.LandingPageInjector;
import com.dordevan.healthplan.HealthPlanVerificationFailedFragmentInjector;
import com.dordevan.healthplan.SearchEmployerInjector;
import com.dordevan.kickcounter.ui.KickCounterFragmentInjector;
import com.dordevan.logperiod.ui.LogPeriodFragmentInjector;
import com.dordevan.lookuptools.ui.FoodLookupFragmentInjector;
import com.dordevan.lookuptools.ui.SymptomsLookupFragmentInjector;
import com.dordevan.pathways.HealthPathwaysFragmentInjector;
import com.dordevan.pregnancy.ui.fragment.DoctorProviderInjector;
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoInjector;
import com.dordevan.pregnancy.ui.fragment.PregYourPrivacyInjector;
import com.dordevan.pregnancy.ui.fragment.entries.AddEntryInjector;
import com.dordevan.pregnancy.ui.fragment.timeline.PregnancyTimelineInjector;
import com.dordevan.pregnancybyweek.ui.InTheWombWeeksListFragmentInjector;
import com.dordevan.pregnancybyweek.ui.PregnancyByWeekFragmentInjector;
import com.dordevan.profile.fertility.FertilityProfileInjector;
import com.dordevan.profile.fertility.mycycle.MyCycleFragmentInjector;
import com.dordevan.profile.fertility.postpartum.PostpartumInjector;
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyInjector;
import com.dordevan.profile.healthconditions.HealthConditionsEntryPoint;
import com.dordevan.profile.mypartner.MyPartnerEntryPoint;
import com.dordevan.profile.personalinfo.PersonalInfoEntryPoint;
import com.dordevan.profile.pregnancy.PregnancyEntryPoint;
import com.dordevan.profile.pregnancy.mybaby.MyBabyFragmentInjector;
import com.dordevan.profile.pregnancy.myhealth.MyHealthFragmentInjector;
import com.dordevan.cyvalor.ui.BirthReportSuccessFragmentInjector;
import com.dordevan.cyvalor.ui.BirthReportFragmentInjector;
import com.dordevan.reportloss.ui.FertilityFinishLossFragmentInjector;
import com.dordevan.reportloss.ui.FertilityReportLossFragmentInjector;
import com.dordevan.reportloss.ui.PregnancyFinishLossFragmentInjector;
import com.dordevan.reportloss.ui.PregnancyReportLossFragmentInjector;
import com.dordevan.weightchart.WeightChartFragmentInjector;
import com.britezo.fertility.ui.fragments.DoctorProviderFragmentInjector;
import com.britezo.fertility.ui.fragments.LabcorpOnDemandSettingsFragmentInjector;
import com.britezo.fertility.ui.fragments.ReportPregnancyFragmentInjector;
import com.britezo.fertility.ui.fragments.chart.ChartFragmentInjector;
import com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryInjector;
import com.britezo.fertility.ui.fragments.pelvotia.CycleTrendsInjector;
import com.britezo.ovia.ui.fragment.MyQFragmentInjector;
import com.britezo.ovia.ui.fragment.YourPrivacyInjector;
import com.britezo.ovia.ui.fragment.doctorprovider.BaseDoctorProviderInjector;
import com.britezo.ovia.ui.fragment.logpage.CustomizeLogPageFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugMaterial3PreviewsFragmentInjector;
import com.dordevan.articles.ui.ArticlesFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugHelpshiftIssueFieldsFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugInterstitialsFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.HealthEventsFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.AppLaunchTrackerFragmentInjector;
import com.britezo.ovia.ui.fragment.more.debug.DebugMoreFragmentInjector;
import com.britezo.ovia.ui.fragment.settings.ChangePasswordInjector;
import com.britezo.ovia.ui.fragment.settings.SettingsFragmentInjector;
import com.britezo.ovia.ui.fragment.settings.email.EmailSettingsFragmentInjector;
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragmentInjector;
import com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsFragmentInjector;
import com.britezo.ovia.ui.fragment.settings.startweekon.StartWeekOnFragmentInjector;
import app.article.list.CategoryFragmentComponent;
import app.browser.Injector;
import fragment.ScreenInjector;
import app.health.PresenterContract;
import app.module.ModuleFragmentComponent;
import app.provider.ComponentInjector;
import app.feature.toggles.ToggleInjector;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Every interface listed here is gathered on one type, so a single component instance can be cast
 * to any of them. Several share the simple name FragmentInjector, so
 * those are written fully qualified, because importing one would clash with the others. The class
 * is abstract and has no body, so any method these interfaces declare must be supplied by a
 * concrete subclass. Adding an interface here adds its methods to what that subclass must provide,
 * and removing one makes any cast of the component to that interface fail at runtime with a
 * ClassCastException.
 */
public abstract class FertilityComponent implements BabyNamesIntroFragmentInjector,
                                                    BabyNamesListFragmentInjector,
                                                    BabyNamesStackFragmentInjector,
                                                    BabyNicknameFragmentInjector,
                                                    BiometricsSecureAccessInjector,
                                                    com.dordevan.calendar.fertility.ui.FragmentInjector,
                                                    PregnancyCalendarFragmentInjector,
                                                    ChecklistFragmentInjector,
                                                    ConversationFragmentInjector,
                                                    CoachingInboxFragmentInjector,
                                                    StartConversationFragmentInjector,
                                                    CommunityAudienceFragmentInjector,
                                                    CommunityHomeFragmentInjector,
                                                    CommunitySearchFragmentInjector,
                                                    com.dordevan.wallet.WalletEnrollmentFragmentInjector,
                                                    com.dordevan.wallet.WalletVerificationFragmentInjector,
                                                    CommunityWriteQuestionFragmentInjector,
                                                    CommunityQuestionFragmentInjector,
                                                    ContractionTimerFragmentInjector,
                                                    LogPageFragmentComponent,
                                                    DueDateFragmentInjector,
                                                    GoalsFragmentInjector,
                                                    MyOviaPlusFragmentInjector,
                                                    HealthAssessmentFragmentComponent,
                                                    HealthAssessmentIntroFragmentComponent,
                                                    HealthPlanFragmentInjector,
                                                    LandingPageInjector,
                                                    HealthPlanVerificationFailedFragmentInjector,
                                                    InfoCardsInjector,
                                                    SearchEmployerInjector,
                                                    KickCounterFragmentInjector,
                                                    LogPeriodFragmentInjector,
                                                    FoodLookupFragmentInjector,
                                                    SymptomsLookupFragmentInjector,
                                                    HealthPathwaysFragmentInjector,
                                                    com.dordevan.pregnancy.ui.fragment.FragmentInjector,
                                                    HealthcareInfoInjector,
                                                    DoctorProviderInjector,
                                                    PregYourPrivacyInjector,
                                                    com.dordevan.pregnancy.ui.fragment.MoreMenuFragmentInjector,
                                                    AddEntryInjector,
                                                    PregnancyTimelineInjector,
                                                    InTheWombWeeksListFragmentInjector,
                                                    PregnancyByWeekFragmentInjector,
                                                    FertilityProfileInjector,
                                                    MyCycleFragmentInjector,
                                                    PostpartumInjector,
                                                    TrackPregnancyInjector,
                                                    HealthConditionsEntryPoint,
                                                    MyPartnerEntryPoint,
                                                    PersonalInfoEntryPoint,
                                                    PregnancyEntryPoint,
                                                    MyBabyFragmentInjector,
                                                    MyHealthFragmentInjector,
                                                    BirthReportSuccessFragmentInjector,
                                                    BirthReportFragmentInjector,
                                                    FertilityFinishLossFragmentInjector,
                                                    FertilityReportLossFragmentInjector,
                                                    PregnancyFinishLossFragmentInjector,
                                                    PregnancyReportLossFragmentInjector,
                                                    WeightChartFragmentInjector,
                                                    com.dordevan.healthintegrations.DevicesFragmentComponent,
                                                    com.dordevan.healthintegrations.DeviceInfoFragmentComponent,
                                                    DoctorProviderFragmentInjector,
                                                    com.britezo.fertility.ui.fragments.FragmentInjector,
                                                    LabcorpOnDemandSettingsFragmentInjector,
                                                    ReportPregnancyFragmentInjector,
                                                    ChartFragmentInjector,
                                                    CycleSummaryInjector,
                                                    CycleTrendsInjector,
                                                    app.fertility.timeline.FragmentInjector,
                                                    ScreenInjector,
                                                    PresenterContract,
                                                    ModuleFragmentComponent,
                                                    com.britezo.ovia.ui.fragment.FragmentInjector,
                                                    MyQFragmentInjector,
                                                    YourPrivacyInjector,
                                                    CategoryFragmentComponent,
                                                    BaseDoctorProviderInjector,
                                                    CustomizeLogPageFragmentInjector,
                                                    AppLaunchTrackerFragmentInjector,
                                                    DebugHelpshiftIssueFieldsFragmentInjector,
                                                    DebugInterstitialsFragmentInjector,
                                                    DebugMaterial3PreviewsFragmentInjector,
                                                    DebugMoreFragmentInjector,
                                                    HealthEventsFragmentInjector,
                                                    com.britezo.ovia.ui.fragment.more.debug.SentrySettingsFragmentInjector,
                                                    ToggleInjector,
                                                    ChangePasswordInjector,
                                                    SettingsFragmentInjector,
                                                    EmailSettingsFragmentInjector,
                                                    ArticlesFragmentInjector,
                                                    EmailVerificationFragmentInjector,
                                                    com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragmentInjector,
                                                    PushNotificationsFragmentInjector,
                                                    StartWeekOnFragmentInjector,
                                                    Injector,
                                                    ComponentInjector,
                                                    FragmentComponent,
                                                    DefaultViewModelFactories.FragmentEntryPoint,
                                                    GeneratedComponent {
}
