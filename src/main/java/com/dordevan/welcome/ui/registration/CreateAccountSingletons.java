/*
 * Builds one shared composable lambda that draws a navigation icon for account creation. A true
 * Boolean gives a back arrow labelled with the sign-in text, and false gives a close icon with the
 * close label. The lambda is created once at class load and returned by the getter. Each call runs
 * content, which records whether the flag changed, asks the composer whether to run, then picks
 * the painter and the label from the same flag so they stay matched.
 */
package com.dordevan.welcome.ui.registration;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.painter.Painter;

import appresources.DrawableResources;
import appresources.ResourceIds;

import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function3;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

public final class CreateAccountSingletons {
   public static final CreateAccountSingletons instance = new CreateAccountSingletons();
   private static Function3 contentLambda = ComposableLambdaKt.composableLambdaInstance(1941824728, false, (Function3) (flag, composer, changed) -> invokeContent((Boolean) flag, (Composer) composer, (Integer) changed));

   public static Unit invokeContent(boolean flag, Composer composer, int changed) {
      return content(flag, composer, changed);
   }

   private static final Unit content(boolean shouldShowSignIn, Composer composer, int flags) {
      int changed = flags;
      // Record whether the flag changed unless the caller already knows.
      if ((changed & 6) == 0) {
         changed |= composer.changed(shouldShowSignIn) ? 4 : 2;
      }

      // Worked example: with incoming flags of 16 and an unchanged flag, changed becomes 18, and
      // 18 & 19 is 18, so false is passed and the composer may skip. A changed flag gives 20, and
      // 20 & 19 is 16, so the body runs.
      if (composer.shouldExecute((changed & 19) != 18, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1941824728, changed, -1, "com.dordevan.welcome.ui.registration.ComposableSingletons$CreateAccountScreenKt.lambda$1941824728.<anonymous> (CreateAccountScreen.kt:131)");
         }

         Painter painter;
         if (shouldShowSignIn) {
            // Each branch opens its own replace group with a distinct key, so the composer keeps
            // the two painter lookups apart when the flag flips; every start must stay paired with
            // its end.
            composer.startReplaceGroup(-13939518);
            painter = PainterResources_androidKt.painterResource(DrawableResources.ic_arrow_back_black, composer, 0);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-13830336);
            painter = PainterResources_androidKt.painterResource(DrawableResources.ic_close, composer, 0);
            composer.endReplaceGroup();
         }

         String description;
         if (shouldShowSignIn) {
            composer.startReplaceGroup(-13660828);
            description = StringResources_androidKt.stringResource(ResourceIds.signIn, composer, 0);
            composer.endReplaceGroup();
         } else {
            composer.startReplaceGroup(-13553692);
            description = StringResources_androidKt.stringResource(ResourceIds.navigationClose, composer, 0);
            composer.endReplaceGroup();
         }

         // Default mask 12 sets bits 2 and 3, so the modifier and tint use their defaults and the
         // null and 0L passed for them are ignored.
         IconKt.Icon(painter, description, null, 0L, composer, Painter.$stable, 12);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   public final Function3 getCreateAccountLambda() {
      return contentLambda;
   }
}
