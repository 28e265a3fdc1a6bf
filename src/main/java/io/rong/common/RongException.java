package io.rong.common;

/**
 * The err object of a failed call: {"code":N}.
 */
public class RongException {
    /**
     * The code the script receives as err.code.
     */
    private int code;

    public RongException(int code) {
        this.code = code;
    }
}
