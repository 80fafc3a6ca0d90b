// Stand-in for the iPayNow payment plugin, written from the app's own callers (PaynowHelper).
// Here: a loading indicator that is never shown; dismiss() and isShowing() only track a flag.
package com.ipaynow.plugin.view;

public class IpaynowLoading {
    private boolean showing;
    public void dismiss() { showing = false; }
    public boolean isShowing() { return showing; }
}
