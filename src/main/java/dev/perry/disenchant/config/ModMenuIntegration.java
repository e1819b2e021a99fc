/*
 * Gives Mod Menu the config screen; its constructor receives the parent screen to return to on
 * close.
 */
package dev.perry.disenchant.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return DisenchantConfigScreen::new;
    }
}
