/*
 * Drives a loading screen in two steps. start subscribes to the assessment state, and only a
 * completed assessment triggers a refresh of dynamic data, which router.buildScreenModel turns
 * into an ItemPair for the view. Both streams deliver on the Android main thread. Each callback
 * does nothing once the view is inactive, and either error shows the error state. stop closes the
 * data source and disposes whichever subscriptions exist.
 */
package app.health;

import com.britezo.nativehealth.domain.model.AssessmentState;
import com.britezo.ovia.ui.utils.ProgressShowToggle;

import app.datasource.DelegatingDataSource;
import app.layout.elements.ItemPair;
import assessment.AssessmentRefreshSource;
import assessment.AssessmentStateSource;
import com.britezo.layoutapi.domain.model.DynamicData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

public class AssessmentPresenter implements ScreenContract {

    private final DelegatingDataSource resource;
    private final AssessmentStateSource assessmentSource;
    private final AssessmentRefreshSource dataSource;
    private final HealthCellElementFactory router;
    private final LoadingView view;
    private Disposable assessmentSubscription;

    /**
     * The content state is set before the primary items and the router's trackingNamespace title
     * are pushed to the view.
     */
    private void onDynamicDataLoaded(ItemPair itemPair) {
        if (!view.isActive()) {
            return;
        }
        view.setProgressState(ProgressShowToggle.State.CONTENT);
        view.updateItems(itemPair.getPrimaryItems());
        view.setTitle(router.trackingNamespace);
    }

    private void onDynamicDataError(Throwable error) {
        if (!view.isActive()) {
            return;
        }
        view.showError();
    }

    private void onAssessmentLoaded(AssessmentState assessmentState) {
        if (!view.isActive()) {
            return;
        }

        // An incomplete assessment keeps the progress view and never requests dynamic data, so
        // loadDynamicData runs only after a completed one.
        if (!assessmentState.isCompleted()) {
            view.showProgress();
            return;
        }

        loadDynamicData();
    }

    private void onAssessmentError(Throwable error) {
        if (!view.isActive()) {
            return;
        }
        view.showError();
    }

    public void loadAssessment() {
        view.setProgressState(ProgressShowToggle.State.PROGRESS);
        // Stored so that stop can dispose it; null is passed as the argument to assessmentState.
        assessmentSubscription = assessmentSource.assessmentState(null).observeOn(AndroidSchedulers.mainThread()).subscribe(state -> onAssessmentLoaded((AssessmentState) state),
                error -> onAssessmentError((Throwable) error));
    }

    private Disposable dynamicDataSubscription;

    public void loadDynamicData() {
        view.setProgressState(ProgressShowToggle.State.PROGRESS);
        // router.buildScreenModel is applied to the refreshed data before it reaches
        // onDynamicDataLoaded.
        dynamicDataSubscription = dataSource.refresh(null).map(data -> router.buildScreenModel((DynamicData) data)).observeOn(AndroidSchedulers.mainThread()).subscribe(pair -> onDynamicDataLoaded((ItemPair) pair),
                error -> onDynamicDataError((Throwable) error));
    }

    @Override
    public void start() {
        loadAssessment();
    }

    @Override
    public void stop() {
        // The data source is closed first, then each subscription is disposed only if it exists
        // and is still live. dynamicDataSubscription stays null when the assessment never
        // completed.
        resource.close();
        if (assessmentSubscription != null && !assessmentSubscription.isDisposed()) {
            assessmentSubscription.dispose();
        }
        if (dynamicDataSubscription != null && !dynamicDataSubscription.isDisposed()) {
            dynamicDataSubscription.dispose();
        }
    }

    /**
     * Builds a presenter for a given view; HealthAssessmentWelcomeFragment receives one through
     * its presenterFactory field.
     */
    public interface Factory {
        AssessmentPresenter create(LoadingView loadingView);
    }

    public AssessmentPresenter(
            LoadingView v,
            AssessmentRefreshSource dataSource,
            AssessmentStateSource assessmentSource,
            DelegatingDataSource resource,
            HealthCellElementFactory router) {
        this.view = v;
        this.dataSource = dataSource;
        this.assessmentSource = assessmentSource;
        this.resource = resource;
        this.router = router;
    }
}
