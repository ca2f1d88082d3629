package com.evrivel.ue4;

/**
 * Sets a flag on the ExtendedWebView.
 */
class WebViewSetFlag implements Runnable
{
    WebViewSetFlag(WebViewControl control)
    {
        this.control = control;
    }

    public void run()
    {
        control.webView.setFlag(control.flag);
    }

    /// === Members =====
    private final WebViewControl control;
}
