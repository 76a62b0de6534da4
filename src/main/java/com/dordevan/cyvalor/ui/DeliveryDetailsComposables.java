/*
 * Builds one composable lambda when the class loads and hands it out through getLambda. Each run
 * draws the delivery-details image resource by passing its painter, a theme color and a Modifier
 * built by SizeKt.t from ThemeDimens.getDp12() to IconKt.d.
 */
package com.dordevan.cyvalor.ui;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import androidx.compose.ui.res.PainterResources_androidKt;

import com.dordevan.branding.theme.ThemeColors;
import com.dordevan.branding.theme.ThemeDimens;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.resources2.ImageIds;

public final class DeliveryDetailsComposables {
  public static final DeliveryDetailsComposables INSTANCE = new DeliveryDetailsComposables();
  /**
   * Created once and shared by every caller of getLambda, with tracked set to false; the key
   * -1898145189 is the same one passed to traceEventStart.
   */
  private static Function2 lambda = ComposableLambdaKt.composableLambdaInstance(-1898145189, false, (Function2<Composer, Integer, Unit>) DeliveryDetailsComposables::deliveryIconContent);

  public final Function2 getLambda() {
    return lambda;
  }

  private static final Unit deliveryIconContent(Composer composer, int changed) {
    // Skipping is allowed only when the low two bits of changed equal 2; for example changed = 2
    // gives 2 & 3 = 2, so shouldExecute gets false and may return false, which jumps to the group
    // end.
    if (!composer.shouldExecute((changed & 3) != 2, changed & 1)) {
      composer.skipToGroupEnd();
    } else {
      // The trace calls are paired: q at the start and p at the end, both only when ComposerKt.isTraceInProgress()
      // is true.
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-1898145189, changed, -1, "com.dordevan.cyvalor.ui.ComposableSingletons$DeliveryDetailsKt.lambda$-1898145189.<anonymous> (DeliveryDetails.kt:192)");
      }

      Painter icon = PainterResources_androidKt.painterResource(ImageIds.deliveryDetailsIcon, composer, 0);
      long tint = ThemeColors.getColor57();
      Modifier size = SizeKt.t(Modifier.Companion, ThemeDimens.getDp12());
      IconKt.d(icon, null, size, tint, composer, Painter.$stable | 48, 0);
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    }

    // Both branches return Unit.INSTANCE, as the Function2 result type requires.
    return Unit.INSTANCE;
  }
}
