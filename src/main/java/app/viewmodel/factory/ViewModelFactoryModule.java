/*
 * Builds a HiltViewModelFactories.ViewModelFactoryBuilder from a map of creators and a component
 * builder, handing both to its constructor unchanged. That constructor is package-private, so this
 * class must stay in the same package.
 */
package app.viewmodel.factory;

import inject.FunctionProvider;

import java.util.Map;

import viewmodel.ViewModelComponentBuilder;

public abstract class ViewModelFactoryModule implements FunctionProvider {

    public static HiltViewModelFactories.ViewModelFactoryBuilder createFactoryBuilder(
            Map creators,
            ViewModelComponentBuilder viewModelCreators
    ){
        return new HiltViewModelFactories.ViewModelFactoryBuilder(
                creators, viewModelCreators);
    }

}
