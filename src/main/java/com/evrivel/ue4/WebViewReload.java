/*
 * Reloads the page currently shown in the control's web view when the runnable is run.
 */
package com.evrivel.ue4;

/**
 * Asynchronously triggers a WebView reload.
 */
class WebViewReload implements Runnable
{
    WebViewReload(WebViewControl control)
    {
        this.control = control;
    }

    public void run()
    {
        control.webView.reload();
    }

    /// ==== Members ======
    private final WebViewControl control;
}
