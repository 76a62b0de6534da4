/*
 * Holds two Compose lambdas, each built once in the static initializer. The first draws a
 * ProgressIndicator with fixed arguments; the second renders AppTheme with the first as its
 * content. Only the second is exposed, through getComposableSecond, and its body reads
 * composableFirst each time it is composed. The two body methods share one pattern: run only when
 * the composer says to, add trace events only while tracing, and otherwise skip to the end of the
 * group.
 */
package com.britezo.ovia.ui.activity;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.dordevan.branding.theme.views.ProgressIndicatorKt;

import compose.ComposableLambdas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.theme.ThemeKt;

public final class ComposableSingletons {
   public static final ComposableSingletons instance = new ComposableSingletons();
   private static Function2 composableFirst;
   private static Function2 composableSecond;

   // Wraps the progress indicator content in the app theme.
   private static final Unit composableSecondBody(Composer composer, int changed) {
      // The composer decides from the changed flags whether the body runs; when it does not,
      // skipToGroupEnd leaves the earlier output in place.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         // Tracing starts only when a trace is in progress, and the matching check below ends it.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(785798255, changed, -1, "com.britezo.ovia.ui.activity.ComposableSingletons$BaseIntentFilterActivityKt.lambda$785798255.<anonymous> (BaseIntentFilterActivity.kt:91)");
         }

         // composableFirst, the progress indicator lambda, becomes the content inside AppTheme.
         ThemeKt.AppTheme(composableFirst, composer, 6);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   private static final Unit composableFirstBody(Composer composer, int changed) {
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-506476444, changed, -1, "com.britezo.ovia.ui.activity.ComposableSingletons$BaseIntentFilterActivityKt.lambda$-506476444.<anonymous> (BaseIntentFilterActivity.kt:92)");
         }

         // Draws the indicator with the fixed arguments shown.
         ProgressIndicatorKt.ProgressIndicator(null, false, false, 0.0F, 0L, null, composer, 0, 63);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   public final Function2 getComposableSecond() {
      return composableSecond;
   }

   static {
      // composableFirst is created before composableSecond; both lambdas simply forward to the
      // static body methods above.
      composableFirst = ComposableLambdas.composableLambdaInstance(-506476444, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> composableFirstBody(composer, changed));
      composableSecond = ComposableLambdas.composableLambdaInstance(785798255, false,
            (Function2<Composer, Integer, Unit>) (composer, changed) -> composableSecondBody(composer, changed));
   }
}
