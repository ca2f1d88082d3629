package com.evrivel.ue4;

/**
 * Sets the base URL and data to be loaded in the WebView.
 */
class WebViewLoadData implements Runnable
{
    WebViewLoadData(WebViewControl control, String baseUrl, String data)
    {
        this.control = control;
        this.baseUrl = baseUrl;
        this.data = data;
    }

    public void run()
    {
        control.nextURL = baseUrl;
        control.nextContent = data;
    }

    /// ===== Members ======

    private final WebViewControl control;
    private final String baseUrl;
    private final String data;
}
