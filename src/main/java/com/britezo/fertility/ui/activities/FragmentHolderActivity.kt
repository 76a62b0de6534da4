/*
 * Turns a screen tag string into a fragment instance and sets system bar options for that tag, on
 * top of FragmentHolderActivityBase. createFragment first asks the base class for the tag and
 * falls back to its own table only when that returns null. It then copies the intent's "arguments"
 * bundle onto whatever fragment it got. configureForFragment likewise runs the base setup before
 * changing the immersive, showStatusBar, statusBarStyle and navBarStyle values for listed tags,
 * and usesLightStatusBar singles out one tag. The injected configuration and profileFragment
 * fields are read only inside createFragment, so injection must finish before it runs or the
 * lateinit access throws UninitializedPropertyAccessException.
 */
package com.britezo.fertility.ui.activities

import android.graphics.Color
import android.view.MenuItem
import androidx.activity.SystemBarStyle
import androidx.fragment.app.Fragment
import com.dordevan.articles.ui.ArticlesFragment
import com.dordevan.ralrimex.ui.BabyNamesListFragment
import com.dordevan.ralrimex.ui.BabyNamesStackFragment
import com.dordevan.ralrimex.ui.BabyNamesInfoFragment
import com.dordevan.ralrimex.ui.BabyNamesIntroFragment
import com.dordevan.babynickname.BabyNicknameFragment
import com.dordevan.biometrics.SecureAccessFragment
import com.dordevan.checklists.ChecklistFragment
import com.dordevan.community.ui.CommunityAudienceFragment
import com.dordevan.community.ui.CommunityHomeFragment
import com.dordevan.community.ui.CommunitySearchFragment
import com.dordevan.community.ui.CommunityWriteQuestionFragment
import com.dordevan.community.ui.question.CommunityQuestionFragment
import com.dordevan.contractiontimer.ui.ContractionTimerFragment
import com.dordevan.dlp.NewLogPageFragment
import com.dordevan.duedate.ui.DueDateFragment
import com.dordevan.goals.ui.GoalsFragment
import com.dordevan.healthintegrations.DeviceInfoFragment
import com.dordevan.healthintegrations.DevicesFragment
import com.dordevan.health.ui.MyOviaPlusFragment
import com.dordevan.healthassessment.ui.HealthAssessmentIntroFragment
import com.dordevan.healthplan.HealthPlanFragment
import com.dordevan.healthplan.HealthPlanLandingPageFragment
import com.dordevan.healthplan.HealthPlanVerificationFailedFragment
import com.dordevan.healthplan.SearchEmployerFragment
import com.dordevan.kickcounter.ui.KickCounterFragment
import com.dordevan.logperiod.ui.LogPeriodFragment
import com.dordevan.lookuptools.ui.FoodLookupFragment
import com.dordevan.lookuptools.ui.SymptomsLookupFragment
import com.dordevan.pathways.HealthPathwaysFragment
import com.dordevan.pregnancy.ui.fragment.HealthcareInfoFragment
import com.dordevan.pregnancy.ui.fragment.PregYourPrivacyFragment
import com.dordevan.pregnancy.ui.fragment.HospitalFragment
import com.dordevan.pregnancybyweek.ui.InTheWombWeeksListFragment
import com.dordevan.pregnancybyweek.ui.PregnancyByWeekFragment
import com.britezo.fertility.ui.fragments.profile.mycycle.MyCycleFragment
import com.dordevan.profile.fertility.postpartum.PostpartumInfoFragment
import com.dordevan.profile.fertility.trackpregnancy.TrackPregnancyFragment
import com.dordevan.profile.healthconditions.HealthConditionsFragment
import com.dordevan.profile.mypartner.MyPartnerFragment
import com.dordevan.profile.personalinfo.PersonalInfoFragment
import com.dordevan.profile.pregnancy.mybaby.MyBabyFragment
import com.dordevan.profile.pregnancy.myhealth.MyHealthFragment
import com.dordevan.pregnancy.ui.fragment.birthreport.BirthReportFragment
import com.dordevan.cyvalor.ui.BirthReportSuccessFragment
import com.dordevan.reportloss.ui.FertilityFinishLossFragment
import com.dordevan.reportloss.ui.FertilityReportLossFragment
import com.dordevan.reportloss.ui.PregnancyFinishLossFragment
import com.dordevan.reportloss.ui.PregnancyReportLossFragment
import com.dordevan.weightchart.WeightChartFragment
import com.dordevan.wallet.WalletEnrollmentFragment
import com.dordevan.wallet.WalletVerificationFragment
import com.britezo.fertility.R
import com.britezo.fertility.application.FertilityPrefs
import com.britezo.fertility.ui.fragments.ArticleCategoriesFragment
import com.britezo.fertility.ui.fragments.BabySizeThemeFragment
import com.britezo.fertility.ui.fragments.DoctorProviderFragment
import com.britezo.fertility.ui.fragments.FertilityDeleteAccountFragment
import com.britezo.fertility.ui.fragments.LabcorpOnDemandSettingsFragment
import com.britezo.fertility.ui.fragments.ReportPregnancyFragment
import com.britezo.fertility.ui.fragments.ResetAccountFragment
import com.britezo.fertility.ui.fragments.chart.FertilityChartFragment
import com.britezo.fertility.ui.fragments.cyclesummary.CycleSummaryFragment
import com.britezo.fertility.ui.fragments.pelvotia.CycleTrendsFragment
import com.britezo.ovia.model.enums.AppMode
import com.britezo.ovia.ui.fragment.MyQFragment
import com.britezo.ovia.ui.fragment.SearchHospitalFragment
import com.britezo.ovia.ui.fragment.settings.ChangePasswordFragment
import com.britezo.ovia.ui.fragment.settings.SettingsFragment
import com.britezo.ovia.ui.fragment.settings.email.EmailSettingsFragment
import com.britezo.ovia.ui.fragment.settings.emailverification.EmailVerificationFragment
import com.britezo.ovia.ui.fragment.settings.pushnotifications.PushNotificationsFragment
import com.dordevan.cyvalor.ui.complications.ComplicationsFragment
import expandedsearch.ProviderExpandedSearchFragment
import app.feature.toggles.FeatureToggleFragment
import timelinefilter.FilterFragment
import fragment.ScreenFragment
import app.health.HealthAssessmentWelcomeFragment
import javax.inject.Inject
import app.module.ModuleFragment
import com.britezo.ovia.ui.fragment.YourPrivacyFragment
import dagger.Lazy
import app.provider.NewProviderZipFragment
import providerlocations.ProviderLocationsFragment
import search.ProviderSearchFragment
import app.settings.units.UnitsFragment
import app.hilt.fragment.UserProviderFragment

