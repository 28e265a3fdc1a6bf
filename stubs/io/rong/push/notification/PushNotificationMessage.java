// Stand-in for the IM SDK's push message model (io.rong.push): the fields a push carries. See README.
package io.rong.push.notification;

/**
 * Keeps eight push fields fixed at construction; only the push id and the content have getters.
 */
public class PushNotificationMessage {
    private final String pushId, conversationType, targetId, senderId, senderName, objectName, pushContent, pushData;

    public PushNotificationMessage(String pushId, String conversationType, String targetId, String senderId,
                                   String senderName, String objectName, String pushContent, String pushData) {
        this.pushId = pushId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderId = senderId;
        this.senderName = senderName;
        this.objectName = objectName;
        this.pushContent = pushContent;
        this.pushData = pushData;
    }

    public String getPushId() {
        return pushId;
    }

    public String getPushContent() {
        return pushContent;
    }
}
