package app.results;

import io.reactivex.Single;

/**
 * Supplies results by role or by position.
 */
public interface ResultSource {
    Single getPrimary();

    Single getAt(int position);

    Single getSecondary();

    Single getTertiary();
}
