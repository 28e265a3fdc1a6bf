// Stand-in for the red-packet SDK's chat input module (com.jrmf360.rylib.modules): its button. See README.
package com.jrmf360.rylib.modules;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IntentPlugin;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.List;

public class JrmfExtensionModule implements IExtensionModule {
    public JrmfExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return Collections.singletonList(new IntentPlugin("redPacket", null));
    }
}
