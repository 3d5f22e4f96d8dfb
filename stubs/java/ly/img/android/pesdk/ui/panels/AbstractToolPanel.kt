// Stand-in for the host editor: the base of tool panels, which the editor attaches below its
// preview and detaches when the tool closes.
package ly.img.android.pesdk.ui.panels

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.OptionItem

abstract class AbstractToolPanel(protected val stateHandler: StateHandler) {
    protected abstract val historyLevel: Int
    protected abstract val historySettings: Array<Class<out ImglySettings>>
    protected abstract val layoutResource: Int

    private var panelView: View? = null
    private var showAnimator: Animator? = null
    private val historyState get() = stateHandler[HistoryState::class]
    private val settings get() = historySettings.map { stateHandler.getStateModel(it) }

    fun attach(parent: ViewGroup) {
        val context = object : ContextWrapper(parent.context) {
            override fun getSystemService(name: String): Any? =
                if (name == StateHandler::class.java.name) stateHandler else super.getSystemService(name)
        }
        val view = LayoutInflater.from(parent.context).cloneInContext(context).inflate(layoutResource, parent, false)
        panelView = view
        preAttach(context, view)
        parent.addView(view)
        historyState.startLevel(historyLevel, settings)
        onAttached(context, view)
        stateHandler.registerListener(this)
        showAnimator = createShowAnimator(view).also { it.start() }
    }

    /** Prevented while the show animation runs. */
    fun detach(isCancel: Boolean) {
        val view = panelView ?: return
        if (showAnimator?.isRunning == true) return onDetachPrevented(isCancel)
        panelView = null
        createExitAnimator(view).apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    (view.parent as? ViewGroup)?.removeView(view)
                    onDetached()
                }
            })
            start()
        }
        stateHandler.removeListener(this)
    }

    open fun preAttach(context: Context?, view: View) {}
    open fun onAttached(context: Context, panelView: View) {}
    open fun onDetachPrevented(isCancel: Boolean?) {}
    open fun onDetached() {}
    protected abstract fun createShowAnimator(panelView: View): Animator
    protected abstract fun createExitAnimator(panelView: View): Animator
    protected open fun createQuickOptionList() = ArrayList<OptionItem>()

    protected fun saveLocalState() = historyState.save(historyLevel, settings)
    protected fun undoLocalState() = historyState.undo(historyLevel, settings)
    protected fun redoLocalState() = historyState.redo(historyLevel, settings)
}
