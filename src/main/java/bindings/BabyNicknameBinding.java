/*
 * Holds typed references to the views of the baby nickname screen, so code reaches them without
 * repeated id lookups. inflate builds the layout and passes its root to bind, which finds each
 * required view by id and throws, naming the missing id, if one is absent. The error summary views
 * are grouped in ErrorsView and the loading overlay in LoadingView, and both are built only inside
 * bind. getRoot returns the FrameLayout under which the views were found.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.britezo.fertility.R;
import com.britezo.ovia.ui.view.ValidatedTextInputLayout;
import com.dordevan.babynickname.BabyNicknameLayoutId;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of the baby nickname screen (layout baby_nickname_layout).
 */
public final class BabyNicknameBinding implements ViewBinding {

    /**
     * The error summary at the top of the form: a title, a message and the rows of errors.
     */
    public static final class ErrorsView {
        /**
         * The container of the summary; the title and message are looked up separately, under the
         * same root.
         */
        @NonNull
        public final LinearLayout errorSummaryLayout;
        @NonNull
        public final TextView titleTextView;
        @NonNull
        public final TextView messageTextView;

        /**
         * Package-private, so only bind creates it, after it has found all three views.
         */
        ErrorsView(@NonNull LinearLayout errorSummaryLayout, @NonNull TextView titleTextView,
                   @NonNull TextView messageTextView) {
            this.errorSummaryLayout = errorSummaryLayout;
            this.titleTextView = titleTextView;
            this.messageTextView = messageTextView;
        }
    }

    /**
     * The progress overlay shown while the save runs.
     */
    public static final class LoadingView {
        @NonNull
        public final View root;

        /**
         * Takes the overlay as a plain View, since bind only checks that it exists, not its type.
         */
        LoadingView(@NonNull View root) {
            this.root = root;
        }
    }

    /**
     * Private and read through getRoot, which ViewBinding requires.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final TextInputLayout babyNicknameLayout;
    @NonNull
    public final TextInputEditText babyNicknameEditText;
    @NonNull
    public final TextInputEditText partnerNameEditText;
    /**
     * Unlike the nickname field's plain TextInputLayout, the email field is wrapped in a
     * ValidatedTextInputLayout.
     */
    @NonNull
    public final ValidatedTextInputLayout partnerEmailWrapper;
    @NonNull
    public final TextInputEditText partnerEmailEditText;
    @NonNull
    public final Button clearButton;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final ErrorsView errorsView;
    @NonNull
    public final LoadingView loadingView;

    /**
     * Private, so instances come only from bind, which has checked every argument for null first.
     */
    private BabyNicknameBinding(@NonNull FrameLayout rootView, @NonNull TextInputLayout babyNicknameLayout,
                                @NonNull TextInputEditText babyNicknameEditText,
                                @NonNull TextInputEditText partnerNameEditText,
                                @NonNull ValidatedTextInputLayout partnerEmailWrapper,
                                @NonNull TextInputEditText partnerEmailEditText, @NonNull Button clearButton,
                                @NonNull Button saveButton, @NonNull ErrorsView errorsView,
                                @NonNull LoadingView loadingView) {
        this.rootView = rootView;
        this.babyNicknameLayout = babyNicknameLayout;
        this.babyNicknameEditText = babyNicknameEditText;
        this.partnerNameEditText = partnerNameEditText;
        this.partnerEmailWrapper = partnerEmailWrapper;
        this.partnerEmailEditText = partnerEmailEditText;
        this.clearButton = clearButton;
        this.saveButton = saveButton;
        this.errorsView = errorsView;
        this.loadingView = loadingView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BabyNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // Inflating with attach set to false and then adding the root by hand means root is always
        // the layout's own root, which bind needs. Passing true to the inflater would return the
        // parent instead.
        View root = inflater.inflate(BabyNicknameLayoutId.ID, parent, false);
        // attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks each view up by id; the first one missing is named in the exception.
     */
    @NonNull
    public static BabyNicknameBinding bind(@NonNull View rootView) {
        // id always holds the last id tried, so when a lookup fails the code after the nested
        // checks names that view. Each later lookup runs only if every earlier one found its view.
        int id = R.id.baby_nickname_input_layout;
        // findChildViewById searches the descendants of rootView for the id.
        TextInputLayout babyNicknameLayout = ViewBindings.findChildViewById(rootView, id);
        if (babyNicknameLayout != null) {
            id = R.id.baby_nickname_edit_text;
            TextInputEditText babyNicknameEditText = ViewBindings.findChildViewById(rootView, id);
            if (babyNicknameEditText != null) {
                id = R.id.partner_name_edit_text;
                TextInputEditText partnerNameEditText = ViewBindings.findChildViewById(rootView, id);
                if (partnerNameEditText != null) {
                    id = R.id.partner_email_wrapper;
                    ValidatedTextInputLayout partnerEmailWrapper = ViewBindings.findChildViewById(rootView, id);
                    if (partnerEmailWrapper != null) {
                        id = R.id.partner_email_edit_text;
                        TextInputEditText partnerEmailEditText = ViewBindings.findChildViewById(rootView, id);
                        if (partnerEmailEditText != null) {
                            id = R.id.clear_button;
                            Button clearButton = ViewBindings.findChildViewById(rootView, id);
                            if (clearButton != null) {
                                id = R.id.save_button;
                                Button saveButton = ViewBindings.findChildViewById(rootView, id);
                                if (saveButton != null) {
                                    id = R.id.error_summary;
                                    LinearLayout errorSummary = ViewBindings.findChildViewById(rootView, id);
                                    if (errorSummary != null) {
                                        id = R.id.errors_title;
                                        TextView errorsTitle = ViewBindings.findChildViewById(rootView, id);
                                        if (errorsTitle != null) {
                                            id = R.id.errors_message;
                                            TextView errorsMessage = ViewBindings.findChildViewById(rootView, id);
                                            if (errorsMessage != null) {
                                                id = R.id.loading_view;
                                                View loading = ViewBindings.findChildViewById(rootView, id);
                                                if (loading != null) {
                                                    // The cast requires the layout's root to be a
                                                    // FrameLayout; any other root type fails here with a
                                                    // ClassCastException.
                                                    return new BabyNicknameBinding((FrameLayout) rootView,
                                                            babyNicknameLayout, babyNicknameEditText,
                                                            partnerNameEditText, partnerEmailWrapper,
                                                            partnerEmailEditText, clearButton, saveButton,
                                                            new ErrorsView(errorSummary, errorsTitle, errorsMessage),
                                                            new LoadingView(loading));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName gives the full name, such as package:id/save_button, so the message
        // shows which view the layout lacks.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
