/*
 * Declares a value source that can report whether its value is initialized.
 */
package app.lazy;

public interface LazyValue {
    public boolean isInitialized();
    public Object getValue();
}
