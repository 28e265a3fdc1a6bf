/*
 * Turns a Message into a flat object for the script: enums become names, the received-status flags
 * collapse into one word, and the typed content becomes an ordered map of its own fields. The two
 * static helpers are also used for a conversation's latest message, so both describe content the
 * same way. translateContent picks fields by the content's class, then adds user and mention info
 * that any content may carry. A content class that no branch lists still yields a map, holding
 * only those extras when present, or empty.
 */
package io.rong.common.translation;

import android.net.Uri;

import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public class TranslatedMessage implements ITranslatedMessage {
    private String conversationType;
    private String targetId;
    private int messageId;
    private String messageDirection;
    private String senderUserId;
    private String receivedStatus;
    private String sentStatus;
    private long receivedTime;
    private long sentTime;
    private String objectName;
    private Map<String, Object> content;
    private String extra;
    private String uId;

    /**
     * The message must not be null. Each getter is read once, and null enum values stay null
     * instead of throwing on name().
     */
    public TranslatedMessage(Message message) {
        conversationType = message.getConversationType() == null ? null : message.getConversationType().name();
        targetId = message.getTargetId();
        messageId = message.getMessageId();
        messageDirection = message.getMessageDirection() == null ? null : message.getMessageDirection().name();
        senderUserId = message.getSenderUserId();
        receivedStatus = receivedStatusName(message.getReceivedStatus());
        sentStatus = message.getSentStatus() == null ? null : message.getSentStatus().name();
        receivedTime = message.getReceivedTime();
        sentTime = message.getSentTime();
        objectName = message.getObjectName();
        content = translateContent(message.getContent());
        extra = message.getExtra();
        uId = message.getUId();
    }

    /** The highest flag set: DOWNLOADED, LISTENED, READ, else UNREAD. */
    static String receivedStatusName(Message.ReceivedStatus status) {
        if (status == null) {
            return null;
        }
        // The checks run in this order, so a status that is both read and downloaded reports
        // DOWNLOADED, and one with no flag set reports UNREAD.
        return status.isDownload() ? "DOWNLOADED" : status.isListened() ? "LISTENED" : status.isRead() ? "READ" : "UNREAD";
    }

    /** The content's own fields, under the names the script uses. */
    static Map<String, Object> translateContent(MessageContent c) {
        if (c == null) {
            return null;
        }
        // LinkedHashMap keeps insertion order, so keys come out as they are put below: the typed
        // fields first, then userInfo, then mentionedInfo.
        Map<String, Object> map = new LinkedHashMap<>();
        if (c instanceof TextMessage) {
            map.put("text", ((TextMessage) c).getContent());
            map.put("extra", ((TextMessage) c).getExtra());
        } else if (c instanceof ImageMessage) {
            ImageMessage m = (ImageMessage) c;
            // The remote Uri is used when present. When it is null the local Uri is used, so
            // imageUrl can hold a local address; when both are null it is null.
            map.put("imageUrl", text(m.getRemoteUri() != null ? m.getRemoteUri() : m.getLocalUri()));
            map.put("thumbPath", text(m.getThumUri()));
            map.put("extra", m.getExtra());
        } else if (c instanceof VoiceMessage) {
            map.put("voicePath", text(((VoiceMessage) c).getUri()));
            // The duration is stored as the number the message reports, boxed into the map.
            map.put("duration", ((VoiceMessage) c).getDuration());
            map.put("extra", ((VoiceMessage) c).getExtra());
        } else if (c instanceof LocationMessage) {
            LocationMessage m = (LocationMessage) c;
            map.put("latitude", m.getLat());
            map.put("longitude", m.getLng());
            map.put("poi", m.getPoi());
            map.put("imagePath", text(m.getImgUri()));
            map.put("extra", m.getExtra());
        } else if (c instanceof RichContentMessage) {
            RichContentMessage m = (RichContentMessage) c;
            map.put("title", m.getTitle());
            // The rich message's body goes out under the key description, not content.
            map.put("description", m.getContent());
            map.put("imageUrl", m.getImgUrl());
            map.put("url", m.getUrl());
            map.put("extra", m.getExtra());
        } else if (c instanceof CommandMessage) {
            // Command messages and command notifications share the same two keys, name and data.
            map.put("name", ((CommandMessage) c).getName());
            map.put("data", ((CommandMessage) c).getData());
        } else if (c instanceof CommandNotificationMessage) {
            map.put("name", ((CommandNotificationMessage) c).getName());
            map.put("data", ((CommandNotificationMessage) c).getData());
        } else if (c instanceof RecallNotificationMessage) {
            map.put("operatorId", ((RecallNotificationMessage) c).getOperatorId());
            map.put("recallTime", ((RecallNotificationMessage) c).getRecallTime());
        }
        // Reached for every non-null content, including classes no branch above matched.
        UserInfo user = c.getUserInfo();
        if (user != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("userId", user.getUserId());
            info.put("name", user.getName());
            info.put("portraitUri", text(user.getPortraitUri()));
            map.put("userInfo", info);
        }
        MentionedInfo mentioned = c.getMentionedInfo();
        if (mentioned != null) {
            Map<String, Object> info = new LinkedHashMap<>();
            // A null mention type stays null in the map instead of failing on name().
            info.put("type", mentioned.getType() == null ? null : mentioned.getType().name());
            info.put("userIdList", mentioned.getMentionedUserIdList());
            info.put("mentionedContent", mentioned.getMentionedContent());
            map.put("mentionedInfo", info);
        }
        return map;
    }

    /**
     * The single null-safe conversion used for every Uri value above.
     */
    private static String text(Uri uri) {
        return uri == null ? null : uri.toString();
    }
}
