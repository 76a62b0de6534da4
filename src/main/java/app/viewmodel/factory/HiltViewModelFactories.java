package app.viewmodel.factory;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.internal.Preconditions;

import java.util.Map;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;

import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;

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
        // The activity's component hands Hilt its view-model map through the library's entry point.
        return DefaultViewModelFactories.getActivityFactory(activity, factory);
    }

    /**
     * Creates a {@link ViewModelProvider.Factory} for the {@code fragment}.
     */
    @NonNull
    public static ViewModelProvider.Factory createFragmentFactory(
            @NonNull Fragment fragment, ViewModelProvider.Factory factory) {
        // Fragments resolve their own entry point through the library, so the fragment's
        // component must provide Hilt's factory for it.
        return DefaultViewModelFactories.getFragmentFactory(fragment, factory);
    }
}
