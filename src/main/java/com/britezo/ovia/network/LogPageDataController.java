/*
 * Loads the log page section structure. A fetch posts one runnable to the processing handler,
 * which makes a blocking request for value "244" and parses the body with the REST service's JSON
 * parser. It then hands the sections, or a RestError, to the listener on the main thread. Closing
 * removes the runnable if it is still queued.
 */
package com.britezo.ovia.network;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.britezo.ovia.R;
import com.britezo.ovia.application.BaseApplication;
import com.britezo.ovia.data.model.logpage.Section;
import com.britezo.ovia.data.network.DataController;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.data.utils.ThreadUtils;
import com.britezo.ovia.model.LogPageStructureResponse;
import com.britezo.ovia.utils.CrashReporter;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LogPageDataController extends DataController<List<Section>> {

    public LogPageDataController(DataControllerListener<List<Section>> listener) {
        super(listener);
    }

    @Override
    protected void doClose() {
        super.doClose();
        // Only a runnable still waiting in the queue is dropped; a request already running is not
        // interrupted.
        getProcessingHandler().removeCallbacks(processingRunnable);
    }

    @Override
    protected void doFetch() {
        super.doFetch();
        // The request is synchronous, so it runs on the processing handler's thread and not on the
        // caller's.
        ThreadUtils.runOnHandler(processingRunnable, getProcessingHandler());
    }

    @Override
    protected void doGet() {
        fetch();
    }

    /**
     * Overridable, so a subclass can supply the response in place of the live REST call.
     */
    protected Response<ResponseBody> requestLogPageStructure() throws IOException {
        return BaseApplication.getInstance().getRestService().getLatestValueSync("244");
    }

    private Runnable processingRunnable = () -> {
        try {
            Response<ResponseBody> response = requestLogPageStructure();
            String content = "";
            try {
                // A missing body throws NullPointerException here. That leaves content empty and
                // sends the call down the error branch with the HTTP code.
                content = response.body().string();
            } catch (NullPointerException ignored) { }
            // Success needs both a 2xx code and a non-empty body; anything else becomes a
            // RestError with the response code and a generic message.
            if (response.isSuccessful() && !TextUtils.isEmpty(content)) {
                LogPageStructureResponse result = BaseApplication.getInstance().getRestService().getJsonParser()
                        .fromJson(content, LogPageStructureResponse.class);

                // State changes and listener callbacks both happen on the main thread; this
                // controller sets state 0 after success and -1 after any failure.
                ThreadUtils.runOnMainThread(()->{
                    setControllerState(0);
                    if (getListener() != null) {
                        getListener().onDataLoaded(result.getData());
                    }
                });
            } else {
                ThreadUtils.runOnMainThread(()->{
                    setControllerState(-1);
                    if (getListener() != null) {
                        getListener().onError(new RestError(
                                response.code(),
                                BaseApplication.getInstance().getString(R.string.error_submitting_request)));
                    }
                });
            }
        } catch (IOException | JsonSyntaxException e) {
            // Network failures and malformed JSON are sent to the crash reporter, then delivered
            // as a RestError that wraps the exception.
            CrashReporter.report(e);
            ThreadUtils.runOnMainThread(()->{
                setControllerState(-1);
                if (getListener() != null) {
                    getListener().onError(new RestError(e));
                }
            });
        }
    };

}
