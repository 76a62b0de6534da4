package com.dordevan.pregnancybyweek.viewmodel

import com.britezo.ovia.data.model.Article
import com.dordevan.pregnancybyweek.data.model.InTheWombData

/**
 * The week-by-week guide: one article a week, week 1 first.
 */
data class ArticlesState(val articles: List<Article>)

/**
 * The in-the-womb visuals: one item a week, week 1 first.
 */
data class InTheWombState(val items: List<InTheWombData>)
