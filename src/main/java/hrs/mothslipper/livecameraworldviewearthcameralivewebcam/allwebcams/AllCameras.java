/*
 * Lists live webcams fetched from a webcams REST API, optionally narrowed by a country, continent
 * or category passed in the intent, and opens a player screen for the one tapped. `onCreate`
 * builds the request in `url`. `isNetworkAvailable` then waits for or checks connectivity and
 * starts `BackTask`, which downloads the JSON off the main thread. In `onPostExecute` it appends
 * the parsed `WebCamModel` items to the two shared lists and rebuilds the adapter. `load_more`
 * advances `offset` by `limit` and repeats the same path, so pages accumulate, while the search
 * box filters through the adapter.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.MOTHSLEEP_VideoPlayActivity;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the adapter's listener lets rows report taps back to `onWebCamSelected`.
 */
public class AllCameras extends AppCompatActivity implements CamerasRecyclerViewAdapter.WebCamsAdapterListener
{
    /**
     * Null until the first `onPostExecute` runs, then replaced by a new adapter after every fetch.
     */
    CamerasRecyclerViewAdapter adapter;
    ImageView menu, loading_animation;
    /**
     * Request URL for the next fetch. `BackTask` reads it in the background through its weak
     * reference, so it must be set before the task is executed.
     */
    String url;
    EditText search;
    RecyclerView all_cams;
    RelativeLayout load;
    public TextView load_more;
    /**
     * Index of the first camera of the page being requested; it grows by `limit` on each load-more
     * tap and is also the scroll target after a fetch.
     */
    int offset;
    int limit;
    RecyclerView.LayoutManager layoutManager;
    /**
     * Receives the same model instances in the same order as `recyclerViewItems`; both are created
     * once, so they keep every page fetched so far.
     */
    ArrayList<WebCamModel> webCamModelArrayList;
    TextView progress, searching, no_content;
    /**
     * Read only on the pre-Lollipop path; for a network that is neither Wi-Fi nor mobile it keeps
     * its earlier value, which starts as false.
     */
    boolean available;
    public List<Object> recyclerViewItems = new ArrayList<>();
    /**
     * The registration waiting for a network, or null once it has started its fetch.
     */
    ConnectivityManager.NetworkCallback networkCallback;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_all_cameras);

        // The keyboard stays hidden when the screen opens even though the search bar is present,
        // and the window is fullscreen.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ImageView back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        menu = findViewById(R.id.menu);
        search = findViewById(R.id.search_bar);
        all_cams = findViewById(R.id.cameras);
        load = findViewById(R.id.load);
        loading_animation = findViewById(R.id.loading_animation);
        progress = findViewById(R.id.progress);
        searching = findViewById(R.id.searching);
        no_content = findViewById(R.id.no_content);
        load_more = findViewById(R.id.load_more);
        webCamModelArrayList = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);

        menu.setImageResource(R.drawable.ic_arrow_back);
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });

        // Infinite rotation for the loading indicator; `onPostExecute` hides its container when
        // results arrive.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_clockwise);
        animation.setRepeatCount(Animation.INFINITE);
        loading_animation.startAnimation(animation);

        // The API's limit segment takes "count,offset", so the first page is requested as
        // "limit=50,0".
        limit = 50;
        offset = 0;

        // The first non-empty extra in the order country, continent, category chooses the filter,
        // and the others are ignored. For example, with country "IT" and category "beach" only the
        // country path is built. `matches("")` is true only for an empty string.
        final String country = getIntent().getStringExtra("country");
        final String continent = getIntent().getStringExtra("continent");
        final String category = getIntent().getStringExtra("category");
        if (country != null && !country.matches("")) {
            url = apiHost() + "/webcams/list/property=live/country=" + country + "/limit=" + limit + "," + offset + "/orderby=hotness,desc?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
            Log.e("url1", url);
        } else if (continent != null && !continent.matches("")) {
            url = apiHost() + "/webcams/list/property=live/continent=" + continent + "/limit=" + limit + "," + offset + "/orderby=hotness,desc/?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
            Log.e("url2", url);
        } else if (category != null && !category.matches("")) {
            url = apiHost() + "/webcams/list/property=live/category=" + category + "/limit=" + limit + "," + offset + "/orderby=hotness,desc?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
            Log.e("url4", url);
        }
        else {
            url = apiHost() + "/webcams/list/property=live/limit=" + limit + "," + offset + "/orderby=hotness,desc?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
            Log.e("url3", url);
        }

        // Starts the first fetch; the list stays empty until a network is found.
        isNetworkAvailable();

        load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With limit 50, the first tap requests "limit=50,50" and the second
                // "limit=50,100".
                offset = offset + limit;
                if (country != null && !country.matches("")) {
                    url = apiHost() + "/webcams/list/property=live/orderby=hotness,desc/country=" + country + "/limit=" + limit + "," + offset + "?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
                } else if (continent != null && !continent.matches("")) {
                    url = apiHost() + "/webcams/list/property=live/orderby=hotness,desc/continent=" + continent + "/limit=" + limit + "," + offset + "?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
                } else if (category != null && !category.matches("")) {
                    url = apiHost() + "/webcams/list/property=live/orderby=hotness,desc/category=" + category + "/limit=" + limit + "," + offset + "?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
                } else {
                    url = apiHost() + "/webcams/list/property=live/orderby=hotness,desc/limit=" + limit + "," + offset + "?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
                }
                isNetworkAvailable();
                // Hidden while the next page loads.
                load_more.setVisibility(View.GONE);
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Before the first fetch completes `adapter` is null, so typing throws a
                // `NullPointerException` that is caught and only printed.
                try {
                    adapter.getFilter().filter(s);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    adapter.getFilter().filter(s);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        int id = item.getItemId();
        // The action bar's home item acts like the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Base of the webcams API. The system property webcams.api.host points it at another server.
     */
    public static String apiHost() {
        // The default host is used when the property is unset. The value must not end in a slash,
        // because every path appended to it starts with "/".
        return System.getProperty("webcams.api.host", "https://webcamstravel.p.rapidapi.com");
    }

    // Starts loading the camera list once a network connection is available
    public void isNetworkAvailable() {
        // Lollipop and later wait for a suitable network through a callback; older versions check
        // the active network once.
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // Each call creates a new callback and stores it in the field, replacing any earlier
            // reference.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // Network callbacks arrive off the main thread. Posting here starts the
                    // AsyncTask from the UI thread. The first network starts the one fetch of
                    // this registration, which is then released, so later network changes
                    // fetch nothing again.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Several `onAvailable` calls can queue runnables before this one
                            // runs. Only the first to run finds the field non-null, so one fetch
                            // starts per registration.
                            if (networkCallback != null) {
                                connectivityManager.unregisterNetworkCallback(networkCallback);
                                networkCallback = null;
                                new BackTask(AllCameras.this).execute();
                            }
                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    // Tells the user no matching network was found; no fetch is started in that
                    // case.
                    Toast.makeText(AllCameras.this, "Sorry, No Internet Connection Found!", Toast.LENGTH_SHORT).show();
                }
            };
            if (connectivityManager != null) {
                // Only networks with internet access that are not restricted satisfy the request.
                // With no connectivity manager nothing is registered and no fetch starts.
                connectivityManager.registerNetworkCallback(builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build(), networkCallback);
            }
        } else {

            if (connectivityManager != null) {
                // A null active network means no connection at all.
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null) {
                    available = false;
                } else {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        available = true;
                    } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        available = true;
                    }
                }
            } else {
                available = false;
            }
            if (available)
            {
                // The fetch starts at once when connected; when it is not connected, this path
                // never retries later.
                new BackTask(AllCameras.this).execute();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A registration that never saw a network is released with the screen.
        if (networkCallback != null) {
            ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * Static and holding the activity only weakly, so a pending download does not keep a finished
     * screen alive.
     */
    public static class BackTask extends AsyncTask<String, String, String> {

        WeakReference<AllCameras> reference;

        BackTask(AllCameras all) {
            reference = new WeakReference<>(all);
        }

        @Override
        public String doInBackground(String... params) {

            Response response = null;
            try {
                // A blocking OkHttp call, which is allowed here because `doInBackground` runs off
                // the main thread. If the activity has been collected, `reference.get()` returns
                // null and the resulting `NullPointerException` is caught.
                response = new OkHttpClient().newCall(new Request.Builder()
                        .url(reference.get().url)
                        .get()
                        .addHeader("x-rapidapi-host", "webcamstravel.p.rapidapi.com")
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .build())
                        .execute();
            } catch (IOException | NullPointerException e1) {
                // A NullPointerException means the activity is gone.
                e1.printStackTrace();
            }

            // The failure results are marker strings, not JSON, so parsing them in `onPostExecute`
            // throws `JSONException` and the list is rebuilt only from earlier pages.
            if (response == null) {
                return "response url body null";
            } else {
                try {
                    if (response.body() != null) {
                        // Reads the whole response body into one string.
                        return response.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "exception";
        }

        @Override
        public void onPostExecute(String response)
        {
            super.onPostExecute(response);

            AllCameras mainActivity = reference.get();
            // With the activity gone there are no views to update.
            if (mainActivity == null) {
                return;
            }

            WebCamModel webCamModelInstance = null;
            try {
                // Expects `result.webcams` as an array whose items each hold `image.current`,
                // `location`, `player` with live, day, month, year and lifetime objects, and
                // `statistics`.
                JSONObject jsonObject = new JSONObject(response);
                JSONObject mainObject = jsonObject.getJSONObject("result");
                JSONArray resultArray = mainObject.getJSONArray("webcams");
                for (int i = 0; i < resultArray.length(); i++) {
                    JSONObject eachJsonObject = resultArray.getJSONObject(i);
                    // `getJSONObject` throws `JSONException` when a nested object is missing,
                    // ending the loop; cameras parsed before that point stay in the lists.
                    JSONObject imageObject = eachJsonObject.getJSONObject("image").getJSONObject("current");
                    JSONObject locationObject = eachJsonObject.getJSONObject("location");
                    JSONObject playerObject = eachJsonObject.getJSONObject("player");
                    JSONObject statisticsObject = eachJsonObject.getJSONObject("statistics");

                    JSONObject liveObject = playerObject.getJSONObject("live");
                    JSONObject dayObject = playerObject.getJSONObject("day");
                    JSONObject monthObject = playerObject.getJSONObject("month");
                    JSONObject yearObject = playerObject.getJSONObject("year");
                    JSONObject lifetimeObject = playerObject.getJSONObject("lifetime");

                    // `optString` returns an empty string for a missing key, so absent leaf fields
                    // do not stop parsing.
                    String image = imageObject.optString("preview");
                    // The camera's id is stored in the webcam_status field and is sent back out as
                    // the "id" extra in `onWebCamSelected`.
                    String webCamStatus = eachJsonObject.optString("id");
                    String cameraName = eachJsonObject.optString("name");

                    String city = locationObject.optString("city");
                    String region = locationObject.optString("region");
                    String country = locationObject.optString("country");
                    String continent = locationObject.optString("continent");
                    String time_zone = locationObject.optString("timezone");
                    String cc = locationObject.optString("country_code");
                    String lat = locationObject.optString("latitude");
                    String lon = locationObject.optString("longitude");
                    String wiki = locationObject.optString("wikipedia");

                    String views = statisticsObject.optString("views");

                    String available = liveObject.optString("available");
                    String live_video = liveObject.optString("embed");
                    String day_video = dayObject.optString("embed");
                    String month_video = monthObject.optString("embed");
                    String year_video = yearObject.optString("embed");
                    String lifetime_video = lifetimeObject.optString("embed");

                    webCamModelInstance = new WebCamModel();
                    webCamModelInstance.setImage_url(image);
                    webCamModelInstance.setWebcam_status(webCamStatus);
                    webCamModelInstance.setWebcam_title(cameraName);
                    webCamModelInstance.setCity(city);
                    webCamModelInstance.setRegion(region);
                    webCamModelInstance.setCountry(country);
                    webCamModelInstance.setContinent(continent);
                    webCamModelInstance.setTimezone(time_zone);
                    webCamModelInstance.setCountry_code(cc);
                    webCamModelInstance.setLatitude(lat);
                    webCamModelInstance.setLongitude(lon);
                    webCamModelInstance.setWikipedia(wiki);
                    webCamModelInstance.setViews(views);
                    webCamModelInstance.setAvailable(available);
                    webCamModelInstance.setLive_url(live_video);
                    // The day embed is stored as `video_url` and later forwarded as the "url"
                    // extra.
                    webCamModelInstance.setVideo_url(day_video);
                    webCamModelInstance.setMonth_url(month_video);
                    webCamModelInstance.setYear_url(year_video);
                    webCamModelInstance.setLifetime_url(lifetime_video);

                    mainActivity.webCamModelArrayList.add(webCamModelInstance);

                    //Add your data to recyclerViewItems
                    mainActivity.recyclerViewItems.add(webCamModelInstance);
                }

                // Warns when this page is empty; cameras from earlier pages stay listed.
                if (resultArray.length() < 1) {
                    Toast.makeText(mainActivity.getApplicationContext(), "No cameras available!", Toast.LENGTH_SHORT).show();
                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();

                mainActivity.load.setVisibility(View.GONE);
                mainActivity.progress.setVisibility(View.GONE);
                mainActivity.searching.setVisibility(View.GONE);

                mainActivity.all_cams.setLayoutManager(mainActivity.layoutManager);
                mainActivity.adapter = new CamerasRecyclerViewAdapter(mainActivity.webCamModelArrayList, mainActivity.getApplicationContext(), mainActivity, mainActivity.recyclerViewItems);
                mainActivity.all_cams.setAdapter(mainActivity.adapter);
                mainActivity.all_cams.scrollToPosition(mainActivity.offset);
            }
            catch (JSONException e) {
                e.printStackTrace();

                mainActivity.load.setVisibility(View.GONE);
                mainActivity.progress.setVisibility(View.GONE);
                mainActivity.searching.setVisibility(View.GONE);

                mainActivity.all_cams.setLayoutManager(mainActivity.layoutManager);
                mainActivity.adapter = new CamerasRecyclerViewAdapter(mainActivity.webCamModelArrayList, mainActivity.getApplicationContext(), mainActivity, mainActivity.recyclerViewItems);
                mainActivity.all_cams.setAdapter(mainActivity.adapter);
                mainActivity.all_cams.scrollToPosition(mainActivity.offset);
            }
            // Hides the loading views and rebuilds the adapter over the full accumulated lists,
            // then scrolls to `offset`. After the second page loads, offset 50 points at the first
            // new row.
            mainActivity.load.setVisibility(View.GONE);
            mainActivity.progress.setVisibility(View.GONE);
            mainActivity.searching.setVisibility(View.GONE);

            mainActivity.all_cams.setLayoutManager(mainActivity.layoutManager);
            mainActivity.adapter = new CamerasRecyclerViewAdapter(mainActivity.webCamModelArrayList, mainActivity.getApplicationContext(), mainActivity, mainActivity.recyclerViewItems);
            mainActivity.all_cams.setAdapter(mainActivity.adapter);
            mainActivity.all_cams.scrollToPosition(mainActivity.offset);
        }
    }

    @Override
    public void onWebCamSelected(WebCamModel webCamModel)
    {

        // Copies the model's fields into extras for the player screen; region and continent are
        // not passed.
        Intent in = new Intent(AllCameras.this, MOTHSLEEP_VideoPlayActivity.class);
        in.putExtra("image_url",webCamModel.getImage_url());
        in.putExtra("url",webCamModel.getVideo_url());
        in.putExtra("id",webCamModel.getWebcam_status());
        in.putExtra("available",webCamModel.getAvailable());
        in.putExtra("views",webCamModel.getViews());
        in.putExtra("live_url",webCamModel.getLive_url());
        in.putExtra("month_url",webCamModel.getMonth_url());
        in.putExtra("year_url",webCamModel.getYear_url());
        in.putExtra("lifetime_url",webCamModel.getLifetime_url());
        in.putExtra("country_code",webCamModel.getCountry_code());
        in.putExtra("name",webCamModel.getWebcam_title());
        in.putExtra("city",webCamModel.getCity());
        in.putExtra("country",webCamModel.getCountry());
        in.putExtra("timezone",webCamModel.getTimezone());
        in.putExtra("latitude",webCamModel.getLatitude());
        in.putExtra("longitude",webCamModel.getLongitude());
        in.putExtra("wikipedia",webCamModel.getWikipedia());
        startActivity(in);
    }
}
