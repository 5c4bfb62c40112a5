/*
 * Builds and caches recent-session summaries from messages, and holds small conversions and sync
 * triggers used by message and friend handling. Each build method goes through updateRecent or
 * updateRecentForSession. These look up the stored RecentSession for the message's session id and
 * type, fill a new one through newRecentFromMessage, carry over unread count and tag, and save the
 * result to RecentContactStore. The other helpers map wire type codes to MsgTypeEnum, convert
 * between maps and JSON, request user info when a server time tag is newer than the local one, and
 * attach parsed add-friend payloads to system messages.
 */
package com.netease.nimlib.msg;

import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.connection.protocol.property.RecordReader;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.TimeStore;
import com.netease.nimlib.session.RequestDispatcher;
import com.netease.nimlib.session.request.user.UserInfoRequest;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;
import com.netease.nimlib.util.JsonUtils;
import com.netease.nimlib.uinfo.ServerTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MsgHelper {

    private static final String TAG = MsgHelper.class.getSimpleName();

    /**
     * Keeps the message's own status and leaves the stored unread count unchanged, since the
     * increment is 0.
     */
    public static RecentSession buildRecent(MessageImpl messageImpl) {
        return updateRecent(messageImpl, messageImpl.getStatus(), 0);
    }

    /**
     * Same path as buildRecent, but the session status is recorded as fail whatever status the
     * message carries.
     */
    public static RecentSession buildFailedRecent(MessageImpl messageImpl) {
        return updateRecent(messageImpl, MsgStatusEnum.fail, 0);
    }

    /**
     * Adds unreadIncrement to the stored unread count; for example a stored count of 3 with an
     * increment of 1 saves 4.
     */
    public static RecentSession buildRecentWithUnread(MessageImpl messageImpl, int unreadIncrement) {
        return updateRecent(messageImpl, messageImpl.getStatus(), unreadIncrement);
    }

    /**
     * Unlike the builders above, it always replaces the stored summary with this message, even an
     * older one, and never advances the roaming message time.
     */
    public static RecentSession buildLocalRecent(MessageImpl messageImpl) {
        return updateRecentForSession(messageImpl);
    }

    /**
     * Takes exactly the same path as buildLocalRecent.
     */
    public static RecentSession buildRemoteRecent(MessageImpl messageImpl) {
        return updateRecentForSession(messageImpl);
    }

    /**
     * Returns null and saves nothing when the message has no session id; otherwise returns the
     * summary that was saved.
     */
    private static RecentSession updateRecent(MessageImpl messageImpl, MsgStatusEnum msgStatusEnum,
            int unreadIncrement) {
        RecentSession recent = null;

        // Roaming time moves only for messages whose own status is success, independent of the
        // msgStatusEnum passed in.
        if (messageImpl.getStatus() == MsgStatusEnum.success) {
            TimeStore.updateRoamingMsgTime(messageImpl.getTime());
        }

        String contactId = messageImpl.getSessionId();
        if (!TextUtils.isEmpty(contactId)) {
            // find old recent contact
            RecentSession oldRecent = RecentContactStore.query(contactId, messageImpl.getSessionType());

            // message earlier than old recent contact, keep the old one
            boolean ignore = messageImpl.getDirect() == MsgDirectionEnum.In && oldRecent != null && messageImpl.getTime() < oldRecent.getTime();
            // Only incoming messages older than the stored summary are ignored; outgoing messages
            // replace it regardless of time. When ignored, the stored object itself is reused, so
            // the status and unread changes below are written onto it.
            if (ignore) {
                recent = oldRecent;
            } else {
                recent = newRecentFromMessage(messageImpl);
            }
            // The status applied here is msgStatusEnum, which overrides the one
            // newRecentFromMessage copied from the message; this is how buildFailedRecent forces
            // fail.
            recent.setMsgStatus(msgStatusEnum);// 设置recent消息的状态
            if (oldRecent != null) {
                // The tag is copied from the stored summary, so a new message does not clear the
                // session's tag.
                recent.unreadCount = oldRecent.getUnreadCount() + unreadIncrement;
                recent.setTag(oldRecent.getTag());
            } else {
                recent.unreadCount = unreadIncrement;
            }

            // update cache
            RecentContactStore.save(recent);
        }

        return recent;
    }

    /**
     * Builds a summary from the message alone, with unread count 0 and tag 0; callers fill those
     * from the stored record.
     */
    private static RecentSession newRecentFromMessage(MessageImpl messageImpl) {
        RecentSession recent = new RecentSession();
        recent.contactId = messageImpl.getSessionId();
        recent.fromAccount = messageImpl.getFromAccount();
        recent.recentMessageId = messageImpl.getUuid();
        String tip = messageImpl.getMsgType().getSendMessageTip();
        // A non-empty type tip is shown in brackets instead of the body, e.g. a tip "pic" yields
        // "[pic]"; otherwise the body is appended to an empty string, which turns a null body into
        // the text "null".
        recent.content = tip.length() > 0 ? ("[" + tip + "]") : ("" + messageImpl.getContent());
        recent.sessionType = messageImpl.getSessionType();
        recent.time = messageImpl.getTime();
        recent.setMsgStatus(messageImpl.getStatus());
        // msgType must be set before loadAttachment, because the attachment parser is given the
        // session's msgType.
        recent.msgType = messageImpl.msgType;
        recent.loadAttachment(messageImpl.getAttachStr(false));
        return recent;
    }

    private static RecentSession updateRecentForSession(MessageImpl messageImpl) {
        RecentSession recentSession = null;

        String contactId = messageImpl.getSessionId();
        if (!TextUtils.isEmpty(contactId)) {
            // find old recentContact
            RecentSession oldRecent = RecentContactStore.query(contactId, messageImpl.getSessionType());
            recentSession = newRecentFromMessage(messageImpl);
            // Carries over the unread count and tag unchanged; no increment is added and no time
            // comparison is made.
            if (oldRecent != null) {
                recentSession.unreadCount = oldRecent.getUnreadCount();
                recentSession.setTag(oldRecent.getTag());
            } else {
                recentSession.unreadCount = 0;
            }
            // update cache
            RecentContactStore.save(recentSession);
        }

        return recentSession;
    }

    /**
     * Creates and saves an empty summary with no message id, empty content, time 0, success status
     * and unread count 0.
     */
    public static RecentSession createRecent(String contactId, SessionTypeEnum sessionTypeEnum) {
        RecentSession recent = new RecentSession();
        recent.contactId = contactId;
        recent.recentMessageId = "";
        recent.content = "";
        recent.sessionType = sessionTypeEnum;
        recent.time = 0;
        recent.setMsgStatus(MsgStatusEnum.success);
        // An empty id leaves the attachment null, since loadAttachment only parses non-empty ids.
        recent.loadAttachment("");
        recent.unreadCount = 0;
        // update cache
        RecentContactStore.save(recent);

        return recent;
    }

    /**
     * Codes 8, 9 and any other unlisted value, including negatives, map to undef; 10 maps to tip
     * and 100 to custom.
     */
    public static MsgTypeEnum toMsgType(int type) {
        switch (type) {
            case 0:
                return MsgTypeEnum.text;
            case 1:
                return MsgTypeEnum.image;
            case 2:
                return MsgTypeEnum.audio;
            case 3:
                return MsgTypeEnum.video;
            case 4:
                return MsgTypeEnum.location;
            case 5:
                return MsgTypeEnum.notification;
            case 6:
                return MsgTypeEnum.file;
            case 7:
                return MsgTypeEnum.avchat;
            case 10:
                return MsgTypeEnum.tip;
            case 100:
                return MsgTypeEnum.custom;
            default:
                return MsgTypeEnum.undef;
        }
    }

    /**
     * The type comes first, so type 1 with id "abc" gives "1_abc".
     */
    public static String sessionKey(String sessionId, int type) {
        return type + "_" + sessionId;
    }

    /**
     * Returns null for a null or empty map and also when serialization throws, so callers cannot
     * tell an empty map from a failure.
     */
    public static String mapToJson(Map<String, Object> map) {
        String rt = null;
        try {
            if (map != null && !map.isEmpty()) {
                rt = new JSONObject(map).toString();
            }
        } catch (Exception e) {
            Logger.error("MsgHelper", "MsgHelper getJsonStringFromMap exception, e=" + e.getMessage());
        }
        return rt;
    }

    /**
     * Returns null for an empty string or on any error; a partly filled map is discarded rather
     * than returned. Nested values stay as the JSONObject or JSONArray instances that get returns.
     */
    public static Map<String, Object> jsonToMap(String jsonStr) {
        Map<String, Object> map = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                JSONObject obj = JsonUtils.parseJsonObject(jsonStr);
                Iterator<String> keys = obj.keys();
                map = new HashMap<>();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = obj.get(key);
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            Logger.error("MsgHelper", "MsgHelper getMapFromJsonString exception, e=" + e.getMessage());
            map = null;
        }
        return map;
    }

    /**
     * Sends a single-account request only when sync is enabled, the record holds key 14, and that
     * value is strictly greater than the local time tag for the account read from key 2; equal
     * tags send nothing.
     */
    public static void updateUserInfo(RecordReader reader) {
        Logger.info(TAG, "update user info. contain time tag:" + reader.has(14));
        if (NimCore.isUserInfoSyncEnabled() && reader.has(14)) {
            // compare time tag
            long accountTimeTag = reader.getLong(14);
            String account = reader.getString(2);
            // 如果返回的时间戳不大于本地的时间戳，则不进行远程获取
            if (accountTimeTag > ServerTime.getUserInfoTimeTag(account)) {
                // 获取user info
                UserInfoRequest request = new UserInfoRequest(account);
                RequestDispatcher.getInstance().send(request);
            }
        }
    }

    /**
     * Gathers every account whose key 14 value is newer than its local tag into one batched
     * request. Records without key 14 are skipped, and nothing is sent when no account qualifies.
     */
    public static void updateUserInfos(List<RecordReader> readers) {
        if (NimCore.isUserInfoSyncEnabled()) {
            List<String> accounts = new ArrayList<>(readers.size());
            for (RecordReader reader : readers) {
                if (reader.has(14)) {

                    // compare time tag
                    long accountTimeTag = reader.getLong(14);
                    String account = reader.getString(2);
                    if (accountTimeTag > ServerTime.getUserInfoTimeTag(account)) {
                        accounts.add(account);
                    }
                }
            }
            // 获取user info
            if (!accounts.isEmpty()) {
                UserInfoRequest request = new UserInfoRequest(accounts);
                RequestDispatcher.getInstance().send(request);
            }
        }
    }

    /**
     * Only AddFriend messages with a non-empty attach get an AddFriendNotify; a missing or
     * non-integer "vt" is caught and leaves the attach object unset.
     */
    public static void fillAddFriendAttach(SystemMessage systemMessage) {
        if (systemMessage.getType() == SystemMessageType.AddFriend) {
            String json = systemMessage.getAttach();
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject attach = new JSONObject(json);
                    int ord = attach.getInt("vt");
                    // The int is narrowed to a byte before the lookup, so a value of 300 is looked
                    // up as 44.
                    AddFriendNotify.Event event = AddFriendNotify.Event.eventOfValue((byte) ord);
                    AddFriendNotify notify = new AddFriendNotify(systemMessage.getFromAccount(),
                            event, systemMessage.getContent());
                    systemMessage.setAttachObject(notify);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills each message in place; entries that are not AddFriend are left as they are.
     */
    public static void fillAddFriendAttaches(ArrayList<SystemMessage> messages) {
        for (SystemMessage message : messages) {
            fillAddFriendAttach(message);
        }
    }
}
