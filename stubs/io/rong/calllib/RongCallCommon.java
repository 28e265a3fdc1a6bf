// Stand-in for the call library (io.rong.calllib): session and signalling in memory, no media. See README.
package io.rong.calllib;

/** Holder of the call library's enums; each enum carries the int value the script receives. */
public class RongCallCommon {

    public enum CallMediaType {
        AUDIO(0), VIDEO(1);

        private final int value;

        CallMediaType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallUserType {
        NORMAL(1), OBSERVER(2);

        private final int value;

        CallUserType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** State of one participant in a call. */
    public enum CallStatus {
        OUTGOING(1), INCOMING(2), RINGING(3), CONNECTED(4), IDLE(5);

        private final int value;

        CallStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallVideoProfile {
        VIDEO_PROFILE_240P(20), VIDEO_PROFILE_360P(30), VIDEO_PROFILE_480P(40), VIDEO_PROFILE_720P(50);

        private final int value;

        CallVideoProfile(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum CallDisconnectedReason {
        /**
         * Only one reason here; the library's enum lists many more, such as a local hangup.
         */
        REMOTE_HANGUP(2);

        private final int value;

        CallDisconnectedReason(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Why the call library refused a call or what went wrong in one. */
    public enum CallErrorCode {
        NOT_CONNECTED(1), BUSY_LINE(2), NO_INVITEE(3), REMOTE_ERROR(4);

        private final int value;

        CallErrorCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
