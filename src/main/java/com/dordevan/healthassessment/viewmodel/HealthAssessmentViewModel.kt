/*
 * Drives the question-by-question health assessment: on creation it reads the retake flag and
 * child id from saved state, fetches the first question, and publishes it through mutableState.
 * The UI edits selectedOptions by toggling or exclusive selection, then calls submitSelections or
 * skipQuestion, which both clear the screen, post the answer as a property update and show
 * whichever question comes back. A returned question with 100 points ends the flow and marks the
 * assessment completed in preferences. Each step also sends a tracking update and an analytics
 * event.
 */
package com.dordevan.healthassessment.viewmodel

import app.analytics.Analytics
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.dordevan.healthassessment.model.HealthAssessmentQuestion
import com.dordevan.healthassessment.model.ResponseOption
import com.dordevan.healthassessment.remote.HealthAssessmentRepository
import com.britezo.ovia.application.AppPreferences
import com.britezo.ovia.domain.network.update.UpdatableBuilder
import com.britezo.ovia.viewmodel.AbstractViewModel
import com.britezo.ovia.viewmodel.UiState
import com.britezo.ovia.viewmodel.ViewModelState
import app.quiz.QuizQuestion

class HealthAssessmentViewModel(
  private val repository: HealthAssessmentRepository,
  private val savedStateHandle: SavedStateHandle,
  private val configuration: AppPreferences
) : AbstractViewModel() {
  /**
   * Null until read from saved state or taken from a returned question; passed to every fetch and
   * answer call.
   */
  private var childId: Int? = null
  private var isRetake: Boolean = false
  /**
   * One flag per option of the current question, in option order; replaced with all false whenever
   * a question is shown.
   */
  var selectedOptions: SnapshotStateList<Boolean> = mutableStateListOf()
    private set
  private val validationError = mutableStateOf(false)
  private val questionLoaded = mutableStateOf(false)

  val hasValidationError: Boolean
    get() = validationError.value

  val isQuestionLoaded: Boolean
    get() = questionLoaded.value

  init {
    loadHealthAssessment()
  }

  private fun loadHealthAssessment() {

    viewModelScope.safeLaunch {
      // Only a stored true marks a retake; a stored null leaves it false.
      if (savedStateHandle.contains("IsRetake"))
        isRetake = savedStateHandle.get<Boolean>("IsRetake") == true

      if (savedStateHandle.contains("childId"))
        childId = savedStateHandle["childId"]
      val response = repository.getHealthAssessment(isRetake,childId)
      if (response.hasError()) {
        mutableState.value = UiState.Error(response.restError!!)
      } else {
        showQuestion(response.data)
      }
    }

  }

  fun logEscape(questionId: Int?, percentComplete: Int?) {
    if (questionId == null || percentComplete == null) return
    repository.updateGear("5385", questionId.toString(), percentComplete.toString())
    Analytics.logEvent("HAesc")
  }

  /**
   * Leaves only the selectedIndex option checked, e.g. index 2 of four gives
   * false,false,true,false; an index outside the list clears all of them.
   */
  fun selectExclusiveOption(selectedIndex: Int) {
    selectedOptions.forEachIndexed { index, _ ->
      selectedOptions[index] = index == selectedIndex
    }
  }

  fun submitSelections(question: QuizQuestion) {
    // At least one option must be checked; otherwise only the validation flag is raised and
    // nothing is sent.
    if (selectedOptions.contains(true)) {
      setValidationError(false)
      val selectedOptionList = mutableListOf<String>()
      selectedOptions.forEachIndexed { index, isSelected ->
        if (isSelected)
          // Each answer is encoded as questionId.optionId, e.g. question 7 option 3 gives "7.3",
          // so several picks become "7.3,7.5" once joined; this needs options to be ResponseOption
          // and to match selectedOptions in size.
          selectedOptionList.add(
            question.id.toString() + "." + (question.options[index] as ResponseOption).optionId.toString()
          )
      }

      repository.updateGear("5383",question.id.toString(), question.points.toString())
      Analytics.logEvent("HAqsub")
      submitResponse(selectedOptionList)
    } else {
      setValidationError(true)
    }

  }

  private fun submitResponse(selectedOptions: List<String>) {
    // Clearing the loaded flag and state first means no question is shown until the response
    // arrives.
    setQuestionLoaded(false)
    mutableState.value = UiState.Empty
    viewModelScope.safeLaunch {
      val builder = UpdatableBuilder.Builder().addBasicMappedProperty(
        "3901", mapOf(
          Pair("answer", selectedOptions.joinToString(",")),
          Pair("retake", if (isRetake) 1 else 0),
          Pair("state", 0),
          Pair("reset", 0)
        )
      ).build()
      val response = repository.respondQuestion(builder,childId)
      if (response.hasError()) {
        mutableState.value = UiState.Error(response.restError!!)
      } else {
        showQuestion(response.data)
      }
    }
  }

  private fun showQuestion(response: HealthAssessmentQuestion) {
    val dataResponse = response.toDomainModel()
    val viewModelState: ViewModelState

    // A question carrying 100 points is treated as the end of the assessment and is not shown.
    if (dataResponse.points == 100) {
      repository.updateGear("5362", if(isRetake) "2" else "1")
      Analytics.logEvent("HAcomp")
      configuration.setHealthAssessmentCompleted(true)
      viewModelState = AssessmentComplete.INSTANCE
    }
    else {
      repository.updateGear("5382", dataResponse.id.toString(), dataResponse.points.toString())
      Analytics.logEvent("HAqd")
      viewModelState = ShowQuestion(dataResponse)
    }
    mutableState.value = UiState.Success(viewModelState)
    // Sized from the raw response's options, so index lookups in toggleOption and submitSelections
    // require the converted question to keep the same options.
    selectedOptions = List(response.options.size) { false }.toMutableStateList()
    setQuestionLoaded(true)
    // Later respondQuestion calls pass the question's child as their childId argument.
    childId = response.childId

  }

  fun setValidationError(state: Boolean) {
    validationError.value = state
  }

  fun setQuestionLoaded(state: Boolean) {
    questionLoaded.value = state
  }

  fun skipQuestion(question: QuizQuestion) {
    setValidationError(false)
    repository.updateGear("5384",question.id.toString(), question.points.toString())
    Analytics.logEvent("HAqsk")
    val selectedOptionList = mutableListOf<String>()
    // A skip posts a single answer with option id 999999 through the same submit path.
    selectedOptionList.add(question.id.toString() + ".999999")
    submitResponse(selectedOptionList)
  }

  fun toggleOption(question: QuizQuestion, selectedIndex: Int) {
    val checkList = selectedOptions
    val exclusive = (question.options[selectedIndex] as ResponseOption).optionExclusive

    // Checking an exclusive option clears all others; clicking it again only unchecks it.
    if (exclusive == 1) {
      if (!checkList[selectedIndex]) {
        checkList[selectedIndex] = true
        checkList.forEachIndexed { index, _ ->
          if (index != selectedIndex)
            checkList[index] = false
        }
      } else {
        checkList[selectedIndex] = false
      }
    } else {
      // A non-exclusive click flips that option and clears any exclusive one, e.g. true,false with
      // option 0 exclusive becomes false,true when option 1 is clicked.
      checkList.forEachIndexed { index, _ ->
        if (index == selectedIndex)
          checkList[index] = !checkList[index]
        else if ((question.options[index] as ResponseOption).optionExclusive == 1)
          checkList[index] = false
      }
    }
    selectedOptions = checkList

  }

  companion object
}
