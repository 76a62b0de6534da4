package androidx.databinding;

/**
 * The app's data binding component, the type the data binding compiler writes into every app that
 * uses data binding (the library only refers to it). The app's binding adapters are all static, so
 * it declares no getters.
 */
public interface DataBindingComponent {
}
