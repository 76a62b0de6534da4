/*
 * Contract for a view that can display a generic error state.
 */
package analytics;

public interface ErrorView {

    void showError();
}
