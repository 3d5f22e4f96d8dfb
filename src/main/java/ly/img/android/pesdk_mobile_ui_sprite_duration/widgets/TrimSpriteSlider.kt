/*
 * A slider that edits the time range of the selected sprite layer inside the trimmed video. Its
 * getter and setter lambdas link the base TrimSlider to the LayerListSettings, TrimSettings and
 * VideoState models. Sprite start and end are read and written clamped to the trim range. Playback
 * position comes from the preview time, and seeks are written to videoState. When the selected
 * layer is not a sprite, the setters do nothing and the start reads as the trim start.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.widgets

import android.content.Context
import android.util.AttributeSet
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.TrimSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.kotlin_extension.butMin
import ly.img.android.pesdk.ui.video_trim.R
import ly.img.android.pesdk.ui.widgets.TrimSlider
import ly.img.android.pesdk.utils.clamp

class TrimSpriteSlider @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : TrimSlider(context, attrs, defStyleAttr) {

    /**
     * Each model is fetched from stateHandler on first use, and every lambda below then reads its
     * live values.
     */
    private val layerSettings by lazy { stateHandler.getStateModel(LayerListSettings::class.java) }
    private val trimSettings by lazy { stateHandler.getStateModel(TrimSettings::class.java) }
    private val videoState by lazy { stateHandler.getStateModel(VideoState::class.java) }
    /**
     * Read again on each access, so edits always go to whichever layer is selected at that moment.
     */
    private val spriteTrimSettings: SpriteLayerSettings?
        get() = layerSettings.selected as? SpriteLayerSettings

    /**
     * Labels count from the trim start: with the trim starting at 2 s, an absolute time of 5 s
     * shows as 3 s.
     */
    override fun convertTimeToText(timeInNanoseconds: Long): String {
        return super.convertTimeToText(timeInNanoseconds - trimSettings.startTimeInNanoseconds)
    }

    init {
        setCheckLimits(false)
        themeReader.setDefaultValue(
            R.styleable.TrimSlider_autoZoomEnabled to false,
            R.styleable.TrimSlider_pauseWhenSeeking to true,
            R.styleable.TrimSlider_drawInsideSelectedArea to true,
            R.styleable.TrimSlider_drawOutsideSelectedArea to false
        )

        // The visible window is set once here to the trim range.
        minVisibleTimeInNano = trimSettings.startTimeInNanoseconds
        maxVisibleTimeInNano = trimSettings.endTimeInNanoseconds

        getStartTimeInNanoseconds = {
            (spriteTrimSettings?.startTimeInNano ?: 0L).butMin(trimSettings.startTimeInNanoseconds)
        }
        // Shifts the time back by one frame minus a nanosecond. The result cannot fall below the
        // trim start, and its upper bound is the lower of the trim end and one second before the
        // current end, floored at zero.
        setStartTimeInNanoseconds = { timeInNanoseconds ->
            spriteTrimSettings?.setStartTimeInNano(
                clamp(
                    timeInNanoseconds - singleFrameDuration + 1,
                    trimSettings.startTimeInNanoseconds,
                    trimSettings.endTimeInNanoseconds.butMax(
                        (endTimeInNanoseconds - 1_000_000_000L).butMin(0)
                    )
                )
            )
        }

        getCurrentTimeInNanoseconds = {
            videoState.previewPlayTimeInNano
        }

        // Returns the clamped time, so the slider's playhead never leaves the trim range.
        setCurrentTimeInNanoseconds = { timeInNanoseconds ->
            val localTimeNano = clamp(
                timeInNanoseconds,
                trimSettings.startTimeInNanoseconds,
                trimSettings.endTimeInNanoseconds
            )
            // The seek uses the clamped time, mapped to global presentation time when a video is
            // selected, and the slider gets the same clamped local time.
            videoState.seekTimeInNano =
                (selectedVideo?.getGlobalPresentationTimeInNano(localTimeNano)
                    ?: localTimeNano) + singleFrameDuration - 1
            localTimeNano
        }

        getEndTimeInNanoseconds = {
            val value = spriteTrimSettings?.endTimeInNano ?: -1L

            // A negative end time means the sprite lasts until the end of the trimmed video.
            if (value < 0) {
                trimSettings.endTimeInNanoseconds
            } else {
                value.butMax(trimSettings.endTimeInNanoseconds)
            }
        }

        // Moves the sprite without changing its length: with a trim of 2–10 s, a start of 9 s and
        // a duration of 3 s, the start becomes 7 s and the end 10 s.
        setStartAndDuration = { startInNano, durationInNano ->
            spriteTrimSettings?.let {
                val newStartInNano = clamp(
                    startInNano,
                    trimSettings.startTimeInNanoseconds,
                    trimSettings.endTimeInNanoseconds - durationInNano
                )
                // Both values come from one clamped start, so the stored duration stays exactly
                // durationInNano.
                it.setStartTimeInNano(newStartInNano)
                it.setEndTimeInNano(newStartInNano + durationInNano)
            }
        }

        // The lower bound is the later of the trim start and the slider's current start, so the
        // end cannot pass before the start.
        setEndTimeInNanoseconds = { timeInNanoseconds ->
            spriteTrimSettings?.setEndTimeInNano(
                clamp(
                    timeInNanoseconds,
                    trimSettings.startTimeInNanoseconds.butMin(startTimeInNanoseconds),
                    trimSettings.endTimeInNanoseconds
                )
            )
        }

        // Only a drag of the end thumb triggers a seek here, to one nanosecond before the sprite's
        // stored end.
        onSeekDone = { dragThump ->
            val spriteTrim = spriteTrimSettings
            if (dragThump == DraggedThump.END && spriteTrim != null) {
                videoState.seekTimeInNano = spriteTrim.endTimeInNano - 1
            }
        }
    }

}
