// Stand-in for the host editor: bounds on a value.
package ly.img.android.pesdk.kotlin_extension

/** This value, but at least [min]. */
fun Long.butMin(min: Long) = coerceAtLeast(min)

/** This value, but at most [max]. */
fun Long.butMax(max: Long) = coerceAtMost(max)
