/*
 * Shows one web page full-screen in a WebView, chosen from intent extras, with a spinning overlay
 * until the page first paints or finishes. A non-empty wikipedia_url extra wins. Otherwise a
 * latitude and longitude pair becomes a Google Maps search, and failing that the
 * privacy_policy_url extra is loaded. With none of them, nothing loads and the overlay stays up.
 * The home action starts the bottom navigation screen when a privacy policy URL was given, and
 * goes back otherwise.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MOTHSLEEP_BrowserActivity extends Activity {
    RelativeLayout load;
    TextView progress;
    String privacy_policy_url;
    ImageView loading;
    @SuppressLint({"SetJavaScriptEnabled", "WrongViewCast"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_browser);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        WebView myWebView = findViewById(R.id.webview);
        load= findViewById(R.id.load);
        loading=findViewById(R.id.loading_animation);
        progress=findViewById(R.id.progress);

        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // JavaScript and DOM storage are on for the loaded pages. The two file-URL settings stop
        // scripts in file pages from reaching other files or origins.
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        Animation rotateanim = AnimationUtils.loadAnimation(this,R.anim.rotate_clockwise);
        // The spin repeats without end, because the page callbacks hide the overlay rather than
        // the animation finishing.
        rotateanim.setRepeatCount(Animation.INFINITE);
        loading.startAnimation(rotateanim);

        myWebView.setWebChromeClient(new WebChromeClient());
        myWebView.setWebViewClient(new WebViewClient() {
            // Both callbacks hide the overlay, so whichever fires first does the work and the
            // second changes nothing.
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                load.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }

            @SuppressLint("SuspiciousIndentation")
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                load.setVisibility(View.GONE);
                progress.setVisibility(View.GONE);
            }
        });

        String wikipedia_url = getIntent().getStringExtra("wikipedia_url");
        String latitude = getIntent().getStringExtra("latitude");
        String longitude = getIntent().getStringExtra("longitude");
        privacy_policy_url = getIntent().getStringExtra("privacy_policy_url");
        // matches("") is true only for the empty string, so any non-empty URL is loaded as given.
        if (wikipedia_url != null && !wikipedia_url.matches("")) {
            myWebView.loadUrl(wikipedia_url);
        }else  if (latitude != null && longitude != null) {
            // The coordinates are appended unencoded, e.g. latitude 10 and longitude 20 give
            // ...query=10,20. Only null is checked, so empty strings still select this branch.
            String googleMapsUrl = "https://www.google.com/maps/search/?api=1&query=" + latitude + "," + longitude;
            myWebView.loadUrl(googleMapsUrl);
        }else  if (privacy_policy_url != null && !privacy_policy_url.matches("")) {
            myWebView.loadUrl(privacy_policy_url);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
           if(privacy_policy_url != null && !privacy_policy_url.matches(""))
            {
                startActivity(new Intent(MOTHSLEEP_BrowserActivity.this, MOTHSLEEP_BottomNavigationActivity.class));
            }else {
               onBackPressed();
           }

            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
