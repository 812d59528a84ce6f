package com.zendevo.zendevo.request;

import android.text.TextUtils;

import com.zendevo.zendevo.common.net.RequestBuilder;
import com.zendevo.zendevo.common.net.Request;

import f.c.b_2;
import f.c.c_2;

import java.util.Map;

/**
 * Requests the smart review download URL for cameraId, token and time. parseResponse returns the
 * secureUrl string.
 */
public class GetSmartReviewDownloadUrlRequest extends Request {
    private final String secureUrlKey;

    public GetSmartReviewDownloadUrlRequest(String cameraId, String token, long time) {
        super("get_smart_review_download_url", 0, 0);
        secureUrlKey = RequestBuilder.getSmartReviewDownloadUrl(cameraId, token, time);
    }

    @Override
    public Object parseResponse(c_2 result) {
        // isSuccess is not consulted here. A null result, empty text, or the guard on secureUrl
        // holding all give null.
        if (result == null || TextUtils.isEmpty(result.toString()) || result.j("secureUrl")) {
            return null;
        }
        try {
            // keeps the JSON exception catch reachable
            if (false) {
                throw (b_2) null;
            }
            return result.h("secureUrl");
        } catch (b_2 e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getUrl() {
        return secureUrlKey;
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
