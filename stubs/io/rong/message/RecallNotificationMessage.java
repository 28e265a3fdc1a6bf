// Stand-in for the IM SDK's recall notice (io.rong.message): plain data holder. See README.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * Records the recalling operator, the recall time and the original object name, all settable.
 */
public class RecallNotificationMessage extends MessageContent {
    private String operatorId;
    private long recallTime;
    private String originalObjectName;

    public RecallNotificationMessage(String operatorId, long recallTime, String originalObjectName) {
        this.operatorId = operatorId;
        this.recallTime = recallTime;
        this.originalObjectName = originalObjectName;
    }

    public String getOperatorId() { return operatorId; }
    public void setOperatorId(String operatorId) { this.operatorId = operatorId; }
    public long getRecallTime() { return recallTime; }
    public void setRecallTime(long recallTime) { this.recallTime = recallTime; }
    public String getOriginalObjectName() { return originalObjectName; }
    public void setOriginalObjectName(String originalObjectName) { this.originalObjectName = originalObjectName; }
}
