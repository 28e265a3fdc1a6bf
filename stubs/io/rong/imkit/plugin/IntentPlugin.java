// Stand-in for the IM SDK's built-in input plugins (io.rong.imkit.plugin): a title and the screen it opens. See README.
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;

public class IntentPlugin implements IPluginModule {
    private final String title;
    private final Intent intent;

    public IntentPlugin(String title, Intent intent) {
        this.title = title;
        this.intent = intent;
    }

    @Override
    public String obtainTitle(Context context) {
        return title;
    }

    @Override
    public void onClick(Context context) {
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
