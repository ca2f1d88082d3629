package com.evrivel.ue4;

import android.content.Context;
import android.webkit.WebView;

/**
 * The WebView of a WebViewControl, which may refuse focus.
 */
class ExtendedWebView extends WebView
{
    ExtendedWebView(WebViewControl control, Context context)
    {
        super(context);
        this.control = control;
    }

    /**
     * flag says whether the view takes focus.
     */
    void setFlag(boolean flag)
    {
        noFocus = !flag;
        setFocusable(flag);
        setFocusableInTouchMode(flag);
    }

    /// === Members

    final WebViewControl control;
    boolean noFocus;
}
