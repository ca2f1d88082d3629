/*
 * Runs a JavaScript string in the control's web view, doing nothing if the view has not been
 * created yet.
 */
package com.evrivel.ue4;

import android.os.Build;

/**
 * Evaluates script on the WebView.
 */
class WebViewEvaluateScript implements Runnable
{
    WebViewEvaluateScript(WebViewControl control, String script)
    {
        this.control = control;
        this.script = script;
    }

    public void run()
    {
        if (control.webView != null)
        {
            // KitKat and later use evaluateJavascript with no result callback; older versions load
            // the script as a javascript: URL instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {
                control.webView.evaluateJavascript(script, null);
            }
            else
            {
                control.webView.loadUrl("javascript:" + script);
            }
        }
    }

    private final WebViewControl control;
    private final String script;
}
