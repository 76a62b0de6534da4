package com.dordevan.pathways

import app.goals.Pathway
import com.britezo.ovia.viewmodel.ViewModelState

/**
 * The loaded pathway, with its groups, goals and tasks.
 */
class PathwaysLoaded(val pathway: Pathway) : ViewModelState
