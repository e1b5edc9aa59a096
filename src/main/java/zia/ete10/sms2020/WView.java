package zia.ete10.sms2020;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import zia.ete10.sms2020.Config.ApiConfig;

/**
 * Shows a student's result page for one exam. Needs the extras class_id, student_id and exam_id.
 */
public class WView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wview);

        String class_id = super.getIntent().getExtras().getString("class_id");
        String student_id = super.getIntent().getExtras().getString("student_id");
        String exam_id = super.getIntent().getExtras().getString("exam_id");

        WebView webView = findViewById(R.id.webView);
        // Links on the page open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ApiConfig.URL_STUDENT_RESULT_VIEW + class_id + "/" + student_id + "/" + exam_id);
    }
}
