// Stand-in for the WeChat SDK's WXAPIFactory. There is no WeChat app: a PayReq is answered at once
// by starting the app's .wxapi.WXPayEntryActivity with a pay response that says "cancelled by user"
// (-2), unless a test has called setNextPayErrCode, which sets the code of the next answer only.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {

    private static final int CANCELLED = -2;
    private static final String EXTRA_RESP_TYPE = "wx_resp_type";
    private static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    private static int nextPayErrCode = CANCELLED;

    private WXAPIFactory() {
    }

    /** For tests: the errCode the next pay answer carries, e.g. 0 for paid. */
    public static synchronized void setNextPayErrCode(int errCode) {
        nextPayErrCode = errCode;
    }

    private static synchronized int takeNextPayErrCode() {
        int errCode = nextPayErrCode;
        nextPayErrCode = CANCELLED;
        return errCode;
    }

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (!(req instanceof PayReq)) {
                    return false;
                }
                Intent intent = new Intent();
                intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(EXTRA_RESP_TYPE, PayResp.TYPE);
                intent.putExtra(EXTRA_ERR_CODE, takeNextPayErrCode());
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_RESP_TYPE, 0) != PayResp.TYPE) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, CANCELLED);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
