/*
 * Plays a webcam stream full screen in a WebView after scraping the camera's page for its embedded
 * player address. onCreate sets up the window and WebView, then starts Background with the camera
 * id from the intent. The task fetches the page off the main thread with Jsoup and returns the
 * first src of the element with id iframe. Back on the main thread that address is loaded, or the
 * activity closes with a toast when none was found. Some provider addresses and main-frame load
 * errors set MOTHSLEEP_VideoPlayActivity.dialogFlag to 1 and finish the activity.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MOTHSLEEP_LiveStreamingWeb extends AppCompatActivity {

    WebView webView;
    String id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_live_streaming_web);
        // Follows the device sensor, so the stream can rotate to landscape whatever the default
        // orientation is.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if(getSupportActionBar()!=null){getSupportActionBar().hide();}
        webView = findViewById(R.id.webview);
        // Overview mode with a wide viewport lays the page out at its own width and then zooms out
        // to fit the screen, so an embedded player is not cropped.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Camera id from the launching intent, which Background appends to the stream host path.
        id = getIntent().getStringExtra("id");
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A sub-resource (an image, script or ad) that fails leaves the page playing.
                if (request.isForMainFrame()) {
                    MOTHSLEEP_VideoPlayActivity.dialogFlag=1;
                    finish();
                }
            }
        });


        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for move events consumes drags, so the user cannot scroll the
                // page, while taps and other actions still reach the WebView.
                return event.getAction() == MotionEvent.ACTION_MOVE;
            }
        });
        // Scrolls to the bottom of whatever content is loaded at this point.
        webView.pageDown(true);
        Background back = new Background(this);
        // doInBackground runs on a worker thread and onPostExecute runs on the main thread.
        back.execute(id);


    }
    public class Background extends AsyncTask<String, Void, String> {
        /**
         * Held weakly so a pending task does not keep a closed activity in memory, which means
         * get() can return null.
         */
        WeakReference<MOTHSLEEP_LiveStreamingWeb> reference;

        Background(MOTHSLEEP_LiveStreamingWeb web) {
            reference = new WeakReference<>(web);
        }


        @Override
        public String doInBackground(String... strings) {
            try {
                String id = strings[0];
                Document document = null;
                try {
                    // For id 123 this fetches the host from the webcams.stream.host system
                    // property, or its default, followed by /123.
                    document = Jsoup.connect(System.getProperty("webcams.stream.host", "https://stream.webcams.travel") + "/" + id).get();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // An IOException leaves document null and yields an empty string. A page without
                // an element with id iframe makes get(0) throw, and the outer catch also turns
                // that into an empty string.
                return document != null ? document.select("#iframe").eachAttr("src").get(0) : "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // If the activity has been collected, web is null and the resulting
                // NullPointerException is caught and printed.
                MOTHSLEEP_LiveStreamingWeb web = this.reference.get();
                    // A null or empty result means no player address was found, so the user is
                    // told and the screen is left.
                    if (s == null || s.matches("")) {
                        Toast.makeText(web, "Error please try again", Toast.LENGTH_SHORT).show();
                        web.onBackPressed();
                    } else {

                        web.webView.loadUrl(s);
                        // Background is an inner class, so finish() ends the enclosing activity.
                        // For these providers the load just started is dropped and the flag is set
                        // instead.
                        if (s.contains("youtube.com") || s.contains("open.ivideon") || s.contains("roundshot") || s.contains("elaticam") || s.contains("asfinag") || s.contains("alphastream") || s.contains(".jpg") || s.contains("vision-environnement.com") || s.contains("captiveye") ) {
                            MOTHSLEEP_VideoPlayActivity.dialogFlag=1;
                           finish();
                        }
                        Log.e("LiveStreamingWeb", s);
                    }
                }catch (NullPointerException e ) {e.printStackTrace();}


        }

    }
}
