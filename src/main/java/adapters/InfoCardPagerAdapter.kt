/*
 * Feeds a ViewPager one inflated page per InfoCard, and the page view itself serves as the key the
 * pager tracks it by, so instantiateItem, isViewFromObject and destroyItem all work on that same
 * view.
 */
package adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.britezo.ovia.R
import com.britezo.ovia.model.benefit.InfoCard
import com.squareup.picasso.Picasso

/**
 * One page per info card: its image, header and body. A card without a header or body leaves that
 * text empty.
 */
class InfoCardPagerAdapter(private val cards: List<InfoCard>) : PagerAdapter() {

    override fun getCount(): Int = cards.size

    /**
     * True only for the page that instantiateItem returned for this position.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val card = cards[position]
        val page = LayoutInflater.from(container.context).inflate(R.layout.info_card_page, container, false)
        // Picasso rejects an empty path but takes null as no image, so an empty URL becomes null.
        Picasso.get().load(card.imageUrl.ifEmpty { null }).into(page.findViewById<ImageView>(R.id.info_card_image))
        page.findViewById<TextView>(R.id.info_card_header).text = card.header
        page.findViewById<TextView>(R.id.info_card_body).text = card.body
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
