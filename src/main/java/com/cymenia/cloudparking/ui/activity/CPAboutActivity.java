/*
 * Shows the about screen. onCreate inflates the layout and calls initView, which sets the top-bar
 * title to a font loaded from assets and makes the back button finish the activity. initView then
 * finds the WebView and passes the fixed url field to loadUrl. The page is not shown until webView
 * has been assigned.
 */
package com.cymenia.cloudparking.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cymenia.cloudparking.R;

/******************************************************************************************************
 * CPAboutActivity
 * 内容摘要：这个类来 实现 这个项目关于界面的显示
 ******************************************************************************************************/
public class CPAboutActivity extends AppCompatActivity{

    String  url = "http://web.agreement.example/view/my/agreementapp.html";
    private  WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cpabout);

        initView();
    }
    // 实现 UI界面的 组件初始化
    private  void  initView(){
        TextView txtTopBarTitle = (TextView) findViewById(R.id.txt_topBar_title);
        // The font is read from the APK assets each time initView runs, and the title view keeps
        // the result.
        Typeface typeface = Typeface.createFromAsset(getAssets(),"fonts/title_font.otf");
        txtTopBarTitle.setTypeface(typeface);

        //退出按钮
        ImageButton btnTopBarBack = (ImageButton) findViewById(R.id.imgBtn_topBar_back);
        btnTopBarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPAboutActivity.this.finish();
            }
        });

        // webView has to be assigned before loadUrl runs, because loadUrl does nothing while the
        // field is null.
        webView = (WebView)findViewById(R.id.webview );
        loadUrl(url);

    }


    public void loadUrl(String url) {
        // Calling loadUrl before initView has found the WebView has no effect.
        if(webView != null){
            webView.loadUrl(url);
            webView.reload();
        }
    }
}
