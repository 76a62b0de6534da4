/*
 * Loads a summary from the data source, maps it through the styler into an item pair and shows it
 * on the view, with results delivered on the Android main thread. start shows progress and
 * subscribes; stop closes the delegating source, then disposes the subscription if it is still
 * live. Results and errors that arrive once the view is inactive are dropped.
 */
package fragment;

import analytics.ActorPresenter;
import analytics.ListContentView;
import assessment.AssessmentSummarySource;
import com.britezo.ovia.ui.utils.ProgressShowToggle;
import app.datasource.DelegatingDataSource;
import io.reactivex.disposables.Disposable;
import app.layout.elements.ItemPair;
import app.health2.HealthElementStyler;
import com.britezo.layoutapi.domain.model.DynamicData;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ScreenPresenter implements ActorPresenter {

    private final ListContentView view;
    private final AssessmentSummarySource dataSource;
    private final DelegatingDataSource closeable;
    private final HealthElementStyler mapper;

    /**
     * Set by start and null before the first start, which is why stop checks it for null.
     */
    private Disposable disposable;
    public ScreenPresenter(
            final ListContentView view,
            final AssessmentSummarySource dataSource,
            final DelegatingDataSource closeable,
            final HealthElementStyler mapper
    ) {
        this.view = view;
        this.dataSource = dataSource;
        this.closeable = closeable;
        this.mapper = mapper;
    }

    private void showData( ItemPair item) {
        if (!view.isActive()) {
            return;
        }

        view.setProgressState(ProgressShowToggle.State.CONTENT);
        view.updateItems(item.getPrimaryItems());
        // The title comes from the styler, not from the loaded item.
        view.setTitle(mapper.trackingNamespace);
    }

    private void showError(final Throwable error) {
        if (!view.isActive()) {
            return;
        }

        view.showError();
    }

    @Override
    public void start() {
        view.setProgressState(ProgressShowToggle.State.PROGRESS);

        // The summary request passes null, and each result is cast to DynamicData; a result of
        // another type fails the cast inside map and is routed to showError.
        final Single<ItemPair> data = dataSource
                .summary(null)
                .map(summary -> mapper.buildScreenModel((DynamicData) summary));

        disposable = data.observeOn(AndroidSchedulers.mainThread())
                .subscribe(ScreenPresenter.this::showData, ScreenPresenter.this::showError);
    }

    @Override
    public void stop() {
        closeable.close();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public interface ScreenPresenterFactory {

        ScreenPresenter create(ListContentView view);
    }
}
