/*
 * Shows a URL in a WebView inside a dialog and reports how the page flow ends. The constructor
 * only stores the URL, listener and TwitterResource. onCreate builds the view, sizes the window
 * for the current orientation and loads the page. The inner WebViewClient watches each navigation:
 * a URL starting with TwitterApp.CALLBACK_URL goes to listener.onComplete, and a load error goes
 * to listener.onError; both then dismiss the dialog.
 */
package com.oblevex.ui.twitter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblevex.ui.R;

/**
 * Shows Twitter's authorization page in a WebView. Reaching the callback URL reports it through
 * onComplete and closes the dialog; a page that fails to load reports onError and closes it.
 */
public class TwitterDialog extends Dialog {
    private String url;
    private TwitterApp.TwDialogListener listener;
    private TwitterResource twitterResource;

    public TwitterDialog(Context aContext, String aUrl, TwitterApp.TwDialogListener aListener,
                    TwitterResource aTwitterResource) {
        super(aContext);
        url = aUrl;
        listener = aListener;
        twitterResource = aTwitterResource;
    }

    @Override
    protected void onCreate(Bundle aSavedInstanceState) {
        super.onCreate(aSavedInstanceState);
        // Window features have to be requested before setContentView, so this call comes before
        // the WebView is added and before the icon is set.
        requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setTitle("Twitter");

        WebView _webView = new WebView(getContext());
        _webView.getSettings().setJavaScriptEnabled(true);
        _webView.setWebViewClient(new TwitterWebViewClient());
        setContentView(_webView);
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.twitter_icon);

        // getDimension returns the pair set for this orientation, or the MATCH_PARENT default;
        // casting -1f to int gives MATCH_PARENT again, so an unset pair fills the screen. For
        // example, a landscape pair of 600 by 400 gives a 600 by 400 window.
        float[] _dimension = twitterResource.getDimension(getContext().getResources()
                        .getConfiguration().orientation);
        getWindow().setLayout((int) _dimension[0], (int) _dimension[1]);
        _webView.loadUrl(url);
    }

    private class TwitterWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView aView, String aUrl) {
            // Returning true keeps the WebView from loading the callback URL itself; any other URL
            // returns false and loads normally.
            if (aUrl.startsWith(TwitterApp.CALLBACK_URL)) {
                listener.onComplete(aUrl);
                dismiss();
                return true;
            }
            return false;
        }

        @Override
        public void onReceivedError(WebView aView, int aErrorCode, String aDescription,
                        String aFailingUrl) {
            super.onReceivedError(aView, aErrorCode, aDescription, aFailingUrl);
            listener.onError(aDescription);
            dismiss();
        }
    }
}
