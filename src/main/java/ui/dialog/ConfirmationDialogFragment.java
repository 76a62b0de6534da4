/*
 * Confirmation dialog that reports success only after the user types a specific confirmation word.
 * onCreateDialog inflates the layout and fills in the title and a message that names the word. It
 * also wires the close and confirm buttons. confirm compares the trimmed, lower-cased input
 * against the string resource and then either puts an error on the field or dismisses and notifies
 * the listener.
 */
package ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.britezo.ovia.ui.view.EditText;

import app.resources.ViewIds;
import app.resources.LayoutIds;
import app.resources.StringRes2;

import com.squareup.phrase.Phrase;

public class ConfirmationDialogFragment extends DialogFragment {
    private ConfirmListener listener;
    private EditText input;

    public static ConfirmationDialogFragment newInstance(ConfirmListener listener) {
        ConfirmationDialogFragment dialog = new ConfirmationDialogFragment();
        // The listener is kept only in this field, not in the arguments. An instance with no
        // listener therefore just dismisses on a correct entry.
        dialog.listener = listener;
        return dialog;
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    private void onConfirmClicked(View v) {
        confirm();
    }

    private void confirm() {
        // Lower-casing and trimming let input that differs in case or has surrounding spaces still
        // match, provided the resource word itself is lower-case.
        String wordInput = this.input.getText().toString().toLowerCase().trim();
        int confirmResId = StringRes2.confirmationWord;
        if (!TextUtils.equals(wordInput, getString(confirmResId))) {
            // On a mismatch the dialog stays open, and the error text names the expected word
            // through the confirmation_word placeholder.
            this.input.setError(Phrase.from(getResources(), StringRes2.confirmationErrorMessage).put("confirmation_word", getString(confirmResId)).format());
            return;
        }
        // Dismiss runs before the callback, so the dialog is already closing when the listener is
        // told.
        dismiss();
        if (this.listener != null) {
            this.listener.onConfirmed();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View content = getLayoutInflater().inflate(LayoutIds.confirmationDialog, null);
        TextView title = content.findViewById(ViewIds.title);
        title.setText(StringRes2.confirmationTitle);
        TextView message = content.findViewById(ViewIds.message);
        message.setVisibility(View.VISIBLE);
        message.setText(Phrase.from(getResources(), StringRes2.confirmationMessage).put("confirmation_word", getString(StringRes2.confirmationWord)).format());
        int inputId = ViewIds.input;
        // Links the message to the input field for accessibility services.
        message.setLabelFor(inputId);
        this.input = content.findViewById(inputId);
        content.findViewById(ViewIds.closeButton).setOnClickListener(this::onCancelClicked);
        content.findViewById(ViewIds.confirmButton).setOnClickListener(this::onConfirmClicked);
        builder.setView(content);
        final AlertDialog dialog = builder.create();
        // Makes the soft keyboard visible once the input gains focus. The window check guards
        // against a dialog that has no window yet.
        this.input.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus && dialog.getWindow() != null) {
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            }
        });
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public interface ConfirmListener {
        void onConfirmed();
    }
}
