// Stand-in for afinal 0.5's AjaxCallBack: the result callbacks of FinalHttp, run on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
