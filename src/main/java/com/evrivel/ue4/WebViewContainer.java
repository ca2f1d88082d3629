/*
 * A FrameLayout that, before each measure, sets every child's margins and size from its
 * WebViewControl's current rectangle, so a move takes effect on the next layout pass. With a
 * parent layer, that layer's curX and curY are added to place children relative to its origin.
 * Every child must be an ExtendedWebView with FrameLayout layout params, or the casts throw.
 */
package com.evrivel.ue4;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Lays its web view out at its control's rectangle, offset by the parent layer's.
 */
class WebViewContainer extends FrameLayout
{
    WebViewContainer(Context context, WebViewControl parentLayer)
    {
        super(context);
        this.parentLayer = parentLayer;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            WebViewControl control = ((ExtendedWebView) getChildAt(i)).control;
            LayoutParams params = (LayoutParams) getChildAt(i).getLayoutParams();
            // For example, a control at (10, 20) in a parent layer at (100, 50) gets margins 110
            // and 70.
            params.leftMargin = control.curX + (parentLayer != null ? parentLayer.curX : 0);
            params.topMargin = control.curY + (parentLayer != null ? parentLayer.curY : 0);
            params.width = control.curW;
            params.height = control.curH;
        }
        // The base class then measures the children with the params just updated.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /// === Members

    private final WebViewControl parentLayer;
}
