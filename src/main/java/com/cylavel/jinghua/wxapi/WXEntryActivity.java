/*
 * Weixin callback entry activity; all behaviour comes from AbsWXCallbackActivity.
 */
package com.cylavel.jinghua.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
