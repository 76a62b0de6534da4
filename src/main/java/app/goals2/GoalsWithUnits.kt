/*
 * Holds goal item states with their weight units; only the class itself can replace the list.
 */
package app.goals2

import kotlinx.collections.immutable.PersistentList
import com.britezo.ovia.model.enums.units.Units

class GoalsWithUnits(goals: PersistentList<ItemStates>, val weightUnits: Units) {

    var goals: PersistentList<ItemStates> = goals
        private set(value) {
            field = value
        }
}
