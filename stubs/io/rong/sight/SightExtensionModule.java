// Stand-in for the IM SDK's short-video input module (io.rong.sight). See README.
package io.rong.sight;

import io.rong.imkit.IExtensionModule;

public class SightExtensionModule implements IExtensionModule {
    public SightExtensionModule() {
    }
}
