/*
 * Registers the sprite duration tool with UiState: a panel entry with the panel class and a title
 * entry with its string resource. Both are added in a static initializer, so they are registered
 * once, when the class is first initialized. Calling the empty init method is enough to trigger
 * that initialization.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.ui.model.data.PanelData;
import ly.img.android.pesdk.ui.model.data.TitleData;
import ly.img.android.pesdk.ui.model.state.UiState;
import ly.img.android.pesdk_mobile_ui_sprite_duration.R;
import ly.img.android.pesdk_mobile_ui_sprite_duration.panels.SpriteDurationToolPanel;

final /*default*/ class InitUiSpriteDuration {
    static void init(@SuppressWarnings("unused") SettingsHolderInterface stateHandler) {
        // Do nothing
    }

    static {
        UiState.addPanel(new PanelData(
                SpriteDurationToolPanel.TOOL_ID,
                SpriteDurationToolPanel.class
        ));

        // Uses the same TOOL_ID as the panel entry, which ties the title to that panel.
        UiState.addTitle(new TitleData(
                SpriteDurationToolPanel.TOOL_ID,
                R.string.vesdk_sprite_duration
        ));
    }
}
