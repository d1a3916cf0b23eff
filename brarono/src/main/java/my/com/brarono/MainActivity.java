/*
 * Shows a web page full screen in a WebView. The page is the "url" extra the activity was started
 * with, or webUrl when that extra is missing or empty. With no active network it opens Notnetwork
 * and finishes instead of building the WebView.
 */
package my.com.brarono;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MainActivity extends Activity {

    // the company's site, shown when the app is not opened with a "url"
    public static String webUrl = "https://www.brarono.com.my/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() == null) {
            startActivity(new Intent(this, Notnetwork.class));
            finish();
            return;
        }
        String url = getIntent().getStringExtra("url");
        if (url == null || url.equals("")) {
            url = webUrl;
        }
        WebView webView = new WebView(this);
        // A plain WebViewClient keeps links tapped in the page inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(url);
    }
}
