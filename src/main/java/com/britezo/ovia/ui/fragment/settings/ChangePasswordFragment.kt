/*
 * Runs a change-password screen built from three password fields: submitting from the button or
 * the menu item checks the fields locally, lists any errors, and sends the change request only
 * when none remain. Requests run through runNetworkRequest from NetworkingDelegate, in the
 * coroutine context of the fragment's lifecycle scope, and failures come back through
 * onNetworkError or showError. When the expired-password argument is set, the screen shows an
 * explanatory dialog and turns the back button into a forced logout. A forgot-password dialog
 * sends a reset request for the stored user email and closes the activity when it succeeds.
 */
package com.britezo.ovia.ui.fragment.settings

import app.accessibility.ErrorListBinder
import app.analytics.Analytics
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.data.network.RestError
import com.britezo.ovia.network.OviaRestService
import com.britezo.ovia.ui.dialogs.OviaAlertDialog
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.AppUtils
import com.britezo.ovia.utils.CrashReporter
import com.britezo.ovia.utils.error.ErrorUtils
import dagger.hilt.android.AndroidEntryPoint
import app.binding.FrameFormBinding
import ui.dialog.DefaultDialogCallback
import com.squareup.phrase.Phrase
import app.resources.Menus
import app.resources.StringRes2
import app.resources.ViewIds
import retrofit2.HttpException
import text.fillRandomAlphanumeric
import timber.log.Timber
import app.validation.NonEmptyValidator
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

@AndroidEntryPoint
class ChangePasswordFragment : ChangePasswordHiltFragment(), NetworkingDelegate {

    @Inject
    lateinit var restService: OviaRestService

    /**
     * Supplies the user email for password resets and stores the expired-password flag.
     */
    @Inject
    lateinit var config: AppPreferences

    private var _binding: FrameFormBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the binding is read before onCreateView or
     * after onDestroyView, since _binding is only set between them.
     */
    private val binding: FrameFormBinding
        get() = checkNotNull(_binding)

    /**
     * Assigned in onViewCreated, so anything that reads it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var toggle: ProgressContentController

    override fun getScreenName(): String = "ChangePasswordFragment"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The comparison with true turns a missing arguments bundle into false.
        val showPasswordExpiredDialog = arguments?.getBoolean(ARG_SHOW_EXPIRED_PASSWORD_DIALOG, false) == true

        if (showPasswordExpiredDialog) {
            // The callback is bound to this fragment's lifecycle and created enabled, so while the
            // screen is active a back press logs the user out instead of leaving the screen.
            activity?.onBackPressedDispatcher?.addCallback(this, object : OnBackPressedCallback(true) {

                override fun handleOnBackPressed() {
                    // The URL argument falls back to an empty string when it or the bundle is
                    // missing.
                    Analytics.logEventWithParams(
                        "ForcedLogout",
                        hashMapOf(
                            "URL" to (arguments?.getString(ARG_URL, "") ?: ""),
                            "reason" to "PasswordUpdateRequired"
                        )
                    )
                    OviaApplication.getInstance().logout(
                        "passwordExpired"
                    )
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrameFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(StringRes2.changePassword)

        setupMenu(requireActivity())

        binding.includedSection.title
            .setText(resources.getString(StringRes2.errorsHeader))

        // Phrase puts PASSWORD_MIN_LENGTH into the min_length placeholder, so the helper text
        // shows the same limit that validateInputs checks (8).
        binding.secondLayout.setHelperText(
            Phrase.from(view, StringRes2.passwordRequirements)
                .put(ARG_MIN_LENGTH, PASSWORD_MIN_LENGTH)
                .format()
                .toString()
        )

        binding.firstNameLayout.setValidator(NonEmptyValidator(""), false)
        binding.secondLayout.setValidator(NonEmptyValidator(""), false)
        binding.thirdLayout.setValidator(NonEmptyValidator(""), false)

        binding.titleText.setOnClickListener { onForgotPasswordClicked(it) }
        binding.submitButton.setOnClickListener { onSubmitClicked(it) }

        // Used by setLoading to switch between the progress and content states of this view.
        toggle = ProgressContentController(activity, view)

        val showPasswordExpiredDialog = arguments?.getBoolean(ARG_SHOW_EXPIRED_PASSWORD_DIALOG, false) == true

        if (showPasswordExpiredDialog) {
            // Records in preferences that the expired-password flow is in progress, at the same
            // point the explanatory dialog is shown.
            config.setShowExpiredPasswordFlow(true)
            activity?.let { activity ->
                val dialog = OviaAlertDialog.Builder()
                    .setTitle(activity.getString(StringRes2.passwordExpiredTitle))
                    .setMessage(activity.getString(StringRes2.passwordExpiredMessage))
                    .setPositiveLabel(activity.getString(StringRes2.changePassword))
                    .showAlertMode()
                    .build()
                // Shown on the activity's fragment manager, not the child manager that the
                // forgot-password dialog uses.
                dialog.show(activity.supportFragmentManager)
            }
        }

        binding.firstNameLayout.setPasswordField(binding.firstNameInput)
        binding.thirdLayout.setPasswordField(binding.thirdInput)
        binding.secondLayout.setPasswordField(binding.secondInput)
    }

    private fun onForgotPasswordClicked(view: View) {
        val dialog = OviaAlertDialog.Builder()
            .setMessage(getString(StringRes2.forgotPasswordMessage))
            .setTitle(getString(StringRes2.forgotPasswordTitle))
            .setPositiveLabel(getString(StringRes2.resetPassword))
            .setNegativeLabel(getString(StringRes2.cancel))
            .setListener(object : DefaultDialogCallback() {
                override fun onHide() {
                    // The reset request is started from the dialog's onHide callback.
                    forgotPassword()
                }

                // Cancel only closes the dialog.
                override fun onShow() = Unit
            })
            .build()

        dialog.show(childFragmentManager)
    }

    private fun clearFieldFocus() {
        binding.firstNameInput.clearFocus()
        binding.secondInput.clearFocus()
        binding.thirdInput.clearFocus()
        // Moves focus from the fields onto the error summary, so it is the focused view once the
        // errors are listed.
        binding.includedSection.root.requestFocus()
    }

    /**
     * Submit password change only if all fields are valid
     */
    private fun onSubmitClicked(view: View) {
        // validateInputs also starts the request when it finds no errors, so this branch only has
        // to handle the failure case.
        val errors = validateInputs()
        if (errors.isNotEmpty()) {
            // Show an error state
            binding.includedSection.root.setVisibility(View.VISIBLE)
            ErrorListBinder.showErrors(binding.includedSection, errors, binding.scrollView)
            clearFieldFocus()
        }
    }

