// Stand-in for the IM SDK's chat input plugin (io.rong.imkit.plugin). See README.
package io.rong.imkit.plugin;

import android.content.Context;

public interface IPluginModule {
    String obtainTitle(Context context);

    void onClick(Context context);
}
