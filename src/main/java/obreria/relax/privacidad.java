/*
 * Shows a web page full screen in a WebView with JavaScript on. Back and the exit button both open
 * the acercade screen with a fade and finish this one.
 */
package obreria.relax;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class privacidad extends AppCompatActivity {

    WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_privacidad);

        webView = findViewById(R.id.visorwebprivacidad);
        // JavaScript is enabled so the loaded page can run its scripts; the lint warning for this
        // is suppressed on onCreate.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://privacy-policy.example/politica-de-privacidad");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each tapped link itself instead of handing
                // it to another app.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {

        // The acercade screen is started again rather than returned to, and finish then drops this
        // screen from the stack.
        Intent siguiente = new Intent(this, acercade.class);
        startActivity(siguiente);
        overridePendingTransition (R.anim.fade_in, R.anim.fade_out);
        finish();
    }

    public void salirprivacidad (View view) {
        Intent acercade = new Intent(this, acercade.class);
        startActivity(acercade);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        finish();
    }
}
