// Stand-in for the host editor: what a tool module registers in UiState.
package ly.img.android.pesdk.ui.model.data

import ly.img.android.pesdk.ui.panels.AbstractToolPanel

class PanelData(val id: String, val panelClass: Class<out AbstractToolPanel>)

class TitleData(val id: String, val titleRes: Int)
