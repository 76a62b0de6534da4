/*
 * Layout element carrying a size pair: sizeDp and dimenId start at zero and are set together, and
 * isSizeResolved holds only when both are nonzero.
 */
package app.layout.elements

import android.util.Pair
import com.britezo.layoutapi.domain.model.Element

open class SizedElement(element : Element) : BaseItem(element){
    var sizeDp : Int = 0
        private set
    var dimenId : Int = 0
        private set
    val heading : String = element.imageUrl ?: ""
    val description : String = element.imageAlt ?: ""

    val isSizeResolved: Boolean
        get() = sizeDp != 0 && dimenId != 0

    fun setSizeDpDimenId(sizeDpDimenId : Pair<Int, Int>){
        sizeDp = sizeDpDimenId.first
        dimenId = sizeDpDimenId.second
    }
}
