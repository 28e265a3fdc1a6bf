// Stand-in for the IM SDK's real-time location message template (io.rong.imkit.widget.provider). See README.
package io.rong.imkit.widget.provider;

public class RealTimeLocationMessageProvider {
    public RealTimeLocationMessageProvider() {
    }
}
