/*
 * Wraps the pregnancy baby settings in FormFields for a SettingsInputModel, each with its own
 * input id. Only the nickname gets a validator, so the baby count and sex fields are accepted as
 * given.
 */
package com.dordevan.profile.pregnancy.mybaby

import com.dordevan.profile.ProfileLabels
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.FormField

class MyBabyModel(
    babiesCount: BabiesCount,
    babyNickname: String,
    babySex: Gender
) : SettingsInputModel() {
    /**
     * Inside these initializers the constructor parameter shadows the property of the same name,
     * so each field starts from the value passed in.
     */
    val babiesCount = FormField(babiesCount, inputId = 90)
    val babyNickname = FormField(
        babyNickname,
        titleId = ProfileLabels.babyNicknameTitle,
        inputId = 88
    ).apply {
        // The nickname must not be left blank
        setValidator { (currentValue() as CharSequence).isNotEmpty() }
    }
    val babySex = FormField(babySex, inputId = 89)
}
