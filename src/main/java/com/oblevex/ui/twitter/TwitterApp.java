/*
 * Posts one or more status updates to Twitter through twitter4j, first getting an OAuth access
 * token when none is stored. postTweets saves the messages and the input flag, then askOAuth
 * builds new twitter, consumer and provider objects and loads any saved token through
 * TwitterSession. With a token it goes straight to showMessageDialog. Otherwise a background task
 * fetches the authorization URL and shows it in a TwitterDialog. Its callback URL reaches
 * processToken, which trades the verifier for an access token, stores it and then calls
 * showMessageDialog. Every message is sent on its own thread, and the result comes back through
 * mHandler as a toast.
 */
package com.oblevex.ui.twitter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.EditText;
import android.widget.Toast;

import com.oblevex.ui.R;
import com.oblevex.ui.utils.Strings;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public class TwitterApp {

    /**
     * processToken acts only on dialog URLs that start with this prefix. getVerifier swaps the
     * literal text myapp for http so that java.net.URL will parse the callback.
     */
    public static String                CALLBACK_URL        = "myapp://oauth";

    /**
     * askOAuth creates a new consumer on each call. In between the two background tasks it holds
     * the request token, and after retrieveAccessToken it holds the access token and secret that
     * processToken reads.
     */
    private CommonsHttpOAuthConsumer    consumer;
    private OAuthProvider               provider;
    private Twitter                     twitter;
    /**
     * A null value means the app is not yet authorized. The token comes either from TwitterSession
     * in askOAuth or from the background exchange in processToken.
     */
    private AccessToken                 accessToken;
    private Context                     context;
    /**
     * tweets and withAdditionalInput keep the request from postTweets until authorization ends,
     * because showMessageDialog reads them later from a callback. A new postTweets call replaces
     * them for any flow still running.
     */
    private String                      consumerKey, consumerSecret, tweets[];
    private TwitterResource             twitterResource;
    private boolean withAdditionalInput;

    /**
     * A Handler made with no arguments is tied to the looper of the thread that builds this
     * object, so TwitterApp must be built on such a thread, usually the UI thread, for these
     * toasts to show.
     */
    private Handler                     mHandler            = new Handler() {
        public void handleMessage(Message aMessage) {
            TwitterApp.clearCookies(context);
            // postToTwitter sends what 0 when updateStatus returned and what 1 when it threw.
            int messageId = aMessage.what == 0 ? R.string.postedToTwitter
                            : R.string.postedToTwitterFaied;
            String _text = context.getString(messageId);

            Toast.makeText(context, Strings.transformWord(_text),
                            Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The listener from showLoginDialog hands the onComplete value to processToken, which treats
     * it as the callback URL.
     */
    interface TwDialogListener {
        public void onComplete(String value);

        public void onError(String value);
    }

    public TwitterApp(Context aContext, String aConsumerKey,
                    String aConsumerSecret) {
        this(aContext, aConsumerKey, aConsumerSecret, new TwitterResource());
    }

    public TwitterApp(Context aContext, String aConsumerKey,
                    String aConsumerSecret, TwitterResource aTwitterResource) {
        context = aContext;
        consumerKey = aConsumerKey;
        consumerSecret = aConsumerSecret;
        twitterResource = aTwitterResource;
    }

    /**
     * A single tweet always goes through the extra-text dialog.
     */
    public void postTweet(String aTweet) {
        postTweets(new String[] { aTweet }, true);
    }

    /**
     * A null array still runs authorization, but post then sends nothing and no toast is shown.
     */
    public void postTweets(String[] aTweet, boolean aWithAdditionalInput) {
        withAdditionalInput = aWithAdditionalInput;
        tweets = aTweet;
        askOAuth();
    }

    private void askOAuth() {
        try {
            // Because all three objects are rebuilt, the request token from any earlier call is
            // dropped.
            twitter = new TwitterFactory().getInstance();
            consumer = new CommonsHttpOAuthConsumer(consumerKey,
                            consumerSecret);
            provider = new DefaultOAuthProvider(
                            "https://twitter.com/oauth/request_token",
                            "https://twitter.com/oauth/access_token",
                            "https://twitter.com/oauth/authorize");
            accessToken = TwitterSession.getAccessToken(context);
            configureToken();
            if (hasAccessToken()) {
                showMessageDialog();
            } else {
                // The request-token call does network I/O, so it runs off the UI thread and
                // returns null on failure.
                AsyncTask<Void, Void, String> _authTask = new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        String url = null;
                        try {
                            // Signpost keeps the request token inside the consumer, and
                            // retrieveAccessToken later depends on that.
                            url = provider.retrieveRequestToken(consumer,
                                            CALLBACK_URL);
                        } catch (Exception e) {
                            Log.e(getClass().getSimpleName(), e.getMessage(),
                                            e);
                        }
                        return url;
                    }

                    @Override
                    protected void onPostExecute(String aResult) {
                        // A null result means the exception was already logged; no toast or dialog
                        // follows.
                        if (aResult != null) {
                            Toast authorize = Toast
                                            .makeText(
                                                            context,
                                                            Strings.transformWord(context
                                                                            .getString(R.string.authorize)),
                                                            Toast.LENGTH_LONG);
                            authorize.show();
                            showLoginDialog(aResult);
                        }
                    }

                };

                _authTask.execute();
            }
        } catch (Exception e) {
            Log.e(getClass().getSimpleName(), e.getMessage(), e);
            String _message = e.getMessage();
            Toast.makeText(context, _message, Toast.LENGTH_LONG).show();
        }
    }

    private void showLoginDialog(final String aUrl) {
        TwDialogListener _listener = new TwDialogListener() {
            @Override
            public void onComplete(String value) {
                TwitterApp.this.processToken(value);
            }

            @Override
            public void onError(String value) {
                Toast.makeText(context, "Failed opening authorization page",
                                Toast.LENGTH_LONG).show();
            }
        };

        new TwitterDialog(context, aUrl, _listener, twitterResource).show();
    }

    private void processToken(String aUri) {
        // Null values and values without the callback prefix are ignored, so no token exchange
        // starts.
        if (aUri != null && aUri.toString().startsWith(CALLBACK_URL)) {
            // The verifier is read on the calling thread before the task starts, and the final
            // local lets the task capture it.
            final String verifier = getVerifier(aUri);

            AsyncTask<Void, Void, AccessToken> _asyncTask = new AsyncTask<Void, Void, AccessToken>() {
                @Override
                protected AccessToken doInBackground(Void... params) {
                    AccessToken _accessToken = null;
                    try {
                        // On success the consumer's token and secret become the access pair read
                        // on the next line.
                        provider.retrieveAccessToken(consumer, verifier);
                        _accessToken = new AccessToken(consumer.getToken(),
                                        consumer.getTokenSecret());
                        // This field is written on the background thread and read by onPostExecute
                        // on the UI thread. If the exchange throws, it keeps its earlier value.
                        accessToken = _accessToken;
                    } catch (Exception anException) {
                        Log.e(getClass().getSimpleName(),
                                        anException.getMessage(), anException);
                    }
                    return _accessToken;
                }

                @Override
                protected void onPostExecute(AccessToken result) {
                    // This runs whether or not the exchange worked. configureToken applies the
                    // token only when it is non-null.
                    configureToken();
                    TwitterSession
                                    .storeAccessToken(context, accessToken);
                    showMessageDialog();
                }
            };

            _asyncTask.execute();
        }
    }

    public boolean hasAccessToken() {
        return accessToken != null;
    }

    /**
     * It needs the twitter instance that askOAuth creates, so it is only called after that
     * assignment.
     */
    private void configureToken() {
        if (accessToken != null) {
            twitter.setOAuthConsumer(consumerKey, consumerSecret);
            twitter.setOAuthAccessToken(accessToken);
        }
    }

    private String getVerifier(String aCallbackUrl) {
        String _verifier = "";

        try {
            // java.net.URL throws for an unknown protocol, so the custom scheme is replaced first.
            // replace changes every occurrence of the text, not just the scheme.
            String _correctUrl = aCallbackUrl.replace("myapp", "http");
            URL _url = new URL(_correctUrl);
            String _query = _url.getQuery();

            String _array[] = _query.split("&");

            for (String parameter : _array) {
                String v[] = parameter.split("=");

                if (URLDecoder.decode(v[0]).equals(
                                oauth.signpost.OAuth.OAUTH_VERIFIER)) {
                    _verifier = URLDecoder.decode(v[1]);
                    // Only the first matching pair is used.
                    break;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // The result is an empty string when no verifier pair exists or the URL is malformed.
        return _verifier;
    }

    /**
     * With the flag set, the user's text becomes a prefix for every tweet. Cancel only clears
     * cookies, so nothing is posted and no toast is shown.
     */
    private void showMessageDialog() {
        if (withAdditionalInput) {
            AlertDialog.Builder _inputDialog = new AlertDialog.Builder(
                            context);
            _inputDialog.setTitle(Strings.transformWord(context
                            .getString(R.string.enterTweet)));
            final EditText _message = new EditText(context);
            _message.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                            ViewGroup.LayoutParams.FILL_PARENT));
            _inputDialog.setView(_message);

            _inputDialog.setPositiveButton(R.string.ok,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                int which) {
                                    post(tweets, _message.getText().toString());
                                }
                            });

            _inputDialog.setNegativeButton(R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                int which) {
                                    clearCookies(context);
                                }
                            });

            _inputDialog.show();
        } else {
            // Without the dialog the prefix is empty, but post still adds a space, so hello is
            // sent as " hello".
            post(tweets, "");
        }
    }

    /**
     * For the input Hi and the messages a and b, two threads send "Hi a" and "Hi b", and each one
     * leads to its own toast.
     */
    private void post(String[] aMessages, String theAdditionalInput) {
        if (aMessages != null) {
            for (String _message : aMessages) {
                postToTwitter(theAdditionalInput + " " + _message);
            }
        }
    }

    /**
     * updateStatus does network I/O, so it runs on a new thread. Any exception becomes what 1
     * instead of reaching the caller.
     */
    private void postToTwitter(final String review) {
        new Thread() {
            @Override
            public void run() {
                int what = 0;

                try {
                    twitter.updateStatus(review);
                } catch (Exception e) {
                    what = 1;
                }

                mHandler.sendMessage(mHandler.obtainMessage(what));
            }
        }.start();
    }

    /**
     * Removes every cookie from the WebView cookie store. Both the handler after each post and the
     * cancel button call this.
     */
    private static void clearCookies(Context aContext) {
        CookieSyncManager.createInstance(aContext);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }
}
