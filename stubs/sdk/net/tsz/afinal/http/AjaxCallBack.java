package net.tsz.afinal.http;

/**
 * Stand-in for the afinal HTTP library's callback base class: the sign-in screens extend it and
 * HttpUtil calls it back on the main thread with the server's answer or the failure.
 */
public abstract class AjaxCallBack<T> {

	public void onSuccess(T t) {
	}

	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
