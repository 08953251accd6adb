/* Stand-in for the channel's billing SDK (not the real SDK): the result of a payment. */
package com.fentenix.interfaces.callback;

public interface IPayResultCallback {
    void onPayResult(int resultCode, String dataOrg, String signature);
}
