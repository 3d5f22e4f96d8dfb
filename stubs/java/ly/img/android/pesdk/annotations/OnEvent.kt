// Stand-in for the host editor: marks a handler that the editor's generated accessor calls.
package ly.img.android.pesdk.annotations

@Target(AnnotationTarget.FUNCTION)
annotation class OnEvent(
    vararg val value: String,
    val ignoreReverts: Boolean = false,
    val triggerDelay: Int = 0,
    val doInitCall: Boolean = true
)
