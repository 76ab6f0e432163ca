/*
 * Adapts ViewPager's page protocol to the view-holder style. Each page is a holder that the
 * subclass builds and binds, and the holder itself is the page key that ViewPager hands back to
 * destroyItem and isViewFromObject.
 */
package slider

import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter

/**
 * Stand-in for an image-slider library's adapter: pages of a SliderView, made and bound through
 * view holders like a RecyclerView's adapter.
 */
abstract class SlideAdapter : PagerAdapter() {
    open class ViewHolder(val itemView: View)

    abstract fun getItemCount(): Int

    abstract fun onCreateViewHolder(parent: ViewGroup?): ViewHolder

    abstract fun onBindViewHolder(holder: ViewHolder?, position: Int)

    override fun getCount(): Int =
        getItemCount()

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // A new holder is made for every instantiated page and nothing is recycled, so a page that
        // was dropped is built again when it returns.
        val holder = onCreateViewHolder(container)
        onBindViewHolder(holder, position)
        container.addView(holder.itemView)
        return holder
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView((item as ViewHolder).itemView)
    }

    override fun isViewFromObject(view: View, item: Any): Boolean =
        (item as ViewHolder).itemView === view
}
