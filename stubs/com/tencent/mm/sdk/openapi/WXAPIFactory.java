// Stand-in for WeChat's WXAPIFactory: no WeChat app here; the API it makes keeps every request it
// is handed in WXAPIFactory.sent.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory {
    /** Every request handed to sendReq, oldest first. */
    public static final List<BaseReq> sent = new ArrayList<BaseReq>();

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private boolean registered;

            @Override
            public boolean registerApp(String id) {
                registered = true;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                sent.add(req);
                return registered;
            }
        };
    }
}
