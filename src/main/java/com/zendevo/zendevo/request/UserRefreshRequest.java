package com.zendevo.zendevo.request;

/**
 * @description 刷新用户信息: the account info of GetAccountInfoRequest, fetched again after the
 * user opened a system message.
 */
public class UserRefreshRequest extends GetAccountInfoRequest {
}
