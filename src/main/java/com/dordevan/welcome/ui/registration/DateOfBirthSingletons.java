/*
 * Provides one shared composable lambda, created at class load and returned by its getter, that
 * draws the date-of-birth hero icon in a theme color with no content description. When the
 * composer reports nothing to redo, the group is skipped and earlier output is kept.
 */
package com.dordevan.welcome.ui.registration;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.dordevan.branding.theme.ThemeColors;

import appresources.DrawableResources;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DateOfBirthSingletons {
   public static final DateOfBirthSingletons instance = new DateOfBirthSingletons();
   private static Function2 heroIconLambda = ComposableLambdaKt.composableLambdaInstance(352610768, false, (Function2) (composer, flags) -> heroIcon((Composer) composer, (Integer) flags));

   private static final Unit heroIcon(Composer composer, int flags) {
      if (composer.shouldExecute((flags & 3) != 2, flags & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(352610768, flags, -1, "com.dordevan.welcome.ui.registration.ComposableSingletons$DateOfBirthScreenKt.lambda$352610768.<anonymous> (DateOfBirthScreen.kt:45)");
         }

         // Default mask 4 leaves only the modifier defaulted, so the theme tint is applied; adding
         // 48 marks the null description as a static argument in the change mask.
         IconKt.Icon(PainterResources_androidKt.painterResource(DrawableResources.ic_dob_hero, composer, 0), null, null, ThemeColors.getColor26(), composer, Painter.$stable | 48, 4);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   public final Function2 getHeroIconLambda() {
      return heroIconLambda;
   }
}
