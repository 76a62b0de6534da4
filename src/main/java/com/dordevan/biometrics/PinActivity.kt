/*
 * Runs a four-digit PIN screen whose behavior is chosen by the integer "mode" extra, read in
 * applyIntentMode on creation and on each new intent. Every text change in pinInput refreshes the
 * digit indicators and then runs processPin. MODE_CREATE_PIN, MODE_CHANGE_PIN and MODE_LOGOUT make
 * the user type a PIN twice before saving it to config. Every other mode checks the PIN against
 * config.pin and counts failed attempts down toward a forced logout. In the two verify modes, with
 * biometrics enabled in config, a biometric prompt is built once and shown on every resume as an
 * alternative to typing.
 */
package com.dordevan.biometrics

import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.biometric.BiometricPrompt.AuthenticationCallback
import androidx.biometric.BiometricPrompt.AuthenticationResult
import androidx.biometric.BiometricPrompt.PromptInfo
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.accessibility.ViewAccessibilityUtils
import app.analytics.Analytics
import app.ui.applyDefaultSystemBars
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.services.BaseSettingsWorker
import com.britezo.ovia.ui.view.CompoundTextView
import com.britezo.ovia.ui.view.EditText
import com.britezo.ovia.utils.AppUtils
import javax.inject.Inject
import kotlinx.coroutines.launch
import com.squareup.phrase.Phrase
import timber.log.Timber
import ui.dialog.MessageDialogFragment

/**
 * Only the first four characters are compared or saved, and there are exactly four indicator views
 * to match.
 */
private const val PIN_LENGTH = 4

/**
 * Values passed as the "mode" extra; a missing extra reads as 0, so the activity starts in create
 * mode and clears the stored PIN.
 */
private const val MODE_CREATE_PIN = 0
private const val MODE_VERIFY_PIN = 1
private const val MODE_CHANGE_PIN = 2
private const val MODE_LOGOUT = 3
private const val MODE_VERIFY_PIN_CANCELLABLE = 4

class PinActivity : HiltBiometricsBaseActivity() {
    companion object {
        /**
         * Creates intent for show pin activity.
         *
         * @param context to be used for intent instantiation.
         * @param mode the mode the activity is started in
         */
        fun createIntent(context: Context, mode: Int) =
            Intent(context, PinActivity::class.java)
                .putExtra("mode", mode)
                .apply { if (mode == 3) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }

        fun start(context: Context, mode: Int) = context.startActivity(createIntent(context, mode))
    }

    @Inject
    lateinit var config: AppPreferences

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var messageView: CompoundTextView
    private lateinit var digitsView: View
    private lateinit var pinFirstDigitView: ImageView
    private lateinit var pinSecondDigitView: ImageView
    private lateinit var pinThirdDigitView: ImageView
    private lateinit var pinFourthDigitView: ImageView
    private lateinit var pinInput: EditText

    /**
     * All three stay null unless applyIntentMode runs in a verify mode with biometrics enabled;
     * onResume then skips the prompt.
     */
    private var biometricManager: BiometricManager? = null
    private var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: PromptInfo? = null

    // The mode read from the intent in [onCreate] or [onNewIntent]
    private var mode = 0

    // Records the PIN initially entered by user to verify their confirmation
    private var pendingPin: String? = null

