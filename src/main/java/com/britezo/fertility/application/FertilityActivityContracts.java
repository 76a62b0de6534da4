package com.britezo.fertility.application;

import callbacks.ActivityCallback;

import com.dordevan.biometrics.BiometricsPinActivityInjector;
import com.dordevan.fentavia.ui.ActivityInjector;
import com.dordevan.doctorappointment.ui.AppointmentActivityInjector;
import com.dordevan.healthintegrations.healthconnect.ui.HealthConnectActivityComponent;
import com.dordevan.pregnancybyweek.ui.InTheWombViewerActivityInjector;
import com.dordevan.welcome.ui.NewWelcomeActivityInjector;
import com.dordevan.welcome.ui.PregnancyNewUserInterstitialActivityInjector;
import com.britezo.fertility.ui.activities.FragmentHolderActivityInjector;
import com.britezo.fertility.ui.activities.IntentFilterActivityInjector;
import com.britezo.fertility.ui.activities.LoginInterstitialInjector;
import com.britezo.fertility.ui.activities.MainActivityInjector;
import com.britezo.fertility.ui.activities.SplashActivityInjector;
import com.britezo.nativehealth.activity.HealthHolderInjector;
import com.britezo.ovia.ui.activity.EmailVerificationInterstitialInjector;
import com.britezo.ovia.ui.activity.ForgotPasswordActivityInjector;
import com.britezo.ovia.ui.activity.VideoActivityInjector;
import com.britezo.ovia.ui.activity.compliance.GeneralDataProcessingConsentInterstitialActivityInjector;
import com.britezo.ovia.ui.activity.compliance.labcorpondemand.LabcorpOnDemandPersonalizationConsentActivityInjector;

import components.ActivityComponentContract;

import features.FeatureActivityInjector;

import hooks.ActivityHooks;

import hpe.HpeActivityInjector;

import licenses.LicensesComponent;

import markers.ComponentMarker;

import modules.ModuleActivityInjector;

import app.viewmodel.factory.ViewModelEntryPoint;
import viewmodel.ViewModelFactories;

/**
 * Collects the activity injectors, component contracts and entry points listed below into one
 * abstract type. It declares no methods itself; every method comes from the listed interfaces.
 * Anything typed as FertilityActivityContracts exposes only these interfaces, so an injector left
 * out of this list cannot be reached through it.
 */
public abstract class FertilityActivityContracts implements
        BiometricsPinActivityInjector,
        ActivityInjector,
        ModuleActivityInjector,
        AppointmentActivityInjector,
        HealthConnectActivityComponent,
        ActivityCallback,
        InTheWombViewerActivityInjector,
        NewWelcomeActivityInjector,
        PregnancyNewUserInterstitialActivityInjector,
        FragmentHolderActivityInjector,
        IntentFilterActivityInjector,
        MainActivityInjector,
        LoginInterstitialInjector,
        SplashActivityInjector,
        HealthHolderInjector,
        FeatureActivityInjector,
        EmailVerificationInterstitialInjector,
        ForgotPasswordActivityInjector,
        VideoActivityInjector,
        GeneralDataProcessingConsentInterstitialActivityInjector,
        LabcorpOnDemandPersonalizationConsentActivityInjector,
        HpeActivityInjector,
        LicensesComponent,
        ActivityComponentContract,
        ViewModelFactories.ActivityEntryPoint,
        ViewModelEntryPoint,
        ActivityHooks.EntryPoint,
        ComponentMarker {
}
