package com.pelnoro.coolbx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelnoro.coolbx.R;
import com.pelnoro.coolbx.view.webview.WebAppInterface;

/**
 * A web page under the common header: the agreement, the privacy policy, help and feedback.
 */
public class HtmlActivity extends BaseActivity {

    WebView webView;

    /**
     * Works from any context; outside an activity the page opens in a new task.
     */
    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, HtmlActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_html);
        webView = (WebView) findViewById(R.id.webview);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        setTitle(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new WebAppInterface(this), "Android");
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