/**
 * Tags are plain string keys and often differ from the class they build: "PelvoTiaFragment" builds
 * CycleTrendsFragment and "HealthFragment" builds HealthAssessmentWelcomeFragment. A screen gets
 * its bar styling only when its tag in configureForFragment is spelled exactly as in
 * createFragment.
 */
class FragmentHolderActivity : FragmentHolderActivityBase() {

    /**
     * Read only in createFragment's "YourPrivacyFragment" branch, where its app mode picks which
     * privacy screen is built.
     */
    @Inject
    lateinit var configuration: FertilityPrefs

    /**
     * This supplies the "ProfileFragment" screen of the current app mode; it is built when first
     * asked for.
     */
    @Inject
    lateinit var profileFragment: Lazy<Fragment>

    @Suppress("CyclomaticComplexMethod")
    override fun configureForFragment(tag: String?) {
        // The base call comes first so that the per-tag assignments below overwrite any value it
        // gives the same fields; if it ran after the when, it could undo them.
        super.configureForFragment(tag)
        // A null tag, or a tag that is not listed, matches no branch, so every field keeps what
        // the base call left. Kotlin's when takes only the first matching branch, so a tag gets
        // one group's settings.
        when (tag) {
            "BabyNicknameFragment",
            "PushNotificationsFragment",
            "HealthcareInfoFragment",
            "HospitalFragment",
            "MyCycleFragment",
            "HPEVerificationFailedFragment",
            "HealthPathwaysFragment",
            "YourPrivacyFragment",
            "PostpartumInfoFragment",
            "HealthAssessmentIntro",
            "WeightChartFragment",
            "TrackPregnancyFragment",
            "FertilityFinishLossFragment",
            "DoctorProviderFragment",
            "CyvaLorSuccessFragment",
            "ReportPregnancyFragment",
            "ChangePasswordFragment",
            "PregnancyFinishLossFragment",
            "DeleteAccountFragment",
            "ComplicationsFragment",
            "MyHealthFragment",
            "ResetAccountFragment",
            "MyPartnerFragment",
            "EmailSettingsFragment",
            "MyBabyFragment",
            "SecureAccessFragment",
            "FertilityChartFragment",
            "FeatureToggleFragment",
            "FilterFragment",
            "EmailVerificationFragment",
            "EmailIdentityVerificationFragment",
            "MyOviaPlusFragment",
            "NewProviderFragment",
            "LabcorpOnDemandSettingsFragment",
            "DueDateFragment",
            "UnitsFragment" -> {
                // This group changes only immersive and leaves the status and navigation bar
                // styles untouched here; for example "DueDateFragment" ends with immersive true
                // and whatever bar styles the base set.
                immersive = true
            }

            "QuestionFragment" -> {
                // "QuestionFragment", which createFragment maps to CommunityQuestionFragment,
                // hides the status bar instead of going immersive.
                showStatusBar = false
            }

            "RalriMexIntroFragment",
            "RalriMexInfoFragment" -> {
                // The intro and info screens pair the light style (dark status bar icons) over a
                // transparent scrim with immersive mode. The list and stack screens below take the
                // same style without immersive.
                statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
                immersive = true
            }

            "RalriMexListFragment",
            "RalriMexStackFragment" -> {
                // These two keep the base's immersive value and only switch the status bar to the
                // light style.
                statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
            }

            "KickCounterFragment" -> {
                // SystemBarStyle.dark gives light navigation bar icons over the transparent scrim.
                // The contraction timer branch below sets the identical value for its own tag.
                navBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
            }

            "ContractionTimerFragment" -> {
                navBarStyle = SystemBarStyle.dark(Color.TRANSPARENT)
            }
        }
    }

