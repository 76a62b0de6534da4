package app.fertility.timeline;

/**
 * Injector that HiltFragment casts its fragment component to.
 */
public interface FragmentInjector {
    void inject(TimelineFragment timelineFragment);
}
