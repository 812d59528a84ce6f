/*
 * Asks the server for the last behavior block id and sends no parameters. On success it both
 * stores the id in the static ActivityStack.lastBlockId and returns it as a Long.
 */
package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;
import com.zendevo.zendevo.core.log.Logger;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.util.Map;

public class GetBehaviorLastBlockIdRequest extends Request {
    private String entityName = "GetBehaviorLastBlockIdEntity";
    private String apiPath;

    public GetBehaviorLastBlockIdRequest() {
        // The request name passed up is empty; the URL comes from RequestFactory with no
        // arguments.
        super("", 0, 0);
        apiPath = RequestFactory.getBehaviorLastBlockIdUrl();
    }

    @Override
    public Object parseResponse(JsonObject result) {
        if (Request.isSuccess(result)) {
            try {
                // blockId stays 0 when the guard on "data" holds, so 0 is then both stored and
                // returned. The text is parsed as a long.
                long blockId = 0L;
                if (!result.isNull("data")) {
                    blockId = Long.parseLong(result.getString("data"));
                }
                // Written just before returning, so ActivityStack.lastBlockId is set whenever a
                // Long is returned, while a failed call or a JsonException leaves it unchanged.
                com.zendevo.zendevo.ActivityStack.lastBlockId = blockId;
                return blockId;
            } catch (JsonException e) {
                Logger.error(entityName, e.getMessage());
            }
        }
        return null;
    }

    @Override
    public String getUrl() {
        return apiPath;
    }

    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getApiName() {
        return "user-behavior.get_last_blockId";
    }
}
