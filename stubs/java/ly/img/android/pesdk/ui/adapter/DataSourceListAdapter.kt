// Stand-in for the host editor: makes the views of a list's items and passes on their clicks.
package ly.img.android.pesdk.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.Space
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption

class DataSourceListAdapter {
    var data: List<OptionItem>? = null
    private var onItemClick: (Any?) -> Unit = {}
    private val views = HashMap<OptionItem, View>()

    fun setOnItemClickListener(listener: (Any?) -> Unit) {
        onItemClick = listener
    }

    fun createView(context: Context, item: OptionItem): View {
        val view = if (item is SpaceItem) Space(context) else ImageView(context).apply {
            item.icon?.let { setImageResource(it.resourceId) }
            if (item.titleRes != 0) contentDescription = context.getString(item.titleRes)
            setOnClickListener { onItemClick(item) }
        }
        views[item] = view
        invalidateItem(item)
        return view
    }

    /** Shows a toggle that is off faded. */
    fun invalidateItem(item: OptionItem) {
        views[item]?.alpha = if ((item as? ToggleOption)?.isEnabled == false) 0.4f else 1f
    }
}
