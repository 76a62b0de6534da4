/*
 * Static helper that assigns a ScreenFragment's package-private presenter factory from outside its
 * class.
 */
package fragment;

public abstract class ScreenFragmentBinder {

    public static void bindPresenterFactory(
            ScreenFragment instance,
            ScreenPresenter.ScreenPresenterFactory presenterFactory
    ) {
        instance.presenterFactory = presenterFactory;
    }
}
