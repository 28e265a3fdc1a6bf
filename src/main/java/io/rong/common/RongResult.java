/*
 * Generic holder for an answer's status and payload; the enum constants are lower-case so their
 * names serve directly as the status strings.
 */
package io.rong.common;

/**
 * The ret object of every answer: {"status":"...","result":...}.
 */
public class RongResult<T> {
    public enum Status {
        success, error, progress, prepare
    }

    private Status status;
    private T result;

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
