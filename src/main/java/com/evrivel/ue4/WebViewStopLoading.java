/*
 * Stops any page load in progress in the control's web view when the runnable is run.
 */
package com.evrivel.ue4;

/**
 * Stops loading the WebView.
 */
class WebViewStopLoading implements Runnable
{
    WebViewStopLoading(WebViewControl control)
    {
        this.control = control;
    }

    public void run()
    {
        control.webView.stopLoading();
    }

    /// === Members ====

    private final WebViewControl control;
}
