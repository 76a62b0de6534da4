/*
 * Holds the editable baby settings as three view items seeded from the constructor, tagged with
 * extra keys 90, 88 and 89 that MyBabyViewModel matches in valueFor.
 */
package com.dordevan.profile.pregnancy.mybaby

import app.validation.AllowedCharsValidator
import com.dordevan.profile.R
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ViewItem

class BabyProfileModel(babiesCount: BabiesCount, babyNickname: String, babySex: Gender) :
    SettingsInputModel() {

    val babiesCount = ViewItem(babiesCount, extra = 90)

    /**
     * Only the nickname gets a predicate, so it is the one item canSave can reject.
     */
    val nickname = ViewItem(
        babyNickname, positionValue = R.string.invalid_baby_nicknamev2, extra = 88
    ).apply {
        // Validates the item's own current value
        predicate = {
            AllowedCharsValidator().hasAllowedChars(keyValue)
        }
    }

    val sex = ViewItem(babySex, extra = 89)
}
