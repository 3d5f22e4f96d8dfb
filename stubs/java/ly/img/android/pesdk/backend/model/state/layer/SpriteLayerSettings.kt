// Stand-in for the host editor: a sticker layer with the times it starts and ends in the video.
package ly.img.android.pesdk.backend.model.state.layer

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class SpriteLayerSettings : ImglySettings() {
    private var start = 0L
    /** Negative: the sprite lasts until the end of the trimmed video. */
    private var end = -1L

    val startTimeInNano get() = start
    val endTimeInNano get() = end

    fun setStartTimeInNano(time: Long) = setTimes(time, end, false)
    fun setEndTimeInNano(time: Long) = setTimes(start, time, false)

    override fun revertState(state: ImglySettings) {
        state as SpriteLayerSettings
        setTimes(state.start, state.end, true)
    }

    private fun setTimes(newStart: Long, newEnd: Long, isRevert: Boolean) {
        if (start != newStart) {
            start = newStart
            dispatchEvent("SpriteLayer.START_TIME", isRevert)
        }
        if (end != newEnd) {
            end = newEnd
            dispatchEvent("SpriteLayer.END_TIME", isRevert)
        }
    }
}
