/*
 * Shows a web page whose title and address come from the starting intent: extra title fills
 * tv_title and extra url is loaded into the WebView, whether it names a bundled asset page or a
 * network page.
 */
package com.bralerix.recordbook.activity;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bralerix.recordbook.R;
import com.bralerix.recordbook.base.BaseActivity;

/**
 * 网页页面：标题取extra "title"，加载extra "url"（政策页面是assets里的html，新闻是链接）
 */
public class WebViewActivity extends BaseActivity {
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected int initLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        setStatusBarColor(R.id.tv_status_bar, Color.TRANSPARENT);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        // 新闻页面需要脚本，链接在本页面内打开
        webView.getSettings().setJavaScriptEnabled(true);
        // With a WebViewClient set, links tapped in the page load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
