/*
 * Wraps a ResultSource and returns its getAt lookup, keyed by the given assessment id, as a raw
 * Single.
 */
package assessment;

import app.results.ResultSource;

public class AssessmentByIdSource {
    private final ResultSource source;

    public AssessmentByIdSource(ResultSource source) {this.source = source;}

    public io.reactivex.Single assessmentById(Integer assessmentId) {
        return source.getAt(assessmentId);
    }
}
