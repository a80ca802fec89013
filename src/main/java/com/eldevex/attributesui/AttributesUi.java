/*
 * Mod entry point whose constructor loads the config file at startup, creating it with defaults
 * when it is missing.
 */
package com.eldevex.attributesui;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;

@Mod(AttributesUi.MOD_ID)
public final class AttributesUi {
    public static final String MOD_ID = "attributesui";

    public AttributesUi(IEventBus modEventBus, ModContainer modContainer) {
        AttributesUiConfig.init();
    }
}
