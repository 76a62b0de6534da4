/*
 * Decides what the health holder screen shows for a deeplink. start either loads the assessment
 * state first when assessmentCheck is set, or goes straight to processDeeplink. An unfinished
 * assessment makes the view launch the intro, while a finished one routes the deeplink by host and
 * path to one view callback. deeplinkHandled stops the same link from being routed twice across
 * restarts. stop releases the subscription and cancels coroutines so start can run again.
 * showImage must pass the Uri before start, or routing hides the content.
 */
package com.britezo.nativehealth.activity

import android.net.Uri
import android.text.TextUtils
import assessment.AssessmentStateSource
import app.datasource.DelegatingDataSource
import com.britezo.nativehealth.domain.model.AssessmentState
import com.britezo.ovia.model.HealthPathwaysResponse
import com.britezo.ovia.network.IOviaRestService
import com.britezo.ovia.ui.utils.ProgressShowToggle
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

class HealthHolderPresenter(
        private val activityView: HealthHolderView,
        private val getAssessmentData: AssessmentStateSource,
        private val repository: DelegatingDataSource,
        private val restService: IOviaRestService,
) :
        HealthHolderLoader {

    /**
     * As a fun interface, the factory can be given as a lambda.
     */
    fun interface PresenterFactory {
        fun create(activityView: HealthHolderView): HealthHolderPresenter
    }

    /**
     * The activity overwrites this from the intent extra before the first start.
     */
    var assessmentCheck: Boolean = false
    private var disposable: Disposable? = null
    private var deeplinkUri: Uri? = null
    /**
     * Only branches that show a fragment set this. The hide, retake and refresh outcomes leave it
     * false, so a later start routes again.
     */
    private var deeplinkHandled = false

    /**
     * SupervisorJob keeps one failed request from cancelling the scope, and stop cancels only the
     * children, so the scope can launch again.
     */
    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.Main + job)

    private fun loadAssessment() {
        activityView.setProgressState(ProgressShowToggle.State.PROGRESS)
        // observeOn the main thread because both callbacks touch the view.
        disposable = getAssessmentData.assessmentState(null).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onAssessmentLoaded(it as AssessmentState) }, { onAssessmentError(it as Throwable) })
    }

    private fun onAssessmentLoaded(response: AssessmentState) {
        activityView.setProgressState(ProgressShowToggle.State.CONTENT)
        // A completed assessment proceeds to routing. Otherwise the intro opens as a first take,
        // not a retake.
        if (response.isCompleted) {
            processDeeplink()
        } else {
            activityView.setEnabled(false)
        }
    }

    private fun onAssessmentError(e: Throwable) {
        Timber.tag("HealthHolderPresenter").d(e)
        activityView.showError()
    }

    private fun processDeeplink() {
        if (deeplinkHandled) return

        if (deeplinkUri == null) {
            Timber.tag("HealthHolderPresenter")
                    .w("Health deeplink data is null")
            activityView.hideContent()
            return

        }
        Timber.tag("HealthHolderPresenter")
                .d("Processing health deeplink: $deeplinkUri")
        // Empty defaults let the comparisons below run when the Uri lacks a host, path or segment.
        val hostValue = deeplinkUri?.host ?: ""
        val pathValue = deeplinkUri?.path ?: ""
        val lastSegment = deeplinkUri?.lastPathSegment ?: ""

        if (hostValue != "native-health" && hostValue != "health-pathways") {
            Timber.tag("HealthHolderPresenter")
                    .w("Deeplink host should be native-health or health-pathways, instead: $hostValue")
            activityView.hideContent()
            return
        }

        when {
            // Checked before the pathways branch, so program-detail wins on either host. For
            // example, the path "/program-detail/42" with last segment "42" calls showCount(42),
            // while "/program-detail/abc" hides the content.
            pathValue.contains("program-detail") -> {
                if (lastSegment.isNotEmpty() && TextUtils.isDigitsOnly(lastSegment)) {
                    activityView.showCount(lastSegment.toInt())
                } else {
                    Timber.tag("HealthHolderPresenter")
                            .w("Badly formatted deeplink. No id provided: $pathValue")
                    activityView.hideContent()
                    return
                }
                deeplinkHandled = true
            }

            hostValue == "health-pathways" || lastSegment == "health-pathways" -> {
                scope.launch {
                    val response: Response<HealthPathwaysResponse> = try {
                        restService.getHealthPathways()
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        Timber.tag("HealthHolderPresenter").d(e)
                        activityView.showMessage(deeplinkUri?.getQueryParameter("source"))
                        deeplinkHandled = true
                        return@launch
                    }
                    val body = response.body()
                    val link = body?.healthProfile?.healthPathway?.link

                    // Refresh happens only when the call succeeds and returns a link that is
                    // present but empty. An error code, a missing body or link, or a link like "x"
                    // all show the pathways fragment with the source query parameter.
                    if (response.isSuccessful && body != null && link != null && link.isEmpty()) {
                        activityView.refresh()
                    } else {
                        val source = deeplinkUri?.getQueryParameter("source")
                        activityView.showMessage(source)
                        deeplinkHandled = true
                    }
                }
            }

            lastSegment == "about" -> {
                activityView.showLoading()
                deeplinkHandled = true
            }

            lastSegment == "retake" -> {
                // The link is not marked handled, so it stays routable after the intro returns.
                activityView.setEnabled(true)
            }

            lastSegment == "enrolled-programs" -> {
                activityView.showContent()
                deeplinkHandled = true
            }

            else -> {
                activityView.hideContent()
            }
        }

    }

    override fun setRefreshing(refreshing: Boolean) {
        // Only stores the flag, so it takes effect on the next start.
        assessmentCheck = refreshing
    }

    override fun onRetry() {
        activityView.refresh()
    }

    override fun showImage(deeplinkUri: Uri?) {
        this.deeplinkUri = deeplinkUri
    }

    override fun showError() {
        // The activity calls this when the intro returns RESULT_OK, so the deeplink is routed
        // again without reloading the assessment.
        processDeeplink()
    }

    override fun start() {
        if (assessmentCheck) {
            loadAssessment()
        } else {
            processDeeplink()
        }
    }

    /**
     * The repository is closed, a still-active assessment subscription is disposed and running
     * requests are cancelled; the scope stays usable for the next start.
     */
    override fun stop() {
        repository.close()
        disposable?.takeIf { !it.isDisposed }?.dispose()
        job.cancelChildren()
    }

    companion object {
    }
}
