/*
 * Holds a quiet-hours start time string and span in minutes exactly as passed in, with no checks.
 */
package io.rong.common.translation;

public class TranslatedQuietHour {
    private String startTime;
    private int spanMinutes;

    public TranslatedQuietHour(String startTime, int spanMinutes) {
        this.startTime = startTime;
        this.spanMinutes = spanMinutes;
    }
}