    private fun setupMenu(menuHost: MenuHost) {
        // Bound to viewLifecycleOwner at STARTED, so the menu shows only while the view is started
        // and is removed when the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(Menus.changePassword, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    ViewIds.submit -> {
                        // Same flow as onSubmitClicked, so the toolbar action and the button check
                        // and submit in the same way.
                        val errors = validateInputs()
                        if (errors.isNotEmpty()) {
                            // Show an error state
                            binding.includedSection.root.setVisibility(View.VISIBLE)
                            ErrorListBinder.showErrors(binding.includedSection, errors, binding.scrollView)
                            clearFieldFocus()
                        }
                        // Returning true marks the submit item as handled; other items return
                        // false and pass to other handlers.
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    override fun onNetworkError(e: Exception) {
        if (e is HttpException) {
            // An HTTP failure becomes a RestError whose message is shown on the fields; a null
            // message becomes an empty string.
            val error = RestError.fromUnsuccessfulResponse(e.response())
            showError(error.message.orEmpty())
            Timber.d(getString(StringRes2.changePasswordFailed))
        } else {
            Timber.d(e)
            CrashReporter.report(e)
            // Any other exception is logged, reported, and answered with a generic error dialog.
            ErrorUtils.showErrorDialog(requireContext(), parentFragmentManager)
        }
    }

    private fun showError(message: String) {
        // For example, "Bad Request: Password reused" becomes "Password reused".
        val errorMessage = message.replace("Bad Request: ", "")
        // The message goes on the current and new password fields and into the error list, but not
        // on the confirm field.
        binding.firstNameLayout.error = errorMessage
        binding.secondLayout.error = errorMessage
        ErrorListBinder.showErrors(binding.includedSection, listOf(errorMessage), binding.scrollView)
    }

    private fun submitPasswordChange(oldPassword: CharArray, newPassword: CharArray) {
        runNetworkRequest {
            val response = restService.changePassword(oldPassword, newPassword)
            // A response that is not a success shows its error message inline; the exception path
            // is used only for thrown errors.
            if (response.isSuccess()) {
                activity?.let { activity ->
                    val dialog = OviaAlertDialog.Builder()
                        .setTitle(activity.getString(StringRes2.passwordChangedTitle))
                        .setMessage(activity.getString(StringRes2.passwordChangedMessage))
                        .setPositiveLabel(activity.getString(StringRes2.ok))
                        .setDismissCallback {
                            // Closing the success dialog also finishes the activity.
                            activity.finish()
                        }
                        .showAlertMode()
                        .build()
                    dialog.show(activity.supportFragmentManager)
                }
            } else {
                showError(response.getErrorMessage())
            }
        }
    }

    private fun validateInputs(): ArrayList<String> {
        // A null Editable counts as length 0, which later yields a "required" error for that
        // field.
        val oldPasswordSize = binding.firstNameInput.text?.length ?: 0
        val oldPassword = CharArray(oldPasswordSize)
        val newPasswordSize = binding.secondInput.text?.length ?: 0
        val newPassword = CharArray(newPasswordSize)
        val confirmPasswordSize = binding.thirdInput.text?.length ?: 0
        val confirmPassword = CharArray(confirmPasswordSize)

        // Copies each field into a char array of exactly its current length, for example 10
        // characters into a 10-element array.
        binding.firstNameInput.text?.getChars(0, oldPasswordSize, oldPassword, 0)
        binding.secondInput.text?.getChars(0, newPasswordSize, newPassword, 0)
        binding.thirdInput.text?.getChars(0, confirmPasswordSize, confirmPassword, 0)

        val errors: ArrayList<String> = arrayListOf()

        if (oldPassword.isEmpty()) {
            errors.add(getString(StringRes2.currentPasswordError))
            binding.firstNameLayout.error = getString(StringRes2.currentPasswordError)
        } else {
            binding.firstNameLayout.error = null
        }

        if (newPassword.isEmpty()) {
            errors.add(getString(StringRes2.newPasswordError))
            binding.secondLayout.error = getString(StringRes2.newPasswordError)
        } else {
            binding.secondLayout.error = null
        }

        if (confirmPassword.isEmpty()) {
            errors.add(getString(StringRes2.confirmPasswordError))
            binding.thirdLayout.error = getString(StringRes2.confirmPasswordError)
        } else {
            binding.thirdLayout.error = null
        }

        // NewPassword must be at least PASSWORD_MIN_LENGTH characters
        if (newPassword.size < PASSWORD_MIN_LENGTH) {
            errors.add(getString(StringRes2.passwordTooShort))
            binding.secondLayout.error = getString(StringRes2.passwordTooShort)
        } else {
            binding.secondLayout.error = null
        }

        // NewPassword and confirm should be the same
        if (!confirmPassword.contentEquals(newPassword)) {
            errors.add(getString(StringRes2.passwordsDoNotMatch))
            binding.thirdLayout.error = getString(StringRes2.passwordsDoNotMatch)
        }
        // Runs after the match check, so the comparison above uses the typed characters;
        // confirmPassword is not read after this line.
        confirmPassword.fillRandomAlphanumeric(confirmPasswordSize)

        // NewPassword and OldPassword have to at least be not the same
        if (oldPasswordSize != 0 && oldPassword.contentEquals(newPassword)) {
            errors.add(getString(StringRes2.passwordSameAsCurrent))
            binding.secondLayout.error = getString(StringRes2.passwordSameAsCurrent)
        }

        // The keyboard is hidden on every attempt, whether or not the check passes.
        AppUtils.hideKeyboard(activity)

        // A passing check sends the request from inside validation, so callers get an empty list
        // after the request has started.
        if (errors.isEmpty()) {
            submitPasswordChange(oldPassword, newPassword)
        }

        return errors
    }

    override fun setLoading(enabled: Boolean) {
        toggle.setState(if (enabled) ProgressShowToggle.State.CONTENT else ProgressShowToggle.State.PROGRESS)
    }

    private fun forgotPassword() {
        runNetworkRequest {
            // The reset goes to the email stored in preferences, not to anything typed on this
            // screen.
            val resp = restService.resetPassword(config.userEmail)
            if (resp.isSuccessful && resp.body() != null) {
                activity?.let {
                    // On success, the server's message is shown as a long toast and the activity
                    // is finished.
                    Toast.makeText(it, resp.body()!!.message, Toast.LENGTH_LONG).show()
                    it.finish()
                }
            } else {
                // An unsuccessful reset or an empty body passes a plain Exception, which takes the
                // generic report-and-dialog branch of onNetworkError.
                onNetworkError(Exception())
            }
        }
    }

    /**
     * Work started in this context runs in the fragment's lifecycleScope and is cancelled when the
     * fragment's lifecycle is destroyed.
     */
    override val coroutineContext: CoroutineContext
        get() = lifecycleScope.coroutineContext

    companion object {
        private const val ARG_URL = "URL"
        /**
         * This key names the placeholder in the requirements string, not a bundle argument.
         */
        private const val ARG_MIN_LENGTH = "min_length"
        private const val ARG_SHOW_EXPIRED_PASSWORD_DIALOG = "show_change_password_dialog"
        /**
         * Used both for the helper text and for the length check in validateInputs.
         */
        private const val PASSWORD_MIN_LENGTH = 8
    }
}
