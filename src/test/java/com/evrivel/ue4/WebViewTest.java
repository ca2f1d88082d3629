/*
 * Drives WebViewControl under a launched GameActivity. It covers attaching the container to the
 * window, loading urls or content, running script, history and reload, layout from update's
 * position and size, focus flags, page callbacks and close. Loads requested before an update take
 * effect only after it, and the work runs on the main looper. For that reason each test calls
 * update and then idle before reading the ShadowWebView's record.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
	private static void idle() {
		// Long enough for a frame, so that requested layouts are done.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	private static FrameLayout.LayoutParams layout(WebViewControl control) {
		// The control's WebView is placed with FrameLayout margins, so its LayoutParams can be
		// cast to that type.
		return (FrameLayout.LayoutParams) control.webView.getLayoutParams();
	}

	private static WebViewControl createAttached() {
		// Builds a control with no parent layer, attaches it with one update at (10, 20) sized 200
		// by 100, and idles until the attach is done.
		WebViewControl control = new WebViewControl(false, true, null);
		control.update(10, 20, 200, 100);
		idle();
		return control;
	}

	@Test
	public void webViewLoadsRunsScriptsAndReportsPageEvents() {
		GameActivity activity = GameStart.launch().get();
		WebViewControl control = createAttached();
		assertTrue(control.attached);
		// The control itself is exposed to page script under the name "UE".
		assertSame(control, shadowOf(control.webView).getJavascriptInterface("UE"));
		// The container ends up in the activity's decor view tree.
		assertSame(activity.getWindow().getDecorView(), control.container.getRootView());
		ShadowWebView web = shadowOf(control.webView);
		WebSettings settings = control.webView.getSettings();
		// File urls can't reach other files or other origins, and mixed content is never allowed.
		assertFalse(settings.getAllowFileAccessFromFileURLs());
		assertFalse(settings.getAllowUniversalAccessFromFileURLs());
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());

		control.loadUrl("example.com");
		control.update(10, 20, 200, 100);
		idle();
		assertEquals("http://example.com", web.getLastLoadedUrl());

		web.pushEntryToHistory("http://example.com/");
		web.pushEntryToHistory("http://example.com/next");
		// With two history entries pushed, the current index is 1; goBackOrForward(-1) below moves
		// it to 0.
		control.loadData("http://base/", "<p>hi</p>");
		control.update(10, 20, 200, 100);
		control.evaluateScript("go()");
		control.goBackOrForward(-1);
		control.reload();
		control.stopLoading();
		idle();
		assertEquals("<p>hi</p>", web.getLastLoadDataWithBaseURL().data);
		assertEquals("http://base/", web.getLastLoadDataWithBaseURL().baseUrl);
		assertEquals("go()", web.getLastEvaluatedJavascript());
		assertEquals(0, control.webView.copyBackForwardList().getCurrentIndex());
		assertEquals(1, web.getReloadInvocations());

		control.update(30, 40, 150, 90);
		idle();
		assertEquals(30, layout(control).leftMargin);
		assertEquals(40, layout(control).topMargin);
		// update takes the left and top margins first, then the width and height the view is
		// measured to.
		assertEquals(150, control.webView.getMeasuredWidth());
		assertEquals(90, control.webView.getMeasuredHeight());

		control.setFlag(false);
		idle();
		// After setFlag(false), noFocus is true.
		assertTrue(control.webView.noFocus);
		control.applyFirstSettings(true, false);
		idle();
		// applyFirstSettings(true, false) clears noFocus again.
		assertFalse(control.webView.noFocus);
		control.applySecondSettings(true, false);
		idle();
		// applySecondSettings(true, false) sets noFocus once more.
		assertTrue(control.webView.noFocus);

		web.getWebViewClient().onPageFinished(control.webView, "http://example.com");
		web.getWebChromeClient().onReceivedTitle(control.webView, "Shop");
		control.postMessage("buy");
		assertTrue(Engine.calls.contains("nativeOnPageFinished(http://example.com)"));
		assertTrue(Engine.calls.contains("nativeOnReceivedTitle(Shop)"));
		// Page finish and title reach the engine through the clients the control installed, while
		// postMessage reaches nativeOnMessage without any idle.
		assertTrue(Engine.calls.contains("nativeOnMessage(buy)"));

		control.close();
		idle();
		assertNull(control.container.getParent());
		// close removes the container from its parent and clears attached.
		assertFalse(control.attached);
	}

	@Test
	public void loadingRules() {
		GameStart.launch();
		WebViewControl control = new WebViewControl(false, false, null);
		control.loadUrl("about:blank");
		control.update(0, 0, 10, 10);
		idle();
		// The first update only attaches.
		assertNull(shadowOf(control.webView).getLastLoadedUrl());
		control.update(0, 0, 10, 10);
		idle();
		assertEquals("about:blank", shadowOf(control.webView).getLastLoadedUrl());

		control.loadUrl("file:///page.html");
		control.update(0, 0, 10, 10);
		idle();
		// A file url is loaded unchanged as well.
		assertEquals("file:///page.html", shadowOf(control.webView).getLastLoadedUrl());

		// Pending content wins over the url that came with it.
		control.loadData("https://base/", "<b>x</b>");
		control.update(0, 0, 10, 10);
		idle();
		// The last loaded url stays the file page, because the content went in through
		// loadDataWithBaseURL instead.
		assertEquals("file:///page.html", shadowOf(control.webView).getLastLoadedUrl());
		assertEquals("<b>x</b>", shadowOf(control.webView).getLastLoadDataWithBaseURL().data);

		// Nothing happens after close.
		control.close();
		control.loadUrl("example.org");
		control.update(0, 0, 10, 10);
		idle();
		// Even an update after close doesn't attach again, and the url stays the one loaded before
		// close.
		assertFalse(control.attached);
		assertEquals("file:///page.html", shadowOf(control.webView).getLastLoadedUrl());
	}

	@Test
	public void containerOffsetsByItsParentLayer() {
		GameStart.launch();
		WebViewControl parent = createAttached();
		WebViewControl child = new WebViewControl(false, false, parent);
		child.update(5, 6, 50, 60);
		idle();
		// The child's margins add the parent's: 5 + 10 = 15 and 6 + 20 = 26.
		assertEquals(15, layout(child).leftMargin);
		assertEquals(26, layout(child).topMargin);
		// The child's container is attached on its first update.
		assertNotNull(child.container.getParent());
	}
}
