/*
 * Stand-in for the uni-app runtime's WeChat Pay callback activity (the uni-app host is not
 * available here): it handles the intent as AbsWXCallbackActivity does.
 */
package io.dcloud.feature.payment.weixin;

public class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
