/*
 * Plays one webcam feed in a WebView and offers actions around it: favorites, map, weather,
 * Wikipedia, a live stream, and day, month, year and lifetime clips. All of the camera's data
 * arrives as string extras on the launching Intent, is read once in onCreate, and is captured by
 * the click listeners. WebView requests go through a per-URL cached ad check. The map button runs
 * a chain that can span several callbacks: permission request 99, then checkLocationEnabled, then
 * turnGPSOn, then settings resolution 98, and finally onActivityResult opens the map. The static
 * dialogFlag lets code elsewhere make onResume show a blocking error dialog that finishes the
 * activity.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.HashMap;
import java.util.Map;

public class MOTHSLEEP_VideoPlayActivity extends Activity {

    WebView myWebView;
    ImageView live;
    TextView views;
    TextView location;
    RelativeLayout videos;
    RelativeLayout weather;
    RelativeLayout map;
    RelativeLayout wikipedia;
    ImageView favorite;
    ImageView day;
    ImageView month;
    ImageView year;
    ImageView lifetime;
    LinearLayout buttons;
    ScrollView scrollView;
    String url;
    /**
     * Tracks whether the top_buttons row is visible, so the videos button can toggle it; starts
     * false in onCreate.
     */
    boolean shown;
    LocationManager locationManager;
    /**
     * Set by checkLocationEnabled and onActivityResult; checkLocationEnabled resets it to false on
     * every call before recomputing it.
     */
    boolean location_enabled;
    /**
     * Coordinates are kept as the raw string extras and passed unchanged to the browser activity
     * for the map.
     */
    String latitude, longitude;
    DatabaseHelper db;
    LocationRequest locationRequest;
    TextView timezone;
    SettingsClient mSettingsClient;
    LocationSettingsRequest mLocationSettingsRequest;
    /**
     * Callback used by turnGPSOn; within this class it is only invoked synchronously, with true,
     * when the GPS provider is already on.
     */
    public interface onGpsListener {
        void gpsStatus(boolean isGPSEnable);
    }
    /**
     * Static, so its value is shared by all instances and survives this activity; in this class it
     * is only read in onResume and reset to 0 when the error dialog is dismissed.
     */
    public static int dialogFlag;
    AlertDialog.Builder builder;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_play_video);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Kept as a field because onResume fills this builder with the error dialog's message and
        // button.
        builder= new AlertDialog.Builder(MOTHSLEEP_VideoPlayActivity.this);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        myWebView = findViewById(R.id.webview);
        // Intercepts every resource request the page makes, so blocked ads never reach the
        // network.
        this.myWebView.setWebViewClient(new WebViewClient() {

            // Memoizes the ad verdict per exact URL string for the lifetime of this client, so
            // each distinct URL is checked once; repeats are served from the map.
            private Map<String, Boolean> loadedUrls = new HashMap<>();

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                boolean ad;
                if (!loadedUrls.containsKey(url)) {
                    ad = MOTHSLEEP_AdBlocker.isAd(url);
                    loadedUrls.put(url, ad);
                } else {
                    ad = loadedUrls.get(url);
                }
                // Returning a non-null response replaces the real load; delegating to super lets
                // the WebView fetch the resource normally.
                return ad ? MOTHSLEEP_AdBlocker.createEmptyResource() :
                        super.shouldInterceptRequest(view, url);
            }
        });
        this.myWebView.getSettings().setJavaScriptEnabled(true);
        db = new DatabaseHelper(this);
        live = findViewById(R.id.live);
        day = findViewById(R.id.day);
        month = findViewById(R.id.month);
        year = findViewById(R.id.year);
        views = findViewById(R.id.views);
        location = findViewById(R.id.location);
        timezone = findViewById(R.id.timezone);
        lifetime = findViewById(R.id.lifetime);
        wikipedia = findViewById(R.id.wikipedia);
        favorite = findViewById(R.id.favorite);
        map = findViewById(R.id.map);
        weather = findViewById(R.id.weather);
        videos = findViewById(R.id.videos);
        buttons = findViewById(R.id.top_buttons);
        scrollView = findViewById(R.id.scrollView);
        shown = false;
        location_enabled = false;


        // Kept in a field rather than a local because the day button reloads it and the
        // instance-state methods save and restore it.
        url = getIntent().getStringExtra("url");
        final String imageUrl = getIntent().getStringExtra("image_url");
        final String liveUrl = getIntent().getStringExtra("live_url");
        Log.e("url",String.valueOf(liveUrl));
        final String monthUrl = getIntent().getStringExtra("month_url");
        final String yearUrl = getIntent().getStringExtra("year_url");
        final String lifetimeUrl = getIntent().getStringExtra("lifetime_url");
        final String viewCount = getIntent().getStringExtra("views");
        final String wikipediaUrl = getIntent().getStringExtra("wikipedia");
        final String id = getIntent().getStringExtra("id");
        final String countryCode = getIntent().getStringExtra("country_code");
        String cameraName = getIntent().getStringExtra("name");
        final String cityName = getIntent().getStringExtra("city");
        final String countryName = getIntent().getStringExtra("country");
        final String timezoneName = getIntent().getStringExtra("timezone");

        String locationStr;
        // matches("") is true only for the empty string. With name "Harbor", city "Oslo" and
        // country "Norway" the label is "Harbor, Oslo, Norway"; with no name it becomes "Oslo,
        // Norway, " followed by the timezone.
        if (cameraName != null && !cameraName.matches("")) locationStr = cameraName + ", " + cityName + ", " + countryName;
        else locationStr = cityName + ", " + countryName + ", " + timezoneName;

        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        location.setText(locationStr);
        // Selecting the TextView lets a marquee-styled label scroll long text.
        location.setSelected(true);
        timezone.setText(timezoneName);
        views.setText(viewCount);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        mSettingsClient = LocationServices.getSettingsClient(this);

        // The request is used only to build the settings check that turnGPSOn sends: high
        // accuracy, with a 10000 ms interval and a 2000 ms fastest interval.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(10 * 1000);
        locationRequest.setFastestInterval(2 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);
        // setAlwaysShow(true) asks the settings check to show the enable-location prompt.
        builder.setAlwaysShow(true);
        mLocationSettingsRequest = builder.build();

        // A non-empty live URL wins. Otherwise the url extra gets "?autoplay=1" appended, so "a/b"
        // loads "a/b?autoplay=1"; this fallback needs the url extra to be present.
        if (liveUrl != null && !liveUrl.matches("")) this.myWebView.loadUrl(liveUrl);
        else this.myWebView.loadUrl(url.concat("?autoplay=1"));

        // Returning true only for ACTION_MOVE consumes drag gestures so the WebView does not
        // scroll. Taps and all other events still reach the page.
        this.myWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });

       wikipedia.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // An empty or absent Wikipedia URL shows a toast instead of opening the browser
               // activity.
               if (wikipediaUrl != null && !wikipediaUrl.matches("")) {
                   Intent wikipediaIntent = new Intent(MOTHSLEEP_VideoPlayActivity.this, MOTHSLEEP_BrowserActivity.class);
                   wikipediaIntent.putExtra("wikipedia_url", wikipediaUrl);
                   startActivity(wikipediaIntent);
               } else
                   Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "No Wikipedia URL found!", Toast.LENGTH_SHORT).show();
           }
       });

       favorite.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
                   // The image URL serves as the favorite's key: an absent entry is inserted and
                   // an existing one is removed, so each tap toggles.
                   if (!db.check_webcam(imageUrl)) {
                       try {
                           // inserting webcam in db handler
                           boolean success = db.insert_webcam(imageUrl, id, cityName, countryName, viewCount, timezoneName,
                                   wikipediaUrl, liveUrl, url, monthUrl, yearUrl, lifetimeUrl, latitude, longitude);
                           // A failed insert shows the same favorite_selected icon that a removal
                           // shows, along with an error toast.
                           if (success) {
                               Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "Added to Favorites", Toast.LENGTH_SHORT).show();
                               favorite.setImageResource(R.drawable.ic_favorite_filled);
                           } else {
                               favorite.setImageResource(R.drawable.favorite_selected);
                               Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "Unable to add Favorites", Toast.LENGTH_SHORT).show();
                           }
                       } catch (IllegalArgumentException e) {
                           e.printStackTrace();
                           Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "Unable to add Favorites", Toast.LENGTH_SHORT).show();
                       }
                   } else {
                       // A failed removal changes neither the icon nor shows a toast.
                       boolean success = db.remove_webcam(imageUrl);
                       if (success) {
                           favorite.setImageResource(R.drawable.favorite_selected);
                           Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "Removed from Favorites!",
                                   Toast.LENGTH_SHORT).show();
                       }

                   }
               } catch (IllegalArgumentException e){
                   e.printStackTrace();
                   Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "Unable to add Favorites", Toast.LENGTH_SHORT).show();
               }
           }
       });

        map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    // On API 23 and up, a missing fine-location permission is requested with code
                    // 99, and the map is not opened on that tap. onRequestPermissionsResult
                    // handles the answer.
                    if (ContextCompat.checkSelfPermission(MOTHSLEEP_VideoPlayActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

                        if (shouldShowRequestPermissionRationale(
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                            // Both branches issue the same request, so whether a rationale is due
                            // makes no difference here.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);

                        } else {

                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 99);
                        }
                    } else {
                        // The map opens right away only if checkLocationEnabled returns true. When
                        // it returns false, the map opens later, from onActivityResult, once the
                        // user accepts the settings dialog.
                        boolean isLocationEnable = checkLocationEnabled();
                        if (isLocationEnable) {
                            Intent mapIntent = new Intent(MOTHSLEEP_VideoPlayActivity.this, MOTHSLEEP_BrowserActivity.class);
                            mapIntent.putExtra("latitude", latitude);
                            mapIntent.putExtra("longitude", longitude);
                            startActivity(mapIntent);
                        }
                    }
                }
                else {
                    // Below API 23 the permission is granted at install, so only the location
                    // check is run.
                    boolean isLocationEnable = checkLocationEnabled();
                    if (isLocationEnable) {
                        Intent mapIntent = new Intent(MOTHSLEEP_VideoPlayActivity.this, MOTHSLEEP_BrowserActivity.class);
                        mapIntent.putExtra("latitude", latitude);
                        mapIntent.putExtra("longitude", longitude);
                        startActivity(mapIntent);
                    }
                }
            }
        });

        weather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String city;
                // The country code is preferred for the weather query: "Oslo" with code "NO" gives
                // "Oslo,NO", and without a code it gives "Oslo,Norway".
                if (countryCode != null && !countryCode.matches(""))
                    city = cityName + "," + countryCode;
                else
                    city = cityName + "," + countryName;
                Intent forecastWeatherIntent = new Intent(MOTHSLEEP_VideoPlayActivity.this, MOTHSLEEP_WeatherForecastActivity.class);
                forecastWeatherIntent.putExtra("city", city);
                startActivity(forecastWeatherIntent);
            }
        });

        videos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the row also scrolls to the bottom of the ScrollView and moves focus to
                // the row so it comes into view; hiding uses GONE, which frees its space.
                if (!shown) {
                    shown = true;
                    buttons.setVisibility(View.VISIBLE);
                    scrollView.scrollTo(0, scrollView.getBottom());
                    buttons.requestFocus();
                } else {
                    shown = false;
                    buttons.setVisibility(View.GONE);
                }
            }
        });

        live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only the camera id is passed; the streaming activity builds what it needs
                    // from it.
                    Intent streamingIntent = new Intent(MOTHSLEEP_VideoPlayActivity.this, MOTHSLEEP_LiveStreamingWeb.class);
                    streamingIntent.putExtra("id", id);
                    Log.e("FinalUrl", id);
                    startActivity(streamingIntent);
            }
        });

        day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every time-lapse button follows one pattern: load its URL with "?autoplay=1", or
                // toast if it is missing, then scroll back to the top, focus the player and reset
                // the live icon to play.
                if (url != null && !url.matches(""))
                    myWebView.loadUrl(url.concat("?autoplay=1"));
                else
                    Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "No streaming found!", Toast.LENGTH_SHORT).show();
                scrollView.scrollTo(0, scrollView.getTop());
                myWebView.requestFocus();
                live.setImageResource(R.drawable.play);
            }
        });

        month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (monthUrl != null && !monthUrl.matches(""))
                    myWebView.loadUrl(monthUrl.concat("?autoplay=1"));
                else
                    Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "No streaming found!", Toast.LENGTH_SHORT).show();
                scrollView.scrollTo(0, scrollView.getTop());
                myWebView.requestFocus();
                live.setImageResource(R.drawable.play);
            }
        });

        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yearUrl != null && !yearUrl.matches(""))
                    myWebView.loadUrl(yearUrl.concat("?autoplay=1"));
                else
                    Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "No streaming found!", Toast.LENGTH_SHORT).show();
                scrollView.scrollTo(0, scrollView.getTop());
                myWebView.requestFocus();
                live.setImageResource(R.drawable.play);
            }
        });

        lifetime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lifetimeUrl != null && !lifetimeUrl.matches(""))
                    myWebView.loadUrl(lifetimeUrl.concat("?autoplay=1"));
                else
                    Toast.makeText(MOTHSLEEP_VideoPlayActivity.this, "No streaming found!", Toast.LENGTH_SHORT).show();
                scrollView.scrollTo(0, scrollView.getTop());
                myWebView.requestFocus();
                live.setImageResource(R.drawable.play);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers back navigation, and the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Only url is saved. Every other value is reread from the Intent, which survives
        // recreation, when onCreate runs again.
        savedInstanceState.putString("url", url);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the saved url overrides the one onCreate just read from the
        // Intent.
        url = savedInstanceState.getString("url");
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("onResumeFlagValue",""+dialogFlag);

        // Each resume with the flag at 1 rebuilds and shows the dialog. It cannot be cancelled,
        // and its only button clears the flag and finishes the activity.
        if (dialogFlag == 1) {
            Log.e("onResume","onResume");
            builder.setMessage(getResources().getString(R.string.message))
                    .setTitle(getResources().getString(R.string.error));

            builder.setCancelable(false).setPositiveButton("ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialogFlag = 0;
                    finish();

                }
            });
            AlertDialog errorDialog = builder.create();
            errorDialog.show();


        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 98 is the location-settings resolution started in turnGPSOn. Only RESULT_OK marks
        // location as enabled and opens the map with the camera's coordinates.
        if (requestCode == 98) {
            if (resultCode == Activity.RESULT_OK) {
                location_enabled = true;
                Intent mapIntent = new Intent(MOTHSLEEP_VideoPlayActivity.this, MOTHSLEEP_BrowserActivity.class);
                mapIntent.putExtra("latitude", latitude);
                mapIntent.putExtra("longitude", longitude);
                startActivity(mapIntent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A grant only reruns the location check. If location is already on, the map is not opened
        // until the button is tapped again.
        if (requestCode == 99) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkLocationEnabled();
            }
        }
    }

    public void turnGPSOn(final MOTHSLEEP_VideoPlayActivity.onGpsListener onGpsListener) {
        // Only the GPS provider is tested here. Network location alone still triggers the settings
        // check.
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {

            // The success listener is empty, so satisfied settings produce no action. The map
            // opens only through a failure that can be resolved.
            mSettingsClient
                    .checkLocationSettings(mLocationSettingsRequest)
                    .addOnSuccessListener(MOTHSLEEP_VideoPlayActivity.this, new OnSuccessListener<LocationSettingsResponse>() {
                        @Override
                        public void onSuccess(LocationSettingsResponse locationSettingsResponse) {

                        }
                    })
                    .addOnFailureListener(MOTHSLEEP_VideoPlayActivity.this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            int statusCode = ((ApiException) e).getStatusCode();
                            switch (statusCode) {
                                // Status codes other than RESOLUTION_REQUIRED fall through the
                                // switch with no action and no callback.
                                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                                    //  Location settings are not satisfied, but this can be fixed by showing the user a dialog.

                                    try {
                                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                                        ResolvableApiException rae = (ResolvableApiException) e;
                                        // The outcome comes back in onActivityResult with request
                                        // code 98.
                                        rae.startResolutionForResult(MOTHSLEEP_VideoPlayActivity.this, 98);
                                    } catch (IntentSender.SendIntentException sie) {
                                        sie.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    });

        } else {
            // The listener is called synchronously only on this branch, with true.
            if (onGpsListener != null)
                onGpsListener.gpsStatus(true);
        }
    }

    /**
     * Returns true when either isProviderEnabled call throws, or when GPS or network is on. Only
     * both off reaches turnGPSOn.
     */
    public boolean checkLocationEnabled() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;
        boolean network_enabled = false;
        // Resetting first means the value returned on the last line reflects only this call: false
        // unless the listener ran synchronously and set it.
        location_enabled = false;
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // The nested try makes a failure on the network-provider query count as enabled, just
            // like a failure on the GPS query.
            try {
                network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
                location_enabled = true;
                return location_enabled;
            }

            if (gps_enabled || network_enabled) {
                location_enabled = true;
                return location_enabled;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            location_enabled = true;
            return location_enabled;
        }
        // This is reached only when both providers reported off; the settings prompt it may open
        // reports back asynchronously through request 98.
        turnGPSOn(new onGpsListener() {

            @Override
            public void gpsStatus(boolean isGPSEnable) {
                location_enabled = isGPSEnable;
            }
        });
        // Usually false at this point, because the listener runs synchronously only if GPS turned
        // on between the two checks.
        return location_enabled;
    }
}
