/*
 * Holds the connected user's id as the single field of a connect answer's result.
 */
package io.rong.common;

public class ConnectResult {
    private String userId;

    public ConnectResult(String userId) {
        this.userId = userId;
    }
}
