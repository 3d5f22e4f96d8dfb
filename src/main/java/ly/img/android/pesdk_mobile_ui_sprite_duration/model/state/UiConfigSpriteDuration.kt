/*
 * Parcelable settings object that supplies the quick option list for the sprite duration tool
 * panel. Each instance builds the list once, from three groups passed to
 * SpaceItem.fillListSpacedByGroups: an empty group, a play/pause toggle, and an undo/redo pair.
 * The panel reads the list through quickOptionListTrimView. The CREATOR rebuilds an instance from
 * a Parcel through the same constructor.
 */
package ly.img.android.pesdk_mobile_ui_sprite_duration.model.state

import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.constant.RevertStrategy
import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.R
import ly.img.android.pesdk.ui.panels.item.HistoryOption
import ly.img.android.pesdk.ui.panels.item.OptionItem
import ly.img.android.pesdk.ui.panels.item.SpaceItem
import ly.img.android.pesdk.ui.panels.item.ToggleOption
import ly.img.android.pesdk.utils.DataSourceArrayList
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel

open class UiConfigSpriteDuration @JvmOverloads constructor(
    parcel: Parcel? = null
) : ImglySettings(parcel) {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UiConfigSpriteDuration> {
            override fun createFromParcel(source: Parcel): UiConfigSpriteDuration {
                return UiConfigSpriteDuration(source)
            }

            override fun newArray(size: Int): Array<UiConfigSpriteDuration?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * The setter is private, so code outside this class can read the list but not replace it;
     * RevertStrategy.PRIMITIVE is the strategy handed to the settings delegate for this value.
     */
    var quickOptionListTrimView: DataSourceArrayList<OptionItem> by value(
        initOptionListTrimView(),
        revertStrategy = RevertStrategy.PRIMITIVE
    )
        private set

    /**
     * The option ids are the panel's constants, so the panel's click and enable logic find these
     * items by id.
     */
    private fun initOptionListTrimView() = DataSourceArrayList<OptionItem>().also {
        SpaceItem.fillListSpacedByGroups(
            list = it,
            groups = listOf(
                listOf(),
                listOf(ToggleOption(
                    SpriteDurationToolPanel.OPTION_PLAY_PAUSE,
                    R.string.pesdk_editor_title_name,
                    ImageSource.create(R.drawable.imgly_icon_play_pause_option)
                )),
                listOf(
                    HistoryOption(SpriteDurationToolPanel.OPTION_UNDO, R.drawable.imgly_icon_undo, false),
                    HistoryOption(SpriteDurationToolPanel.OPTION_REDO, R.drawable.imgly_icon_redo, false)
                )
            )
        )
    }

    /**
     * All three overrides ignore the list content, so this config always reports no non-default
     * values and no changes.
     */
    override fun hasNonDefaults() = false
    override fun hasChanges() = false
    override fun clone() = super.clone()
}
