// Stand-in for the host editor: the items of a quick option list.
package ly.img.android.pesdk.ui.panels.item

import ly.img.android.pesdk.backend.decoder.ImageSource

open class OptionItem(val id: Int, val titleRes: Int, val icon: ImageSource?)

open class ToggleOption(id: Int, titleRes: Int, icon: ImageSource?) : OptionItem(id, titleRes, icon) {
    var isEnabled = true
}

class HistoryOption(id: Int, iconRes: Int, isEnabled: Boolean) : ToggleOption(id, 0, ImageSource.create(iconRes)) {
    init {
        this.isEnabled = isEnabled
    }
}

/** A gap between groups of options. */
class SpaceItem : OptionItem(-1, 0, null) {
    companion object {
        fun fillListSpacedByGroups(list: MutableList<OptionItem>, groups: List<List<OptionItem>>) {
            groups.forEachIndexed { index, group ->
                if (index > 0) list += SpaceItem()
                list += group
            }
        }
    }
}
