/*
 * Holds the three baby settings inputs for the My Baby screen, each wrapped in ComposeFlags with a
 * fixed id. Only the nickname carries a message resource and a validator.
 */
package com.dordevan.pregnancy.ui.fragment.profile.mybaby

import res.StringResources
import com.britezo.ovia.data.model.enums.BabiesCount
import com.britezo.ovia.data.model.enums.Gender
import com.britezo.ovia.ui.fragment.settings.settingsinput.SettingsInputModel
import com.britezo.ovia.viewmodel.ComposeFlags

class MyBabyModel(
    babiesCount: BabiesCount,
    babyNickname: String,
    babySex: Gender
) : SettingsInputModel() {
    val babiesCount = ComposeFlags(babiesCount, id = 90)
    val babyNickname = ComposeFlags(
        babyNickname,
        messageRes = StringResources.babyNicknameMessage,
        id = 88
    ).apply {
        // The nickname is valid only when non-empty, so a blank name fails validation.
        addValidator {
            value.isNotEmpty()
        }
    }
    val babySex = ComposeFlags(babySex, id = 89)
}
