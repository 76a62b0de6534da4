/*
 * Supplies the icon, color and label resource for each note type and milestone type, keyed by
 * integer id. getNote and getMilestone build an entry on first request through createNote or
 * createMilestone and keep it in a per-kind map, so later requests for that id return the stored
 * object. getAllNotes and getAllMilestones fix which ids are listed and in what order. An id with
 * no matching case is still accepted and gets its kind's fallback icon, color15 and fallback
 * label. getText resolves the stored resource id with the caller's Resources.
 */
package com.dordevan.pregnancy.model

import android.content.res.Resources
import androidx.annotation.StringRes
import androidx.compose.ui.graphics.Color
import com.dordevan.branding.theme.ThemeColors
import com.dordevan.pregnancy.ui.utils.Icons
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import resources.R

/**
 * The constructor is private, so outside code obtains instances only through getNote and
 * getMilestone.
 */
class AddEntryData private constructor(
    val id: Int,
    val icon: Icons,
    val iconColor: Color,
    @StringRes val textResId: Int = -1
) {
    /**
     * -1 is the constructor default meaning no label and gives an empty string; both factories
     * below pass a resource id, so their entries always look one up.
     */
    fun getText(resources: Resources): String {
        if (textResId == -1) return ""
        return resources.getString(textResId)
    }
    companion object {
        /**
         * Typed as HashMap but backed by LinkedHashMap, so iteration follows first-request order;
         * entries are never removed.
         */
        private val notesMap: HashMap<Int, AddEntryData> = LinkedHashMap()
        /**
         * Starts from fallback values and overrides all three only for ids 1–8 and 10–14, so
         * getNote(9) or any other unlisted id yields the NOTE icon, the "none" label and color15.
         */
        private fun createNote(id: Int): AddEntryData {
            var icon = Icons.NOTE
            var textResId = R.string.vn_99_note_type_none
            var iconColor = ThemeColors.color15
            when (id) {
                1 -> {
                    icon = Icons.QUESTIONS_FOR_DOCTOR
                    textResId = R.string.vn_74_note_type_questions_doctor
                    iconColor = ThemeColors.color84
                }
                2 -> {
                    icon = Icons.THINGS_TO_BUY
                    textResId = R.string.vn_76_note_type_things_to_buy
                    iconColor = ThemeColors.color71
                }
                3 -> {
                    icon = Icons.THINGS_TO_DO
                    textResId = R.string.vn_73_note_type_things_to_do
                    iconColor = ThemeColors.color5
                }
                4 -> {
                    icon = Icons.BABY_NAME_IDEAS
                    textResId = R.string.vn_72_note_type_baby_name_ideas
                    iconColor = ThemeColors.color43
                }
                5 -> {
                    icon = Icons.HOSPITAL_BAG
                    textResId = R.string.vn_75_note_type_hospital_bag
                    iconColor = ThemeColors.color54
                }
                6 -> {
                    icon = Icons.GIFT
                    textResId = R.string.vn_78_note_type_gift_ideas
                    iconColor = ThemeColors.color61
                }
                7 -> {
                    icon = Icons.NOTES_TO_BABY
                    textResId = R.string.vn_70_note_type_notes_baby
                    iconColor = ThemeColors.color34
                }
                8 -> {
                    icon = Icons.NOTES_TO_SELF
                    textResId = R.string.vn_83_note_type_notes_self
                    iconColor = ThemeColors.color50
                }
                10 -> {
                    icon = Icons.PHOTO
                    textResId = R.string.vn_84_note_type_photo
                    iconColor = ThemeColors.color50
                }
                11 -> {
                    icon = Icons.CRAVINGS
                    textResId = R.string.vn_85_note_type_cravings
                    iconColor = ThemeColors.color84
                }
                12 -> {
                    icon = Icons.PREGNANCY_BRAIN
                    textResId = R.string.vn_87_note_type_pregnancy_brain
                    iconColor = ThemeColors.color71
                }
                13 -> {
                    icon = Icons.DREAM_JOURNAL
                    textResId = R.string.vn_91_note_type_dream_journal
                    iconColor = ThemeColors.color5
                }
                14 -> {
                    icon = Icons.BAG_PREGNANT_ADVICE
                    textResId = R.string.vn_98_note_type_advice
                    iconColor = ThemeColors.color42
                }
            }
            return AddEntryData(id, icon, iconColor, textResId)
        }
        /**
         * Kept apart from notesMap because the same id names different entries in each kind, e.g.
         * note 2 is things-to-buy while milestone 2 is ultrasound.
         */
        private val milestonesMap: HashMap<Int, AddEntryData> = LinkedHashMap()
        /**
         * Unlike createNote, cases 1, 2, 3 and 6 change only icon and label, so those milestones
         * keep the fallback color15.
         */
        private fun createMilestone(id: Int): AddEntryData {
            var icon = Icons.MILESTONE
            var textResId = R.string.vn_59_milestones_type_other
            var iconColor = ThemeColors.color15
            when (id) {

                //belly pic first trimester
                1 -> {
                    icon = Icons.BELLY
                    textResId = R.string.vn_53_milestones_type_belly_picture_first_trimester
                }
                //ultrasound
                2 -> {
                    icon = Icons.ULTRASOUND
                    textResId = R.string.vn_54_milestones_type_ultrasounds
                }
                //first doctor appt
                3 -> {
                    icon = Icons.DOCTOR_APPOINTMENT
                    textResId = R.string.vn_56_milestones_type_first_doctor_appt
                }
                //telling people
                4 -> {
                    icon = Icons.TELLING
                    textResId = R.string.vn_61_milestones_type_telling_people
                    iconColor = ThemeColors.color50
                }
                //sex of the baby
                5 -> {
                    icon = Icons.SEX
                    textResId = R.string.vn_62_milestones_type_sex_of_the_baby
                    iconColor = ThemeColors.color84
                }
                //belly rub
                6 -> {
                    icon = Icons.BELLY_RUB
                    textResId = R.string.vn_63_milestones_type_belly_rubs
                }
                //maternity clothes
                7 -> {
                    icon = Icons.MATERNITY_CLOTHES
                    textResId = R.string.vn_71_milestones_type_maternity_clothes
                    iconColor = ThemeColors.color71
                }
                //first kick
                8 -> {
                    icon = Icons.KICK
                    textResId = R.string.vn_72_milestones_type_first_kick
                    iconColor = ThemeColors.color5
                }
                //gift
                9 ->{
                    icon = Icons.GIFT
                    textResId = R.string.vn_79_milestones_type_gift
                    iconColor = ThemeColors.color43
                }
                //nursery
                10 -> {
                    icon = Icons.NURSERY
                    textResId = R.string.vn_80_milestones_type_nursery
                    iconColor = ThemeColors.color54
                }
                //cant see my feet
                11 -> {
                    icon = Icons.CANT_SEE_FEET
                    textResId = R.string.vn_97_milestones_type_cant_see_feet
                    iconColor = ThemeColors.color61
                }
                //mother and baby event
                12 -> {
                    icon = Icons.MOTHER_BABY
                    textResId = R.string.vn_60_milestones_type_mother_baby_event
                    iconColor = ThemeColors.color34
                }
            }
            return AddEntryData(id, icon, iconColor, textResId)
        }

        /**
         * Builds a new list on each call from the cached instances; ids 9 and 10 come ahead of 1,
         * and 9 resolves to the fallback note.
         */
        fun getAllNotes(): PersistentList<AddEntryData> = persistentListOf(
            getNote(9),
            getNote(10),
            getNote(1),
            getNote(2),
            getNote(3),
            getNote(4),
            getNote(5),
            getNote(6),
            getNote(7),
            getNote(8),
            getNote(11),
            getNote(12),
            getNote(13),
            getNote(14)
        )
        /**
         * Lists nine of the ids createMilestone handles; 1, 3 and 6 are left out here but are
         * still returned by getMilestone when asked for directly.
         */
        fun getAllMilestones(): PersistentList<AddEntryData> {
            return persistentListOf(
                getMilestone(2),
                getMilestone(4),
                getMilestone(5),
                getMilestone(7),
                getMilestone(8),
                getMilestone(9),
                getMilestone(10),
                getMilestone(11),
                getMilestone(12)
            )
        }

        @JvmStatic
        fun getNote(id: Int): AddEntryData {
            // getOrPut runs createNote only when id has no entry yet, stores the result, and
            // returns the stored instance on every later call.
            return notesMap.getOrPut(id) {
                createNote(id)
            }
        }
        @JvmStatic
        fun getMilestone(id: Int): AddEntryData {
            // Same caching as getNote, but against milestonesMap, so a note and a milestone with
            // equal ids never collide.
            return milestonesMap.getOrPut(id) {
                createMilestone(id)
            }
        }
    }
}
