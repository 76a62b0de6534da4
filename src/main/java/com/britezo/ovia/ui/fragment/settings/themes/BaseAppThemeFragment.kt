/*
 * Base screen for picking app theme options from a list. Subclasses supply the adapter, the saved
 * selection and the Updatable to send. Tapping save sends that Updatable through the rest service
 * inside runNetworkRequest. On success the screen refreshes the menu and goes back. On failure it
 * restores the saved selection and shows a snackbar. The progress toggle and the adapter are
 * created in onViewCreated, so the menu, status and error callbacks assume the view already
 * exists.
 */
package com.britezo.ovia.ui.fragment.settings.themes

import android.content.Intent
import android.os.Bundle
import android.util.SparseIntArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.snackbar.Snackbar
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.application.OviaApplication
import com.britezo.ovia.domain.model.PropertiesStatus
import com.britezo.ovia.domain.network.update.Updatable
import com.britezo.ovia.ui.fragment.BaseOviaFragment
import com.britezo.ovia.ui.fragment.NetworkingDelegate
import com.britezo.ovia.ui.utils.ProgressContentController
import com.britezo.ovia.ui.utils.ProgressShowToggle
import com.britezo.ovia.utils.CrashReporter
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import app.resources.LayoutIds
import app.resources.Menus
import app.resources.StringRes2
import app.resources.ViewIds
import snackbar.SnackbarHelper
import timber.log.Timber
import ui.widgets.NavigationBarSpacingDecoration

abstract class BaseAppThemeFragment : BaseOviaFragment(), NetworkingDelegate {
    override fun getScreenName(): String = "AppThemeFragment"

    protected lateinit var appThemeAdapter: ThemeOptionAdapter
    private lateinit var toggle: ProgressContentController
    protected open val configuration: AppPreferences = OviaApplication.getInstance().configuration
    /**
     * Cancelling this job cancels every coroutine started in coroutineContext, which runs on the
     * main dispatcher.
     */
    private val job = Job()

    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    override fun onNetworkError(e: Exception) {
        toggle.state = ProgressShowToggle.State.ERROR
        Timber.d(e)
        CrashReporter.report(e)
    }

    /**
     * Only status 22 is handled: it reapplies the selection returned by createSelection, and other
     * statuses are ignored.
     */
    override fun onStatusReceived(status: Int, data: Intent) {
        when (status) {
            22 -> applySelection()
        }
    }

    /**
     * The activity is checked first because the response can arrive after the screen is closing,
     * and requireActivity would throw if it is detached.
     */
    protected open fun onUpdateSuccess(response: PropertiesStatus) {
        if (activity == null || activity?.isDestroyed == true || activity?.isFinishing == true) {
            return
        }
        requireActivity().invalidateOptionsMenu()
        requireActivity().onBackPressed()
    }

    override fun setLoading(enabled: Boolean) {
        toggle.state = if (enabled)
            ProgressShowToggle.State.CONTENT else ProgressShowToggle.State.PROGRESS
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Save is disabled while the toggle shows progress; each invalidateOptionsMenu call runs this
     * again to refresh that state.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(Menus.themeMenu, menu)
        with(menu.findItem(ViewIds.actionSave)) {
            isEnabled = toggle.state != ProgressShowToggle.State.PROGRESS
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(LayoutIds.themeFragment, container, false)
    }

    /**
     * A null Updatable consumes the tap without sending anything. On a failed response with a live
     * activity, the user's unsaved picks are replaced by createSelection's values.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.actionSave) {
            val updatable = createUpdatable() ?: return true
            requireActivity().invalidateOptionsMenu()
            runNetworkRequest {
                val response =
                    OviaApplication.getInstance().restService.updateDataCoroutine(updatable)
                if (response.isSuccess()) {
                    onUpdateSuccess(response)
                } else if (activity?.let { !it.isDestroyed && !it.isFinishing } == true) {
                    requireActivity().invalidateOptionsMenu()
                    applySelection()
                    SnackbarHelper.make(activity, getString(StringRes2.saveError), Snackbar.LENGTH_SHORT).show()
                }
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    protected abstract fun createUpdatable(): Updatable?

    protected abstract fun createAdapter(): ThemeOptionAdapter

    protected abstract fun createSelection(): SparseIntArray

    /**
     * The toggle is created here, before any menu or network callback can read it, and the adapter
     * gets its first selection right after it is attached.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().setTitle(StringRes2.appThemeTitle)
        toggle = ProgressContentController(activity, view)
        view.findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(activity)
            // A zero change duration means the rows redrawn by notifyItemChanged on selection
            // switch without a crossfade.
            itemAnimator?.changeDuration = 0
            setHasFixedSize(true)

            // Initialize Adapter.
            appThemeAdapter = createAdapter()
            adapter = appThemeAdapter
            applySelection()

            addItemDecoration(NavigationBarSpacingDecoration())
        }
    }

    private fun applySelection() {
        appThemeAdapter.restoreSelection(createSelection())
    }

    companion object
}
