// Stand-in for WeChat's BaseReq: a request to WeChat.
package com.tencent.mm.sdk.openapi;

public class BaseReq {
    public String transaction;
}
