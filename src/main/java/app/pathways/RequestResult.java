/*
 * Pairs a Pathway response with a RestError from one request. The constructor accepts any mix of
 * the two, including both null, and hasError looks only at the error, so a result carrying both
 * counts as failed.
 */
package app.pathways;

import app.goals.Pathway;

import com.britezo.ovia.data.network.RestError;

public final class RequestResult {
    private final RestError error;
    private final Pathway response;

    public RequestResult(Pathway pathway, RestError error) {
        this.response = pathway;
        this.error = error;
    }

    public final RestError getError() {
        return this.error;
    }

    public final Pathway getResponse() {
        return this.response;
    }

    public final boolean hasError() {
        return this.error != null;
    }
}
