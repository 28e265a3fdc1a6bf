package io.rong.common;

/**
 * The module's own error codes, reported to the script as {"code":N}.
 */
public final class ErrorCode {
    /**
     * These values reach the script as codes, so changing one changes what the script sees.
     */
    public static final int NOT_CONNECTED = -10001;
    public static final int ARGUMENT_EXCEPTION = -10002;

    private ErrorCode() {
    }
}
