package app.interstitial;

import dl.d_2;
import dl.e_2;

import java.util.Set;

public abstract class ItemSetProvider implements e_2 {

    /**
     * Raw Set, so the element type is not checked at this point.
     */
    public static Set provide() {
        return (Set) d_2.c(Companion.INSTANCE.interstitials());
    }
}
