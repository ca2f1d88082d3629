package com.evrivel.ue4;

/**
 * Applies the first settings value to the WebView.
 */
class WebViewApplyFirstSettings implements Runnable
{
    WebViewApplyFirstSettings(WebViewControl control)
    {
        this.control = control;
    }

    public void run()
    {
        control.webView.setFlag(control.firstSettings.firstValue());
    }

    /// =========== Members 
    private final WebViewControl control;
}
