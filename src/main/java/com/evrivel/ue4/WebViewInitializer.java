/*
 * Builds the control's web view and container and resets its layout and pending-load state,
 * leaving a detached container for WebViewLayoutUpdater to add. It creates an ExtendedWebView with
 * the control's own view and chrome clients. JavaScript, the app cache and file and content access
 * are enabled, while file-URL cross access and mixed content are blocked. The control itself is
 * exposed to page scripts, and the web view fills a WebViewContainer built with the given parent
 * layer.
 */
package com.evrivel.ue4;

import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Initializes the webview on the UI thread.
 */
class WebViewInitializer implements Runnable
{
    WebViewInitializer(WebViewControl control, boolean enableDebugger, boolean drawTransparent, WebViewControl parentLayer)
    {
        this.control = control;
        this.debugEnabled = enableDebugger;
        this.transparent = drawTransparent;
        this.parentLayer = parentLayer;
    }

    public void run()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            // Web contents debugging is a static, app-wide switch that needs KitKat, and it is
            // only ever turned on here, never off.
            if (debugEnabled)
            {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // Create a new webview
        control.webView = new ExtendedWebView(control, GameActivity.activity);
        control.webView.setWebViewClient(new WebViewControl.ViewClient(control));
        control.webView.setWebChromeClient(new WebViewControl.ChromeClient(control));

        control.webView.getSettings().setJavaScriptEnabled(true);
        // The cache limit is 10 * 1024 * 1024 = 10,485,760 bytes, stored under the app's cache
        // directory set on the next line.
        control.webView.getSettings().setAppCacheMaxSize(10 * 1024 * 1024);
        control.webView.getSettings().setAppCachePath(GameActivity.activity.getApplicationContext().getCacheDir().getAbsolutePath());
        control.webView.getSettings().setAllowFileAccess(true);
        control.webView.getSettings().setAppCacheEnabled(true);

        control.webView.getSettings().setAllowContentAccess(true);
        control.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        control.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            control.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        control.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        control.webView.getSettings().setLoadWithOverviewMode(true);
        control.webView.getSettings().setUseWideViewPort(true);
        control.webView.setFlag(true);

        // Page scripts reach the control's JavaScript-interface methods through a global object
        // named UE.
        control.webView.addJavascriptInterface(control, "UE");

        if (transparent)
        {
            control.webView.setBackgroundColor(Color.TRANSPARENT);
        }
        
        control.container = new WebViewContainer(GameActivity.activity, parentLayer);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        control.container.addView(control.webView, layoutParams);
        
        // Attached is false so the first WebViewLayoutUpdater run adds the container to the
        // activity and does not load anything yet.
        control.attached = false;

        control.nextURL = null;
        control.nextContent = null;

        // With the stored rectangle zeroed, the first layout pass with any non-zero position or
        // size requests a layout.
        control.curX = control.curY = control.curW = control.curH = 0;
    }

    /// =========== Members =========================================

    private final WebViewControl control;
    private final boolean debugEnabled;
    private final boolean transparent;
    private final WebViewControl parentLayer;
}
