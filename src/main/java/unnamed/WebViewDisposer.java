/*
 * Cleanup for a WebView when its DisposableEffect leaves composition. The cleanup releases the
 * view callback, completes any pending ValueCallback with null and clears that state. It then
 * stops loading, posts a ContainerTask to the holder's handler, removes the WebView's child views
 * and destroys it.
 */
package unnamed;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;

public final class WebViewDisposer implements DisposableEffectResult {
    public final ViewCallback viewCallback;
    public final MutableState pendingCallback;
    public final WebView webView;
    public final ContainerHolder containerHolder;

    public WebViewDisposer(ViewCallback viewCallback, MutableState pendingCallback, WebView webView,
            ContainerHolder containerHolder) {
        this.viewCallback = viewCallback;
        this.pendingCallback = pendingCallback;
        this.webView = webView;
        this.containerHolder = containerHolder;
    }

    @Override
    public final void dispose() {
        viewCallback.release();
        MutableState pendingCallback = this.pendingCallback;
        ValueCallback callback = (ValueCallback) pendingCallback.getValue();
        if (callback != null) {
            // Completing the pending callback with null means whoever waits on it still gets an
            // answer. Clearing the state afterwards stops it from being answered twice.
            callback.onReceiveValue(null);
        }
        pendingCallback.setValue(null);
        WebView webView = this.webView;
        webView.stopLoading();
        ContainerHolder containerHolder = this.containerHolder;
        // The task is posted rather than run directly, so it runs on the handler's thread after
        // dispose returns and after destroy has been called.
        containerHolder.handler.post(new ContainerTask(containerHolder, 1));
        webView.removeAllViews();
        // destroy comes last, after loading has stopped and child views are removed, since the
        // WebView must not be used afterwards.
        webView.destroy();
    }
}
