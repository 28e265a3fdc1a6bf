// Stand-in for the red-packet SDK's chat input module (com.jrmf360.rylib.modules). See README.
package com.jrmf360.rylib.modules;

import io.rong.imkit.IExtensionModule;

public class JrmfExtensionModule implements IExtensionModule {
    public JrmfExtensionModule() {
    }
}
