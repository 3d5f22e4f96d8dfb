// Stand-in for the host editor: how a settings value is put back on undo.
package ly.img.android.pesdk.backend.model.constant

enum class RevertStrategy { PRIMITIVE }
