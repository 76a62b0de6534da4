package modules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.britezo.fertility.ui.activities.MainActivity;

import kotlin.jvm.functions.Function3;
import navigation.FragmentIntentProvider;

/**
 * Provides the intent that opens the main screen on the fragment named by its tag, with its
 * arguments. The one handler serves both as a FragmentIntentProvider and as a plain function.
 */
public abstract class DelegateHandlerModule {
    public static FragmentIntentHandler provideDelegateHandler() {
        return new FragmentIntentHandler();
    }

    public static final class FragmentIntentHandler
            implements FragmentIntentProvider, Function3<Context, String, Bundle, Intent> {
        @Override
        public Intent invoke(Context context, String fragTag, Bundle args) {
            return MainActivity.createFragmentIntent(context, fragTag, args);
        }
    }
}
