/*
 * Builds a read-mark key from the signed-in user's name and the message id; e.g. user "u1" and id
 * 7 give "msg_u1_7".
 */
package com.zendevo.zendevo.core.message;

import com.zendevo.zendevo.entity.Account;

/**
 * Keys of system messages in MessageStore: one per user and message id, so two accounts on one
 * phone keep separate read states.
 */
public class MessageKeyFactory {

    public static String getKey(int messageId) {
        return "msg_" + Account.getInstance().getUserName() + "_" + messageId;
    }
}