    /**
     * Views must be bound before applyIntentMode sets the title and updateDigitIndicators reads
     * the input length.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDefaultSystemBars()
        setContentView(R.layout.activity_pin)
        titleView = findViewById(R.id.title)
        subtitleView = findViewById(R.id.subtitle)
        messageView = findViewById(R.id.message)
        digitsView = findViewById(R.id.digits)
        pinFirstDigitView = findViewById(R.id.pin_first_digit)
        pinSecondDigitView = findViewById(R.id.pin_second_digit)
        pinThirdDigitView = findViewById(R.id.pin_third_digit)
        pinFourthDigitView = findViewById(R.id.pin_fourth_digit)
        pinInput = findViewById(R.id.pin_input)
        pinInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // This also fires for the setText(null) calls in processPin and onResume; processPin
            // then sees length 0 and does nothing.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                onDigitsChanged()
                processPin()
            }
        })
        // Returns true only for the done action, consuming it so it does not trigger the editor's
        // default handling.
        pinInput.setOnEditorActionListener { _, actionId, _ -> isDoneAction(actionId) }
        applyIntentMode()
        updateDigitIndicators()

        // Returning true marks the dismissal as handled. Create and change modes schedule settings
        // work and close, logout mode logs the user out, and the cancellable verify mode returns
        // RESULT_CANCELED.
        pinInput.setOnKeyboardDismissListener {
            when (mode) {
                MODE_CHANGE_PIN, MODE_CREATE_PIN -> {
                    BaseSettingsWorker.scheduleWork(this)
                    finish()
                }

                MODE_LOGOUT -> {
                    Analytics.logEventWithProperty("ForcedLogout", "reason", "PasscodeCancelled")
                    OviaApplication.getInstance().logout("unauthorized")
                }

                MODE_VERIFY_PIN_CANCELLABLE -> {
                    setResult(RESULT_CANCELED)
                    finish()
                }

                else -> if (pinInput.length() <= 4) {
                    Analytics.logEventWithProperty("ForcedLogout", "reason", "PasscodeCancelled")
                    moveTaskToBack(true)
                }
            }
            true
        }
    }

    private fun onDigitsChanged() {
        updateDigitIndicators()
    }

    /**
     * Handles changes to pin code input.
     */
    private fun processPin() {
        // With one to three digits entered, a screen reader hears the count; for example, two
        // digits fill count=2 and total=4 in the phrase.
        if (pinInput.length() < PIN_LENGTH) {
            if (pinInput.length() > 0) {
                val announcement = Phrase.from(resources, R.string.pin_entered_count)
                    .put("count", pinInput.length())
                    .put("total", PIN_LENGTH)
                    .format().toString()
                pinInput.announceForAccessibility(announcement)
            }
        } else {
            // Reached once the length is at least four; any extra characters are dropped.
            val pin = pinInput.text.toString().substring(0, PIN_LENGTH)
            when {
                // Covers MODE_VERIFY_PIN, MODE_VERIFY_PIN_CANCELLABLE and any unlisted value; the
                // other three modes go to the create-and-confirm branch below.
                mode != MODE_CREATE_PIN && mode != MODE_CHANGE_PIN && mode != MODE_LOGOUT -> {
                    // A match resets the attempt counter before finishing, so the next
                    // verification starts with the full allowance.
                    if (pin == config.pin) {
                        titleView.announceForAccessibility(getString(R.string.pin_verified_announcement))
                        config.resetPinAttemptsRemaining()
                        finishWithSuccess()
                    } else {
                        // A wrong PIN clears the input for a fresh try and shakes the digit row.
                        // The counter is decremented before the zero check, so with 1 attempt
                        // left, one more wrong entry reaches 0 and opens the dialog.
                        config.isPinVerified = false
                        pinInput.setText(null)
                        val shake = AnimationUtils.loadAnimation(this.applicationContext, R.anim.shake)
                        digitsView.startAnimation(shake)
                        config.pinAttemptsRemaining--
                        if (config.pinAttemptsRemaining == 0) {
                            // attempts exceeded limit
                            val dialogFragment = MessageDialogFragment.Builder().apply {
                                setTitleText(R.string.permissions_title)
                                setMessageText(R.string.permissions_message)
                                setDisplayCancel(false)
                                setDismissAction {
                                    config.resetPinAttemptsRemaining()
                                    Analytics.logEventWithProperty("ForcedLogout", "reason", "PasscodeAttemptsExceeded")
                                    OviaApplication.getInstance().logout("unauthorized")
                                }
                            }.build()
                            dialogFragment.show(supportFragmentManager, "OviaPermisionsDialog")
                        } else {
                            // From 7 remaining attempts down, the warning subtitle and the
                            // forgot-passcode link appear. The GONE check makes this setup run
                            // only once per screen instance.
                            if (config.pinAttemptsRemaining <= 7) {
                                if (subtitleView.visibility == View.GONE) {
                                    subtitleView.text = getString(R.string.pin_attempts_subtitle)
                                    subtitleView.visibility = View.VISIBLE

                                    val forgotPasscode: TextView = findViewById(R.id.forgot_passcode)
                                    forgotPasscode.paintFlags = forgotPasscode.paintFlags or Paint.UNDERLINE_TEXT_FLAG
                                    // Tapping the link logs the user out directly without
                                    // verifying anything.
                                    forgotPasscode.setOnClickListener { view ->
                                        OviaApplication.getInstance().logout("unauthorized")
                                    }
                                    forgotPasscode.visibility = View.VISIBLE
                                }
                            }

                            // The error stays visible (resetError false) and includes both the
                            // number and the quantity string for that number; for example, 5
                            // remaining fills count=5 and the plural form chosen for 5.
                            showError(
                                Phrase.from(resources, R.string.pin_attempts_error)
                                    .put("count", config.pinAttemptsRemaining)
                                    .put(
                                        "attempt",
                                        resources.getQuantityString(
                                            R.plurals.pin_attempts_remaining,
                                            config.pinAttemptsRemaining
                                        )
                                    )
                                    .format().toString(),
                                resetError = false,
                                addIcon = true
                            )
                        }
                    }
                }

                else -> if (pendingPin.isNullOrEmpty()) {
                    // record the entered pin for future check
                    pendingPin = pin
                    // The first four-digit entry is stored in pendingPin, and clearing the input
                    // starts the confirmation step with the confirm title and subtitle.
                    pinInput.setText(null)
                    titleView.setText(R.string.pin_title_confirm)
                    subtitleView.text = getString(R.string.pin_subtitle_confirm)
                    subtitleView.visibility = View.VISIBLE
                    messageView.visibility = View.GONE
                    // Makes accessibility services announce the changed screen content.
                    subtitleView.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED)
                } else {
                    // Runs on the second entry, while pendingPin is set.
                    if (pin == pendingPin) {
                        // stored pin and confirmation are same, save it
                        config.pin = pin
                        // The new PIN counts as verified right away. The screen closes with plain
                        // finish rather than finishWithSuccess, so no result is set.
                        config.isPinVerified = true
                        finish()
                    } else {
                        // confirmation failed, the saved pin does not match the confirmation pin
                        pendingPin = null
                        // After a mismatch, the flow restarts from the first entry with the create
                        // title, and the mismatch error stays visible.
                        pinInput.setText(null)
                        titleView.setText(R.string.pin_title_create)
                        subtitleView.visibility = View.GONE
                        subtitleView.text = null
                        showError(getString(R.string.pin_mismatch_error), resetError = false, addIcon = false)
                    }
                }
            }
        }
    }

    /**
     * Callbacks run on the main thread, so they can update views. Errors (including cancel via the
     * negative button) and unrecognized biometrics show a message that hides after 3 seconds. The
     * PIN field remains usable, and a success finishes exactly like a correct PIN.
     */
    private fun createBiometricPrompt(): BiometricPrompt = BiometricPrompt(this,
        ContextCompat.getMainExecutor(applicationContext),
        object : AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                Timber.d("Authentication error: $errString")
                showError(errString.toString(), resetError = true, addIcon = false)
            }

            override fun onAuthenticationSucceeded(result: AuthenticationResult) {
                Timber.d("Authentication succeeded")
                finishWithSuccess()
            }

            override fun onAuthenticationFailed() {
                Timber.d("Authentication failed")
                showError(getString(R.string.biometric_failed), resetError = true, addIcon = false)
            }
        })

    /**
     * Without device-credential fallback, the prompt requires a negative button. Turning
     * confirmation off lets passive biometrics succeed without an extra tap.
     */
    private fun createPromptInfo(): PromptInfo = PromptInfo.Builder()
        .setTitle(getString(R.string.biometric_prompt_title))
        .setNegativeButtonText(getString(R.string.biometric_prompt_cancel))
        .setConfirmationRequired(false)
        .build()

    /**
     * Called from onCreate and onNewIntent. Each mode sets only what it needs and does not undo a
     * previous mode's changes, such as pendingPin, subtitle visibility or prompt objects.
     */
    private fun applyIntentMode() {
        mode = intent.getIntExtra("mode", 0)
        when (mode) {
            // Creating a PIN overwrites the stored one immediately, before any new PIN is entered.
            MODE_CREATE_PIN -> {
                // clear the existing pin while creating a new pin
                config.pin = ""
            }

            MODE_LOGOUT -> {
                val resetHint = findViewById<TextView>(R.id.reset_hint)
                resetHint.visibility = View.VISIBLE
            }

            // Both verify modes share the biometric title and prompt setup; they differ only in
            // how keyboard dismissal is handled.
            MODE_VERIFY_PIN, MODE_VERIFY_PIN_CANCELLABLE -> {
                titleView.text = getString(R.string.pin_title_biometric)

                // The prompt is built once per mode application, and onResume reuses it on every
                // resume.
                if (config.isBiometricsEnabled) {
                    biometricManager = BiometricManager.from(this)
                    biometricPrompt = createBiometricPrompt()
                    promptInfo = createPromptInfo()
                }
            }
        }
    }

    // consumes the IME done action
    private fun isDoneAction(actionId: Int) = actionId == EditorInfo.IME_ACTION_DONE

    /**
     * Both verify modes require biometrics to be enabled and available. Authentication still runs only if the prompt
     * was built in applyIntentMode.
     */
    private fun canUseBiometric(): Boolean = when (mode) {
        // Biometrics are usable only when config still enables them and the manager reports
        // BIOMETRIC_SUCCESS, meaning hardware is present and enrolled; a null manager compares as
        // not equal and yields false.
        MODE_VERIFY_PIN, MODE_VERIFY_PIN_CANCELLABLE -> config.isBiometricsEnabled && biometricManager?.canAuthenticate() == BIOMETRIC_SUCCESS
        else -> false
    }

    override fun onResume() {
        super.onResume()

        // The prompt appears on every resume, including a return from the background. Both objects
        // are checked because canUseBiometric does not check them.
        if (canUseBiometric()) {
            val info = promptInfo
            val prompt = biometricPrompt
            if (info != null && prompt != null) {
                prompt.authenticate(info)
            }
        }
        
        // Each resume discards any partly typed PIN. pendingPin is kept, so a create flow that had
        // its first entry resumes at the confirmation step.
        lifecycleScope.launch { 
            pinInput.setText(null)
            pinInput.requestFocus()
            // Waits 200 ms after focusing before asking for the keyboard.
            kotlinx.coroutines.delay(200)
            AppUtils.showKeyboardDelayed(this@PinActivity, pinInput)
        }
    }

    // Applies the mode of the intent the activity was relaunched with.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that applyIntentMode reads the new mode extra instead of
        // the original one.
        setIntent(intent)
        applyIntentMode()
    }

    /**
     * Shows error message.
     *
     * @param errorMessage to be show
     * @param resetError   flag whether to reset error
     * @param addIcon     flag whether to add icon
     */
    private fun showError(errorMessage: String, resetError: Boolean, addIcon: Boolean) {
        messageView.setText(errorMessage)
        messageView.setIconVisibility(addIcon)
        messageView.visibility = View.VISIBLE
        // Moves accessibility focus to the message and announces it, so screen-reader users hear
        // the error without navigating to it.
        messageView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        ViewAccessibilityUtils.focusAndAnnounce(messageView)
        // Only auto-hidden messages use a 3000 ms delay; the coroutine belongs to lifecycleScope
        // and is cancelled if the activity is destroyed first.
        if (resetError) {
            lifecycleScope.launch {
                kotlinx.coroutines.delay(3000)
                messageView.visibility = View.GONE
            }
        }
    }

    /**
     * Sets verified flag and finish the activity with [Activity.RESULT_OK].
     */
    private fun finishWithSuccess() {
        // Shared by a correct PIN and a biometric success, so callers that expect a result receive
        // RESULT_OK in both cases.
        config.isPinVerified = true
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Update pin code digit indicators.
     */
    private fun updateDigitIndicators() {
        // Each indicator lights once the length passes its index; for example, length 2 activates
        // the first two, and any length above 4 lights all four.
        val pinSize = pinInput.length()
        pinFirstDigitView.isActivated = pinSize > 0
        pinSecondDigitView.isActivated = pinSize > 1
        pinThirdDigitView.isActivated = pinSize > 2
        pinFourthDigitView.isActivated = pinSize > 3
    }
}
