package net.tsz.afinal.http;

/**
 * Stand-in for afinal's AjaxCallBack (no registry serves afinal): the callbacks FinalHttp
 * reports on the main thread. Each does nothing until overridden.
 */
public abstract class AjaxCallBack<T> {

    /** count: total bytes (-1 when unknown), current: bytes so far. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo: the HTTP status code, or 0 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
