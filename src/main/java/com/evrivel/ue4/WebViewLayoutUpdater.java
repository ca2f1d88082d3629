/*
 * Applies one layout pass to a web view control that is not closed. The first pass adds the
 * container to the activity content. Later passes load whatever URL or HTML is pending. Any pass
 * requests a new layout when the given rectangle differs from the stored one.
 */
package com.evrivel.ue4;

import android.view.ViewGroup;

/**
 * Updates the parameters for the webview layout.
 */
class WebViewLayoutUpdater implements Runnable
{
    WebViewLayoutUpdater(WebViewControl control, int x, int y, int w, int h)
    {
        this.control = control;
        this.x = x;
        this.y = y;
        this.width = w;
        this.height = h;
    }

    public void run()
    {
        if (!control.closed)
        {
            // The first pass only attaches and focuses; a URL or content queued before then waits
            // for the next pass.
            if (!control.attached)
            {
                control.attached = true;
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                GameActivity.activity.addContentView(control.container, layoutParams);
                if (!control.webView.noFocus)
                {
                    control.webView.requestFocus();
                }
            }
            else if (control.webView != null)
            {
                // Pending content wins over a URL; the URL then serves as the base URL, and both
                // are cleared so they load once.
                if (control.nextContent != null)
                {
                    control.webView.loadDataWithBaseURL(control.nextURL, control.nextContent, "text/html", "UTF-8", null);
                    control.nextURL = null;
                    control.nextContent = null;
                }
                else if (control.nextURL != null)
                {
                    if (!control.nextURL.contains("://") && !control.nextURL.startsWith("about:"))
                    {
                        control.nextURL = "http://" + control.nextURL;
                    }

                    control.webView.loadUrl(control.nextURL);
                    control.nextURL = null;
                }
                else if (!control.webView.noFocus) // make sure keyboard is focused if desired
                {
                    control.webView.requestFocus();
                }
            }

            // The rectangle is stored before requestLayout, so passing the same x, y, w and h on
            // the next pass causes no further layout.
            if (control.webView != null && (x != control.curX || y != control.curY || width != control.curW || height != control.curH))
            {
                control.curX = x;
                control.curY = y;
                control.curW = width;
                control.curH = height;
                control.container.requestLayout();
            }
        }

    }

    /// ======== Members ===============
    private final WebViewControl control;
    private final int x;
    private final int y;
    private final int width;
    private final int height;
}
