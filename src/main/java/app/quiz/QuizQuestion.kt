/*
 * Holds one quiz question's id, text, position, untyped options and points.
 */
package app.quiz

class QuizQuestion(val id: Int, val questionText: String, val position: Int, val options: List<*>, val points: Int)
