/*
 * Adds no members; it only inherits HiltViewModelFactory.KeysProvider under an app-level name.
 */
package app.viewmodel.factory;

public interface ViewModelEntryPoint extends HiltViewModelFactory.KeysProvider {
}
