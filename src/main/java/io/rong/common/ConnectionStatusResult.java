package io.rong.common;

import io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus;

/**
 * {"connectionStatus":"NAME"}: the name of the SDK status with the given value.
 */
public class ConnectionStatusResult {
    private String connectionStatus;

    public ConnectionStatusResult(int value) {
        // No match leaves connectionStatus null; if two statuses share a value, the last one wins.
        for (ConnectionStatus status : ConnectionStatus.values()) {
            if (status.getValue() == value) {
                connectionStatus = status.name();
            }
        }
    }
}
