package modules;

import android.content.Context;
import android.content.Intent;

import com.britezo.fertility.ui.activities.MainActivity;

import kotlin.jvm.functions.Function2;

/**
 * Provides the intent that opens the main screen at a timeline entry point (-1 for none): where
 * onboarding, the welcome screen and the view-past-data switch lead.
 */
public abstract class OnboardingFooterContentModule {
    public static Function2<Context, Integer, Intent> provideOnboardingFooterContent() {
        return (context, entryPoint) -> MainActivity.createIntent(context, entryPoint);
    }
}
