package app.debug.menu;

import dl.d_2;
import dl.e_2;

import kotlin.jvm.functions.Function1;

public abstract class CallbackProvider implements e_2 {
    public static Function1 getCallback(PlusNavigation navigation) {
        // Result of d_2.c on the navigation's plus action, cast to Function1.
        return (Function1) d_2.c(navigation.plusAction());
    }
}
