/*
 * Static setter that stores the given factory in the fragment's componentFactory field.
 */
package app.hilt.fragment;

public abstract class FragmentInjectionHelper {

    public static void setComponent(UserProviderFragment fr, ComponentFactory provider) {
        fr.componentFactory = provider;
    }
}
