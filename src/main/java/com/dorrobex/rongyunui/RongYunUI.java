/*
 * Bridges a JavaScript page to the RongCloud IM, call, push and input-bar extension SDKs. Each
 * public jsmethod_ method reads its arguments from a UZModuleContext, checks them and usually the
 * connection state, calls the SDK, and answers through the same context. Most answers are
 * RongResult objects serialized by Gson with a status of prepare, progress, success or error, and
 * a single send can answer more than once. init must run first: it starts RongIM, rebuilds the
 * extension modules and installs the read receipt, user info and close-broadcast hooks. Page
 * contexts kept in fields receive later SDK events, and a received message may also raise a system
 * notification, depending on background state, an on/off flag and locally saved quiet hours.
 */
package com.dorrobex.rongyunui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.dorrobex.rongyunui.activity.ConversationListActivity;
import com.dorrobex.rongyunui.activity.ConversationTestActivity;
import com.dorrobex.rongyunui.activity.SelectUserActivity;
import com.dorrobex.rongyunui.activity.SubConversationListActivtiy;
import com.dorrobex.rongyunui.activity.UserDetailActivity;
import com.dorrobex.rongyunui.listener.MyConfig;
import com.dorrobex.rongyunui.receiver.RongCloudPushReceiver;
import com.dorrobex.rongyunui.utils.AppContext;
import com.dorrobex.rongyunui.utils.Config;
import com.dorrobex.rongyunui.utils.GroupUtils;
import com.dorrobex.rongyunui.utils.RongConfig;
import com.dorrobex.rongyunui.utils.Storage;
import com.google.gson.Gson;
import com.jrmf360.rylib.JrmfClient;
import com.jrmf360.rylib.modules.JrmfExtensionModule;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import io.rong.callkit.RongCallKit;
import io.rong.callkit.UserInfoRes;
import io.rong.callkit.util.APICallBack;
import io.rong.calllib.CallUserProfile;
import io.rong.calllib.RongCallClient;
import io.rong.calllib.RongCallCommon;
import io.rong.calllib.RongCallSession;
import io.rong.common.ConnectResult;
import io.rong.common.ConnectionStatusResult;
import io.rong.common.DiscussionModel;
import io.rong.common.ErrorCode;
import io.rong.common.ProgressModel;
import io.rong.common.RongException;
import io.rong.common.RongResult;
import io.rong.common.translation.ITranslatedMessage;
import io.rong.common.translation.TranslatedConversation;
import io.rong.common.translation.TranslatedConversationNtfyStatus;
import io.rong.common.translation.TranslatedDiscussion;
import io.rong.common.translation.TranslatedMessage;
import io.rong.common.translation.TranslatedQuietHour;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.IMentionedInputListener;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.utils.ImageDownloadManager;
import io.rong.imkit.widget.provider.RealTimeLocationMessageProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.CommandMessage;
import io.rong.message.CommandNotificationMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.push.RongPushClient;
import io.rong.sight.SightExtensionModule;
import io.rong.sticker.StickerExtensionModule;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongYunUI extends UZModule {
    /**
     * Created on first use by getJsonStringResult or getJsonObjectResult and then reused for every
     * answer this module sends.
     */
    private Gson mGson;
    /**
     * Page callback stored by addNeedAvatarListener. The user info provider that init installs
     * tells it each user id the SDK asks about; while it is null, those requests never reach the
     * page.
     */
    private UZModuleContext userInfoProviderContext;
    /**
     * Stored by addReadReceiptReceived and read by the read receipt listener from init each time a
     * receipt arrives.
     */
    private UZModuleContext mReadReceiptReceivedModuleContext;

    /**
     * Members from the latest configGroupChat call, in the order given. The group members provider
     * hands this same list to the SDK whatever group id it is asked about.
     */
    private ArrayList<UserInfo> userInfos = new ArrayList<>();
    /**
     * User ids of the same members, in the same order as userInfos; the call kit's group member
     * provider returns this list as it stands.
     */
    private ArrayList<String> userid = new ArrayList<>();
    /**
     * Member id to UserInfo, shared by reference with the call kit through UserInfoRes.groupUsers.
     * configGroupChat adds to it but never clears it, so members from earlier calls keep answering
     * until the same id is given again.
     */
    private Map<String, UserInfo> groupUsers = new HashMap<>();
    /**
     * Set by disableLocalNotification and cleared by enableLocalNotification. While true, received
     * messages raise no system notification, but they are still forwarded to the page.
     */
    private boolean notificationDisabled = false;
    /**
     * Starting value of the notification id counter when nothing is stored yet; requireNotifyId
     * adds one before returning, so the first id handed out is 1073741824.
     */
    private final int BASE_ID = 1073741823;

    /**
     * Broadcast action that the receiver registered in init reacts to by closing the stored
     * conversation screen.
     */
    public static final String HELPER_ACTION = "com.apicloudhelper.close";
    /**
     * Registered in init, then unregistered and set back to null by disconnect and logout, so the
     * next init registers a fresh receiver.
     */
    private CloseActivityReceiver receiver;
    /**
     * Channel used by every notification built here on Android O and later. Set once in the
     * constructor from the app's feature config, falling back to the default.
     */
    private String channelId = null;

    /**
     * Reads the channel name and id from the app's UIRongCloud feature config, using "UIRongCloud"
     * for either one that is empty, and creates the channel when the system supports channels.
     */
    public RongYunUI(UZWebView uzWebView) {
        super(uzWebView);
        //初始化通知渠道的id、名称等
        String channelName = getFeatureValue("UIRongCloud","notificationChannelName");
        channelId = getFeatureValue("UIRongCloud","notificationChannelId");
        if(TextUtils.isEmpty(channelName)){
            channelName = "UIRongCloud";
        }

        if(TextUtils.isEmpty(channelId)){
            channelId = "UIRongCloud";
        }

        // Notification channels exist only from Android O, so older systems skip this. Creating a
        // channel whose id is already registered does not add a second channel, so building the
        // module again reuses it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if(!TextUtils.isEmpty(channelId)){
                NotificationManager notificationManager =
                        (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
                // High importance lets the notifications show as heads-up banners with sound.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                notificationManager.createNotificationChannel(channel);
            }

        }
    }

    /**
     * Stores the context in a static field of the push receiver, where push payloads are
     * delivered; a later call replaces it, and nothing is answered now.
     */
    public void jsmethod_pushListener(UZModuleContext moduleContext){
        RongCloudPushReceiver.mPushCallBack = moduleContext;
    }

    /**
     * Same as pushListener but for the receiver's event callback; removeEventListener sets that
     * field back to null.
     */
    public void jsmethod_eventListener(UZModuleContext moduleContext){
        RongCloudPushReceiver.mEventCallBack = moduleContext;
    }

    /**
     * Passes the navigation and file server addresses straight to RongIM without checking them,
     * and answers nothing.
     */
    public void jsmethod_setServerInfo(UZModuleContext moduleContext){
        String naviServer = moduleContext.optString("naviServer");
        String fileServer = moduleContext.optString("fileServer");
        RongIM.setServerInfo(naviServer,fileServer);
    }

    /**
     * The appKey comes from the app's feature config, not from the call arguments. An empty key
     * answers ARGUMENT_EXCEPTION and returns before any SDK, push or listener setup happens.
     */
    public void jsmethod_init(UZModuleContext moduleContext) {
        try {
            String key = getFeatureValue("UIRongCloud", "appKey");          //appKey
            if (TextUtils.isEmpty(key)) {
                callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
                return;
            }

            // Mi push is registered only when the miPush object is present; its appId and appKey
            // are read from that object as strings.
            if(!moduleContext.isNull("miPush")){
                //初始化小米推送
                JSONObject miPush = moduleContext.optJSONObject("miPush");
                String appid = miPush.optString("appId");
                String appkey = miPush.optString("appKey");
                RongPushClient.registerMiPush(moduleContext.getContext(), appid,appkey);
            }

            //是否支持HUAWEI华为Push
            boolean huaweiPush = moduleContext.optBoolean("huaweiPush",false);
            if(huaweiPush){
                RongPushClient.registerHWPush(context().getApplicationContext());
            }

            // Stored in a static field of RongCallKit; startMultiCall later reads it to choose
            // between the custom-UI and the standard multi-call entry.
            boolean customUI = moduleContext.optBoolean("customUI",false);
            RongCallKit.customUI = customUI;
            //融云初始化
            Log.i("debug", "key ===> " + key);
            // Both RongIM and the image download manager are started with the application context,
            // not the page's, so they do not hold on to the page.
            RongIM.init(context().getApplicationContext(), key);
            ImageDownloadManager.init(context().getApplicationContext());
            //使用实时定位
            RongIM.registerMessageTemplate(new RealTimeLocationMessageProvider());

            //输入扩展定制化
            List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
            // The scan remembers the last registered module of each kind found, so each can be
            // removed and then registered anew below.
            IExtensionModule defaultModule = null;
            IExtensionModule customModule = null;
            IExtensionModule stickerModule = null;
            IExtensionModule jrmfModule = null;
            IExtensionModule sightModule = null;
            if (moduleList != null) {
                for (IExtensionModule module : moduleList) {
                    if (module instanceof DefaultExtensionModule) {
                        defaultModule = module;
                    }
                    if (module instanceof MyExtensionModule) {
                        customModule = module;
                    }
                    if (module instanceof StickerExtensionModule) {
                        stickerModule = module;
                    }
                    if(module instanceof JrmfExtensionModule){
                        jrmfModule = module;
                    }
                    if(module instanceof SightExtensionModule){
                        sightModule = module;
                    }
                }
                // Any custom, sticker, red packet or short video module already registered is
                // removed before fresh instances are registered further down.
                if (customModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(customModule);
                }
                if (stickerModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(stickerModule);
                }
                if(jrmfModule != null){
                    RongExtensionManager.getInstance().unregisterExtensionModule(jrmfModule);
                }

                if(sightModule != null){
                    RongExtensionManager.getInstance().unregisterExtensionModule(sightModule);
                }

                // The SDK's default module is swapped for a MyExtensionModule limited to file,
                // image and location. When no default module is registered at this point, no
                // MyExtensionModule is added by init.
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                    List<String> list = new ArrayList<>();
                    list.add("file");
                    list.add("image");
                    list.add("location");
                    RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule(list));
                }

                //注册红包
                RongExtensionManager.getInstance().registerExtensionModule(new JrmfExtensionModule());
                //注册表情
                RongExtensionManager.getInstance().registerExtensionModule(new StickerExtensionModule());
                //注册短视频
                RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());
            }

            // Installed on every init. The listener reads mReadReceiptReceivedModuleContext at the
            // moment a receipt arrives, so addReadReceiptReceived may be called before or after
            // init.
            RongIMClient.setReadReceiptListener(new RongIMClient.ReadReceiptListener() {
                @Override
                public void onReadReceiptReceived(Message message) {
                    // Read receipts go only to the context addReadReceiptReceived keeps. Before
                    // that call, receipts are dropped.
                    if (mReadReceiptReceivedModuleContext != null){
                        callModuleSuccess(mReadReceiptReceivedModuleContext, new TranslatedMessage(message));
                    }
                }

                @Override
                public void onMessageReceiptRequest(Conversation.ConversationType conversationType, String s, String s1) {

                }

                @Override
                public void onMessageReceiptResponse(Conversation.ConversationType conversationType, String s, String s1, HashMap<String, Long> hashMap) {

                }
            });

            // The receiver object is reused if one exists, but registerReceiver runs on each init;
            // disconnect and logout unregister it and clear the field.
            if (receiver == null) {
                receiver = new CloseActivityReceiver();
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(HELPER_ACTION);
            context().registerReceiver(receiver, filter);
            //获取用户头像
            //设置头像
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                // Called by the SDK for a user it has no info for. The page learns the user id
                // through the addNeedAvatarListener context and can then supply the data with
                // refreshUserInfoCache.
                @Override
                public UserInfo getUserInfo(String userId) {
                    Log.i("xDebug", "=====> getUserInfo " + userId);
                    try {
                        if (userInfoProviderContext != null) {
                            JSONObject obj = new JSONObject();
                            obj.put("userId", userId);
                            // 通知前端需要该用户的信息
                            userInfoProviderContext.success(obj,false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Every id gets the same fixed UserInfo as the immediate return value; the
                    // real name and avatar arrive only through a later cache refresh from the
                    // page.
                    return new UserInfo("b", "haha", Uri.parse("http://cdn.example/avatar/default.png"));
                }
            }, true);


        } catch (Exception e) {
            // An exception from any step above is only logged; the steps after it in the try block
            // are skipped.
            e.printStackTrace();
        }
        // Reached whether or not the try block threw, so the page gets success in both cases; only
        // the empty appKey check answers an error.
        callModuleSuccess(moduleContext, null);
    }

    /**
     * Replaces the member data used by @ mentions, group user names and group calls. None of the
     * providers below look members up by group id, so the same member list serves every group.
     */
    public void jsmethod_configGroupChat(UZModuleContext moduleContext) {
        // Only the two lists are reset here; the groupUsers map keeps its earlier entries.
        userInfos.clear();
        userid.clear();
        // Read once and captured by the listener below, so the setting holds until the next
        // configGroupChat call.
        final boolean messageMentioned = moduleContext.optBoolean("messageMentioned", false);
        // The listener answers true in both cases, so the SDK treats every @ input as handled
        // here. With messageMentioned false, typing @ opens no picker at all.
        RongMentionManager.getInstance().setMentionedInputListener(new IMentionedInputListener() {
            @Override
            public boolean onMentionedInput(Conversation.ConversationType conversationType, String targetId) {
                if (messageMentioned) {
                    Intent intent = new Intent(context(), SelectUserActivity.class);
                    intent.putExtra("targetId", targetId);
                    intent.putExtra("conversationType", conversationType.getValue());
                    context().startActivity(intent);
                }
                return true;
            }
        });
        JSONArray members = moduleContext.optJSONArray("membersInfo");
        // A missing membersInfo leaves both lists empty; the null check sits in the loop
        // condition, so the loop then runs zero times.
        for (int i = 0; members != null && i < members.length(); i++) {
            JSONObject member = members.optJSONObject(i);
            String userId = member.optString("userId");
            String nickName = member.optString("nickName");
            String avatarUrl = member.optString("avatarUrl");
            // Avatar strings are resolved with makeRealPath before being parsed, so paths in the
            // page's own scheme reach the SDK as real paths.
            UserInfo userInfo = new UserInfo(userId, nickName, Uri.parse(makeRealPath(avatarUrl)));
            userInfos.add(userInfo);
            // A repeated userId overwrites its map entry but is appended again to userInfos and
            // userid, so it appears twice there.
            groupUsers.put(userId, userInfo);
            userid.add(userId);
        }
        // The call kit receives the map object itself, so later additions to groupUsers are
        // visible to it without another assignment.
        UserInfoRes.groupUsers = groupUsers;

        GroupUtils.getInstance().setGroupList(userInfos);
        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {
            @Override
            public void getGroupMembers(String groupId, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                // Answers with the field itself, so the SDK gets whatever the latest
                // configGroupChat call put there at the moment it asks.
                iGroupMemberCallback.onGetGroupMembersResult(userInfos);
            }
        });
        // The true flag asks the SDK to cache the group user info this provider returns.
        RongIM.setGroupUserInfoProvider(new RongIM.GroupUserInfoProvider() {
            @Override
            public GroupUserInfo getGroupUserInfo(String groupid, String userid) {
                UserInfo userInfo = groupUsers.get(userid);
                // A user never given through membersInfo has no group info.
                GroupUserInfo groupUserInfo = userInfo == null ? null : new GroupUserInfo(groupid, userid, userInfo.getName());
                return groupUserInfo;
            }
        }, true);

        RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {
            @Override
            public ArrayList<String> getMemberList(String groupId, RongCallKit.OnGroupMembersResult result) {
                // The member id list is both delivered through the callback and returned, covering
                // either way the call kit reads it.
                result.onGotMemberList(userid);
                return userid;
            }
        });

    }

    /**
     * Replaces any earlier context; the user info provider from init reads this field on each
     * request, so the newest listener wins.
     */
    public void jsmethod_addNeedAvatarListener(UZModuleContext moduleContext){
        userInfoProviderContext = moduleContext;
    }

    /**
     * Unlike setUserAvatar, the avatar string is parsed as given, without makeRealPath and without
     * empty checks, and nothing is answered.
     */
    public void jsmethod_refreshUserInfoCache(UZModuleContext moduleContext){
        String userId = moduleContext.optString("userId");
        String nickName = moduleContext.optString("nickName");
        String uri = moduleContext.optString("avatarUrl");
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId,nickName,Uri.parse(uri)));
    }

    /**
     * Each call replaces the SDK's single sync listener, so only the latest context receives
     * events. Events are sent as a hand-built success/result object rather than through
     * callModuleSuccess. The context also receives the read receipts of init's listener.
     */
    public void jsmethod_addReadReceiptReceived(final UZModuleContext moduleContext) {
        // Shared with the read receipt listener installed by init, so the same context receives
        // both kinds of event.
        mReadReceiptReceivedModuleContext = moduleContext;
        RongIMClient.getInstance().setSyncConversationReadStatusListener(new RongIMClient.SyncConversationReadStatusListener() {
            @Override
            public void onSyncConversationReadStatus(Conversation.ConversationType conversationType, String targetId) {
                try {
                    JSONObject module = new JSONObject();
                    module.put("status", "success");

                    JSONObject object = new JSONObject();
                    // The type goes out as getName() returns it, without the upper-casing that the
                    // typing and call session answers apply.
                    object.put("conversationType", conversationType.getName());
                    object.put("targetId", targetId);

                    module.put("result", object);
                    moduleContext.success(module, false);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * The token must be non-empty; the actual connect and its three outcomes are handled in
     * connect().
     */
    public void jsmethod_connect(final UZModuleContext moduleContext) {
        String token = moduleContext.optString("token");
        if (TextUtils.isEmpty(token)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        connect(token, moduleContext);
    }

    /**
     * Only allowed while CONNECTED; otherwise NOT_CONNECTED is answered and neither the SDK
     * connection nor the close receiver is touched.
     */
    public void jsmethod_disconnect(final UZModuleContext moduleContext) {
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        // isReceivePush, true when absent, chooses disconnect; false chooses logout instead.
        boolean isReceivePush = moduleContext.optBoolean("isReceivePush",true);
        Log.e("RongLog",""+isReceivePush);
        if (isReceivePush) {
            RongIM.getInstance().disconnect();
        } else {
            RongIM.getInstance().logout();
        }

        // Unregistering and clearing the field lets the next init register a fresh receiver
        // instead of reusing one that is no longer registered.
        if (receiver != null) {
            context().unregisterReceiver(receiver);
            receiver = null;
        }
        callModuleSuccess(moduleContext, null);
    }

    /**
     * Same as disconnect with isReceivePush false: logout, then release the close receiver, then
     * answer success.
     */
    public void jsmethod_logout(final UZModuleContext moduleContext) {
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().logout();
        if (receiver != null) {
            context().unregisterReceiver(receiver);
            receiver = null;
        }
        callModuleSuccess(moduleContext, null);
    }

    /**
     * Each change is pushed through callModule, which sets no status on the result. The context
     * stays with the listener until another call to this method replaces it.
     */
    public void jsmethod_setConnectionStatusListener(final UZModuleContext moduleContext) {
        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                ConnectionStatusResult connectionStatusResult = new ConnectionStatusResult(connectionStatus.getValue());
                callModule(moduleContext, connectionStatusResult, false);
            }
        });
    }

    /**
     * Needs no connection, unlike most calls here; answers -1 when the SDK reports no status at
     * all.
     */
    public void jsmethod_getConnectionStatus(final UZModuleContext moduleContext) {
        RongIMClient.ConnectionStatusListener.ConnectionStatus status = RongIM.getInstance().getCurrentConnectionStatus();
        int value = -1;
        if (status != null) {
            value = status.getValue();
        }
        callModuleSuccess(moduleContext, new ConnectionStatusResult(value));
    }

    /**
     * Answers whatever id the SDK currently holds; the connection state is not checked.
     */
    public void jsmethod_getCurrentUserId(UZModuleContext moduleContext) {
        String id = RongIM.getInstance().getCurrentUserId();
        callModuleSuccess(moduleContext, id);
    }

    public void jsmethod_setMessageAttachedUserInfo(UZModuleContext uzContext) {
        boolean attached = uzContext.optBoolean("attached");
        RongIM.getInstance().setMessageAttachedUserInfo(attached);
    }

    /**
     * The avatar path goes through the context's makeRealPath. Any empty field, or no RongIM
     * instance, silently skips the refresh, and nothing is answered either way.
     */
    public void jsmethod_setUserAvatar(UZModuleContext moduleContext) {
        String userId = moduleContext.optString("userId");
        String nickName = moduleContext.optString("nickName");
        String uri = moduleContext.optString("avatarUrl");
        uri = moduleContext.makeRealPath(uri);
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(nickName) && !TextUtils.isEmpty(uri) && RongIM.getInstance() != null) {
            RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, nickName, Uri.parse(uri)));
        }

    }

    /**
     * Opens the conversation list screen, or with isEnteredToCollectionWindow the folded list of a
     * single type. Title and navigation bar settings are left in static config fields for the
     * screens to read, and nothing is answered to the page.
     */
    public void jsmethod_openConversationList(final UZModuleContext moduleContext) {
        // Marks that the list, rather than a single conversation, is being opened;
        // openConversation sets this back to true.
        Config.isOpenConversation = false;
        MyConfig.statusBarAppearance = inImmerseState();
        try {
            String title = moduleContext.optString("title");
            TitleConfig.TITLE = title;
            boolean isEnteredToCollectionWindow = moduleContext.optBoolean("isEnteredToCollectionWindow", false);
            boolean showConnectingStatus = moduleContext.optBoolean("showConnectingStatus", true);
            JSONArray conversationTypes = moduleContext.optJSONArray("conversationTypes");
            JSONArray collectionTypes = moduleContext.optJSONArray("collectionTypes");

            boolean showSetting = moduleContext.optBoolean("showSetting",false);
            String settingIcon = moduleContext.optString("settingIcon");

            JSONObject barJson = new JSONObject();
            JSONObject bar = moduleContext.optJSONObject("navigationBar");
            String backImage = null;
            // Bar settings are stored only when navigationBar is given; otherwise the bar JSON
            // stored by an earlier call stays in place. Defaults are title color #fff, background
            // #d1d1d1 and back image size 25.
            if (bar != null) {
                String titleColor = bar.optString("titleColor", "#fff");
                barJson.put("titleColor", titleColor);
                String bgColor = bar.optString("bgColor", "#d1d1d1");
                barJson.put("bgColor", bgColor);
                // Converted from dp to pixels before being stored, so readers of the bar JSON get
                // a pixel size.
                int backImageSize = UZUtility.dipToPix(bar.optInt("backImageSize", 25));
                backImage = makeRealPath(bar.optString("backImage"));
                barJson.put("backImage", backImage);
                barJson.put("backImageSize", backImageSize);
                Config.convsersationListNavifationBarJson = barJson;
            }


            // Only the first entry of conversationTypes is used here; an empty or missing array
            // means PRIVATE.
            if (isEnteredToCollectionWindow) {
                String type = "PRIVATE";
                if (conversationTypes != null && conversationTypes.length() > 0) {
                    type = conversationTypes.optString(0);
                }
                Intent intent = new Intent(context(), SubConversationListActivtiy.class);
                intent.putExtra("title", title);
                intent.putExtra("conversationType", type);

                // Names outside the six cases, including CUSTOMER_SERVICE, fall to PRIVATE; the
                // page's APPSERVICE maps to APP_PUBLIC_SERVICE.
                switch (type) {
                    case "PRIVATE":
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.PRIVATE);
                        break;
                    case "GROUP":
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.GROUP);
                        break;
                    case "DISCUSSION":
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.DISCUSSION);
                        break;
                    case "CHATROOM":
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.CHATROOM);
                        break;
                    case "APPSERVICE":
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.APP_PUBLIC_SERVICE);
                        break;
                    case "SYSTEM":
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.SYSTEM);
                        break;
                    default:
                        RongIM.getInstance().startSubConversationList(context(), Conversation.ConversationType.PRIVATE);
                        break;
                }
            } else {
                ArrayList<String> conversationTypesList = null;
                if (conversationTypes != null && conversationTypes.length() > 0) {
                    conversationTypesList = new ArrayList<>();
                    for (int i = 0; i < conversationTypes.length(); i++) {
                        conversationTypesList.add(conversationTypes.optString(i));
                    }
                }

                ArrayList<String> collectionTypesList = null;
                if (collectionTypes != null && collectionTypes.length() > 0) {
                    collectionTypesList = new ArrayList<>();
                    for (int i = 0; i < collectionTypes.length(); i++) {
                        collectionTypesList.add(collectionTypes.optString(i));
                    }
                }

                // Keys are SDK type names and values the collection flag for that type. With
                // conversationTypes [PRIVATE, GROUP] and collectionTypes [GROUP], PRIVATE's name
                // maps to false and GROUP's to true, and types not in conversationTypes are left
                // out of the map.
                Map<String, Boolean> map = new HashMap<>();
                if (conversationTypesList != null) {
                    if (collectionTypesList != null) {
                        if (conversationTypesList.contains("PRIVATE")) {
                            map.put(Conversation.ConversationType.PRIVATE.getName(), collectionTypesList.contains("PRIVATE"));
                        }

                        if (conversationTypesList.contains("GROUP")) {
                            map.put(Conversation.ConversationType.GROUP.getName(), collectionTypesList.contains("GROUP"));
                        }

                        if (conversationTypesList.contains("DISCUSSION")) {
                            map.put(Conversation.ConversationType.DISCUSSION.getName(), collectionTypesList.contains("DISCUSSION"));
                        }

                        if (conversationTypesList.contains("CHATROOM")) {
                            map.put(Conversation.ConversationType.CHATROOM.getName(), collectionTypesList.contains("CHATROOM"));
                        }

                        if (conversationTypesList.contains("APPSERVICE")) {
                            map.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), collectionTypesList.contains("APPSERVICE"));
                        }

                        // In this branch SYSTEM is always flagged false, even when collectionTypes
                        // lists it.
                        if (conversationTypesList.contains("SYSTEM")) {
                            map.put(Conversation.ConversationType.SYSTEM.getName(), false);
                        }

                    } else {
                        // Without collectionTypes, listed GROUP and DISCUSSION are flagged true
                        // and every other listed type false.
                        if (conversationTypesList.contains("PRIVATE")) {
                            map.put(Conversation.ConversationType.PRIVATE.getName(), false);
                        }

                        if (conversationTypesList.contains("GROUP")) {
                            map.put(Conversation.ConversationType.GROUP.getName(), true);
                        }

                        if (conversationTypesList.contains("DISCUSSION")) {
                            map.put(Conversation.ConversationType.DISCUSSION.getName(), true);
                        }

                        if (conversationTypesList.contains("CHATROOM")) {
                            map.put(Conversation.ConversationType.CHATROOM.getName(), false);
                        }

                        if (conversationTypesList.contains("APPSERVICE")) {
                            map.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), false);
                        }

                        if (conversationTypesList.contains("SYSTEM")) {
                            map.put(Conversation.ConversationType.SYSTEM.getName(), false);
                        }
                    }

                } else if (collectionTypesList != null) {
                    // Only collectionTypes given: all six types appear, each flagged by its
                    // presence in that list, SYSTEM included.
                    map.put(Conversation.ConversationType.PRIVATE.getName(), collectionTypesList.contains("PRIVATE"));
                    map.put(Conversation.ConversationType.GROUP.getName(), collectionTypesList.contains("GROUP"));
                    map.put(Conversation.ConversationType.DISCUSSION.getName(), collectionTypesList.contains("DISCUSSION"));
                    map.put(Conversation.ConversationType.CHATROOM.getName(), collectionTypesList.contains("CHATROOM"));
                    map.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), collectionTypesList.contains("APPSERVICE"));
                    map.put(Conversation.ConversationType.SYSTEM.getName(), collectionTypesList.contains("SYSTEM"));

                } else {

                    // Neither array given: all six types appear, with PRIVATE, GROUP and
                    // DISCUSSION flagged true and the other three false.
                    map.put(Conversation.ConversationType.PRIVATE.getName(), true);
                    map.put(Conversation.ConversationType.GROUP.getName(), true);
                    map.put(Conversation.ConversationType.DISCUSSION.getName(), true);
                    map.put(Conversation.ConversationType.CHATROOM.getName(), false);
                    map.put(Conversation.ConversationType.APP_PUBLIC_SERVICE.getName(), false);
                    map.put(Conversation.ConversationType.SYSTEM.getName(), false);
                }
                Intent intent = new Intent(context(), ConversationListActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("showConnectingStatus", showConnectingStatus);

                if (conversationTypesList != null) {
                    intent.putStringArrayListExtra("conversationTypes", conversationTypesList);
                }

                if (collectionTypesList != null) {
                    intent.putStringArrayListExtra("collectionTypes", collectionTypesList);
                }
                // The map alone decides which types the list shows and the flag each one gets.
                RongIM.getInstance().startConversationList(context(), map);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the input-bar plugin set from pluginItems, or from file, image, emoji, location and
     * redPacket when the key is absent. Nothing is answered to the page.
     */
    public void jsmethod_configChatButtons(UZModuleContext moduleContext) {
        try {
            MyConfig.moduleContext = moduleContext;
            JSONArray pluginItems = moduleContext.optJSONArray("pluginItems");
            List<String> list = new ArrayList<>();
            if (pluginItems != null) {
                // An entry that cannot be read throws JSONException here, before any module has
                // been changed.
                for (int i = 0; i < pluginItems.length(); i++) {
                    list.add(pluginItems.getString(i));
                }
            } else {
                list.add("file");
                list.add("image");
                list.add("emoji");
                list.add("location");
                list.add("redPacket");
            }
            List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
            IExtensionModule defaultModule = null;
            IExtensionModule jrmfModule = null;
            IExtensionModule stickerModule = null;
            IExtensionModule sightModule = null;
            for (IExtensionModule module : moduleList) {
                if (module instanceof DefaultExtensionModule) {
                    defaultModule = module;
                }

                if (module instanceof JrmfExtensionModule) {
                    jrmfModule = module;
                }

                if (module instanceof StickerExtensionModule) {
                    stickerModule = module;
                }

                if(module instanceof SightExtensionModule){
                    sightModule = module;
                }
            }
            // The default and short video modules are always removed; red packet and sticker
            // modules are removed further down only when their item is missing from the list.
            if (defaultModule != null) {
                RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
            }

            if(sightModule != null){
                RongExtensionManager.getInstance().unregisterExtensionModule(sightModule);
            }

            // Stickers stay only if emoji is listed, red packets only if redPacket is, and a
            // listed sight registers a new short video module. Example: [image, emoji] keeps
            // stickers, drops red packets and registers no short video module.
            if (list.size() > 0) {
                if(!(list.contains("redPacket"))) {
                    if(jrmfModule!=null) {
                        RongExtensionManager.getInstance().unregisterExtensionModule(jrmfModule);
                    }
                }

                if(!(list.contains("emoji"))) {
                    if(stickerModule!=null) {
                        RongExtensionManager.getInstance().unregisterExtensionModule(stickerModule);
                    }
                }


                // MyExtensionModule receives the full list, including names such as emoji or
                // redPacket that separate modules serve.
                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule(list));

                if(list.contains("sight")){
                    RongExtensionManager.getInstance().registerExtensionModule(new SightExtensionModule());
                }
            } else {

                // An empty pluginItems array ends here: the known modules are removed and a
                // MyExtensionModule built from the empty list is registered.
                if (defaultModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
                }

                if (jrmfModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(jrmfModule);
                }

                if (stickerModule != null) {
                    RongExtensionManager.getInstance().unregisterExtensionModule(stickerModule);
                }

                RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule(list));

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Static reference to an open conversation screen; close and the close broadcast finish it
     * when it is non-null.
     */
    public static ConversationTestActivity mConverActivity;
    /**
     * Answers nothing and never reads its argument, which is why the close receiver can pass null.
     */
    public void jsmethod_close(UZModuleContext moduleContext) {
        if (mConverActivity != null) {
            mConverActivity.finish();
        }
    }

    /**
     * Replaces the whole subtitle map on each call, keyed by targetId; a repeated targetId keeps
     * the last subtitle. Unset style keys fall back to size 14, color #000000, background #EAEAEA
     * and height 30.
     */
    public void jsmethod_configChatSubTitle(UZModuleContext moduleContext) {
        try {
            Map<String, String> titlesMap = new HashMap<>();
            JSONArray configTitles = moduleContext.optJSONArray("titleConfig");
            for (int i = 0; i < configTitles.length(); i++) {
                JSONObject configTitle = configTitles.getJSONObject(i);
                String targetId = configTitle.optString("targetId");
                String subTitle = configTitle.optString("subTitle");
                titlesMap.put(targetId, subTitle);
            }
            TitleConfig.getInstace().setTitleMap(titlesMap);

            int subTitleSize = moduleContext.optInt("subTitleSize", 14);
            TitleConfig.getInstace().setSubTitleSize(subTitleSize);

            String subTitleColor = moduleContext.optString("subTitleColor", "#000000");
            TitleConfig.getInstace().setSubTitleColor(subTitleColor);

            String bgColor = moduleContext.optString("bgColor", "#EAEAEA");
            TitleConfig.getInstace().setBgColor(bgColor);

            int bgHeight = moduleContext.optInt("bgHeight", 30);
            TitleConfig.getInstace().setBgHeight(bgHeight);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens one conversation screen. The context is kept in Config.backUZModuleContext and the bar
     * settings in static config before the screen starts; nothing is answered directly.
     */
    public void jsmethod_openConversation(UZModuleContext moduleContext) {
        try {
            Config.isOpenConversation = true;
            Config.backUZModuleContext = moduleContext;
            String conversationType = moduleContext.optString("conversationType");
            String targetId = moduleContext.optString("targetId");
            String title = moduleContext.optString("title");
            MyConfig.title = title;
            MyConfig.statusBarAppearance = inImmerseState();
            // An empty targetId opens nothing and answers nothing, though the flags and title
            // above are already stored.
            if (!TextUtils.isEmpty(targetId)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOpenConversation", false);

                JSONObject barJson = new JSONObject();
                JSONObject bar = moduleContext.optJSONObject("navigationBar");
                // Unlike the list screen, the bar settings are always stored here, with #0099ff as
                // the default background.
                if (bar == null) {
                    bar = new JSONObject();
                }
                String titleColor = bar.optString("titleColor", "#fff");
                barJson.put("titleColor", titleColor);
                String bgColor = bar.optString("bgColor", "#0099ff");
                barJson.put("bgColor", bgColor);
                String backImage = makeRealPath(bar.optString("backImage"));
                barJson.put("backImage", backImage);
                int backImageSize = UZUtility.dipToPix(bar.optInt("backImageSize", 25));
                barJson.put("backImageSize", backImageSize);
                Config.convsersationListNavifationBarJson = barJson;

                // Only the six listed names open a screen; any other name, such as
                // APP_PUBLIC_SERVICE, falls through and nothing happens.
                switch (conversationType) {
                    case "PRIVATE":
                        RongIM.getInstance().startConversation(moduleContext.getContext(), Conversation.ConversationType.PRIVATE, targetId, title, bundle);
                        break;
                    case "DISCUSSION":
                        RongIM.getInstance().startConversation(moduleContext.getContext(), Conversation.ConversationType.DISCUSSION, targetId, title, bundle);
                        break;
                    case "GROUP":
                        RongIM.getInstance().startConversation(moduleContext.getContext(), Conversation.ConversationType.GROUP, targetId, title, bundle);
                        break;
                    case "CHATROOM":
                        RongIM.getInstance().startConversation(moduleContext.getContext(), Conversation.ConversationType.CHATROOM, targetId, title, bundle);
                        break;
                    case "CUSTOMER_SERVICE":
                        RongIM.getInstance().startConversation(moduleContext.getContext(), Conversation.ConversationType.CUSTOMER_SERVICE, targetId, title, bundle);
                        break;
                    case "SYSTEM":
                        RongIM.getInstance().startConversation(moduleContext.getContext(), Conversation.ConversationType.SYSTEM, targetId, title, bundle);
                        break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //1v1音视频
    public void jsmethod_startSingleCall(UZModuleContext moduleContext){
        // Any type other than audio, including an explicit empty string, starts a video call; an
        // absent type defaults to audio. The page context must be an Activity for the cast to
        // succeed.
        String targetId = moduleContext.optString("targetId");
        String type = moduleContext.optString("type","audio");
        RongCallKit.startSingleCall((Activity) context(),targetId, TextUtils.equals(type,"audio") ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO);
    }

    /**
     * Hands the context to APICallBack, which keeps it for later call events.
     */
    public void jsmethod_addRTCCallListener(UZModuleContext uzContext){
        APICallBack.getInstance().addRTCCallListener(uzContext);
    }

    //多人音视频
    public void jsmethod_startMultiCall(UZModuleContext moduleContext){
        // Unlike startSingleCall, type has no default here, so an absent type means a video call.
        String conversationType = moduleContext.optString("conversationType", "GROUP");
        String targetId = moduleContext.optString("targetId");
        String type = moduleContext.optString("type");
        moduleContext.optBoolean("customUI",false);
        JSONArray userids = moduleContext.optJSONArray("userids");

        String callName = moduleContext.optString("callName");
        JSONArray names = moduleContext.optJSONArray("names");

        ArrayList<String> users = new ArrayList<>();
        for (int i = 0; i < userids.length(); i++) {
            users.add(userids.optString(i));
        }

        // Unknown conversation names become PRIVATE through getConversationType rather than
        // failing.
        Conversation.ConversationType cType = getConversationType(conversationType);
        // The UI path follows the customUI flag stored by init, not this call's arguments; only
        // the custom-UI path passes callName.
        if(RongCallKit.customUI){
            RongCallKit.startCustomUIMultiCall(context(), cType, targetId, TextUtils.equals(type,"audio") ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, users, callName, convertToArrayList(names));
        } else {
            RongCallKit.startMultiCall((Activity) context(), cType, targetId, TextUtils.equals(type, "audio") ? RongCallKit.CallMediaType.CALL_MEDIA_TYPE_AUDIO : RongCallKit.CallMediaType.CALL_MEDIA_TYPE_VIDEO, users, convertToArrayList(names));
        }

    }

    /**
     * A null array yields an empty list, so the call kit never receives null for names.
     */
    public ArrayList<String> convertToArrayList(JSONArray names){
        ArrayList<String> nickNames = new ArrayList<>();
        if(names != null){
            for (int i = 0; i < names.length(); i++) {
                nickNames.add(names.optString(i));
            }
        }
        return nickNames;
    }

    public void jsmethod_configAVChat(UZModuleContext moduleContext){


    }

    /**
     * With no active call, only status false is answered. Otherwise all session fields are copied,
     * the conversation type is upper-cased, and participantProfileList is added only when the list
     * is non-empty.
     */
    public void jsmethod_getCallSession(UZModuleContext moduleContext){
        RongCallSession rongCallSession = RongCallClient.getInstance().getCallSession();
        JSONObject result = new JSONObject();
        if(rongCallSession != null){
            long activeTime = rongCallSession.getActiveTime();
            String callerUserId = rongCallSession.getCallerUserId();
            String callId = rongCallSession.getCallId();
            Conversation.ConversationType type = rongCallSession.getConversationType();
            long endTime = rongCallSession.getEndTime();
            String extra = rongCallSession.getExtra();
            String inviterUserId = rongCallSession.getInviterUserId();
            RongCallCommon.CallMediaType mediaType = rongCallSession.getMediaType();
            List<String> observerUserList = rongCallSession.getObserverUserList();
            List<CallUserProfile> profileList = rongCallSession.getParticipantProfileList();
            String selfUserId = rongCallSession.getSelfUserId();
            long startTime = rongCallSession.getStartTime();
            String targetId = rongCallSession.getTargetId();
            RongCallCommon.CallUserType callUserType = rongCallSession.getUserType();
            try {
                result.put("status",true);
                result.put("activeTime",activeTime);
                result.put("callerUserId",callerUserId);
                result.put("callId",callId);
                result.put("conversationType",type.getName().toUpperCase());
                result.put("endTime",endTime);
                result.put("extra",extra);
                result.put("inviterUserId",inviterUserId);
                result.put("mediaType",mediaType.getValue());
                JSONArray observerUserArray = new JSONArray();
                if(observerUserList!= null){
                    for (int i = 0; i < observerUserList.size(); i++) {
                        observerUserArray.put(observerUserList.get(i));
                    }
                }
                result.put("observerUserList",observerUserArray);
                result.put("selfUserId",selfUserId);
                result.put("startTime",startTime);
                result.put("targetId",targetId);
                result.put("callUserType",callUserType.getValue());
                JSONArray participantProfileArray = new JSONArray();
                if(profileList != null &&profileList.size() > 0){
                    for (int i = 0; i < profileList.size(); i++) {
                        CallUserProfile profile = profileList.get(i);
                        JSONObject proJson = new JSONObject();
                        proJson.put("mediaId",profile.getMediaId());
                        proJson.put("userId",profile.getUserId());
                        proJson.put("userType",profile.getUserType().getValue());
                        proJson.put("callStatus",profile.getCallStatus().getValue());
                        proJson.put("mediaType",profile.getMediaType().getValue());
                        participantProfileArray.put(proJson);
                    }
                    result.put("participantProfileList",participantProfileArray);
                }

            } catch (JSONException e) {
                // A JSONException leaves the result partly filled, and that partial result is
                // still sent below.
                e.printStackTrace();
            }
            moduleContext.success(result, false);
        } else {
            try {
                result.put("status",false);
                moduleContext.success(result, false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hands the context to APICallBack, which keeps it for incoming call events.
     */
    public void jsmethod_addRongReceivedCallListener(UZModuleContext moduleContext){
        //监听呼入
        APICallBack.getInstance().addRongReceivedCallListene(moduleContext);
    }

    /**
     * Invites only user ids not already among the session's participants: participants [a, b] and
     * userIds [b, c] invite just [c]. Observers pass as given, or as an empty list when absent.
     * Without an active call nothing happens, and nothing is answered.
     */
    public void jsmethod_addParticipants(UZModuleContext moduleContext){
        JSONArray userIdArr = moduleContext.optJSONArray("userIds");
        JSONArray observerUserIdArr = moduleContext.optJSONArray("observerUserIds");
        if(observerUserIdArr == null){
            observerUserIdArr = new JSONArray();
        }
        ArrayList<String> observerUserIds = new ArrayList<>();
        for (int i = 0; i < observerUserIdArr.length(); i++) {
            observerUserIds.add(observerUserIdArr.optString(i));
        }
        RongCallSession rongCallSession = RongCallClient.getInstance().getCallSession();
        if(rongCallSession != null){
            String callId = rongCallSession.getCallId();
            List<CallUserProfile> callUserProfiles = rongCallSession.getParticipantProfileList();
            ArrayList<String> ids = new ArrayList<>();
            for (int i = 0; i < callUserProfiles.size(); i++) {
                CallUserProfile callUserProfile = callUserProfiles.get(i);
                String id = callUserProfile.getUserId();
                ids.add(id);
            }

            ArrayList<String> inverIds = new ArrayList<>();
            for (int i = 0; i < userIdArr.length(); i++) {
                String id = userIdArr.optString(i);
                if(!ids.contains(id)){
                    inverIds.add(id);
                }
            }
            RongCallClient.getInstance().addParticipants(callId,inverIds,observerUserIds);
        }
    }

    /**
     * Unknown profile names keep the 480P default set before the switch.
     */
    public void jsmethod_setVideoProfile(UZModuleContext moduleContext){
        String profile = moduleContext.optString("profile","480P");
        RongCallCommon.CallVideoProfile videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_480P;
        switch (profile){
            case "480P":
                videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_480P;
                break;
            case "240P":
                videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_240P;
                break;
            case "360P":
                videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_360P;
                break;
            case "720P":
                videoProfile = RongCallCommon.CallVideoProfile.VIDEO_PROFILE_720P;
                break;
        }
        RongCallClient.getInstance().setVideoProfile(videoProfile);
    }

    /**
     * Any name outside the six cases becomes PRIVATE, so an unknown type never fails here, whereas
     * ConversationType.valueOf used elsewhere throws IllegalArgumentException for it.
     */
    private Conversation.ConversationType getConversationType(String conversationType) {
        Conversation.ConversationType type;
        switch (conversationType) {
            case "PRIVATE":
                type = Conversation.ConversationType.PRIVATE;
                break;
            case "DISCUSSION":
                type = Conversation.ConversationType.DISCUSSION;
                break;
            case "GROUP":
                type = Conversation.ConversationType.GROUP;
                break;
            case "CHATROOM":
                type = Conversation.ConversationType.CHATROOM;
                break;
            case "CUSTOMER_SERVICE":
                type = Conversation.ConversationType.CUSTOMER_SERVICE;
                break;
            case "SYSTEM":
                type = Conversation.ConversationType.SYSTEM;
                break;
            default:
                type = Conversation.ConversationType.PRIVATE;
                break;
        }
        return type;
    }

    /**
     * Replaces the SDK's conversation click listener. Only portrait taps are handled; every other
     * event returns false so the SDK keeps its own behaviour.
     */
    public void jsmethod_addAvatarListener(final UZModuleContext moduleContext) {
        final boolean openDetail = moduleContext.optBoolean("openDetail",false);
        RongIM.setConversationClickListener(new RongIM.ConversationClickListener() {
            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId) {
                // With openDetail, the user detail screen receives the id, name, portrait (empty
                // string when there is none) and type name before the page is told the user id.
                if(openDetail){
                    Intent intent = new Intent(context(), UserDetailActivity.class);
                    intent.putExtra("userid", userInfo.getUserId());
                    intent.putExtra("nickname", userInfo.getName());
                    intent.putExtra("portraitUri",userInfo.getPortraitUri() == null ? "" : userInfo.getPortraitUri().toString());
                    intent.putExtra("conversationType",conversationType.getName());
                    context().startActivity(intent);
                }
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("userId", userInfo.getUserId());
                    moduleContext.success(obj, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // True marks the portrait tap as handled for the SDK.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String s, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        });
    }

    /**
     * Clears only the event callback; the push callback set by pushListener stays.
     */
    public void jsmethod_removeEventListener(UZModuleContext moduleContext){
        RongCloudPushReceiver.mEventCallBack = null;
    }


    public void jsmethod_configChat(UZModuleContext moduleContext){
        boolean typingStatus = moduleContext.optBoolean("typingStatus");
        MyConfig.typingStatus = typingStatus;
    }

    public void jsmethod_openMyWallet(UZModuleContext moduleContext){
        JrmfClient.intentWallet((Activity) context());
    }

    /**
     * Static, so it is shared by every module instance; each call replaces both this field and the
     * SDK's receive listener.
     */
    static MessageListener mMessageListener;
    public void jsmethod_setOnReceiveMessageListener(UZModuleContext moduleContext) {
        mMessageListener = new MessageListener(moduleContext);
        RongIM.setOnReceiveMessageListener(mMessageListener);
    }

    /**
     * Needs both keys and a live connection, and answers with the SDK's status wrapped for the
     * page.
     */
    public void jsmethod_getConversationNotificationStatus(UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        // The type must be an exact ConversationType constant name; valueOf throws
        // IllegalArgumentException for any other string.
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        RongIM.getInstance().getConversationNotificationStatus(conversationType, targetId, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                TranslatedConversationNtfyStatus state = new TranslatedConversationNtfyStatus(conversationNotificationStatus);
                callModuleSuccess(moduleContext, state);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * notificationStatus must also be a ConversationNotificationStatus constant name. The answer
     * carries the status the SDK reports back.
     */
    public void jsmethod_setConversationNotificationStatus(UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        String status = moduleContext.optString("notificationStatus", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(status)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        Conversation.ConversationNotificationStatus conversationNotificationStatus = Conversation.ConversationNotificationStatus.valueOf(status);

        RongIM.getInstance().setConversationNotificationStatus(conversationType, targetId, conversationNotificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                TranslatedConversationNtfyStatus state = new TranslatedConversationNtfyStatus(conversationNotificationStatus);
                callModuleSuccess(moduleContext, state);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * Only the local flag changes; the page still gets every received message.
     */
    public void jsmethod_disableLocalNotification(UZModuleContext moduleContext) {
        notificationDisabled = true;
        callModuleSuccess(moduleContext, null);
    }

    public void jsmethod_enableLocalNotification(UZModuleContext moduleContext) {
        notificationDisabled = false;
        callModuleSuccess(moduleContext, null);
    }

    /**
     * count defaults to 20. No messages answers an empty list, not the empty string the history
     * calls send.
     */
    public void jsmethod_getLatestMessages(UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        int count = moduleContext.optInt("count", 20);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().getLatestMessages(conversationType, targetId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                ArrayList<TranslatedMessage> list = new ArrayList<>();
                if (messages != null && messages.size() != 0) {
                    for (Message message : messages) {
                        TranslatedMessage tm = translateMessage(message);
                        list.add(tm);
                    }
                    callModuleSuccess(moduleContext, list);
                } else {
                    //返回空数组
                    callModuleSuccess(moduleContext, list);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });
    }

    /**
     * oldestMessageId, -1 by default, and count, 20 by default, are passed straight to the SDK. No
     * messages answers an empty string rather than an empty list.
     */
    public void jsmethod_getHistoryMessages(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        final int oldestMessageId = context.optInt("oldestMessageId", -1);
        final int count = context.optInt("count", 20);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.size() == 0) {
                    callModuleSuccess(context, "");
                } else {
                    ArrayList<TranslatedMessage> list = new ArrayList<>();
                    for (Message message : messages) {
                        TranslatedMessage tm = translateMessage(message);
                        list.add(tm);
                    }
                    callModuleSuccess(context, list);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        });
    }

    /**
     * Same as getHistoryMessages but filtered by objectName, which may be null when absent.
     */
    public void jsmethod_getHistoryMessagesByObjectName(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        final int oldestMessageId = moduleContext.optInt("oldestMessageId", -1);
        String objectName = moduleContext.optString("objectName", null);
        final int count = moduleContext.optInt("count", 20);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, objectName, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.size() == 0) {
                    callModuleSuccess(moduleContext, "");
                } else {
                    ArrayList<TranslatedMessage> list = new ArrayList<>();
                    for (Message message : messages) {
                        TranslatedMessage tm = translateMessage(message);
                        list.add(tm);
                    }
                    callModuleSuccess(moduleContext, list);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * dateTime and count default to 0 and are passed to the SDK's remote query as given. No
     * messages answers an empty string.
     */
    public void jsmethod_getRemoteHistoryMessages(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        long dateTime = moduleContext.optLong("dateTime", 0);
        int count = moduleContext.optInt("count", 0);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().getRemoteHistoryMessages(conversationType, targetId, dateTime, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages == null || messages.size() == 0) {
                    callModuleSuccess(moduleContext, "");
                } else {
                    ArrayList<TranslatedMessage> list = new ArrayList<>();
                    for (Message message : messages) {
                        TranslatedMessage tm = translateMessage(message);
                        list.add(tm);
                    }
                    callModuleSuccess(moduleContext, list);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Missing conversationTypes or objectNames become empty arrays. Each search result is reduced
     * to its conversation; no other field of SearchConversationResult is sent.
     */
    public void jsmethod_searchConversations(final UZModuleContext moduleContext) {
        String keyword = moduleContext.optString("keyword");
        JSONArray conversationTypeArray = moduleContext.optJSONArray("conversationTypes");
        if(conversationTypeArray == null){
            conversationTypeArray = new JSONArray();
        }
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[conversationTypeArray.length()];
        for (int i = 0; i < conversationTypeArray.length(); i++) {
            conversationTypes[i] = Conversation.ConversationType.valueOf(conversationTypeArray.optString(i));
        }

        JSONArray objectNameArray = moduleContext.optJSONArray("objectNames");
        if(objectNameArray == null){
            objectNameArray = new JSONArray();
        }
        String[] objectNames = new String[objectNameArray.length()];
        for (int i = 0; i < objectNameArray.length(); i++) {
            objectNames[i] = objectNameArray.optString(i);
        }

        RongIMClient.getInstance().searchConversations(keyword, conversationTypes, objectNames, new RongIMClient.ResultCallback<List<SearchConversationResult>>() {
            @Override
            public void onSuccess(List<SearchConversationResult> searchConversationResults) {
                ArrayList<TranslatedConversation> list = new ArrayList<>();
                if (searchConversationResults != null && searchConversationResults.size() != 0) {
                    SearchConversationResult searchConversationResult;
                    for (int i = 0; i < searchConversationResults.size(); i++) {
                        searchConversationResult = searchConversationResults.get(i);
                        Conversation conversation = searchConversationResult.getConversation();
                        TranslatedConversation tc = new TranslatedConversation(conversation);
                        list.add(tc);
                    }
                    callModuleSuccess(moduleContext, list);
                } else {
                    //返回空数组
                    callModuleSuccess(moduleContext, list);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });
    }

    /**
     * No argument checks: type must be a ConversationType constant name, and count and beginTime
     * default to 0. No matches answers an empty list.
     */
    public void jsmethod_searchMessages(final UZModuleContext moduleContext){
        String type = moduleContext.optString("conversationType");
        String targetId = moduleContext.optString("targetId");
        String keyword = moduleContext.optString("keyword");
        int count = moduleContext.optInt("count",0);
        long beginTime = moduleContext.optLong("beginTime",0);
        RongIMClient.getInstance().searchMessages(Conversation.ConversationType.valueOf(type), targetId, keyword, count, beginTime, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                ArrayList<TranslatedMessage> list = new ArrayList<>();
                if (messages == null || messages.size() == 0) {
                    callModuleSuccess(moduleContext, list);
                } else {
                    for (Message message : messages) {
                        TranslatedMessage tm = translateMessage(message);
                        list.add(tm);
                    }
                    callModuleSuccess(moduleContext, list);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext,new RongException(errorCode.getValue()));
            }
        });
    }

    /**
     * Entries that are not numbers become 0 through optInt. The answer is the boolean the SDK
     * reports.
     */
    public void jsmethod_deleteMessages(final UZModuleContext moduleContext) {
        JSONArray jsonArray = moduleContext.optJSONArray("messageIds");
        if (jsonArray == null || jsonArray.length() == 0) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }

        int[] ids = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            ids[i] = jsonArray.optInt(i);
        }
        RongIM.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }


    public void jsmethod_clearMessages(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().clearMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * recordTime defaults to 0 and cleanRemote, false when absent, is passed as the flag for
     * clearing the server copy as well. Success answers true.
     */
    public void jsmethod_cleanHistoryMessages(final UZModuleContext moduleContext){
        String type = moduleContext.optString("conversationType");
        String targetId = moduleContext.optString("targetId");
        long recordTime = moduleContext.optLong("recordTime");
        boolean clearRemote = moduleContext.optBoolean("cleanRemote");
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));

        } else {
            if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
                return;
            }
            Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
            RongIMClient.getInstance().cleanHistoryMessages(conversationType, targetId, recordTime, clearRemote, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                  callModuleSuccess(moduleContext,true);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    callModuleError(moduleContext, new RongException(errorCode.getValue()));
                }
            });
        }
    }

    public void jsmethod_getTotalUnreadCount(final UZModuleContext moduleContext) {
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));


            return;
        }

        RongIM.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callModuleSuccess(moduleContext, integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Two modes: conversationType plus targetId counts one conversation and takes precedence;
     * otherwise conversationTypes gives the total over those types. With neither,
     * ARGUMENT_EXCEPTION is answered.
     */
    public void jsmethod_getUnreadCount(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        JSONArray jsonArray = moduleContext.optJSONArray("conversationTypes");
        if ((TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) && (jsonArray == null || jsonArray.length() == 0)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));


            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }

        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(targetId)) {
            Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
            RongIM.getInstance().getUnreadCount(conversationType, targetId, new RongIMClient.ResultCallback<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    callModuleSuccess(moduleContext, integer);
                }

                @Override
                public void onError(RongIMClient.ErrorCode e) {
                    callModuleError(moduleContext, new RongException(e.getValue()));
                }
            });

            return;
        }

        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.optString(i);
            Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(item);
            conversationTypes[i] = conversationType;
        }
        RongIM.getInstance().getUnreadCount(conversationTypes, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callModuleSuccess(moduleContext, integer);

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));

            }
        });


    }

    /**
     * Delegates entirely, so the same argument rules and precedence apply.
     */
    public void jsmethod_getUnreadCountByConversationTypes(final UZModuleContext moduleContext){
        jsmethod_getUnreadCount(moduleContext);
    }

    /**
     * messageId must be at least 1. Each of the four status names maps to the integer the
     * ReceivedStatus is built from; any other name is rejected before the connection check.
     */
    public void jsmethod_setMessageReceivedStatus(final UZModuleContext moduleContext) {
        int messageId = moduleContext.optInt("messageId", 0);
        String status = moduleContext.optString("receivedStatus", null);
        if (messageId < 1 || status == null) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        int value;
        if (TextUtils.equals(status, "UNREAD")) {
            value = 0;
        } else if (TextUtils.equals(status, "READ")) {
            value = 1;
        } else if (TextUtils.equals(status, "LISTENED")) {
            value = 2;
        } else if (TextUtils.equals(status, "DOWNLOADED")) {
            value = 4;
        } else {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(value);
        RongIM.getInstance().setMessageReceivedStatus(messageId, receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    public void jsmethod_clearMessagesUnreadStatus(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * messageId 0 is accepted here, unlike setMessageReceivedStatus which needs at least 1; value
     * must be non-empty.
     */
    public void jsmethod_setMessageExtra(final UZModuleContext moduleContext) {
        int messageId = moduleContext.optInt("messageId", -1);
        String value = moduleContext.optString("value", null);
        if (messageId < 0 || TextUtils.isEmpty(value)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().setMessageExtra(messageId, value, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * sentStatus must be a SentStatus constant name, since valueOf throws IllegalArgumentException
     * for others, and messageId must be positive.
     */
    public void jsmethod_setMessageSentStatus(final UZModuleContext context) {
        String status = context.optString("sentStatus", null);
        final int id = context.optInt("messageId", 0);
        Message.SentStatus sentStatus;
        if (status == null || (sentStatus = Message.SentStatus.valueOf(status)) == null || id <= 0) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIM.getInstance().setMessageSentStatus(id, sentStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(context, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Nothing is sent, and nothing answered, for an empty targetId. The type defaults to PRIVATE
     * and any unlisted name is sent as SYSTEM; objectName defaults to the text message type.
     */
    public void jsmethod_sendTypingStatus(UZModuleContext moduleContext){
        String conversationType = moduleContext.optString("conversationType", "PRIVATE");
        String targetId = moduleContext.optString("targetId");
        String objectName = moduleContext.optString("objectName","RC:TxtMsg");
        if(!TextUtils.isEmpty(targetId)){
            if(TextUtils.equals(conversationType,"PRIVATE")){
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE,targetId,objectName);
            } else if(TextUtils.equals(conversationType,"DISCUSSION")){
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.DISCUSSION,targetId,objectName);
            } else if(TextUtils.equals(conversationType,"GROUP")){
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.GROUP,targetId,objectName);
            } else if(TextUtils.equals(conversationType,"CHATROOM")){
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.CHATROOM,targetId,objectName);
            } else if(TextUtils.equals(conversationType,"CUSTOMER_SERVICE")){
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.CUSTOMER_SERVICE,targetId,objectName);
            } else {
                RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.SYSTEM,targetId,objectName);
            }
        }
    }

    /**
     * Replaces the SDK's single typing listener; each change is pushed with the conversation type
     * upper-cased.
     */
    public void jsmethod_addTypingStatusListener(final UZModuleContext moduleContext){
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType conversationType, String targetId, Collection<TypingStatus> typingStatusSet) {
                try {
                    // The content type of the first status is used for every user.
                    if(typingStatusSet.size() > 0){
                        Iterator<TypingStatus> iterator = typingStatusSet.iterator();
                        TypingStatus status = iterator.next();
                        String objectName = status.getTypingContentType();
                        JSONArray array = new JSONArray();
                        // One entry per user in the collection, all sharing the first status's
                        // content type, so two typists give two entries.
                        for (TypingStatus status2 : typingStatusSet) {
                            JSONObject aJson = new JSONObject();
                            String userId = status2.getUserId();
                            aJson.put("userId", userId);
                            aJson.put("contentType",objectName);
                            array.put(aJson);
                        }
                        JSONObject result = new JSONObject();
                        result.put("conversationType",conversationType.getName().toUpperCase());
                        result.put("targetId",targetId);
                        result.put("userTypingStatusList",array);
                        moduleContext.success(result,false);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * isTop defaults to true, so omitting it pins the conversation.
     */
    public void jsmethod_setConversationToTop(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        boolean isTop = context.optBoolean("isTop", true);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().setConversationToTop(conversationType, targetId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(context, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Values above 7 are lowered to 7, e.g. 10 becomes 7; smaller values, including 0 or
     * negatives, pass as given. The default is 1.
     */
    public void jsmethod_setOfflineMessageDuration(final UZModuleContext moduleContext) {
        int duration = moduleContext.optInt("duration", 1);
        if (duration > 7) {
            duration = 7;
        }
        RongIMClient.getInstance().setOfflineMessageDuration(duration, new RongIMClient.ResultCallback<Long>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                try {
                    JSONObject result = new JSONObject();
                    JSONObject error = new JSONObject();
                    result.put("status", false);
                    error.put("errCode", errorCode.getValue());
                    error.put("errMsg", errorCode.getMessage());
                    moduleContext.error(result, error, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(Long duration) {
                try {
                    JSONObject result = new JSONObject();
                    JSONObject error = new JSONObject();
                    result.put("status", true);
                    result.put("time", duration);
                    moduleContext.error(result, error, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * The SDK hands the duration over as a string, which is sent to the page as it is.
     */
    public void jsmethod_getOfflineMessageDuration(final UZModuleContext moduleContext) {
        RongIMClient.getInstance().getOfflineMessageDuration(new RongIMClient.ResultCallback<String>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                try {
                    JSONObject result = new JSONObject();
                    JSONObject error = new JSONObject();
                    result.put("status", false);
                    error.put("errCode", errorCode.getValue());
                    moduleContext.error(result, error, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onSuccess(String duration) {
                try {
                    JSONObject result = new JSONObject();
                    JSONObject error = new JSONObject();
                    result.put("status", true);
                    result.put("duration", duration);
                    moduleContext.error(result, error, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fetches the whole list and keeps only pinned conversations, in the order the SDK returns
     * them; none pinned answers an empty list.
     */
    public void jsmethod_getTopConversationList(final UZModuleContext moduleContext) {
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                ArrayList<TranslatedConversation> list = new ArrayList<>();
                if (conversations != null && conversations.size() != 0) {
                    TranslatedConversation tc;
                    for (Conversation conversation : conversations) {
                        if (conversation.isTop()) {
                            tc = new TranslatedConversation(conversation);
                            list.add(tc);
                        }
                    }
                    callModuleSuccess(moduleContext, list);
                } else {
                    //返回空数组
                    callModuleSuccess(moduleContext, list);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Fetches the blocked list for one type, PRIVATE by default.
     */
    public void jsmethod_getBlockedConversationList(final UZModuleContext moduleContext) {
        // Type defaults to PRIVATE; valueOf throws IllegalArgumentException for names that are not
        // ConversationType constants.
        String type = moduleContext.optString("conversationType", "PRIVATE");
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIMClient.getInstance().getBlockedConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                ArrayList<TranslatedConversation> list = new ArrayList<>();
                if (conversations != null && conversations.size() != 0) {
                    TranslatedConversation tc;
                    for (Conversation conversation : conversations) {
                        tc = new TranslatedConversation(conversation);
                        list.add(tc);
                    }
                    callModuleSuccess(moduleContext, list);
                } else {
                    //返回空数组
                    callModuleSuccess(moduleContext, list);
                }

            }
        }, conversationType);

    }

    /**
     * Reads no arguments; every conversation is translated, and an empty result answers an empty
     * list.
     */
    public void jsmethod_getConversationList(final UZModuleContext context) {

        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                ArrayList<TranslatedConversation> list = new ArrayList<>();
                if (conversations != null && conversations.size() != 0) {
                    TranslatedConversation tc;
                    for (Conversation conversation : conversations) {
                        tc = new TranslatedConversation(conversation);
                        list.add(tc);
                    }
                    callModuleSuccess(context, list);
                } else {
                    //返回空数组
                    callModuleSuccess(context, list);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        });
    }

    /**
     * Paged fetch with startTime 0 and count 10 by default. typeList uses the camel-case names of
     * getTypeByName; an absent typeList passes null as the type array.
     */
    public void jsmethod_getConversationListByCount(final UZModuleContext context) {

        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        long startTime = context.optLong("startTime");
        int count = context.optInt("count",10);
        JSONArray typeList = context.optJSONArray("typeList");
        Conversation.ConversationType[] cTypes = null;
        if(typeList != null){
            cTypes = new Conversation.ConversationType[typeList.length()];
            for (int i = 0; i < typeList.length(); i++) {
                cTypes[i] = getTypeByName(typeList.optString(i));
            }
        }
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));

            }

            @Override
            public void onSuccess(List<Conversation> conversations) {
                ArrayList<TranslatedConversation> list = new ArrayList<>();
                if (conversations != null && conversations.size() != 0) {
                    TranslatedConversation tc;
                    for (Conversation conversation : conversations) {
                        tc = new TranslatedConversation(conversation);
                        list.add(tc);
                    }
                    callModuleSuccess(context, list);
                } else {
                    //返回空数组
                    callModuleSuccess(context, list);
                }
            }
        },startTime,count,cTypes);


    }

    /**
     * Maps the camel-case names used by typeList, e.g. customerService to CUSTOMER_SERVICE; any
     * other string, upper-case names included, gives NONE.
     */
    public Conversation.ConversationType getTypeByName(String typeName){
        if("private".equals(typeName)){
            return Conversation.ConversationType.PRIVATE;
        } else if("discussion".equals(typeName)){
            return Conversation.ConversationType.DISCUSSION;
        } else if("group".equals(typeName)){
            return Conversation.ConversationType.GROUP;
        } else if("chatroom".equals(typeName)){
            return Conversation.ConversationType.CHATROOM;
        } else if("customerService".equals(typeName)){
            return Conversation.ConversationType.CUSTOMER_SERVICE;
        } else if("system".equals(typeName)){
            return Conversation.ConversationType.SYSTEM;
        } else if("appService".equals(typeName)){
            return Conversation.ConversationType.APP_PUBLIC_SERVICE;
        } else if("system".equals(typeName)){
            return Conversation.ConversationType.SYSTEM;
        } else if("publicService".equals(typeName)){
            return Conversation.ConversationType.PUBLIC_SERVICE;
        } else if("pushService".equals(typeName)){
            return Conversation.ConversationType.PUSH_SERVICE;
        }  else {
            return Conversation.ConversationType.NONE;
        }
    }

    /**
     * A null conversation answers an empty string instead of an object.
     */
    public void jsmethod_getConversation(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIMClient.getInstance().getConversation(conversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
               callModuleSuccess(context,"");
                }else{
                    TranslatedConversation tc = new TranslatedConversation(conversation);
                    callModuleSuccess(context,tc);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        });
    }


    /**
     * Each entry must be a ConversationType constant name. The answer is whatever object the SDK
     * passes to onSuccess.
     */
    public void jsmethod_clearConversations(final UZModuleContext context) {
        JSONArray jsonArray = context.optJSONArray("conversationTypes");
        if (jsonArray == null || jsonArray.length() == 0) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType[] conversationTypes = new Conversation.ConversationType[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            String item = jsonArray.optString(i);
            Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(item);
            conversationTypes[i] = conversationType;
        }
        RongIMClient.getInstance().clearConversations(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                callModuleSuccess(context, o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        }, conversationTypes);

    }

    public void jsmethod_removeConversation(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIMClient.getInstance().removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(context, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(context, new RongException(e.getValue()));
            }
        });

    }

    /**
     * A missing draft arrives as null and is answered as an empty string.
     */
    public void jsmethod_getTextMessageDraft(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().getTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String content) {
                if (content == null) {
                    callModuleSuccess(moduleContext, "");
                } else {
                    callModuleSuccess(moduleContext,content);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Empty content is rejected, so clearTextMessageDraft is the way to remove a draft.
     */
    public void jsmethod_saveTextMessageDraft(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        String content = moduleContext.optString("content", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(content)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().saveTextMessageDraft(conversationType, targetId, content, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });
    }

    public void jsmethod_clearTextMessageDraft(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);
        RongIM.getInstance().clearTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callModuleSuccess(moduleContext, aBoolean);

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));
            }
        });

    }

    /**
     * Needs a name and a non-empty userIdList. The answer wraps the new discussion id, and errors
     * use the bare SDK code.
     */
    public void jsmethod_createDiscussion(final UZModuleContext moduleContext) {
        String name = moduleContext.optString("name", null);
        JSONArray jsonArray = moduleContext.optJSONArray("userIdList");
        if (TextUtils.isEmpty(name) || jsonArray == null || jsonArray.length() == 0) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        List<String> ids = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            ids.add(jsonArray.optString(i));
        }

        RongIM.getInstance().createDiscussion(name, ids, new RongIMClient.CreateDiscussionCallback() {
            @Override
            public void onSuccess(String discussionId) {
                callModuleSuccess(moduleContext, new DiscussionModel(discussionId));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, errorCode.getValue());
            }
        });
    }

    /**
     * A null discussion answers an empty string.
     */
    public void jsmethod_getDiscussion(final UZModuleContext moduleContext) {
        String discussionId = moduleContext.optString("discussionId", null);
        if (TextUtils.isEmpty(discussionId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().getDiscussion(discussionId, new RongIMClient.ResultCallback<Discussion>() {
            @Override
            public void onSuccess(Discussion discussion) {

                if (discussion == null) {
                    callModuleSuccess(moduleContext, "");
                } else {
                    TranslatedDiscussion td = new TranslatedDiscussion(discussion);
                    callModuleSuccess(moduleContext, td);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_setDiscussionName(final UZModuleContext moduleContext) {
        String discussionId = moduleContext.optString("discussionId", null);
        String name = moduleContext.optString("name", null);
        if (TextUtils.isEmpty(discussionId) || TextUtils.isEmpty(name)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().setDiscussionName(discussionId, name, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_addMemberToDiscussion(final UZModuleContext moduleContext) {
        String discussionId = moduleContext.optString("discussionId", null);
        JSONArray jsonArray = moduleContext.optJSONArray("userIdList");
        if (TextUtils.isEmpty(discussionId) || jsonArray == null || jsonArray.length() == 0) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        List<String> ids = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            ids.add(jsonArray.optString(i));
        }
        RongIM.getInstance().addMemberToDiscussion(discussionId, ids, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_removeMemberFromDiscussion(final UZModuleContext moduleContext) {
        String discussionId = moduleContext.optString("discussionId", null);
        String userId = moduleContext.optString("userId", null);
        if (TextUtils.isEmpty(discussionId) || TextUtils.isEmpty(userId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().removeMemberFromDiscussion(discussionId, userId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_quitDiscussion(final UZModuleContext moduleContext) {
        String discussionId = moduleContext.optString("discussionId", null);
        if (TextUtils.isEmpty(discussionId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().quitDiscussion(discussionId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * inviteStatus must be a DiscussionInviteStatus constant name, since valueOf throws
     * IllegalArgumentException for others.
     */
    public void jsmethod_setDiscussionInviteStatus(final UZModuleContext moduleContext) {
        String targetId = moduleContext.optString("discussionId", null);
        String status = moduleContext.optString("inviteStatus", null);
        if (TextUtils.isEmpty(targetId) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(status)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIMClient.DiscussionInviteStatus discussionInviteStatus = RongIMClient.DiscussionInviteStatus.valueOf(status);
        RongIM.getInstance().setDiscussionInviteStatus(targetId, discussionInviteStatus, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * Every group needs groupId and groupName; the first bad entry aborts the whole sync before
     * the SDK is called. An empty portraitUrl becomes a null portrait.
     */
    public void jsmethod_syncGroup(final UZModuleContext moduleContext) {
        JSONArray array = moduleContext.optJSONArray("groups");
        if (array == null || array.length() == 0) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        List<Group> groups = new ArrayList<>();
        JSONObject object;
        Group group;
        for (int i = 0; i < array.length(); i++) {
            object = array.optJSONObject(i);
            if (TextUtils.isEmpty(object.optString("groupId")) || TextUtils.isEmpty(object.optString("groupName"))) {
                callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
                return;
            }
            group = new Group(object.optString("groupId"), object.optString("groupName"), TextUtils.isEmpty(object.optString("portraitUrl")) ? null : Uri.parse(object.optString("portraitUrl")));
            groups.add(group);

        }
        RongIM.getInstance().syncGroup(groups, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));

            }
        });
    }

    public void jsmethod_joinGroup(final UZModuleContext moduleContext) {
        String groupId = moduleContext.optString("groupId", null);
        String groupName = moduleContext.optString("groupName", null);
        if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(groupName)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().joinGroup(groupId, groupName, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_quitGroup(final UZModuleContext moduleContext) {
        String groupId = moduleContext.optString("groupId", null);
        if (TextUtils.isEmpty(groupId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        RongIM.getInstance().quitGroup(groupId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));

            }
        });

    }

    public void jsmethod_addToBlacklist(final UZModuleContext moduleContext) {
        String id = moduleContext.optString("userId", null);
        if (TextUtils.isEmpty(id)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIM.getInstance().addToBlacklist(id, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_removeFromBlacklist(final UZModuleContext moduleContext) {
        String id = moduleContext.optString("userId", null);
        if (TextUtils.isEmpty(id)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIM.getInstance().removeFromBlacklist(id, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));

            }
        });
    }


    /**
     * A null status answers 1; otherwise the status's own value is sent.
     */
    public void jsmethod_getBlacklistStatus(final UZModuleContext moduleContext) {
        String id = moduleContext.optString("userId", null);
        if (TextUtils.isEmpty(id)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIM.getInstance().getBlacklistStatus(id, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus == null) {
                    callModuleSuccess(moduleContext, 1);
                } else {
                    callModuleSuccess(moduleContext, blacklistStatus.getValue());

                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));

            }
        });
    }

    /**
     * A null or empty list both answer an empty array.
     */
    public void jsmethod_getBlacklist(final UZModuleContext moduleContext) {
        RongIM.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] strings) {
                if (strings == null || strings.length == 0) {
                    callModuleSuccess(moduleContext, new String[0]);
                } else {
                    callModuleSuccess(moduleContext, strings);

                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callModuleError(moduleContext, new RongException(e.getValue()));

            }
        });
    }

    /**
     * startTime is expected as hours:minutes:seconds, the form isInQuietTime parses. Only after
     * the SDK accepts the window is the pair saved locally, and that saved copy decides local
     * notifications.
     */
    public void jsmethod_setNotificationQuietHours(final UZModuleContext moduleContext) {
        final String startTime = moduleContext.optString("startTime", null);
        final int spanMinutes = moduleContext.optInt("spanMinutes", 0);
        if (TextUtils.isEmpty(startTime)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIM.getInstance().setNotificationQuietHours(startTime, spanMinutes, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);
                saveNotificationQuietHours(context(), startTime, spanMinutes);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));

            }
        });

    }

    /**
     * On success, saves an empty start time and 0 minutes; isInQuietTime treats the empty string
     * as no quiet hours.
     */
    public void jsmethod_removeNotificationQuietHours(final UZModuleContext moduleContext) {
        RongIM.getInstance().removeNotificationQuietHours(new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);
                saveNotificationQuietHours(context(), "", 0);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * Reads from the SDK, not from the locally saved copy that isInQuietTime uses.
     */
    public void jsmethod_getNotificationQuietHours(final UZModuleContext moduleContext) {
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(String startTime, int spanMinutes) {
                TranslatedQuietHour quiet = new TranslatedQuietHour(startTime, spanMinutes);
                callModuleSuccess(moduleContext, quiet);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });
    }

    /**
     * Sends a text message. The page can get two answers: prepare with the stored message from the
     * ResultCallback, and success or error carrying the message id from the SendMessageCallback.
     */
    public void jsmethod_sendTextMessage(final UZModuleContext moduleContext) {
        String type = moduleContext.optString("conversationType", null);
        String targetId = moduleContext.optString("targetId", null);
        String content = moduleContext.optString("text", null);
        String extra = moduleContext.optString("extra", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(content)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(moduleContext, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        TextMessage textMessage = TextMessage.obtain(content);
        if (!TextUtils.isEmpty(extra)) {
            textMessage.setExtra(extra);
        }

        // Mentions apply only to GROUP and DISCUSSION with mentionedInfo present. No type, or type
        // all, mentions everyone; any other type mentions userIdList, e.g. {type: part,
        // userIdList: [u1, u2]} gives PART with [u1, u2]. The text is also passed as the mentioned
        // content.
        if((TextUtils.equals(type, "GROUP") || TextUtils.equals(type,"DISCUSSION")) && !moduleContext.isNull("mentionedInfo")){
            JSONObject mentionedInfo = moduleContext.optJSONObject("mentionedInfo");
            if(mentionedInfo.isNull("type")){
                //默认艾特所有人
                MentionedInfo info = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, content);
                textMessage.setMentionedInfo(info);
            } else {
                if(TextUtils.equals(mentionedInfo.optString("type","all"), "all")){
                    MentionedInfo info = new MentionedInfo(MentionedInfo.MentionedType.ALL, null, content);
                    textMessage.setMentionedInfo(info);
                } else {
                    JSONArray userList = mentionedInfo.optJSONArray("userIdList");
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < userList.length(); i++) {
                        list.add(userList.optString(i));
                    }
                    MentionedInfo info = new MentionedInfo(MentionedInfo.MentionedType.PART, list, content);
                    textMessage.setMentionedInfo(info);
                }
            }
        }

        // Push content and push data are passed as null.
        RongIM.getInstance().sendMessage(conversationType, targetId, textMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new ProgressModel(id), errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer id) {
                callModuleSuccess(moduleContext, new ProgressModel(id));
            }

        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(moduleContext, new ProgressModel(translatedMessage));

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * imagePath is resolved with makeRealPath and must name an existing file; the same local uri
     * serves as thumbnail and image, and isFull, false by default, is the full-image flag. Answers
     * prepare when attached, progress with a percentage, then success or error with the message
     * id.
     */
    public void jsmethod_sendImageMessage(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        String image = context.optString("imagePath", null);
        String extra = context.optString("extra", null);
        boolean isFull = context.optBoolean("isFull", false);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(image)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        image = makeRealPath(image);
        File file = new File(image);
        Uri imageUri = Uri.fromFile(file);
        // The existence check comes before the connection check, so a bad path answers
        // ARGUMENT_EXCEPTION even while offline.
        if(!file.exists()){
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }


        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri, isFull);
        if (!TextUtils.isEmpty(extra)) {
            imageMessage.setExtra(extra);
        }
        RongIM.getInstance().sendImageMessage(conversationType, targetId, imageMessage, null, null, new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(context, new ProgressModel(translatedMessage));
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new ProgressModel(message.getMessageId()), errorCode.getValue());
            }

            @Override
            public void onSuccess(Message message) {
                callModuleSuccess(context, new ProgressModel(message.getMessageId()));

            }

            @Override
            public void onProgress(Message message, int i) {
                // i is the upload progress the SDK reports, sent along with the message id.
                callModuleProgress(context, new ProgressModel(message.getMessageId(), i));
            }
        });

    }

    public void jsmethod_sendVoiceMessage(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        String voice = context.optString("voicePath", null);
        int duration = context.optInt("duration", 0);
        String extra = context.optString("extra", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || duration == 0 || TextUtils.isEmpty(voice)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }

        if (voice.startsWith("fs://")) {
            voice = makeRealPath(voice);
        }
        File file = new File(voice);
        if (file == null || !file.exists()) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        Uri voiceUri = Uri.fromFile(file);

        if (!RongIMClient.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            callModuleError(context, new RongException(ErrorCode.NOT_CONNECTED));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        VoiceMessage voiceMessage = VoiceMessage.obtain(voiceUri, duration);
        if (!TextUtils.isEmpty(extra)) {
            voiceMessage.setExtra(extra);
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, voiceMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new ProgressModel(id), errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer id) {
                callModuleSuccess(context, new ProgressModel(id));

            }


        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(context, new ProgressModel(translatedMessage));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * Coordinates default to 0 and poi may be null; imagePath, the map thumbnail, is required and
     * must resolve to an existing file.
     */
    public void jsmethod_sendLocationMessage(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        double lat = context.optDouble("latitude", 0);
        double lng = context.optDouble("longitude", 0);
        String poi = context.optString("poi", null);
        String imagePath = context.optString("imagePath", null);
        String extra = context.optString("extra", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(imagePath)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        imagePath = makeRealPath(imagePath);
        File file = new File(imagePath);
        Uri imageUri = Uri.fromFile(file);
        if(!file.exists()){
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        LocationMessage locationMessage = LocationMessage.obtain(lat, lng, poi, imageUri);
        if (!TextUtils.isEmpty(extra)) {
            locationMessage.setExtra(extra);
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, locationMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new ProgressModel(id), errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer id) {
                callModuleSuccess(context, new ProgressModel(id));
            }


        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(context, new ProgressModel(translatedMessage));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * title and description are required; imageUrl may be null and url defaults to the empty
     * string.
     */
    public void jsmethod_sendRichContentMessage(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        String title = context.optString("title", null);
        String content = context.optString("description", null);
        String imageUrl = context.optString("imageUrl", null);
        String url = context.optString("url", "");
        String extra = context.optString("extra", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        RichContentMessage richContentMessage = RichContentMessage.obtain(title, content, imageUrl, url);
        if (!TextUtils.isEmpty(extra)) {
            richContentMessage.setExtra(extra);
        }
        RongIM.getInstance().sendMessage(conversationType, targetId, richContentMessage, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new ProgressModel(id), errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer id) {
                callModuleSuccess(context, new ProgressModel(id));
            }


        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(context, new ProgressModel(translatedMessage));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new RongException(errorCode.getValue()));

            }
        });

    }

    /**
     * messageId is 0 when absent. The message is fetched by id first, since recallMessage needs
     * the Message object itself.
     */
    public void jsmethod_recallMessage(final UZModuleContext moduleContext){
        final int msgId = moduleContext.optInt("messageId");
        RongIMClient.getInstance().getMessage(msgId, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                // Recall runs only when the fetched message carries the requested id. A fetch
                // error answers like a failed recall.
                if(message.getMessageId() == msgId){
                    // The empty string is passed as the push content of the recall.
                    RongIMClient.getInstance().recallMessage(message, "", new RongIMClient.ResultCallback<RecallNotificationMessage>() {
                        @Override
                        public void onSuccess(RecallNotificationMessage recallNotificationMessage) {
                            try {
                                JSONObject result = new JSONObject();
                                JSONObject error = new JSONObject();
                                error.put("status",true);
                                result.put("operatorId", recallNotificationMessage.getOperatorId());
                                result.put("recallTime", recallNotificationMessage.getRecallTime());
                                moduleContext.error(result, error,false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            try {
                                JSONObject result = new JSONObject();
                                JSONObject error = new JSONObject();
                                error.put("status",false);
                                error.put("errorCode", errorCode.getValue());
                                moduleContext.error(result, error, false);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                try {
                    JSONObject error = new JSONObject();
                    error.put("status", false);
                    error.put("errorCode", errorCode.getValue());
                    moduleContext.error(new JSONObject(), error, false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * name and data are required; sent as a CommandNotificationMessage with the same answer
     * sequence as sendTextMessage.
     */
    public void jsmethod_sendCommandNotificationMessage(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        String name = context.optString("name", null);
        String data = context.optString("data", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(data)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        RongIM.getInstance().sendMessage(conversationType, targetId, CommandNotificationMessage.obtain(name, data), null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new ProgressModel(id), errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer id) {
                callModuleSuccess(context, new ProgressModel(id));
            }


        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(context, new ProgressModel(translatedMessage));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * Same as sendCommandNotificationMessage, but sent as a CommandMessage.
     */
    public void jsmethod_sendCommandMessage(final UZModuleContext context) {
        String type = context.optString("conversationType", null);
        String targetId = context.optString("targetId", null);
        String name = context.optString("name", null);
        String data = context.optString("data", null);
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(targetId) || TextUtils.isEmpty(name) || TextUtils.isEmpty(data)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        Conversation.ConversationType conversationType = Conversation.ConversationType.valueOf(type);

        RongIM.getInstance().sendMessage(conversationType, targetId, CommandMessage.obtain(name, data), null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer id, RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new ProgressModel(id), errorCode.getValue());
            }

            @Override
            public void onSuccess(Integer id) {
                callModuleSuccess(context, new ProgressModel(id));
            }


        }, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                TranslatedMessage translatedMessage = translateMessage(message);
                callModulePrepare(context, new ProgressModel(translatedMessage));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new RongException(errorCode.getValue()));
            }
        });

    }

    /**
     * defMessageCount, 10 by default, is passed to the SDK's joinChatRoom as given.
     */
    public void jsmethod_joinChatRoom(final UZModuleContext moduleContext) {
        String chatRoomId = moduleContext.optString("chatRoomId", null);
        int defMessageCount = moduleContext.optInt("defMessageCount", 10);
        if (TextUtils.isEmpty(chatRoomId)) {
            callModuleError(moduleContext, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIM.getInstance().joinChatRoom(chatRoomId, defMessageCount, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                callModuleSuccess(moduleContext, null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, new RongException(errorCode.getValue()));
            }
        });

    }

    public void jsmethod_quitChatRoom(final UZModuleContext context) {
        String chatRoomId = context.optString("chatRoomId", null);
        if (TextUtils.isEmpty(chatRoomId)) {
            callModuleError(context, new RongException(ErrorCode.ARGUMENT_EXCEPTION));
            return;
        }
        RongIMClient.getInstance().quitChatRoom(chatRoomId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
               callModuleSuccess(context,null);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(context, new RongException(errorCode.getValue()));

            }
        });

    }


    /**
     * Wraps the model in a RongResult with status progress and sends it as a Gson JSON string, so
     * one send call can answer many times.
     */
    private final <T> void callModuleProgress(UZModuleContext context, T model) {
        RongResult<T> result = new RongResult<>();
        result.setStatus(RongResult.Status.progress);
        result.setResult(model);
        context.success(getJsonStringResult(result), true, false);
    }

    /**
     * Error answer that still carries a model as its result, such as the id of a failed message,
     * plus a RongException built from the code.
     */
    private final <T> void callModuleError(UZModuleContext context, T model, int code) {
        RongResult result = new RongResult<>();
        result.setStatus(RongResult.Status.error);
        result.setResult(model);
        RongException e = new RongException(code);
        context.error(getJsonObjectResult(result), getJsonObjectResult(e), true);
    }

    /**
     * Same shape as callModuleProgress with status prepare, used for the message as first stored
     * before sending.
     */
    private final <T> void callModulePrepare(UZModuleContext context, T model) {
        RongResult<T> result = new RongResult<>();
        result.setStatus(RongResult.Status.prepare);
        result.setResult(model);
        context.success(getJsonStringResult(result), true, false);
    }

    /**
     * Preferences file where quiet hours are kept for isInQuietTime; the two keys below are shared
     * by the save and read helpers.
     */
    private static final String RONG_SDK = "RONG_SDK";
    public final static String QUIET_HOURS_START_TIME = "QUIET_HOURS_START_TIME";
    public final static String QUIET_HOURS_SPAN_MINUTES = "QUIET_HOURS_SPAN_MINUTES";

    /**
     * Writes both values with commit, which writes synchronously; a null context skips the write.
     */
    public static void saveNotificationQuietHours(Context mContext, String startTime, int spanMinutes) {
        SharedPreferences mPreferences = null;

        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences(RONG_SDK, Context.MODE_PRIVATE);
        }

        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(QUIET_HOURS_START_TIME, startTime);
            editor.putInt(QUIET_HOURS_SPAN_MINUTES, spanMinutes);

            editor.commit();
        }
    }

    /**
     * The one place where SDK messages become TranslatedMessage, used by every query, send and
     * receive path.
     */
    private TranslatedMessage translateMessage(Message message) {
        return new TranslatedMessage(message);
    }

    /**
     * Shape Gson serializes for each received message: the translated message and left, the count
     * onReceived supplies. The one-argument constructor leaves left at 0.
     */
    public static class ReceiveMessageModel {
        ITranslatedMessage message;
        int left;

        public ReceiveMessageModel(int left, ITranslatedMessage message) {
            this.left = left;
            this.message = message;
        }

        public ReceiveMessageModel(ITranslatedMessage message) {
            this.message = message;
        }

        public ITranslatedMessage getMessage() {
            return message;
        }

        public void setMessage(ITranslatedMessage message) {
            this.message = message;
        }
    }

    /**
     * Only the quiet-hours window is checked here; background state and the disable flag were
     * checked by MessageListener. The notification is built with the application context from
     * AppContext.
     */
    private void notifyIfNeed(UZModuleContext context, Message message, int left) {
        if (isInQuietTime(context())) {

        } else {
            sendNotification(AppContext.get(), message);

        }

    }

    /**
     * Posts a generic notification with the app label as title and the ticker string as text, into
     * channelId like sendNotification.
     */
    public void jsmethod_sendNotification(UZModuleContext moduleContext){
        // The launch intent opens EntranceActivity in a new task, reusing it when it is already on
        // top.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Log.i("debug", "packageName : " + AppContext.get().getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 在实际项目中需配置这个打开的Activity
        ComponentName componentName = new ComponentName(AppContext.get(), EntranceActivity.class);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PackageManager pm = AppContext.get().getPackageManager();
        ApplicationInfo ai = AppContext.get().getApplicationInfo();
        // The ticker resource is looked up by name at runtime; if the app lacks
        // rc_notification_ticker_text, getString throws Resources.NotFoundException.
        String title = (String) pm.getApplicationLabel(ai);
        String tickerText = AppContext.get().getResources().getString(
                AppContext.get().getResources().getIdentifier("rc_notification_ticker_text", "string", AppContext.get().getPackageName()));

        // A fresh id per notification keeps earlier ones visible, and as the PendingIntent request
        // code it keeps each one-shot intent distinct.
        int notifyid = requireNotifyId(true);
        PendingIntent pendingIntent = PendingIntent.getActivity(AppContext.get(), notifyid, intent, PendingIntent.FLAG_ONE_SHOT);
        Log.i("debug", "pendingIntent ...");

        Bitmap appIcon = appIcon(ai.loadIcon(pm));

        // The channel-aware builder is used on every Android version here, while sendNotification
        // picks a constructor by version.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                AppContext.get(), channelId);

        builder.setLargeIcon(appIcon);
        builder.setSmallIcon(AppContext.get().getApplicationInfo().icon);
        builder.setTicker(tickerText);
        builder.setContentTitle(title);
        builder.setContentText(tickerText);
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) AppContext.get().getSystemService(
                Context.NOTIFICATION_SERVICE);
        nm.notify(notifyid, notification);
    }

    /**
     * Records whether alertTitle was absent, then stores the title (a built-in default when
     * absent) and showDetail, false by default, for sendNotification to read.
     */
    public void jsmethod_configNotificationHint(UZModuleContext moduleContext){
        if (moduleContext.isNull("alertTitle")) {
            RongConfig.getInstance().setAlertTitleIsNull(true);
        } else {
            RongConfig.getInstance().setAlertTitleIsNull(false);
        }

        String alertTitle = moduleContext.optString("alertTitle", "您收到了一条新消息");
        RongConfig.getInstance().setAlertTitle(alertTitle);
        boolean showDetail = moduleContext.optBoolean("showDetail", false);
        RongConfig.getInstance().setShowDetail(showDetail);
    }

    /**
     * Builds the notification for one received message. With showDetail the text depends on the
     * content type and the title is the sender's name; otherwise the configured alert title is the
     * text and the title is empty.
     */
    private void sendNotification(Context context, Message message) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Log.i("debug", "packageName : " + context.getPackageName());
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // 在实际项目中需配置这个打开的Activity
        ComponentName componentName = new ComponentName(context, EntranceActivity.class);
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = context.getApplicationInfo();
        String title = (String) pm.getApplicationLabel(ai);
        String tickerText = context.getResources().getString(
                context.getResources().getIdentifier("rc_notification_ticker_text", "string", context.getPackageName()));

        int notifyid = requireNotifyId(true);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyid, intent, PendingIntent.FLAG_ONE_SHOT);
        Log.i("debug", "pendingIntent ...");

        Bitmap appIcon = appIcon(ai.loadIcon(pm));

        NotificationCompat.Builder builder;
        // From Android O a channel is required, so the builder gets channelId; older systems use
        // the channel-less constructor.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            builder = new NotificationCompat.Builder(context(), channelId);
        } else {
            builder = new NotificationCompat.Builder(context);
        }

        builder.setLargeIcon(appIcon);

        builder.setSmallIcon(context.getApplicationInfo().icon);
        String extra = getExtra(message);


        if (RongConfig.getInstance().getShowDetail()) {
            MessageContent messageContent = message.getContent();
            // Text shows its content; image and rich content share the image label; voice and
            // location have their own labels; any other type falls back to the ticker resource.
            if (messageContent instanceof TextMessage) {// 文本消息
                TextMessage textMessage = (TextMessage) messageContent;
                builder.setTicker(textMessage.getContent());
                builder.setContentText(textMessage.getContent());

            } else if (messageContent instanceof ImageMessage) {// 图片消息
                builder.setTicker("[图片]");
                builder.setContentText("[图片]");

            } else if (messageContent instanceof VoiceMessage) {// 语音消息
                builder.setTicker("[语音]");
                builder.setContentText("[语音]");

            } else if (messageContent instanceof LocationMessage) {// 位置消息
                builder.setTicker("[位置]");
                builder.setContentText("[位置]");

            } else if (messageContent instanceof RichContentMessage) {// 图文消息
                builder.setTicker("[图片]");
                builder.setContentText("[图片]");

            } else {
                builder.setTicker(tickerText);
                builder.setContentText(tickerText);
            }

            // The title comes from userInfo.nickName in the extra JSON: extra
            // {"userInfo":{"nickName":"N"}} gives title N. Extra that parses but lacks userInfo
            // leaves the title unset, while unparsable or empty extra falls back to the SDK's
            // cached user info for the sender.
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    if (!extraJson.isNull("userInfo")) {
                        JSONObject nickInfoJson = extraJson.optJSONObject("userInfo");
                        String nickName = nickInfoJson.optString("nickName", "");
                        builder.setContentTitle(nickName);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                    if (userInfo != null) {
                        builder.setContentTitle(userInfo.getName());
                    }
                }
            } else {
                UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
                if (userInfo != null) {
                    builder.setContentTitle(userInfo.getName());
                }
            }
        } else {
            // Without detail, the empty title keeps the sender's name and the message text off the
            // notification.
            String alertTitle = RongConfig.getInstance().getAlertTitle();
            builder.setTicker(alertTitle);
            builder.setContentText(alertTitle);
            builder.setContentTitle("");
        }
        builder.setContentIntent(pendingIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setWhen(System.currentTimeMillis());

        Notification notification = builder.build();
        NotificationManager nm = (NotificationManager) context.getSystemService(
                                            Context.NOTIFICATION_SERVICE);
        // Each notify uses a fresh id, so notifications stack rather than replace one another.
        nm.notify(notifyid, notification);
    }

    /**
     * The launcher icon as a bitmap for the large icon; one that is no bitmap (an adaptive icon) is
     * drawn into one.
     */
    private static Bitmap appIcon(Drawable icon) {
        if (icon instanceof BitmapDrawable) {
            return ((BitmapDrawable) icon).getBitmap();
        }
        // An icon that is not a bitmap is drawn at its own intrinsic width and height into a new
        // ARGB bitmap.
        Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Returns the extra of the five content types that carry one and the empty string for every
     * other type, which makes sendNotification fall back to the cached user info.
     */
    private String getExtra(Message message) {
        MessageContent messageContent = message.getContent();
        String extra;
        if (messageContent instanceof TextMessage) {// 文本消息
            TextMessage textMessage = (TextMessage) messageContent;
            extra = textMessage.getExtra();

        } else if (messageContent instanceof ImageMessage) {// 图片消息
            ImageMessage imageMessage = (ImageMessage) messageContent;
            extra = imageMessage.getExtra();

        } else if (messageContent instanceof VoiceMessage) {// 语音消息
            VoiceMessage voiceMessage = (VoiceMessage) messageContent;
            extra = voiceMessage.getExtra();

        } else if (messageContent instanceof LocationMessage) {// 位置消息
            LocationMessage locationMessage = (LocationMessage) messageContent;
            extra = locationMessage.getExtra();

        } else if (messageContent instanceof RichContentMessage) {// 图文消息
            RichContentMessage richContentMessage = (RichContentMessage) messageContent;
            extra = richContentMessage.getExtra();

        } else {
            extra = "";
        }
        return extra;
    }

    /**
     * Reads the last id from Storage, BASE_ID when none is stored, and with growth adds one and
     * saves it, so ids keep rising across restarts; both callers pass true. Int arithmetic wraps
     * past 2147483647.
     */
    private int requireNotifyId(boolean growth) {
        Storage storage = Storage.get(context());
        int counter = storage.getInt("last_notifyId", BASE_ID);
        if (growth) {
            counter++;
            storage.putInt("last_notifyId", counter);
        }
        return counter;
    }

    /**
     * Tells whether now falls in the window that starts at the saved "HH:mm:ss" time (today, or
     * yesterday while today's start is still ahead) and lasts the saved number of minutes. A start
     * string without at least three colon-separated numeric parts disables the check.
     */
    private boolean isInQuietTime(Context context) {
        String startTimeStr = getNotificationQuietHoursForStartTime(context);
        int hour = -1;
        int minute = -1;
        int second = -1;
        if (!TextUtils.isEmpty(startTimeStr) && startTimeStr.indexOf(":") != -1) {
            String[] time = startTimeStr.split(":");
            try {
                if (time.length >= 3) {
                    hour = Integer.parseInt(time[0]);
                    minute = Integer.parseInt(time[1]);
                    second = Integer.parseInt(time[2]);
                }
            } catch (NumberFormatException e) {
                // 输入格式非法不处理
            }
        }
        boolean isInQuietTime = false;
        if (hour != -1 && minute != -1 && second != -1) {
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.HOUR_OF_DAY, hour);
            startCalendar.set(Calendar.MINUTE, minute);
            startCalendar.set(Calendar.SECOND, second);

            // spanTime is in seconds: the saved minutes times 60.
            long spanTime = getNotificationQuietHoursForSpanMinutes(context) * 60;
            // Just after midnight, a window that began yesterday evening starts yesterday.
            if (Calendar.getInstance().before(startCalendar)) {
                startCalendar.add(Calendar.DAY_OF_MONTH, -1);
            }
            long startTime = startCalendar.getTimeInMillis() / 1000;

            // Example: start 22:00:00, span 480 minutes, now 01:30. Today's 22:00 is still ahead,
            // so the start moves to yesterday 22:00; the end is 480 minutes later, today 06:00,
            // and 01:30 lies between them, so the result is true.
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTimeInMillis(startTime * 1000 + spanTime * 1000);

            Calendar currentCalendar = Calendar.getInstance();
            // Both comparisons are strict, so a span of 0 gives an empty window and nothing is
            // quiet.
            if (currentCalendar.after(startCalendar) && currentCalendar.before(endCalendar)) {
                isInQuietTime = true;
            }
        }
        return isInQuietTime;
    }

    /**
     * Saved span in minutes; 0 when nothing is saved or the context is null.
     */
    public static int getNotificationQuietHoursForSpanMinutes(Context mContext) {
        SharedPreferences mPreferences = null;
        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences(RONG_SDK, Context.MODE_PRIVATE);
        }

        return mPreferences != null ? mPreferences.getInt(QUIET_HOURS_SPAN_MINUTES, 0) : 0;
    }

    /**
     * Saved start time; the empty string when nothing is saved or the context is null, which
     * isInQuietTime treats as no quiet hours.
     */
    public static String getNotificationQuietHoursForStartTime(Context mContext) {
        SharedPreferences mPreferences = null;
        if (mContext != null) {
            mPreferences = mContext.getSharedPreferences(RONG_SDK, Context.MODE_PRIVATE);
        }

        return mPreferences != null ? mPreferences.getString(QUIET_HOURS_START_TIME, "") : "";
    }

    /**
     * Reads the importance of this app's process: anything but the foreground counts as
     * background.
     */
    private boolean isInBackground() {
        boolean isInBackground = false;
        if (context() != null) {
            ActivityManager activityManager = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
            String currentPackageName = context().getPackageName();
            // If several processes share the package name, the last one listed decides; with none
            // listed the app counts as foreground.
            for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
                if (currentPackageName.equals(process.processName)) {
                    isInBackground = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return isInBackground;
    }


    /**
     * Inner class, so it reads the module's notificationDisabled flag and helpers live. Each
     * message may raise a notification and is always forwarded to the page with its left count.
     */
    class MessageListener implements RongIMClient.OnReceiveMessageListener {
        UZModuleContext context;

        MessageListener(UZModuleContext context) {
            this.context = context;
        }

        @Override
        public boolean onReceived(Message message, int left) {
            // A notification is considered only while the app is in the background and
            // notifications are not disabled; notifyIfNeed then also checks quiet hours.
            if (isInBackground() && !notificationDisabled) {
                notifyIfNeed(context, message, left);
            }
            TranslatedMessage msg = translateMessage(message);
            // Sent through callModule, so this answer carries no status set here.
            callModule(context, new ReceiveMessageModel(left, msg), false);
            return true;
        }
    }

    /**
     * Like callModuleSuccess but without setting a status; the caller chooses the last flag passed
     * to success.
     */
    private final <T> void callModule(UZModuleContext context, T model, boolean rmJsFunc) {
        RongResult<T> result = new RongResult<T>();
        result.setResult(model);
        context.success(getJsonStringResult(result), true, rmJsFunc);

    }

    /**
     * Error with no result model; the exception, serialized by Gson, becomes the error object.
     */
    private final void callModuleError(UZModuleContext context, RongException e) {
        RongResult result = new RongResult<>();
        result.setStatus(RongResult.Status.error);
        context.error(getJsonObjectResult(result), getJsonObjectResult(e), true);
    }

    /**
     * Same as the RongException overload but builds the exception from a raw code and passes false
     * as the last flag of error.
     */
    private final void callModuleError(UZModuleContext context, int code) {
        RongResult result = new RongResult<>();
        result.setStatus(RongResult.Status.error);
        RongException e = new RongException(code);
        context.error(getJsonObjectResult(result), getJsonObjectResult(e), false);
    }

    /**
     * Success answer: the model as the result with status success, sent as a Gson JSON string.
     */
    private final <T> void callModuleSuccess(UZModuleContext context, T model) {
        RongResult<T> result = new RongResult<T>();
        result.setStatus(RongResult.Status.success);
        result.setResult(model);
        context.success(getJsonStringResult(result), true, false);
    }

    /**
     * Success answers a ConnectResult with the user id, onError the SDK code, and a rejected token
     * the RC_CONN_USER_OR_PASSWD_ERROR code. The callback keeps the page context until one of them
     * fires.
     */
    private void connect(String token, final UZModuleContext moduleContext) {
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                RongExtensionManager.getInstance().getExtensionModules();
                callModuleSuccess(moduleContext, new ConnectResult(userId));
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callModuleError(moduleContext, errorCode.getValue());
            }

            @Override
            public void onTokenIncorrect() {
                callModuleError(moduleContext, RongIMClient.ErrorCode.RC_CONN_USER_OR_PASSWD_ERROR.getValue());
            }
        });
    }

    /**
     * Serializes any model to a JSON string; Gson is created on first use and reused afterwards.
     */
    private final <T> String getJsonStringResult(T result) {
        if (mGson == null) {
            mGson = new Gson();
        }
        String json = mGson.toJson(result);
        return json;
    }

    /**
     * Round-trips through a string into a JSONObject for UZModuleContext.error; on a parse failure
     * it returns null.
     */
    private final <T> JSONObject getJsonObjectResult(T result) {
        if (mGson == null) {
            mGson = new Gson();
        }
        String json = mGson.toJson(result);
        JSONObject object = null;
        try {
            object = new JSONObject(json);
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return object;
    }

    /**
     * Registered in init for HELPER_ACTION; the action is checked again before the screen is
     * closed.
     */
    private class CloseActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(),HELPER_ACTION)) {
               jsmethod_close(null);
            }
        }
    }

    /**
     * 1、单/多音视频通话回调
     */
    public void jsmethod_addCallSessionListener(UZModuleContext moduleContext){
        APICallBack.getInstance().addCallSessionListener(moduleContext);
    }

    public void jsmethod_removeCallSessionListener(UZModuleContext moduleContext){
        APICallBack.getInstance().removeCallSessionListener(moduleContext);
    }

    /**
     * needOpenPermissionSetting, false when absent, is passed to PermissionCheckUtil along with
     * the context, and its boolean answer is sent as hasPermission.
     */
    public void jsmethod_checkDrawOverlaysPermission(UZModuleContext uzContext) {
        boolean needOpenPermissionSetting = uzContext.optBoolean("needOpenPermissionSetting");
        boolean hasPermission = PermissionCheckUtil.canDrawOverlays(context(),needOpenPermissionSetting);
        JSONObject ret = new JSONObject();
        try {
            ret.put("hasPermission",hasPermission);
            uzContext.success(ret,false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
