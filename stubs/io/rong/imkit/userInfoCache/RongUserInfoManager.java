// Stand-in for the IM SDK's user info cache (io.rong.imkit.userInfoCache): in-memory map. See README.
package io.rong.imkit.userInfoCache;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RongUserInfoManager {
    private static final RongUserInfoManager INSTANCE = new RongUserInfoManager();

    private final Map<String, UserInfo> cache = new HashMap<>();

    private RongUserInfoManager() {
    }

    public static RongUserInfoManager getInstance() {
        return INSTANCE;
    }

    /** The cached info; for a user the device has none for, the app's provider is asked (and its answer cached if so set). */
    public UserInfo getUserInfo(String userId) {
        UserInfo u = cached(userId);
        RongIM.UserInfoProvider provider = RongIM.getUserInfoProvider();
        if (u == null && userId != null && provider != null) {
            u = provider.getUserInfo(userId);
            if (RongIM.isCacheUserInfo()) {
                setUserInfo(u);
            }
        }
        return u;
    }

    public UserInfo cached(String userId) {
        return userId == null ? null : cache.get(userId);
    }

    /** A message reached the device: the sender's attached info is kept, else an unknown sender's is asked for. */
    public void learn(Message m) {
        UserInfo attached = m.getContent() == null ? null : m.getContent().getUserInfo();
        if (attached != null) {
            setUserInfo(attached);
        } else if (m.getMessageDirection() == Message.MessageDirection.RECEIVE) {
            getUserInfo(m.getSenderUserId());
        }
    }

    public void clear() {
        cache.clear();
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo != null && userInfo.getUserId() != null) {
            cache.put(userInfo.getUserId(), userInfo);
        }
    }
}
