/*
 * Contract a presenter uses to drive a list screen: activity check, error and progress display,
 * item updates, refreshes and the title.
 */
package analytics;

import app.lifecycle.ProgressView;

import java.util.List;

public interface ListContentView extends Activatable, ErrorView, ProgressView {

    void notifyItemChanged(int position);

    void showItems(List content);

    void updateItems(List items);

    void hideContent();

    void refreshAll();

    void setTitle(String title);

    void refreshSecondary();
}
