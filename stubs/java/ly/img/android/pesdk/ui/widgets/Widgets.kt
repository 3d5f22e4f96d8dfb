// Stand-in for the host editor: the quick option list and the trim slider. Dragging and drawing
// the slider's thumbs belong to the editor and are not rebuilt: a drag calls the function
// properties that a subclass sets.
package ly.img.android.pesdk.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.video_trim.R

class HorizontalListView(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var adapter: DataSourceListAdapter? = null
        set(value) {
            field = value
            removeAllViews()
            value?.data?.forEach { addView(value.createView(context, it)) }
        }
}

open class TrimSlider @JvmOverloads constructor(
    context: Context,
    private val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    enum class DraggedThump { START, END }

    /** Whatever is absent from the view's attributes reads as its default. */
    inner class ThemeReader {
        private val defaults = HashMap<Int, Any>()

        fun setDefaultValue(index: Int, value: Any) {
            defaults[index] = value
        }

        fun setDefaultValue(vararg values: Pair<Int, Any>) {
            defaults += values
        }

        fun getBoolean(index: Int): Boolean = context.obtainStyledAttributes(attrs, R.styleable.TrimSlider).run {
            getBoolean(index, defaults[index] as? Boolean ?: false).also { recycle() }
        }
    }

    /** The editor hands it on through the context that panel views are inflated with. */
    protected val stateHandler = context.getSystemService(StateHandler::class.java.name) as StateHandler
    val themeReader = ThemeReader()
    var controlsEnabled = true
    var minVisibleTimeInNano = 0L
    var maxVisibleTimeInNano = 0L

    var getStartTimeInNanoseconds: () -> Long = { 0L }
    var setStartTimeInNanoseconds: (Long) -> Unit = {}
    var getEndTimeInNanoseconds: () -> Long = { 0L }
    var setEndTimeInNanoseconds: (Long) -> Unit = {}
    var getCurrentTimeInNanoseconds: () -> Long = { 0L }
    var setCurrentTimeInNanoseconds: (Long) -> Long = { it }
    var setStartAndDuration: (Long, Long) -> Unit = { _, _ -> }
    var onSeekDone: (DraggedThump) -> Unit = {}

    val startTimeInNanoseconds get() = getStartTimeInNanoseconds()
    val endTimeInNanoseconds get() = getEndTimeInNanoseconds()
    val singleFrameDuration = 1_000_000_000L / 30

    /** The stand-in has no video composition, so no video part is ever selected. */
    val selectedVideo: VideoPart? = null

    interface VideoPart {
        fun getGlobalPresentationTimeInNano(localTimeInNano: Long): Long
    }

    /** Limits are checked while dragging, which the stand-in does not do. */
    fun setCheckLimits(checkLimits: Boolean) {}

    open fun convertTimeToText(timeInNanoseconds: Long): String {
        val seconds = timeInNanoseconds / 1_000_000_000L
        return "%d:%02d".format(seconds / 60, seconds % 60)
    }
}
