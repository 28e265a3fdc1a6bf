// Stand-in for the IM SDK's default input-extension module (io.rong.imkit): file, image and location. See README.
package io.rong.imkit;

import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.IntentPlugin;
import io.rong.imlib.model.Conversation;

import java.util.Arrays;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {
    public DefaultExtensionModule() {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        return Arrays.asList(
                new IntentPlugin("file", new Intent(Intent.ACTION_GET_CONTENT).setType("*/*")),
                new IntentPlugin("image", new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")),
                new IntentPlugin("location", new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0"))));
    }
}
