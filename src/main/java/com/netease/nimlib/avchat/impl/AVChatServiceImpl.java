/*
 * Implements the audio/video call service by turning each call action into a request record,
 * attaching a transaction from getTransaction, and sending it through the shared
 * RequestDispatcher. Most methods return that transaction as their future, while call wraps the
 * request in a CallFuture instead. hangUp, reject and accept also look up the stored call record
 * for the chat id after sending, then update and save it.
 */
package com.netease.nimlib.avchat.impl;

import com.netease.nimlib.avchat.AVChatRecord;
import com.netease.nimlib.avchat.AVChatRecordSaver;
import com.netease.nimlib.avchat.AVChatService;
import com.netease.nimlib.avchat.ChatInfo;
import com.netease.nimlib.avchat.KeepCallingResult;
import com.netease.nimlib.log.Logger;
import com.netease.nimlib.session.request.RequestRecord;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.constant.ControlCommand;

import java.util.ArrayList;
import java.util.List;

public class AVChatServiceImpl extends com.netease.nimlib.invocation.AbstractServiceImpl implements AVChatService {
    @Override
    public AbortableFuture<ChatInfo> call(String account, AVChatType chatType) {
        // The call request takes a list of callees, so the single account goes into a one-element
        // list.
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);

        // The chat type's enum value is narrowed to a byte for the request.
        com.netease.nimlib.session.request.avchat.CallRequest request = new com.netease.nimlib.session.request.avchat.CallRequest(accounts, (byte)chatType.getValue());
        // CallFuture.setCallback reads request.transaction, so it has to be set before the future
        // is returned.
        request.transaction = getTransaction();

        com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);

        return new CallFuture(this, request);
    }

    @Override
    public InvocationFuture<Void> hangUp(long chatId) {
        RequestRecord request = new com.netease.nimlib.session.request.avchat.HangUpRequest(chatId);
        request.transaction = getTransaction();
        com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);
        // The record is looked up after the request is sent, and only a call whose state is
        // Success gets a duration saved.
        AVChatRecord record = com.netease.nimlib.avchat.AVChatRecordStore.queryRecordByChannelId(chatId);
        if ((record != null) && (record.getState() == AVChatRecordState.Success)) {
            // Duration is in whole seconds from the record's start time. A start 65,400 ms ago
            // gives 65. A negative span, as from a clock set back, is clamped to 0. The
            // millisecond difference is cast to int before dividing.
            record.seconds = Math.max((int)(System.currentTimeMillis() - record.time) / 1000, 0);
            AVChatRecordSaver.saveRecord(record, false);
        }
        return request.transaction;
    }

    @Override
    public InvocationFuture<Void> reject(ChatInfo chatInfo) {
        // A null chatInfo sends nothing and returns null instead of a future.
        if (chatInfo != null) {
            // The final false marks this acknowledgement as a refusal; accept builds the same
            // request with true.
            RequestRecord request = new com.netease.nimlib.session.request.avchat.CallAckRequest(chatInfo.getAccount(), (byte)chatInfo.getChatType().getValue(), chatInfo.getChatId(), false);
            request.transaction = getTransaction();
            com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);
            AVChatRecord record = com.netease.nimlib.avchat.AVChatRecordStore.queryRecordByChannelId(chatInfo.getChatId());
            if (record != null) {
                // The record is marked Rejected and saved as soon as the request is sent, without
                // waiting for its result.
                record.recordState = AVChatRecordState.Rejected;
                AVChatRecordSaver.saveRecord(record, false);
            }
            return request.transaction;
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> accept(ChatInfo chatInfo) {
        if (chatInfo != null) {
            RequestRecord request = new com.netease.nimlib.session.request.avchat.CallAckRequest(chatInfo.getAccount(), (byte)chatInfo.getChatType().getValue(), chatInfo.getChatId(), true);
            request.transaction = getTransaction();
            com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);
            AVChatRecord record = com.netease.nimlib.avchat.AVChatRecordStore.queryRecordByChannelId(chatInfo.getChatId());
            if (record != null) {
                // Marking the record Success here is what later lets hangUp compute and save a
                // call duration.
                record.recordState = AVChatRecordState.Success;
                AVChatRecordSaver.saveRecord(record, false);
            }
            return request.transaction;
        }
        return null;
    }

    @Override
    public InvocationFuture<Void> sendControlCommand(long chatId, ControlCommand command) {
        Logger.log("AVChatService", "send control command " + command.getValue());
        RequestRecord request = new com.netease.nimlib.session.request.avchat.ControlCommandRequest(chatId, (byte)command.getValue());
        request.transaction = getTransaction();
        com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);
        return request.transaction;
    }

    @Override
    public InvocationFuture<KeepCallingResult> sendKeepCallingNotifyToIOS(ChatInfo chatInfo) {
        // chatInfo must not be null here, since its busyAccounts, type and id are read directly.
        RequestRecord request = new com.netease.nimlib.session.request.avchat.KeepCallingNotifyRequest(chatInfo.busyAccounts, (byte)chatInfo.getChatType().getValue(), chatInfo.getChatId());
        request.transaction = getTransaction();
        com.netease.nimlib.session.RequestDispatcher.getInstance().send(request);
        return request.transaction;
    }
}
