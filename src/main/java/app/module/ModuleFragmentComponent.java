/*
 * Component method that BaseHiltFragment calls to inject a ModuleFragment's fields.
 */
package app.module;

public interface ModuleFragmentComponent {
    void inject(ModuleFragment fragment);
}
