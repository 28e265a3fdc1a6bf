package com.dorrobex.rongyunui;

import android.content.Context;

import com.dorrobex.rongyunui.listener.MyConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

/**
 * The chat input's plugins: those of the default module named in the list, so it stands in the
 * default module's place. A tap answers the configChatButtons callback with the plugin's name and
 * keeps it.
 */
public class MyExtensionModule extends DefaultExtensionModule {
    /**
     * Matched exactly against the default plugins' titles.
     */
    private final List<String> names;

    public MyExtensionModule(List<String> names) {
        this.names = names;
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        // Keeps the default module's plugin order; listed names it lacks are simply dropped.
        for (IPluginModule plugin : super.getPluginModules(conversationType)) {
            // Titles are read with a null context.
            final String name = plugin.obtainTitle(null);
            if (names.contains(name)) {
                plugins.add(new IPluginModule() {
                    @Override
                    public String obtainTitle(Context context) {
                        return name;
                    }

                    @Override
                    public void onClick(Context context) {
                        // With no callback registered, a tap does nothing.
                        if (MyConfig.moduleContext != null) {
                            // E.g. {"name":"Photo"}; quote() escapes quotes and backslashes in the
                            // name.
                            MyConfig.moduleContext.success("{\"name\":" + JSONObject.quote(name) + "}", true, false);
                        }
                    }
                });
            }
        }
        return plugins;
    }
}
