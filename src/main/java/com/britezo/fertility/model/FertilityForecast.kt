/*
 * Turns an optional list of Data records into a list of Score pairs, each taking a record's
 * doubleValue and datetime in input order; a null list leaves the forecast empty. Equality and
 * hashing use only that list, so two forecasts are equal when their scores and dates match
 * position by position.
 */
package com.britezo.fertility.model

import com.britezo.ovia.domain.model.Data

class FertilityForecast(
    dataList: List<Data>? = null
) {

    private val _forecast: MutableList<Score> = mutableListOf()
    val forecast: List<Score>
        get() = _forecast

    init {
        dataList?.let {
            for (data in it) {
                _forecast.add(Score(data.doubleValue, data.datetime))
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        // A null other ends in the elvis return and gives false.
        return this.forecast == ((other as FertilityForecast?)?.forecast ?: return false)
    }

    override fun hashCode(): Int {
        return forecast.hashCode()
    }

    class Score(val score: Double, val date: String) {

        override fun equals(other: Any?): Boolean {
            val otherScore = other as Score? ?: return false
            return score == otherScore.score && date == otherScore.date
        }

        override fun hashCode(): Int {
            return 31 * score.hashCode() + date.hashCode()
        }
    }

    companion object {
        /** The empty forecast the legacy Configuration returns when none is stored. */
        @JvmField
        val NULL = FertilityForecast()
    }
}