    override fun usesLightStatusBar(fragTag: String?): Boolean {
        // True only for "NewLogPageFragment"; null and every other tag give false. The constant
        // sits on the left of ==, so a null fragTag compares without a separate null check.
        return "NewLogPageFragment" == fragTag
    }

    /**
     * Because of the elvis operator, a non-null result from the base createFragment wins, even for
     * a tag also listed here. The table below is consulted only when the base returns null. A tag
     * that neither side knows throws a RuntimeException naming it instead of returning null.
     */
    @Suppress("CyclomaticComplexMethod", "MaxLineLength", "LongMethod")
    override fun createFragment(tag: String): Fragment =
        (super.createFragment(tag) ?: when (tag) {
            "UserProviderFragment" -> {
                UserProviderFragment()
            }

            "QuestionFragment" -> CommunityQuestionFragment()
            "PushNotificationsFragment" -> PushNotificationsFragment()
            "PelvoTiaFragment" -> CycleTrendsFragment()
            "LogPeriodFragment" -> LogPeriodFragment()
            "BabyNicknameFragment" -> BabyNicknameFragment()
            "HealthcareInfoFragment" -> HealthcareInfoFragment()
            "CommunityAudienceFragment" -> CommunityAudienceFragment()
            "HospitalFragment" -> HospitalFragment()
            "CommunityHomeFragment" -> CommunityHomeFragment()
            "MyCycleFragment" -> MyCycleFragment()
            "KickCounterFragment" -> KickCounterFragment()
            "HPEVerificationFailedFragment" -> HealthPlanVerificationFailedFragment()
            "HPELandingPageFragment" -> HealthPlanLandingPageFragment()
            "RalriMexInfoFragment" -> BabyNamesInfoFragment()
            "HealthPathwaysFragment" -> HealthPathwaysFragment()
            "ContractionTimerFragment" -> ContractionTimerFragment()
            "SettingsFragment" -> SettingsFragment()
            "AppThemeFragment" -> BabySizeThemeFragment()
            "YourPrivacyFragment" -> if (configuration.getAppMode() == AppMode.PREGNANCY) {
                // Only AppMode.PREGNANCY reaches this branch. getAppMode() is called anew on each
                // creation, so a mode change affects the next privacy screen built.
                PregYourPrivacyFragment()
            } else {
                // Every app mode other than PREGNANCY gets the general privacy screen.
                YourPrivacyFragment()
            }

            "PostpartumInfoFragment" -> PostpartumInfoFragment()
            "ProviderExpandedSearchFragment" -> ProviderExpandedSearchFragment()
            "HealthAssessmentIntro" -> HealthAssessmentIntroFragment()
            "WeightChartFragment" -> WeightChartFragment()
            "TrackPregnancyFragment" -> TrackPregnancyFragment()
            "FertilityFinishLossFragment" -> FertilityFinishLossFragment()
            "PregnancyByWeekFragment" -> PregnancyByWeekFragment()
            "MyQFragment" -> MyQFragment()
            "SymptomsLookupFragment" -> SymptomsLookupFragment()
            "FoodLookupFragment" -> FoodLookupFragment()
            "CommunitySearchFragment" -> CommunitySearchFragment()
            "DoctorProviderFragment" -> DoctorProviderFragment()
            "HealthPlanFragment" -> HealthPlanFragment()
            "ArticlesFragment" -> ArticlesFragment()
            "CyvaLorSuccessFragment" -> BirthReportSuccessFragment()
            "FertilityReportLossFragment" -> FertilityReportLossFragment()
            "ProviderSearchFragment" -> ProviderSearchFragment()
            "HealthFragment" -> HealthAssessmentWelcomeFragment()
            "SearchEmployerFragment" -> SearchEmployerFragment()
            "CycleSummaryFragment" -> CycleSummaryFragment()
            "ReportPregnancyFragment" -> ReportPregnancyFragment()
            "InTheWomb" -> InTheWombWeeksListFragment()
            "ChangePasswordFragment" -> ChangePasswordFragment()
            "HealthConditionsFragment" -> HealthConditionsFragment()
            "RalriMexStackFragment" -> BabyNamesStackFragment()
            "ChecklistFragment" -> ChecklistFragment()
            "ProviderLocationsFragment" -> ProviderLocationsFragment()
            "PregnancyFinishLossFragment" -> PregnancyFinishLossFragment()
            "RalriMexListFragment" -> BabyNamesListFragment()
            "DeleteAccountFragment" -> FertilityDeleteAccountFragment()
            "AboutOviaHealthFragment" -> ScreenFragment()
            "ComplicationsFragment" -> ComplicationsFragment()
            "GoalsFragment" -> GoalsFragment()
            "MyHealthFragment" -> MyHealthFragment()
            "RalriMexIntroFragment" -> BabyNamesIntroFragment()
            "ResetAccountFragment" -> ResetAccountFragment()
            "PregnancyReportLossFragment" -> PregnancyReportLossFragment()
            "MyPartnerFragment" -> MyPartnerFragment()
            "EmailSettingsFragment" -> EmailSettingsFragment()
            "MyBabyFragment" -> MyBabyFragment()
            "SecureAccessFragment" -> SecureAccessFragment()
            "FertilityChartFragment" -> FertilityChartFragment()
            "SearchHospitalFragment" -> SearchHospitalFragment()
            "ProgramDetailsFragment" -> ModuleFragment()
            "FeatureToggleFragment" -> FeatureToggleFragment()
            "FilterFragment" -> FilterFragment()
            "PersonalInfoFragment" -> PersonalInfoFragment()
            "EmailVerificationFragment" -> EmailVerificationFragment()
            "EmailIdentityVerificationFragment" -> com.britezo.ovia.ui.fragment.settings.emailverification.EmailIdentityVerificationFragment()
            "NewLogPageFragment" -> NewLogPageFragment()
            "ArticleCategoriesFragment" -> ArticleCategoriesFragment()
            "MyOviaPlusFragment" -> MyOviaPlusFragment()
            "CyvaLorFragment" -> BirthReportFragment()
            "ProfileFragment" -> profileFragment.get()
            "CommunityWriteQuestionFragment" -> CommunityWriteQuestionFragment()
            "NewProviderFragment" -> NewProviderZipFragment()
            "LabcorpOnDemandSettingsFragment" -> LabcorpOnDemandSettingsFragment()
            "DueDateFragment" -> DueDateFragment()
            "UnitsFragment" -> UnitsFragment()
            "DevicesFragment" -> DevicesFragment()
            "DeviceInfoFragment" -> DeviceInfoFragment()
            "WalletVerificationFragment" -> WalletVerificationFragment()
            "WalletEnrollmentFragment" -> WalletEnrollmentFragment()
            else -> throw RuntimeException("Unknown fragment tag: $tag")
        }).apply {
            // Runs for every fragment returned, including those from the base class and from
            // profileFragment. If the intent carries an "arguments" bundle, it replaces the
            // fragment's arguments. Without that extra, the fragment keeps the arguments it was
            // created with.
            intent.getBundleExtra("arguments")?.let { arguments = it }
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Items other than the Up (home) button go straight to the base handling.
        if (item.itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item)
        }
        // The lookup finds the fragment only if it was added under exactly this tag; a null result
        // falls through to the back-press path.
        val fragment: Fragment? = supportFragmentManager.findFragmentByTag("HealthPlanFragment")
        // Returning false leaves Up unconsumed by the activity, so the framework can go on to
        // offer it to the fragments' options handlers while the health plan screen is showing.
        return if (fragment != null && fragment.isVisible) {
            false
        } else {
            // Otherwise Up acts as back. Returning true marks the item as handled, so it is not
            // passed on.
            onBackPressed()
            true
        }
    }
}
