/*
 * Returns the wrapped ResultSource's secondary result as a raw Single; the Void argument is never
 * read.
 */
package assessment;

import app.results.ResultSource;

public class AssessmentRefreshSource {
    private final ResultSource source;

    public AssessmentRefreshSource(ResultSource source) {
        this.source = source;
    }

    public io.reactivex.Single refresh(Void input) {
        return source.getSecondary();
    }
}
