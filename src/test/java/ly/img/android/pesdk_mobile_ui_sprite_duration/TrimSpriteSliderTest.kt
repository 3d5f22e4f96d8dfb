/*
 * Robolectric tests for the callbacks that the open panel installs on its trim slider. They check
 * how those callbacks move the sprite's start and end times, seek the VideoState and format times
 * as text. Every expected value is read back from the sprite model or the VideoState. The
 * assertions assume a trim range from 2 to 12 seconds.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration

import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.ui.widgets.TrimSlider.DraggedThump
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrimSpriteSliderTest {
    /**
     * JUnit builds a new test instance for each test method, so every test starts from a new
     * editor and sprite.
     */
    private val editor = OpenPanel(startEditor())
    private val slider = editor.slider
    private val sprite = editor.sprite
    /**
     * One thirtieth of a second, so 33,333,333 ns.
     */
    private val frame = slider.singleFrameDuration

    private fun times() = listOf(sprite.startTimeInNano, sprite.endTimeInNano)

    @Test
    fun startGoesOneFrameBackWithinTrimAndOneSecondBeforeEnd() {
        slider.setStartTimeInNanoseconds(5 * SECOND)
        // The requested 5 s moves back by one frame plus one nanosecond: 5,000,000,000 −
        // 33,333,333 + 1 = 4,966,666,668.
        assertEquals(5 * SECOND - frame + 1, sprite.startTimeInNano)
        slider.setStartTimeInNanoseconds(1 * SECOND)
        // 1 s lies before the trim start, so the start is raised to 2 s.
        assertEquals(2 * SECOND, sprite.startTimeInNano)
        sprite.setEndTimeInNano(6 * SECOND)
        slider.setStartTimeInNanoseconds(6 * SECOND)
        // With the end at 6 s, a start of 6 s is held one second earlier, at 5 s.
        assertEquals(5 * SECOND, sprite.startTimeInNano)
    }

    @Test
    fun endStaysBetweenStartAndTrimEnd() {
        // The sprite end is still −1, so the slider reports the trim end instead.
        assertEquals(12 * SECOND, slider.endTimeInNanoseconds)
        sprite.setStartTimeInNano(4 * SECOND)
        slider.setEndTimeInNanoseconds(3 * SECOND)
        // An end before the start of 4 s is raised to the start.
        assertEquals(4 * SECOND, sprite.endTimeInNano)
        slider.setEndTimeInNanoseconds(20 * SECOND)
        assertEquals(12 * SECOND, sprite.endTimeInNano)
    }

    @Test
    fun startAndDurationKeepInsideTrim() {
        slider.setStartAndDuration(11 * SECOND, 3 * SECOND)
        // 11 s + 3 s would pass 12 s, so both times move back together and the 3 s duration stays
        // the same.
        assertEquals(listOf(9 * SECOND, 12 * SECOND), times())
        slider.setStartAndDuration(0, 3 * SECOND)
        // A start of 0 is below the trim start, so the span moves forward to begin at 2 s.
        assertEquals(listOf(2 * SECOND, 5 * SECOND), times())
    }

    @Test
    fun seekAndTimesShownFromTrimStart() {
        val videoState = editor.stateHandler[VideoState::class]
        assertEquals(12 * SECOND, slider.setCurrentTimeInNanoseconds(20 * SECOND))
        // The returned time is clamped to 12 s, but the actual seek lands one frame minus 1 ns
        // later, at 12,033,333,332.
        assertEquals(12 * SECOND + frame - 1, videoState.seekTimeInNano)
        assertEquals(2 * SECOND, slider.setCurrentTimeInNanoseconds(SECOND))
        assertEquals(2 * SECOND + frame - 1, videoState.seekTimeInNano)
        // VideoState sets the preview time to the seek time right away, so the getter returns the
        // seek time.
        assertEquals(videoState.previewPlayTimeInNano, slider.getCurrentTimeInNanoseconds())
        sprite.setEndTimeInNano(7 * SECOND)
        slider.onSeekDone(DraggedThump.END)
        // After the END thumb is dragged, the seek goes to 1 ns before the sprite end.
        assertEquals(7 * SECOND - 1, videoState.seekTimeInNano)
        // The time is shown relative to the 2 s trim start, so 5 s reads as three seconds.
        assertEquals("0:03", slider.convertTimeToText(5 * SECOND))
    }

    @Test
    fun nothingChangesWithoutSelectedSprite() {
        editor.stateHandler[LayerListSettings::class].selected = null
        slider.setStartTimeInNanoseconds(5 * SECOND)
        slider.setEndTimeInNanoseconds(9 * SECOND)
        slider.setStartAndDuration(4 * SECOND, SECOND)
        // The sprite keeps its defaults: start 0 and end −1.
        assertEquals(listOf(0L, -1L), times())
    }
}
