package com.oblevex.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.oblevex.ui.utils.AndroidUtil;

/**
 * Переопределенный класс работы с WebViews для удобства загрузки данных
 * из ресурса. Класс позволяет загрузить данные с кодировкой UTF-8.
 *
 * @see KvTextView#setHtml(String)
 */
public class KvWebView extends WebView {

    private Context context;

    public KvWebView(Context aContext) {
        super(aContext);
        init(aContext);
    }

    public KvWebView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        init(aContext);
    }

    private void init(Context aContext) {
        context = aContext;
        // JavaScript is enabled for every page this view loads, including links opened through
        // WebClient.
        getSettings().setJavaScriptEnabled(true);
    }

    public void addWebClient() {
        setWebViewClient(new WebClient());
    }

    public void setSingleLayoutAlgorithm() {
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
    }

    /**
     * The resource is read as text and then shown as UTF-8 HTML.
     */
    public void loadData(int aResId) {
        loadData(AndroidUtil.readTextFromResource(context, aResId));
    }

    /**
     * Отображение HTML-данных в WebView
     *
     * @param aData данные с кодировкой UTF-8
     */
    public void loadData(String aData) {
        // Loaded as a document, not as loadData's data: URL, where '#' would end the HTML and '%'
        // start an escape.
        loadDataWithBaseURL(null, aData, "text/html", "utf-8", null);
    }

    public void loadDataWithBaseURL(String aUrl, String aText) {
        // An empty string is passed as the history URL.
        loadDataWithBaseURL(aUrl, aText, "text/html", "utf-8", "");
    }

    /**
     * Клиент, открывающий ссылки внутри этого WebView
     */
    public class WebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Loads every link inside this same view and returns true, so the system does not hand the
         * URL to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
