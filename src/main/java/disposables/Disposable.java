/*
 * Contract for something that can be released and queried for release.
 */
package disposables;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
