package com.zendevo.zendevo.request;

import com.zendevo.zendevo.common.net.RequestBuilder;
import com.zendevo.zendevo.common.net.Request;
import com.zendevo.zendevo.common.util.Logger;

import f.c.b_2;
import f.c.c_2;

import java.util.Map;

/**
 * Fetches the last behavior block id. It returns the id and also writes it into
 * ActivityStack.lastBlockId.
 */
public class GetBehaviorLastBlockIdRequest extends Request {
    private String entityName = "GetBehaviorLastBlockIdEntity";
    private String apiPath;

    public GetBehaviorLastBlockIdRequest() {
        super("", 0, 0);
        apiPath = RequestBuilder.getBehaviorLastBlockId();
    }

    @Override
    public Object parseResponse(c_2 result) {
        if (Request.isSuccess(result)) {
            try {
                // keeps the JSON exception catch reachable
                if (false) {
                    throw (b_2) null;
                }
                // blockId stays 0 when the guard on "data" holds, so 0 is then both stored and
                // returned. The text is parsed as an int and widened to long.
                long blockId = 0L;
                if (!result.j("data")) {
                    blockId = Integer.parseInt(result.h("data"));
                }
                // The shared static is set before returning, so it changes even if the caller
                // ignores the return value.
                com.zendevo.zendevo.ActivityStack.lastBlockId = blockId;
                return blockId;
            } catch (b_2 e) {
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
