/*
 * A plain ViewPager with a setter typed to SlideAdapter; pages, swiping and layout come from
 * ViewPager itself.
 */
package slider

import android.content.Context
import android.util.AttributeSet

import androidx.viewpager.widget.ViewPager

/** Stand-in for an image-slider library that is not served here: a swipeable row of pictures. */
class SliderView(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    fun setSliderAdapter(adapter: SlideAdapter) {
        this.adapter = adapter
    }
}
