/*
 * Holds one module name and its optional license list, read by Moshi and passed between Android
 * components as a Parcelable. writeToParcel and CREATOR must use the same order: the name, a 0 or
 * 1 presence flag, then a count and each ModuleLicense.
 */
package com.britezo.ovia.ui.activity.licenses

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Dependency(
    val moduleName: String,
    val moduleLicenses: List<ModuleLicense>?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(moduleName)
        // The flag tells null apart from empty: a null list writes only 0, and an empty list
        // writes 1 then 0.
        if (moduleLicenses == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(moduleLicenses.size)
            moduleLicenses.forEach { item ->
                item.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Dependency> = object : Parcelable.Creator<Dependency> {
            override fun createFromParcel(source: Parcel): Dependency {
                return Dependency(
                    source.readString() as String,
                    if (source.readInt() == 0) {
                        null as List<ModuleLicense>?
                    } else {
                        val mutable = arrayListOf<ModuleLicense>()
                        // The count read here sets how many ModuleLicense entries are rebuilt in
                        // order.
                        val props = source.readInt()
                        repeat(props) {
                            mutable.add(ModuleLicense.CREATOR.createFromParcel(source))
                        }
                        mutable
                    }
                )
            }

            override fun newArray(size: Int): Array<Dependency?> {
                return arrayOfNulls(size)
            }
        }
    }
}
