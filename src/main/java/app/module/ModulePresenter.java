/*
 * Loads a module's layout data, maps it into screen items, pushes them to the view, and handles
 * enrollment changes. start fetches the module by id on an IO thread, maps it with
 * ModuleDataMapper and delivers the items on the main thread. stop closes the enrollment source
 * and disposes that load. An enrollment actor is turned into analytics properties, a dialog and an
 * enrollment update, whose result either hides content or shows an error. Each callback first
 * checks that the view is still active.
 */
package app.module;

import android.text.TextUtils;

import app.datasource.DelegatingDataSource;
import app.layout.elements.ItemPair;
import com.britezo.layoutapi.domain.model.DynamicData;
import assessment.AssessmentByIdSource;
import com.britezo.ovia.data.network.update.EnrollmentUpdate;
import com.britezo.ovia.domain.model.ActorMessage;
import com.britezo.ovia.domain.model.OviaActor;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.ui.utils.ProgressShowToggle;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ModulePresenter implements ModuleView {
    private final int moduleId;
    private final ErrorView view;
    private final AssessmentByIdSource dataProvider;
    private final DelegatingDataSource enrollmentUseCase;
    private final ModuleDataMapper mapper;
    /**
     * Holds only the content load, which stop disposes.
     */
    private Disposable disposable;

    public ModulePresenter(int moduleId, ErrorView view, AssessmentByIdSource dataProvider,
                           DelegatingDataSource enrollmentUseCase, ModuleDataMapper mapper) {
        this.moduleId = moduleId;
        this.view = view;
        this.dataProvider = dataProvider;
        this.enrollmentUseCase = enrollmentUseCase;
        this.mapper = mapper;
    }

    private void onContentLoaded(ItemPair screenData) {
        // The view may have gone away while the load ran; in that case the result is dropped.
        if (!view.isActive()) {
            return;
        }

        view.updateItems(screenData.getPrimaryItems());

        if (screenData.hasSecondaryItems()) {
            view.showItems(screenData.getSecondaryItems());
        } else {
            view.hideContent();
        }

        view.setProgressState(ProgressShowToggle.State.CONTENT);
        // For non-null data, trackingNamespace was set by buildScreenModel during this same load.
        view.setTitle(mapper.trackingNamespace);
    }

    private void onLoadError(Throwable throwable) {
        if (!view.isActive()) {
            return;
        }
        view.showError();
    }

    private void loadContent() {
        view.setProgressState(ProgressShowToggle.State.PROGRESS);
        // map comes before observeOn, so the mapping runs off the main thread while the view
        // callbacks run on it.
        disposable = dataProvider.assessmentById(moduleId)
                .map(data -> mapper.buildScreenModel((DynamicData) data))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        screenData -> onContentLoaded((ItemPair) screenData),
                        error -> onLoadError((Throwable) error)
                );
    }

    @Override
    public void onProgramEnrolled(OviaActor actor) {
        String moduleIdA = null;
        String propertyId = null;
        String childId = null;
        // Reads three keys from the actor messages; other keys are ignored, and a repeated key
        // keeps its last value.
        for (ActorMessage message : actor.getMessages()) {
            String key = message.getProperty();
            switch (key) {
                case "propertyID":
                    propertyId = message.getValue();
                    break;
                case "moduleID":
                    moduleIdA = message.getValue();
                    break;
                case "childID":
                    childId = message.getValue();
                    break;
            }
        }

        // Without a module id or a property id, nothing is shown or sent. A missing child id is
        // allowed and is reported as who=user.
        if (TextUtils.isEmpty(moduleIdA) || TextUtils.isEmpty(propertyId)) {
            return;
        }

        boolean isSubscribed = actor.getExtraBoolean("is_program_enrolled");
        final String eventName = isSubscribed
                ? "ProgramEnrolled"
                : "ProgramUnenrolled";

        HashMap<String, String> analyticsProperties = new HashMap<>();
        analyticsProperties.put("program_id", moduleIdA);
        // Example: a childID of "7" gives who=child, and no childID gives who=user.
        analyticsProperties.put("who", TextUtils.isEmpty(childId) ? "user" : "child");
        showActorDialog(actor, eventName, analyticsProperties);

        final EnrollmentUpdate enrollmentUpdate
                = new EnrollmentUpdate(propertyId, moduleIdA, isSubscribed);

        // The enrollment update is sent after the dialog is shown, and its result arrives on the
        // main thread.
        enrollmentUseCase.load(childId, enrollmentUpdate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver() {
                    public void handleStatus(PropertiesStatus status) {
                        if (!view.isActive()) {
                            return;
                        }
                        // A successful status hides the content; a failed one shows the second
                        // error message instead.
                        if (status.isSuccess()) {
                            view.hideContent();
                        } else {
                            view.showError2();
                            return;
                        }

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        //show error
                        if (!view.isActive()) {
                            return;
                        }
                        // When the request fails, the error is shown and both the secondary list
                        // and the full list are refreshed.
                        view.showError();
                        view.refreshSecondary();
                        view.refreshAll();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleStatus((PropertiesStatus) result);
                    }
                });
    }

    @Override
    public void start() {
        loadContent();
    }

    @Override
    public void stop() {
        // The enrollment source is closed first; the content load is disposed only if it is still
        // running.
        enrollmentUseCase.close();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Takes only the id and the view; the factory implementation supplies the data sources and the
     * mapper.
     */
    public interface ModulePresenterFactory {
        ModulePresenter createPresenter(
                int moduleId,
                ErrorView view);
    }
}
