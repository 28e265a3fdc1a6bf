// Stand-in for the IM SDK's sticker input module (io.rong.sticker). See README.
package io.rong.sticker;

import io.rong.imkit.IExtensionModule;

public class StickerExtensionModule implements IExtensionModule {
    public StickerExtensionModule() {
    }
}
