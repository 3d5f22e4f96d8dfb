/*
 * Tool panel for adjusting the timing of sprite layers on a video. On attach it records whether
 * the video was playing, stops playback, and fills the quick option bar from
 * UiConfigSpriteDuration. Clicks on that bar toggle playback or step through the panel's local
 * undo/redo history. Event handlers keep the trim slider's controls disabled while the video
 * plays, refresh the enabled flags of toggle options on history and playback events, and save a
 * local history state when timing settings change. On detach, playback restarts only if it was
 * running at attach time.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.panels

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import androidx.annotation.Keep
import androidx.annotation.MainThread

import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LayerListSettings
import ly.img.android.pesdk.backend.model.state.VideoState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.adapter.DataSourceListAdapter
import ly.img.android.pesdk.ui.model.state.UiStateMenu
import ly.img.android.pesdk.ui.panels.AbstractToolPanel
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.ui.widgets.HorizontalListView
import ly.img.android.pesdk.utils.SetHardwareAnimatedViews
import ly.img.android.pesdk_mobile_ui_sprite_duration.R
import ly.img.android.pesdk_mobile_ui_sprite_duration.model.state.UiConfigSpriteDuration
import ly.img.android.pesdk_mobile_ui_sprite_duration.widgets.TrimSpriteSlider

@Keep
open class SpriteDurationToolPanel @Keep constructor(stateHandler: StateHandler) : AbstractToolPanel(stateHandler) {

    companion object {
        private val LAYOUT = R.layout.imgly_panel_tool_sprite_duration
        const val TOOL_ID = "imgly_tool_sprite_duration"

        /**
         * These ids must match the ids given to the items in UiConfigSpriteDuration, because
         * clicks and enable updates find items by id.
         */
        const val OPTION_PLAY_PAUSE = 0
        const val OPTION_UNDO = 1
        const val OPTION_REDO = 2
    }

    private val videoState: VideoState = stateHandler[VideoState::class]
    private val uiConfig: UiConfigSpriteDuration = stateHandler[UiConfigSpriteDuration::class]
    private var trimView: TrimSpriteSlider? = null

    private var quickListAdapter = DataSourceListAdapter()

    /**
     * Local undo/redo and the hasUndoState/hasRedoState checks all use level -2, which records
     * only LayerListSettings.
     */
    protected override val historyLevel: Int
        get() = -2
    protected override val historySettings: Array<Class<out ImglySettings>>
        get() = arrayOf(LayerListSettings::class.java)
    protected override val layoutResource: Int
        get() = LAYOUT


    override fun preAttach(context: Context?, view: View) {
        super.preAttach(context, view)
        // The slider's theme reader gets advancedInformationMode set to true by default before the
        // panel is attached.
        trimView = view.findViewById<TrimSpriteSlider>(R.id.trimSlider)?.apply {
            themeReader.setDefaultValue(
                ly.img.android.pesdk.ui.video_trim.R.styleable.TrimSlider_advancedInformationMode,
                true
            )
        }
    }

    /**
     * When a detach is blocked, the close click is forwarded to UiStateMenu.
     */
    override fun onDetachPrevented(isCancel: Boolean?) {
        super.onDetachPrevented(isCancel)
        stateHandler[UiStateMenu::class].notifyCloseClicked()
    }

    var videoWasInitiallyPlayed = false
    override fun onAttached(context: Context, panelView: View) {
        super.onAttached(context, panelView)
        // This flag must be read before stopVideo; read afterwards it would always be false.
        videoWasInitiallyPlayed = videoState.isPlaying
        videoState.stopVideo()

         panelView.findViewById<HorizontalListView>(R.id.quickOptionList)?.apply {
            quickListAdapter.data = createQuickOptionList()
             quickListAdapter.setOnItemClickListener { clicked ->
                 when ((clicked as? OptionItem)?.id ?: -1) {
                     OPTION_PLAY_PAUSE -> {
                         if (videoState.isPlaying) videoState.stopVideo()
                         else videoState.startVideo()
                         // The slider controls are enabled only while the video is paused.
                         trimView?.controlsEnabled = !videoState.isPlaying
                     }
                     OPTION_UNDO -> undoLocalState()
                     OPTION_REDO -> redoLocalState()
                 }
             }
             adapter = quickListAdapter
         }
    }

    @OnEvent("VideoState.VIDEO_START", "VideoState.VIDEO_STOP")
    fun onPlayStateChanged() {
        trimView?.controlsEnabled = !videoState.isPlaying
    }

    protected override fun createQuickOptionList(): ArrayList<OptionItem> = uiConfig.quickOptionListTrimView

    @OnEvent("HistoryState.UNDO", "HistoryState.REDO", "HistoryState.HISTORY_CREATED",
        "VideoState.VIDEO_START", "VideoState.VIDEO_STOP")
    @MainThread
    protected open fun onMenuChanged(historyState: HistoryState) {
        // Items that are not ToggleOption are skipped. Play/pause is enabled only while the video
        // plays, undo and redo follow the history at historyLevel, and any other id is enabled.
        // Each updated item is invalidated so the list redraws it.
        quickListAdapter.data?.forEach {
            (it as? ToggleOption)?.let { option ->
                option.isEnabled = when (option.id) {
                    OPTION_PLAY_PAUSE -> videoState.isPlaying
                    OPTION_UNDO -> historyState.hasUndoState(historyLevel)
                    OPTION_REDO -> historyState.hasRedoState(historyLevel)
                    else -> true
                }
                quickListAdapter.invalidateItem(option)
            }
        }
    }

    /**
     * Reverts are ignored, so undo and redo do not save a new state themselves. Changes are saved
     * after a trigger delay of 100, and there is no call at registration.
     */
    @OnEvent(
        "SpriteLayer.START_TIME",
        "SpriteLayer.END_TIME",
        "TrimSettings.START_TIME",
        "TrimSettings.END_TIME",
        "VideoCompositionSettings.VIDEO_START_TIME",
        "VideoCompositionSettings.VIDEO_LIST_CHANGED",
        ignoreReverts = true,
        triggerDelay = 100,
        doInitCall = false
    )
    protected fun onSettingsChangedEvents() {
        saveLocalState()
    }

    /**
     * The panel fades in and slides up from its own height to zero over 300 ms; the
     * SetHardwareAnimatedViews listener is attached to the animation.
     */
    override fun createShowAnimator(panelView: View): Animator {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 0f, 1f),
            ObjectAnimator.ofFloat(panelView, "translationY", panelView.height.toFloat(), 0f)
        )
        set.addListener(SetHardwareAnimatedViews(panelView))
        set.duration = 300
        return set
    }

    /**
     * This mirrors the show animator: the panel fades out and slides down by its height over 300
     * ms.
     */
    override fun createExitAnimator(panelView: View): Animator {
        val set = AnimatorSet()
        set.playTogether(
            ObjectAnimator.ofFloat(panelView, "alpha", 1f, 0f),
            ObjectAnimator.ofFloat(panelView, "translationY", 0f, panelView.height.toFloat())
        )
        set.addListener(SetHardwareAnimatedViews(panelView))
        set.duration = 300
        return set
    }

    /**
     * Playback restarts only if the video was playing when the panel was attached.
     */
    override fun onDetached() {
        if (videoWasInitiallyPlayed) videoState.startVideo()
    }
}
