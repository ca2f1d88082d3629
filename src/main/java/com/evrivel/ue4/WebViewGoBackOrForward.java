package com.evrivel.ue4;

/**
 * Asynchronously navigates back or forward by "offset" pages in the WebView's history.
 */
class WebViewGoBackOrForward implements Runnable
{
    WebViewGoBackOrForward(WebViewControl control, int offset)
    {
        this.control = control;
        this.offset = offset;
    }

    public void run()
    {
        control.webView.goBackOrForward(offset);
    }

    /// === Members
    private final WebViewControl control;
    private final int offset;
}
