/*
 * Builds click-handling modifiers whose onClick is a one-argument Kotlin function, and appends a
 * ClickableFuncElement after the caller's modifier. clickableWithIndication picks one of four
 * shapes, depending on the indication's type and on whether an interaction source is given.
 * clickableNoIndication attaches a bare element. Each Defaults method overwrites the arguments
 * that its bit mask selects and then calls the matching builder.
 */
package app.compose;

import androidx.compose.foundation.Indication;
import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.IndicationNodeFactory;
import androidx.compose.foundation.interaction.InteractionSourceKt;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import lambdas.AnimatedVisibilityContent;

import kotlin.jvm.functions.Function1;

public abstract class ClickableFunctionModifiers {
    /**
     * An IndicationNodeFactory goes into the element itself, and a null indication means the
     * element gets no factory. Any other Indication is applied through IndicationKt.indication
     * ahead of the element, so both need one shared interaction source. When the caller gives
     * none, a source is created and remembered.
     */
    public static final Modifier clickableWithIndication(Modifier modifier, boolean enabled, MutableInteractionSource interactionSource, final Indication indication, boolean semanticsEnabled, Role onClickLabel, Function1 onClick) {
        Modifier delegateNode;
        if (indication instanceof IndicationNodeFactory) {
            IndicationNodeFactory factory = (IndicationNodeFactory)indication;
            delegateNode = new ClickableFuncElement(enabled, interactionSource, factory, false, semanticsEnabled, onClickLabel, onClick, null);
        } else if (indication == null) {
            delegateNode = new ClickableFuncElement(enabled, interactionSource, (IndicationNodeFactory)null, false, semanticsEnabled, onClickLabel, onClick, null);
        } else if (interactionSource != null) {
            // The same interactionSource goes to both the indication and the element, so the
            // indication observes the interactions the element emits.
            delegateNode = IndicationKt.indication(Modifier.Companion, interactionSource, indication).then(new ClickableFuncElement(enabled, interactionSource, (IndicationNodeFactory)null, false, semanticsEnabled, onClickLabel, onClick, null));
        } else {
            // Without a given interaction source, one is remembered inside a composed modifier.
            delegateNode = ComposedModifierKt.c(Modifier.Companion, null, new AnimatedVisibilityContent() {
                public final Modifier create(Modifier composedModifier, Composer composer, int changed) {
                    // The group is opened with a fixed key, and endReplaceGroup below must close
                    // it before returning, or the composer's group structure is left unbalanced.
                    composer.startReplaceGroup(-1525724089);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1525724089, changed, -1, "androidx.compose.foundation.clickableWithIndicationIfNeeded.<anonymous> (Clickable.kt:634)");
                    }

                    Object result;
                    // On first composition rememberedValue returns Composer.Companion.getEmpty(),
                    // so a new MutableInteractionSource is created and stored. Later
                    // recompositions get that stored instance back, which keeps a single source.
                    Object remembered = result = composer.rememberedValue();
                    if (remembered == Composer.Companion.getEmpty()) {
                        result = InteractionSourceKt.MutableInteractionSource();
                        composer.updateRememberedValue(result);
                        remembered = result;
                    }

                    MutableInteractionSource tmpInteractionSource = (MutableInteractionSource)remembered;
                    result = IndicationKt.indication(Modifier.Companion, tmpInteractionSource, indication).then(new ClickableFuncElement(enabled, tmpInteractionSource, (IndicationNodeFactory)null, false, semanticsEnabled, onClickLabel, onClick, null));
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }

                    composer.endReplaceGroup();
                    return (Modifier)result;
                }

                @Override
                public Object invoke(Object composedModifier, Object composer, Object changed) {
                    // Bridges the untyped call to create. changed must be a Number, or the cast
                    // throws ClassCastException.
                    return this.create((Modifier)composedModifier, (Composer)composer, ((Number)changed).intValue());
                }
            }, 1, (Object)null);
        }

        // delegateNode goes after everything already in the caller's chain.
        return modifier.then(delegateNode);
    }

    // Applies the default arguments selected by the bit mask.
    public static Modifier clickableWithIndicationDefaults(Modifier modifier, boolean enabled, MutableInteractionSource interactionSource, Indication indication, boolean semanticsEnabled, Role onClickLabel, Function1 onClick, int mask, Object unused) {
        if ((mask & 8) != 0) {
            semanticsEnabled = true;
        }

        if ((mask & 16) != 0) {
            onClickLabel = null;
        }

        return clickableWithIndication(modifier, enabled, interactionSource, indication, semanticsEnabled, onClickLabel, onClick);
    }

    /**
     * Builds the element with no indication factory and true as its fourth argument, where
     * clickableWithIndication passes false. interactionSource may be null.
     */
    public static final Modifier clickableNoIndication(Modifier modifier, boolean enabled, boolean semanticsEnabled, Role onClickLabel, MutableInteractionSource interactionSource, Function1 onClick) {
        return modifier.then(new ClickableFuncElement(enabled, interactionSource, (IndicationNodeFactory)null, true, semanticsEnabled, onClickLabel, onClick, null));
    }

    // Applies the default arguments selected by the bit mask.
    public static Modifier clickableNoIndicationDefaults(Modifier modifier, boolean enabled, boolean semanticsEnabled, Role onClickLabel, MutableInteractionSource interactionSource, Function1 onClick, int mask, Object unused) {
        if ((mask & 2) != 0) {
            semanticsEnabled = true;
        }

        if ((mask & 4) != 0) {
            onClickLabel = null;
        }

        if ((mask & 8) != 0) {
            interactionSource = (MutableInteractionSource)null;
        }

        return clickableNoIndication(modifier, enabled, semanticsEnabled, onClickLabel, interactionSource, onClick);
    }
}
