// Stand-in for the host editor: the event dispatch contract between the StateHandler and the
// generated accessors of panels.
package ly.img.android.pesdk.backend.model

interface EventAccessorInterface {
    val synchronyCalls: Map<String, Call>
    val mainThreadCalls: Map<String, Call>
    val workerThreadCalls: Map<String, Call>
    val initCall: Call

    fun interface Call {
        fun invoke(caller: EventSetInterface, rawObject: Any, isRevert: Boolean)
    }
}

interface EventSetInterface {
    /** Runs [callback] on the main looper after [delay] ms; a repeat before it ran replaces it. */
    fun setTimeOut(delay: Long, obj: Any, callback: TimeOutCallback)

    fun <T : Any> getStateModel(stateClass: Class<T>): T

    /** True when the sender of [event], the name before its dot, is a model held here. */
    fun hasInitCall(event: String): Boolean

    fun interface TimeOutCallback {
        fun invoke(caller: EventSetInterface, rawObject: Any)
    }
}
