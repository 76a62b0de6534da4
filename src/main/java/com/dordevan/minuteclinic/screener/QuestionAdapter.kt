package com.dordevan.minuteclinic.screener

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dordevan.minuteclinic.R

/**
 * The pre-screen questions, each answered yes or no; an answer reaches [onAnswer] with the
 * question's index and true for yes.
 */
class QuestionAdapter(
    private val questions: List<String>,
    private val onAnswer: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<QuestionAdapter.QuestionHolder>() {

    private val answers = arrayOfNulls<Boolean>(questions.size)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = QuestionHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.view_holder_prescreen_question, parent, false)
    )

    override fun getItemCount(): Int = questions.size

    override fun onBindViewHolder(holder: QuestionHolder, position: Int) {
        holder.question.text = questions[position]
        holder.answer.setOnCheckedChangeListener(null)
        // Holders are reused, so the check shown is the one kept for this question.
        when (answers[position]) {
            true -> holder.answer.check(R.id.yes)
            false -> holder.answer.check(R.id.no)
            null -> holder.answer.clearCheck()
        }
        holder.answer.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId != -1) {
                val index = holder.bindingAdapterPosition
                answers[index] = checkedId == R.id.yes
                onAnswer(index, checkedId == R.id.yes)
            }
        }
    }

    class QuestionHolder(view: View) : RecyclerView.ViewHolder(view) {
        val question: TextView = view.findViewById(R.id.question)
        val answer: RadioGroup = view.findViewById(R.id.answer)
    }
}
