/*
 * Holds one composable lambda, built when the class loads, that draws a single icon. When it runs,
 * it loads a painter and a content description from resources, takes its tint and size from theme
 * values, and passes them to the Material3 Icon. Callers reach the lambda through
 * INSTANCE.getContractionTimerLambda(), so they all share one object.
 */
package com.dordevan.contractiontimer.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.dordevan.branding.theme.ThemeColors;
import com.dordevan.branding.theme.ThemeDimens;

import app.constants.PrimaryIds;
import constants.StringIds;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ContractionTimerComposableSingletons {
   public static final ContractionTimerComposableSingletons INSTANCE = new ContractionTimerComposableSingletons();
   /**
    * Built once when the class loads and shared by every caller. Its key 733232672 must match the
    * key passed to ComposerKt.traceEventStart below.
    */
   private static Function2 contractionTimerLambda = ComposableLambdaKt.composableLambdaInstance(733232672, false,
         (Function2) (composer, changed) -> ContractionTimerContent$lambda$0((Composer) composer, (int) changed));

   private static final Unit ContractionTimerContent$lambda$0(Composer $composer, int $changed) {
      // The first argument depends on the low two bits of $changed: for $changed = 2 it is false,
      // which lets the composer skip, while 0, 1 or 3 give true and force the body to run. The
      // second argument passes the lowest bit of $changed on as-is.
      if ($composer.shouldExecute(($changed & 3) != 2, $changed & 1)) {
         // The ComposerKt.traceEventStart and ComposerKt.traceEventEnd calls sit behind the same ComposerKt.isTraceInProgress() check and must stay paired. Keep
         // both or remove both.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(733232672, $changed, -1, "com.dordevan.contractiontimer.ui.ComposableSingletons$ContractionTimerKt.lambda$733232672.<anonymous> (ContractionTimer.kt:277)");
         }

         Painter icon = PainterResources_androidKt.painterResource(PrimaryIds.ICON, $composer, 0);
         String contentDescription = StringResources_androidKt.stringResource(StringIds.CONTENT_DESCRIPTION, $composer, 0);
         long tint = ThemeColors.getColor75();
         IconKt.Icon(icon, contentDescription, SizeKt.t(Modifier.Companion, ThemeDimens.getDp15()), tint, $composer, Painter.$stable, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // On the skip path neither trace call runs, so no unmatched traceEventEnd is emitted and
         // the earlier composition is left as it was.
         $composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   /**
    * Returns the one lambda built in the static initializer, never a new one.
    */
   public final Function2 getContractionTimerLambda() {
      return contractionTimerLambda;
   }
}
