/*
 * Fetches the system messages and stores them in the shared ActivityStack.systemMessages list
 * rather than returning them. The URL is built once by RequestFactory and no parameters are sent.
 * parseResponse turns each entry into a MessageSystem and merges its read flag with the local
 * MessageStore record.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.ActivityStack;
import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.message.MessageKeyFactory;
import com.zendevo.zendevo.core.message.MessageStore;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.MessageSystem;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description 获取系统消息 (首页广告标题)
 */
public class AdRefreshRequest extends Request {

    private String url;

    public AdRefreshRequest() {
        super("GetSystemMessageEntity", 0, 0);
        url = RequestFactory.getSystemMessagesUrl();
    }

    /**
     * Replaces ActivityStack.systemMessages with data [{id, code, title, jumpType, devName, ipcMac,
     * mac, dataParam, read (1 read)}] and returns 0; null on failure. A message the user opened on
     * this phone stays read (MessageStore) whatever the cloud says, except an invitation.
     */
    @Override
    public Object parseResponse(JsonObject result) {
        if (isSuccess(result) && !result.isNull("data")) {
            JsonArray data = result.getJsonArray("data");
            List<MessageSystem> messages = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JsonObject item = data.getObject(i);
                MessageSystem message = new MessageSystem();
                // id has no null check, unlike the fields below, so every entry must carry one. It
                // is also the key of the local read record.
                message.setId(item.getInt("id"));
                // Missing text fields become "" rather than null.
                message.setCode(item.isNull("code") ? "" : item.getString("code"));
                message.setTitle(item.isNull("title") ? "" : item.getString("title"));
                message.setJumpType(item.isNull("jumpType") ? "" : item.getString("jumpType"));
                message.setDevName(item.isNull("devName") ? "" : item.getString("devName"));
                message.setIpcMac(item.isNull("ipcMac") ? "" : item.getString("ipcMac"));
                message.setMac(item.isNull("mac") ? "" : item.getString("mac"));
                message.setDataParam(item.isNull("dataParam") ? "" : item.getString("dataParam"));
                // Only a read value of exactly 1 counts. A value of 0 or 2, or a missing field,
                // leaves the message unread at this point.
                boolean read = !item.isNull("read") && item.getInt("read") == 1;
                // Invitations stay unread until answered, as on the home screen's click.
                if (!"PG-USER-INVITATION".equals(message.getCode())) {
                    // The local record can only turn a message to read, never back to unread.
                    // Example: cloud read 0 but opened here before gives true, while an invitation
                    // with cloud read 0 stays false even if it was opened here.
                    read = read || MessageStore.getInstance().isRead(MessageKeyFactory.getKey(message.getId()));
                }
                message.setRead(read);
                messages.add(message);
            }
            // The list is assigned once, after the loop, so readers see either the old list or the
            // complete new one and never a half-built one.
            ActivityStack.systemMessages = messages;
            return 0;
        }
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "msg.get_system_messages";
    }
}
