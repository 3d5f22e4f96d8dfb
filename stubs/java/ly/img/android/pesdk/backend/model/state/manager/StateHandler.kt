// Stand-in for the host editor: the state models, their base class and the StateHandler that
// holds them and dispatches their events to registered listeners through generated accessors.
package ly.img.android.pesdk.backend.model.state.manager

import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.model.EventAccessorInterface
import ly.img.android.pesdk.backend.model.EventSetInterface
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

interface SettingsHolderInterface

open class ImglySettings @JvmOverloads constructor(parcel: Parcel? = null) : Parcelable, Cloneable {
    /** Set by the StateHandler that made this model, or by the settings that hold it. */
    var stateHandler: StateHandler? = null

    protected fun <T> value(initial: T, revertStrategy: RevertStrategy) = object : ReadWriteProperty<Any, T> {
        var current = initial
        override fun getValue(thisRef: Any, property: KProperty<*>) = current
        override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
            current = value
        }
    }

    protected fun dispatchEvent(event: String, isRevert: Boolean = false) {
        stateHandler?.dispatch(event, isRevert)
    }

    /** Puts a copy made by [clone] back, sending the events of what changes as reverts. */
    open fun revertState(state: ImglySettings) {}

    open fun hasNonDefaults() = true
    open fun hasChanges() = true
    public override fun clone() = super.clone() as ImglySettings
    override fun describeContents() = 0
    /**
     * Writes nothing in this stub, and the constructor ignores its parcel, so no values survive
     * parcelling; the editor's settings models write their values and read them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {}
}

class StateHandler(private val accessors: Map<Class<*>, EventAccessorInterface>) :
    EventSetInterface, SettingsHolderInterface {

    private val models = HashMap<Class<*>, Any>()
    private val listeners = ArrayList<Any>()
    private val timeOuts = HashMap<Pair<Any, EventSetInterface.TimeOutCallback>, Runnable>()
    private val mainHandler = Handler(Looper.getMainLooper())

    operator fun <T : Any> get(stateClass: KClass<T>): T = getStateModel(stateClass.java)

    override fun <T : Any> getStateModel(stateClass: Class<T>): T = stateClass.cast(models.getOrPut(stateClass) {
        stateClass.getDeclaredConstructor().newInstance().also { (it as? ImglySettings)?.stateHandler = this }
    })

    override fun hasInitCall(event: String) = models.keys.any { it.simpleName == event.substringBefore('.') }

    override fun setTimeOut(delay: Long, obj: Any, callback: EventSetInterface.TimeOutCallback) {
        val key = obj to callback
        timeOuts.remove(key)?.let(mainHandler::removeCallbacks)
        val run = Runnable {
            timeOuts.remove(key)
            callback.invoke(this, obj)
        }
        timeOuts[key] = run
        mainHandler.postDelayed(run, delay)
    }

    private fun accessorOf(obj: Any) = generateSequence<Class<*>>(obj.javaClass) { it.superclass }
        .firstNotNullOfOrNull { accessors[it] }

    /** Adds [listener] for events and runs its accessor's init call. */
    fun registerListener(listener: Any) {
        listeners += listener
        accessorOf(listener)?.initCall?.invoke(this, listener, false)
    }

    fun removeListener(listener: Any) {
        listeners -= listener
    }

    /**
     * Worker-thread calls never run in this stub; the editor's StateHandler runs them off the main
     * thread.
     */
    fun dispatch(event: String, isRevert: Boolean) {
        for (listener in listeners.toList()) {
            val accessor = accessorOf(listener) ?: continue
            accessor.synchronyCalls[event]?.invoke(this, listener, isRevert)
            accessor.mainThreadCalls[event]?.let { mainHandler.post { it.invoke(this, listener, isRevert) } }
        }
    }
}
