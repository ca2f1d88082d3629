package com.evrivel.ue4;

/**
 * Applies the second settings value to the WebView.
 */
class WebViewApplySecondSettings implements Runnable
{
    WebViewApplySecondSettings(WebViewControl control)
    {
        this.control = control;
    }

    public void run()
    {
        control.webView.setFlag(control.secondSettings.secondValue());
    }

    /// =========== Members 
    private final WebViewControl control;
}
