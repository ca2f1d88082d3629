/*
 * Lets the engine drive a web view from any thread. Each call posts a runnable given this object
 * to a main-looper handler, which runs them in the order posted, so the initializer posted by the
 * constructor runs before the work of any later call. Fields such as the view, container,
 * rectangle, pending content and settings are held here for those runnables. Page events come back
 * through ViewClient, ChromeClient and postMessage into the native methods.
 */
package com.evrivel.ue4;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A web view the engine drives: each call posts its work to the UI thread.
 */
public class WebViewControl
{
    public WebViewControl(boolean enableDebugger, boolean drawTransparent, WebViewControl parentLayer)
    {
        // Posted first, so it runs before anything later calls post.
        post(new WebViewInitializer(this, enableDebugger, drawTransparent, parentLayer));
    }

    public void loadUrl(String url)
    {
        post(new WebViewLoadUrl(this, url));
    }

    public void loadData(String baseUrl, String data)
    {
        post(new WebViewLoadData(this, baseUrl, data));
    }

    public void evaluateScript(String script)
    {
        post(new WebViewEvaluateScript(this, script));
    }

    public void update(int x, int y, int width, int height)
    {
        post(new WebViewLayoutUpdater(this, x, y, width, height));
    }

    public void close()
    {
        post(new WebViewDetacher(this));
    }

    public void goBackOrForward(int offset)
    {
        post(new WebViewGoBackOrForward(this, offset));
    }

    public void reload()
    {
        post(new WebViewReload(this));
    }

    public void stopLoading()
    {
        post(new WebViewStopLoading(this));
    }

    public void setFlag(boolean flag)
    {
        // Unlike update, the value is stored on this object, and the runnable is given only this.
        this.flag = flag;
        post(new WebViewSetFlag(this));
    }

    public void applyFirstSettings(boolean firstValue, boolean secondValue)
    {
        // Stored here like flag; the runnable is given only this object.
        firstSettings = new Settings(firstValue, secondValue);
        post(new WebViewApplyFirstSettings(this));
    }

    public void applySecondSettings(boolean firstValue, boolean secondValue)
    {
        secondSettings = new Settings(firstValue, secondValue);
        post(new WebViewApplySecondSettings(this));
    }

    /**
     * Called by the page's script as UE.postMessage(message).
     */
    @JavascriptInterface
    public void postMessage(String message)
    {
        // JavaScript interface methods run on a WebView background thread, so this native call is
        // not made on the UI thread.
        nativeOnMessage(message);
    }

    public native void nativeOnMessage(String message);

    public native void nativeOnPageFinished(String url);

    public native void nativeOnReceivedTitle(String title);

    private void post(Runnable runnable)
    {
        handler.post(runnable);
    }

    record Settings(boolean firstValue, boolean secondValue)
    {
    }

    static class ViewClient extends WebViewClient
    {
        ViewClient(WebViewControl control)
        {
            this.control = control;
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            // Reports each finished page's URL to the engine.
            control.nativeOnPageFinished(url);
        }

        private final WebViewControl control;
    }

    static class ChromeClient extends WebChromeClient
    {
        ChromeClient(WebViewControl control)
        {
            this.control = control;
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            // Reports each title the page receives to the engine.
            control.nativeOnReceivedTitle(title);
        }

        private final WebViewControl control;
    }

    /// === Members

    private final Handler handler = new Handler(Looper.getMainLooper());
    ExtendedWebView webView;
    WebViewContainer container;
    boolean attached;
    boolean closed;
    boolean flag;
    String nextURL;
    String nextContent;
    /**
     * curX, curY, curW and curH are read by WebViewContainer's onMeasure as the view's margins and
     * size.
     */
    int curX;
    int curY;
    int curW;
    int curH;
    Settings firstSettings;
    Settings secondSettings;
}
