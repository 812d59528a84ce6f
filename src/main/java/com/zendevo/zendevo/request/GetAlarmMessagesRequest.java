/*
 * Downloads the account's alarm messages and converts each JSON item into an AlarmMessage, keeping
 * the reply's order. The URL is fixed at construction and no params are sent, and the parsed list
 * is the only result.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.entity.AlarmMessage;

import lib.json.JsonArray;
import lib.json.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @description Alarm messages of the signed-in account
 */
public class GetAlarmMessagesRequest extends Request {

    private String url;

    public GetAlarmMessagesRequest() {
        super("GetAlarmMessagesEntity", 0, 0);
        url = RequestFactory.getAlarmMessagesUrl();
    }

    /** Returns data [{id, devName, time, type, read (1 read)}] as AlarmMessages; null on failure. */
    @Override
    public Object parseResponse(JsonObject result) {
        // A success with no data yields null, while an empty data array yields an empty list.
        if (isSuccess(result) && !result.isNull("data")) {
            JsonArray data = result.getJsonArray("data");
            List<AlarmMessage> messages = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JsonObject item = data.getObject(i);
                AlarmMessage message = new AlarmMessage();
                message.id = item.getInt("id");
                // Optional fields fall back to defaults here and below: empty text for devName and
                // type, time 0, and unread.
                message.devName = item.isNull("devName") ? "" : item.getString("devName");
                message.time = item.isNull("time") ? 0 : item.getLong("time");
                message.type = item.isNull("type") ? "" : item.getString("type");
                // Only read equal to 1 marks a message as read; an absent key or any other value
                // leaves it unread.
                message.read = !item.isNull("read") && item.getInt("read") == 1;
                messages.add(message);
            }
            // A new list on every call, owned by the caller.
            return messages;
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
        return "msg.get_alarm_messages";
    }
}
