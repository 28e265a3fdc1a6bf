// Stand-in for the IM SDK's sticker input module (io.rong.sticker): its button. See README.
package io.rong.sticker;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IntentPlugin;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.List;

public class StickerExtensionModule implements IExtensionModule {
    public StickerExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return Collections.singletonList(new IntentPlugin("emoji", null));
    }
}
