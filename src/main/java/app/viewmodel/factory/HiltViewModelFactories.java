package app.viewmodel.factory;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import internal.Preconditions;

import java.util.Map;

import entrypoint.EntryPointLookup;

import viewmodel.ViewModelComponentBuilder;

/**
 * Wraps a screen's default ViewModel factory with one built from its component's entry point.
 */
public abstract class HiltViewModelFactories {

    public interface ActivityEntryPoint {
        @NonNull
        ViewModelFactoryBuilder getFactoryBuilder();
    }

    public interface FragmentEntryPoint {
        @NonNull
        ViewModelFactoryBuilder getFragmentFactoryBuilder();
    }


    /**
     * Holds the creator map and component builder shared by every factory it produces.
     */
    public static final class ViewModelFactoryBuilder {

        private final Map map ;
        private final ViewModelComponentBuilder builder;

        ViewModelFactoryBuilder(Map map, ViewModelComponentBuilder builder) {
            this.map = map;
            this.builder = builder;
        }

        private ViewModelProvider.Factory wrapFactory(ViewModelProvider.Factory factory) {
            // A null delegate fails here, before any ViewModel is requested.
            return new HiltViewModelFactory(
                    map,
                    Preconditions.checkNotNull(factory),
                    builder);
        }

        ViewModelProvider.Factory createFactory(@NonNull ComponentActivity owner, ViewModelProvider.Factory delegateFactory) {
            return wrapFactory(delegateFactory);
        }

        ViewModelProvider.Factory createFactory(@NonNull Fragment owner, ViewModelProvider.Factory delegateFactory) {
            return wrapFactory(delegateFactory);
        }
    }

    /**
     * Creates a {@link ViewModelProvider.Factory} for the {@code activity}.
     */
    @NonNull
    public static ViewModelProvider.Factory createActivityFactory(
            @NonNull ComponentActivity activity, ViewModelProvider.Factory factory) {
        // The builder comes from the activity's component through ActivityEntryPoint.
        ActivityEntryPoint entryPoint =
                EntryPointLookup.fromContext(activity, ActivityEntryPoint.class);
        return entryPoint.getFactoryBuilder().createFactory(activity, factory);
    }

    /**
     * Creates a {@link ViewModelProvider.Factory} for the {@code fragment}.
     */
    @NonNull
    public static ViewModelProvider.Factory createFragmentFactory(
            @NonNull Fragment fragment, ViewModelProvider.Factory factory) {
        // Fragments resolve their own entry point, so the fragment's component must provide
        // getFragmentFactoryBuilder.
        FragmentEntryPoint entryPoint = EntryPointLookup.fromContext(
                fragment, FragmentEntryPoint.class);
        return entryPoint.getFragmentFactoryBuilder().createFactory(fragment, factory);
    }
}
