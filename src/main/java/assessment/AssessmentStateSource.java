/*
 * Reads the primary result of a ResultSource and maps it to its state.
 */
package assessment;

import com.britezo.nativehealth.domain.model.AssessmentStateResponse;

import app.results.ResultSource;

public class AssessmentStateSource {
    private final ResultSource source;

    public AssessmentStateSource(ResultSource source) {this.source = source;}

    public io.reactivex.Single assessmentState(Void unused) {
        // If the primary result is not an AssessmentStateResponse, the cast throws and the
        // returned Single fails.
        return source.getPrimary().map(it -> ((AssessmentStateResponse) it).getState());
    }
}
