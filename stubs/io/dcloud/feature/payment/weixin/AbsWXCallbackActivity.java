/*
 * Stand-in for the uni-app runtime's WeChat callback activity (the uni-app host is not available
 * here): it hands the intent to the WeChat SDK, logs what WeChat sent, and finishes.
 */
package io.dcloud.feature.payment.weixin;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AbsWXCallbackActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "WXCallback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean handled = WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        Log.i(TAG, getClass().getSimpleName() + " handled by WeChat SDK: " + handled);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, "request: " + req.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i(TAG, "response: type " + resp.getType() + ", errCode " + resp.errCode);
    }
}
