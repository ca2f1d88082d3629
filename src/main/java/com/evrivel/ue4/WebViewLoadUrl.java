package com.evrivel.ue4;

/**
 * Sets the URL to be loaded in the WebView.
 */
class WebViewLoadUrl implements Runnable
{
    WebViewLoadUrl(WebViewControl control, String url)
    {
        this.control = control;
        this.url = url;
    }

    public void run()
    {
        control.nextURL = url;
        control.nextContent = null;
    }

    /// ===== Members ======

    private final WebViewControl control;
    private final String url;
}
