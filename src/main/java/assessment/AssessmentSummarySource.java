/*
 * Returns the wrapped ResultSource's tertiary result as a raw Single, ignoring the Void argument.
 */
package assessment;

import app.results.ResultSource;

public class AssessmentSummarySource {
    private final ResultSource source;

    public AssessmentSummarySource(ResultSource source) {this.source = source;}

    public io.reactivex.Single summary(Void unused) {
        return source.getTertiary();
    }
}
