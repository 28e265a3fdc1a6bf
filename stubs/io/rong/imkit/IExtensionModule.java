// Stand-in for the IM SDK's input-extension module type (io.rong.imkit). See README.
package io.rong.imkit;

public interface IExtensionModule {
}
