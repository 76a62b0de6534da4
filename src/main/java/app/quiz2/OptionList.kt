/*
 * Wraps a private list of answer options and exposes none of it.
 */
package app.quiz2

class OptionList(
    private val options: List<AnswerOption>
)
