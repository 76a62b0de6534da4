package app.results;

import data.DataResult;

/**
 * Supplies DataResult values by role or by position.
 */
public interface ResultSource {
    DataResult getPrimary();

    DataResult getAt(int position);

    DataResult getSecondary();

    DataResult getTertiary();
}
