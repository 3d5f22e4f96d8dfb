// Stand-in for the host editor: the registry of tool panels and titles, and the menu state.
package ly.img.android.pesdk.ui.model.state

import ly.img.android.pesdk.backend.model.state.manager.ImglySettings
import ly.img.android.pesdk.ui.model.data.PanelData
import ly.img.android.pesdk.ui.model.data.TitleData

object UiState {
    val panels = HashMap<String, PanelData>()
    val titles = HashMap<String, TitleData>()

    @JvmStatic
    fun addPanel(data: PanelData) {
        panels[data.id] = data
    }

    @JvmStatic
    fun addTitle(data: TitleData) {
        titles[data.id] = data
    }
}

class UiStateMenu : ImglySettings() {
    fun notifyCloseClicked() = dispatchEvent("UiStateMenu.CLOSE_CLICKED")
}
