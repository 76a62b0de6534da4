package app.goals2

import app.collections.immutable.OptionList
import com.britezo.ovia.model.enums.units.Units

class GoalsWithUnits(goals: OptionList, val weightUnits: Units) {

    var goals: OptionList = goals
        /**
         * The setter is private, so goals can be replaced only inside this class.
         */
        private set(value) {
            field = value
        }
}
