/*
 * Converts a call record between its JSON attachment form and an outgoing message property map.
 * fromJson reads the outer "id" and the inner "data" object into the public fields, and toJson
 * writes the same layout back. toMessage builds a PropertyMap from the account ids, channel and
 * time, and embeds toJson(false) as its payload. The AVChatAttachment getters just expose the
 * fields.
 */
package com.netease.nimlib.avchat;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.protocol.model.property.PropertyMap;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatAttachment;
import com.netease.nimlib.util.IdUtil;
import com.netease.nimlib.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AVChatRecord implements AVChatAttachment {
    public long channelId;
    public long time; // 通话时间

    public AVChatType chatType; // 通话类型,语音/视频通话
    public AVChatRecordState recordState; // 通话状态:成功/缺失
    public List<String> accountIds;
    public int seconds;
    long sessionId;

    /**
     * json 转 Record
     */
    public static AVChatRecord fromJsonString(String string) {
        return fromJson(JsonUtils.parseJsonObject(string));
    }

    public static AVChatRecord fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        AVChatRecord record = new AVChatRecord();
        // An id of 101 means a missed call; any other id value gives Success, which state_local
        // below can still override.
        if (JsonUtils.optInt(jsonObject, "id") == 101) {
            record.recordState = AVChatRecordState.Missed;
        } else {
            record.recordState = AVChatRecordState.Success;
        }

        JSONObject dataObject = JsonUtils.optJsonObject(jsonObject, "data");
        if (dataObject != null) {
            record.channelId = JsonUtils.optLong(dataObject, "channel");
            record.time = JsonUtils.optLong(dataObject, "time");
            record.chatType = AVChatType.typeOfValue(JsonUtils.optInt(dataObject, "calltype"));
            record.seconds = JsonUtils.optInt(dataObject, "duration");

            // When present, state_local replaces the state taken from the outer id, so a record
            // written by toJson(false) reads back with its exact state.
            if (dataObject.has("state_local")) {
                record.recordState = AVChatRecordState.stateOfValue(JsonUtils.optInt(dataObject, "state_local"));
            }

            // Without an ids array accountIds stays null, which toMessage does not
            // handle.
            JSONArray array = JsonUtils.optJsonArray(dataObject, "ids");
            if (array != null) {
                // Sized to the array length up front; entries are copied in array order, so index
                // 0 stays the first account.
                List<String> ids = new ArrayList<>(array.length());
                for (int index = 0; index < array.length(); index++) {
                    ids.add(JsonUtils.getArrayString(array, index));
                }
                record.accountIds = ids;
            }
        }
        return record;

    }

    /**
     * 消息转换
     */
    public final PropertyMap toMessage() {
        PropertyMap message = new PropertyMap();
        // accountIds must hold at least one entry; the first account goes under key 2.
        message.putString(2, accountIds.get(0));
        message.putInt(0, 0);

        // 第一个 id 是当前用户时，取第二个 id，否则取当前用户
        if (NimCore.getAccount().equals(accountIds.get(0))) {
            // This branch needs a second entry: with ids ["me"] and "me" as the current account,
            // get(1) throws.
            message.putString(1, accountIds.get(1));
        } else {
            message.putString(1, NimCore.getAccount());
        }

        String str;
        // A channelId of 0 counts as no channel, so a generated id is used; otherwise channel 42
        // is sent as "42".
        if (channelId == 0) {
            str = IdUtil.generate();
        } else {
            str = String.valueOf(channelId);
        }

        message.putString(11, str);

        message.putInt(8, 7);

        message.putLong(7, time);

        message.putInt(13, 1);

        // Key 10 carries the attachment JSON in its non-local form, so it includes state_local.
        message.putString(10, toJson(false));
        return message;
    }

    @Override
    public int getDuration() {
        return seconds;
    }

    @Override
    public AVChatRecordState getState() {
        return recordState;
    }

    @Override
    public AVChatType getType() {
        return chatType;
    }

    /**
     * 生成json, 消息中数据 和 local 数据不一致
     */
    @Override
    public String toJson(boolean isLocal) {

        // The inner object uses the same keys that fromJson reads, so the output can be parsed
        // back.
        JSONObject json = new JSONObject();
        JsonUtils.putLong(json, "channel", channelId);
        JsonUtils.putLong(json, "time", time);
        // chatType must be set before this call, since its value is read directly.
        JsonUtils.putInt(json, "calltype", chatType.getValue());
        JsonUtils.putInt(json, "duration", seconds);

        // JSONArray
        JSONArray idArrays = new JSONArray();
        // A null accountIds still writes "ids" as an empty array rather than leaving the key out.
        if (accountIds != null) {
            for (String key : accountIds) {
                idArrays.put(key);
            }
        }

        try {
            json.put("ids", idArrays);
        } catch (JSONException ignored) {
        }

        if (!isLocal) {
            // A null recordState is written as 0.
            JsonUtils.putInt(json, "state_local", recordState == null ? 0 : recordState.getValue());
        }

        JSONObject jsonAttachment = new JSONObject();
        // recordState Missed=101 , 其他=102
        JsonUtils.putInt(jsonAttachment, "id", recordState == AVChatRecordState.Missed ? 101 : 102);
        try {
            jsonAttachment.put("data", json);
        } catch (JSONException ignored) {
        }
        // A missed record serializes as {"id":101,"data":{...}}, with the channel, time, calltype,
        // duration and ids keys inside data.
        return jsonAttachment.toString();
    }
}
