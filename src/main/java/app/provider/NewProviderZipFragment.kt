/*
 * Shows a postal code field and a search button, and routes typing and the IME Done action to
 * NewProviderPresenter, which calls back into this fragment to toggle the button and the error
 * text. The presenter and its validator are built in onViewCreated from the user's country code.
 * Tapping search opens the provider search screen with the typed code. An OK result from that
 * screen is forwarded to the host activity, which then finishes.
 */
package app.provider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import app.analytics.Analytics
import app.databinding.NewProviderBinding
import search.ProviderSearchFragment
import app.res.StringIds
import app.validation.PostalCodeValidator
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.ui.activity.BaseFragmentHolderActivity
import com.britezo.ovia.utils.SimpleTextWatcher
import javax.inject.Inject

class NewProviderZipFragment : InjectableFragment(), UiCallbacks {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * throws.
     */
    private var _binding: NewProviderBinding? = null
    private val binding: NewProviderBinding
        get() = _binding!!
    lateinit var presenter: NewProviderPresenter
    @Inject
    lateinit var config: AppPreferences

    override fun getScreenName(): String = "NewProviderFragment"

    /**
     * Clears and hides the postal code error; the presenter calls this whenever the code
     * validates.
     */
    override fun onRetry() {
        binding.postalCodeLayout.error = null
        binding.postalCodeLayout.isErrorEnabled = false
    }

    /**
     * Opens the provider search screen in a holder activity with the given postal code as its
     * argument, then waits for its result.
     */
    override fun showMessage(postalCode: String) {
        val intent: Intent? = BaseFragmentHolderActivity.createIntentWithArguments(
            this.activity, "ProviderSearchFragment",
            ProviderSearchFragment.newArguments(postalCode)
        )
        resultLauncher.launch(intent)
    }

    /**
     * Registered in a property initializer so it exists before the fragment is created, as the
     * Activity Result API requires.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Passes the search screen's result code and data up, so this activity's caller
            // receives the same result.
            requireActivity().setResult(result.resultCode, result.data)
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.setTitle(StringIds.TITLE)
        _binding = NewProviderBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = NewProviderPresenter(this)
        presenter.setPostalCodeValidator(
            PostalCodeValidator(
                getString(StringIds.ERROR_MESSAGE),
                config.userCountryCode
            )
        )

        binding.postalCodeInput.setOnEditorActionListener { v: TextView, actionId: Int, _: KeyEvent? ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    // Returning true consumes Done when the code is invalid; a valid code returns
                    // false and default handling goes ahead.
                    return@setOnEditorActionListener presenter.hasZipError(v.text.toString())
                }
            }
            false
        }

        binding.postalCodeInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                // Trimming every character up to space drops surrounding whitespace and control
                // characters, so " 12345 " is validated as "12345".
                presenter.onZipChanged(s.toString().trim { it <= ' ' })
            }
        })

        binding.postalCodeLayout.setOnTouchListener { _, motionEvent: MotionEvent -> // Add touch event listener to log event when user taps the textinputlayout
            if (motionEvent.action == MotionEvent.ACTION_UP) {
                Analytics.logEvent("AddNewProviderZipCodeTapped")
            }
            false // Return false to allow other touch events to be handled
        }

        binding.searchButton.setOnClickListener {
            presenter.onSearchByName(
                binding.postalCodeInput.text.toString()
            )
        }

        // Starts with search disabled and the hint shown until valid input arrives.
        presenter.disableSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept while the fragment
        // instance lives on.
        _binding = null
    }

    /**
     * Enabling search removes the button hint; disabling it shows the hint string instead.
     */
    override fun setLoading(isEnabled: Boolean) {
        binding.searchContainer.setEnabled(isEnabled)
        binding.searchButton.setEnabled(isEnabled)
        if (isEnabled) {
            binding.searchButton.hint = null
        } else {
            binding.searchButton.hint = getString(StringIds.HINT)
        }
    }

    /**
     * Receives a string resource id and resolves it to text here.
     */
    override fun showErrorRes(errorMessage: Int) {
        binding.postalCodeLayout.error = resources.getString(errorMessage)
    }

    companion object {
    }
}
