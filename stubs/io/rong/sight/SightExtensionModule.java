// Stand-in for the IM SDK's short-video input module (io.rong.sight). See README.
package io.rong.sight;

import android.content.Intent;
import android.provider.MediaStore;

import io.rong.imkit.IExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IntentPlugin;
import io.rong.imlib.model.Conversation;

import java.util.Collections;
import java.util.List;

/**
 * Gives each conversation type one "sight" plugin that opens the system video camera.
 */
public class SightExtensionModule implements IExtensionModule {
    public SightExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return Collections.singletonList(new IntentPlugin("sight", new Intent(MediaStore.ACTION_VIDEO_CAPTURE)));
    }
}
