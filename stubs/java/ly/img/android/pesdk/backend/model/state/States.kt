// Stand-in for the host editor: the state models that the panel and its slider read and change.
package ly.img.android.pesdk.backend.model.state

import ly.img.android.pesdk.backend.model.state.layer.SpriteLayerSettings
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings

class TrimSettings : ImglySettings() {
    var startTimeInNanoseconds = 0L
        set(value) {
            if (field != value) {
                field = value
                dispatchEvent("TrimSettings.START_TIME")
            }
        }
    var endTimeInNanoseconds = 0L
        set(value) {
            if (field != value) {
                field = value
                dispatchEvent("TrimSettings.END_TIME")
            }
        }
}

class VideoState : ImglySettings() {
    var isPlaying = false
        private set
    var previewPlayTimeInNano = 0L
        private set
    /** The stand-in has no decoder: a seek moves the preview time at once. */
    var seekTimeInNano = 0L
        set(value) {
            field = value
            previewPlayTimeInNano = value
        }

    fun startVideo() = setPlaying(true, "VideoState.VIDEO_START")
    fun stopVideo() = setPlaying(false, "VideoState.VIDEO_STOP")

    private fun setPlaying(playing: Boolean, event: String) {
        if (isPlaying != playing) {
            isPlaying = playing
            dispatchEvent(event)
        }
    }
}

class LayerListSettings : ImglySettings() {
    var layers = ArrayList<SpriteLayerSettings>()
        private set
    var selected: ImglySettings? = null

    fun addLayer(layer: SpriteLayerSettings) {
        layer.stateHandler = stateHandler
        layers += layer
    }

    override fun clone() = (super.clone() as LayerListSettings).also { copy ->
        copy.layers = ArrayList(layers.map { it.clone() as SpriteLayerSettings })
    }

    override fun revertState(state: ImglySettings) {
        layers.zip((state as LayerListSettings).layers).forEach { (layer, saved) -> layer.revertState(saved) }
    }
}

/** Local history states, kept per history level. */
class HistoryState : ImglySettings() {
    private class Level(val states: ArrayList<List<ImglySettings>>, var index: Int)

    private val levels = HashMap<Int, Level>()

    /** Starts [level] anew from the state of [settings]: the first undo returns to it. */
    fun startLevel(level: Int, settings: List<ImglySettings>) {
        levels[level] = Level(arrayListOf(settings.map { it.clone() }), 0)
    }

    /** Saves the state of [settings] after the current one of [level], dropping its redo states. */
    fun save(level: Int, settings: List<ImglySettings>) {
        val history = levels.getOrPut(level) { Level(ArrayList(), -1) }
        history.states.subList(history.index + 1, history.states.size).clear()
        history.states += settings.map { it.clone() }
        history.index++
        dispatchEvent("HistoryState.HISTORY_CREATED")
    }

    fun undo(level: Int, settings: List<ImglySettings>) = step(level, settings, -1, "HistoryState.UNDO")
    fun redo(level: Int, settings: List<ImglySettings>) = step(level, settings, 1, "HistoryState.REDO")

    fun hasUndoState(level: Int) = (levels[level]?.index ?: 0) > 0
    fun hasRedoState(level: Int) = levels[level]?.let { it.index < it.states.size - 1 } ?: false

    private fun step(level: Int, settings: List<ImglySettings>, by: Int, event: String) {
        val history = levels[level] ?: return
        if (history.index + by !in history.states.indices) return
        history.index += by
        settings.zip(history.states[history.index]).forEach { (current, saved) -> current.revertState(saved) }
        dispatchEvent(event)
    }
}
