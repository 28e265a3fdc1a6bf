// Stand-in for the IM SDK's default input-extension module (io.rong.imkit). See README.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
    public DefaultExtensionModule() {
    }
}
