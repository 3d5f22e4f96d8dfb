// Stand-in for the host editor: small helpers that the module uses.
package ly.img.android.pesdk.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.os.Handler
import android.os.Looper
import android.view.View

open class DataSourceArrayList<T> : ArrayList<T>()

/** Draws [views] on a hardware layer while the animation runs. */
class SetHardwareAnimatedViews(private vararg val views: View) : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) = setLayerType(View.LAYER_TYPE_HARDWARE)
    override fun onAnimationEnd(animation: Animator) = setLayerType(View.LAYER_TYPE_NONE)

    private fun setLayerType(type: Int) = views.forEach { it.setLayerType(type, null) }
}

object ThreadUtils {
    abstract class MainThreadRunnable : Runnable

    @JvmStatic
    fun runOnMainThread(runnable: MainThreadRunnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}

fun clamp(value: Long, min: Long, max: Long) = if (value < min) min else if (value > max) max else value
