/*
 * Gets a download URL for a camera's smart review clip at the given time. RequestFactory builds
 * the full URL from cameraId, token and time, and parseResponse returns the reply's top-level
 * secureUrl string.
 */
package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.cloud.RequestFactory;
import com.zendevo.zendevo.core.net.Request;

import lib.json.JsonException;
import lib.json.JsonObject;

import java.util.Map;

public class GetSmartReviewDownloadUrlRequest extends Request {
    private final String url;

    public GetSmartReviewDownloadUrlRequest(String cameraId, String token, long time) {
        super("get_smart_review_download_url", 0, 0);
        url = RequestFactory.getSmartReviewDownloadUrl(cameraId, token, time);
    }

    @Override
    public Object parseResponse(JsonObject result) {
        // isSuccess is not consulted here, so any reply carrying a non-null secureUrl counts; a
        // null reply, empty text or a missing URL gives null.
        if (result == null || TextUtils.isEmpty(result.toString()) || result.isNull("secureUrl")) {
            return null;
        }
        try {
            return result.getString("secureUrl");
        } catch (JsonException e) {
            e.printStackTrace();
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
        return "dailyreview.download";
    }
}
