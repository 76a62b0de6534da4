/*
 * Confirms an account reset. Cancel goes back, while OK shows a progress state and sends one
 * property update through the app's rest service. The shared callback restores the content view
 * either way. A successful response schedules the settings worker and leaves the screen, and a
 * failed one shows a general error snackbar. progressToggle is created in onViewCreated, so
 * requests and callbacks rely on the view existing.
 */
package com.britezo.fertility.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.fertility.R;
import com.britezo.fertility.application.FertilityApplication;
import com.britezo.ovia.data.network.CallbackAdapter;
import com.britezo.ovia.data.network.NetworkUtils;
import com.britezo.ovia.data.network.OviaCallback;
import com.britezo.ovia.data.network.RestError;
import com.britezo.ovia.domain.model.PropertiesStatus;
import com.britezo.ovia.domain.network.update.UpdatableBuilder;
import com.britezo.ovia.services.BaseSettingsWorker;
import com.britezo.ovia.ui.fragment.BaseOviaFragment;
import com.britezo.ovia.ui.utils.ProgressShowToggle;

import snackbar.SnackbarHelper;
import timber.log.Timber;

public class ResetAccountFragment extends BaseOviaFragment {

    private ProgressShowToggle progressToggle;
    /**
     * One callback instance shared by every submit; it reads progressToggle, which is set during
     * onViewCreated.
     */
    private final OviaCallback callback = new CallbackAdapter<PropertiesStatus>() {
        @Override
        public void onResponseFailed(RestError error) {
            progressToggle.setState(ProgressShowToggle.State.CONTENT);
            String errorMessage = NetworkUtils.getGeneralizedErrorMessage(requireActivity());
            SnackbarHelper.make(getActivity(), errorMessage, -1).show();
        }

        @Override
        public void onResponseSucceeded(PropertiesStatus response) {
            // A response that arrives but does not report success keeps the user on this screen
            // with no message; only the progress view is cleared.
            if (response.isSuccess()) {
                BaseSettingsWorker.scheduleWork(requireActivity());
                requireActivity().onBackPressed();
            }
            // Runs after the back press too, so the toggle is reset even when leaving.
            progressToggle.setState(ProgressShowToggle.State.CONTENT);
        }
    };

    @Override
    public String getScreenName() {
        return ResetAccountFragment.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_reset_account, container, false);
        requireActivity().setTitle(R.string.reset_account);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before any click, since submitResetRequest and the callback both use it.
        progressToggle = new ProgressShowToggle(getActivity(), view.findViewById(R.id.progress), view.findViewById(R.id.content));
        view.findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClicked);
        view.findViewById(R.id.btn_ok).setOnClickListener(this::onOkClicked);
    }

    private void onCancelClicked(View v){
        goBack();
    }

    private void onOkClicked(View v){
        submitResetRequest();
    }

    private void goBack(){
        requireActivity().onBackPressed();
    }

    private void submitResetRequest() {
        Timber.d("onOkClicked");
        // Hides the content while the request is in flight; the callback switches it back.
        progressToggle.setState(ProgressShowToggle.State.PROGRESS);
        // Property 161 set to 1 requests the account reset
        UpdatableBuilder builder = new UpdatableBuilder.Builder().addBasicTimestampProperty(String.valueOf(161), 1, false).build(true);
        trackCall(FertilityApplication.getInstance().getRestService().updateData(builder, callback));
    }


}
