package app.backend;

import com.britezo.ovia.domain.network.update.Updatable;

import io.reactivex.Single;

/**
 * The health back end: results by role or by position, and updates sent for a person (an empty
 * key for the user, else a child's id).
 */
public interface DataSource {

    Single getPrimary();

    Single getAt(int position);

    Single getSecondary();

    Single getTertiary();

    Single load(String key, Updatable updatable);

    void close();
}
