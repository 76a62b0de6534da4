/*
 * Gathers activity-level injection contracts from many packages into one abstract type: injector
 * interfaces from the biometrics, appointment, health-connect, pregnancy-by-week, welcome,
 * coaching and licenses packages, this app's own activity injectors, and two activity callback
 * interfaces. It also implements Hilt's ActivityComponent marker, the entry points Hilt's
 * internals use to obtain default view-model factories and to build fragment components, and
 * GeneratedComponent. Being abstract, it declares nothing itself, and a concrete class that
 * extends it has to supply every method of all these interfaces. One object can then answer each
 * package's injection requests for an activity.
 */
package com.britezo.fertility.application;

import app.delegate.ActivityCallback;

import com.dordevan.biometrics.BiometricsPinActivityInjector;
import com.dordevan.fentavia.ui.ActivityInjector;
import com.dordevan.doctorappointment.ui.AppointmentActivityInjector;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivityComponent;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivityInjector;
import com.dordevan.welcome.ui.NewWelcomeActivityInjector;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivityInjector;
import com.britezo.fertility.ui.activities.FragmentHolderActivityInjector;
import com.britezo.fertility.ui.activities.IntentFilterActivityInjector;
import com.britezo.fertility.ui.activities.OviaLoginInterstitialInjector;
import com.britezo.fertility.ui.activities.MainActivityInjector;
import com.britezo.fertility.ui.activities.SplashActivityInjector;
import com.britezo.nativehealth.activity.HealthHolderInjector;
import com.britezo.ovia.ui.activity.AuDeletionActivityInjector;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialInjector;
import com.britezo.ovia.ui.activity.ForgotPasswordActivityInjector;
import com.britezo.ovia.ui.activity.OviaVideoActivityInjector;
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivityInjector;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivityInjector;

import dagger.hilt.android.components.ActivityComponent;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import injection.HpeInterstitialActivityInjector;

import licenses.LicensesComponent;

import dagger.hilt.internal.GeneratedComponent;

import injection.CoachingActivityInjector;

import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;

/**
 * Two interfaces share the simple name ActivityCallback, so the one from app.delegate is imported
 * and the helpshift one is written out in full below.
 */
public abstract class FertilityActivityContracts implements
        BiometricsPinActivityInjector,
        ActivityInjector,
        CoachingActivityInjector,
        AppointmentActivityInjector,
        HealthConnectActivityComponent,
        ActivityCallback,
        InTheWombViewerActivityInjector,
        NewWelcomeActivityInjector,
        PregnancyNewUserInterstitialActivityInjector,
        FragmentHolderActivityInjector,
        IntentFilterActivityInjector,
        MainActivityInjector,
        OviaLoginInterstitialInjector,
        SplashActivityInjector,
        HealthHolderInjector,
        helpshift.integration.ActivityCallback,
        EmailVerificationInterstitialInjector,
        AuDeletionActivityInjector,
        ForgotPasswordActivityInjector,
        OviaVideoActivityInjector,
        GeneralDataProcessingConsentInterstitialActivityInjector,
        LabcorpOnDemandPersonalizationConsentActivityInjector,
        HpeInterstitialActivityInjector,
        LicensesComponent,
        ActivityComponent,
        DefaultViewModelFactories.ActivityEntryPoint,
        HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
        FragmentComponentManager.FragmentComponentBuilderEntryPoint,
        GeneratedComponent {
}
