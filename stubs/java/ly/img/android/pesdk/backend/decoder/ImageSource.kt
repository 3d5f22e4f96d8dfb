// Stand-in for the host editor: an image taken from a drawable resource.
package ly.img.android.pesdk.backend.decoder

class ImageSource private constructor(val resourceId: Int) {
    companion object {
        @JvmStatic
        fun create(resourceId: Int) = ImageSource(resourceId)
    }
}
