/*
 * Holds two shared composable lambdas for the registration screen, each built once at class load
 * and returned by its getter. One draws nothing, and the other draws the logo icon in a theme
 * color, labelled with the login title. Both follow the same steps: ask the composer whether to
 * run, and wrap the body in trace start and end while tracing is on. Otherwise they skip to the
 * group end so earlier output is reused.
 */
package com.dordevan.welcome.ui.registration;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import appresources.DrawableResources;
import appresources.ResourceIds;

import com.dordevan.branding.theme.ThemeColors;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class RegistrationSingletons {
   public static final RegistrationSingletons instance = new RegistrationSingletons();
   private static Function2 emptyLambda = ComposableLambdaKt.composableLambdaInstance(186876099, false, (Function2) (composer, flags) -> emptyContent((Composer) composer, (Integer) flags));
   private static Function2 logoLambda = ComposableLambdaKt.composableLambdaInstance(570988024, false, (Function2) (composer, flags) -> logoContent((Composer) composer, (Integer) flags));

   // Draws nothing; only keeps the group and trace bookkeeping.
   private static final Unit emptyContent(Composer composer, int flags) {
      // Only when the low two bits of flags equal 2 is false passed, letting the composer skip;
      // any other value there, such as 0 or 3, passes true.
      if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(186876099, flags, -1, "com.dordevan.welcome.ui.registration.ComposableSingletons$RegistrationScreenKt.lambda$186876099.<anonymous> (RegistrationScreen.kt:70)");
         }

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   private static final Unit logoContent(Composer composer, int flags) {
      if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(570988024, flags, -1, "com.dordevan.welcome.ui.registration.ComposableSingletons$RegistrationScreenKt.lambda$570988024.<anonymous> (RegistrationScreen.kt:139)");
         }

         // Default mask 4 defaults only the modifier, so getColor95 is used as the tint and the
         // login title string becomes the content description.
         IconKt.Icon(PainterResources_androidKt.painterResource(DrawableResources.ovia_logo, composer, 0), StringResources_androidKt.stringResource(ResourceIds.login_title, composer, 0), null, ThemeColors.getColor95(), composer, Painter.$stable, 4);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   public final Function2 getEmptyLambda() {
      return emptyLambda;
   }

   public final Function2 getLogoLambda() {
      return logoLambda;
   }
}
