/*
 * When run, removes the web view from its parent and the container from its own parent, but only
 * if the control is marked attached. It then marks the control closed either way.
 */
package com.evrivel.ue4;

import android.view.ViewGroup;

/**
 * Detaches the webview from its parent layout when hidden.
 */
class WebViewDetacher implements Runnable
{
    WebViewDetacher(WebViewControl control)
    {
        this.control = control;
    }

    public void run()
    {
        if (control.attached)
        {
            ViewGroup parent = (ViewGroup) control.webView.getParent();
            if (parent != null)
            {
                parent.removeView(control.webView);
            }
            ViewGroup parentContainer = (ViewGroup) control.container.getParent();
            if (parentContainer != null)
            {
                parentContainer.removeView(control.container);
            }
            control.attached = false;
        }
        // Closed is set even when nothing was attached, so WebViewLayoutUpdater, which checks
        // closed first, no longer attaches or loads anything.
        control.closed = true;
    }

    /// ======== Members ================

    private final WebViewControl control;
}
