/*
 * Loads pages of live webcams from a remote JSON list, shows them in a RecyclerView and opens a
 * chosen camera in MOTHSLEEP_VideoPlayActivity. onViewCreated sets the first page URL and calls
 * isNetworkAvailable, which starts a BackTask once a network is present. The load-more button
 * advances offset by limit, rebuilds url and does the same. BackTask fetches url on a background
 * thread, then on the UI thread parses each camera into a WebCamModel, appends it to
 * webCamModelArrayList and recyclerViewItems, and sets a new CamerasRecyclerViewAdapter over those
 * growing lists, scrolled to offset. Search text from the host activity reaches the adapter's
 * filter through passDataToFragment.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments;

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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.MOTHSLEEP_BottomNavigationActivity;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.MOTHSLEEP_VideoPlayActivity;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.R;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.CamerasRecyclerViewAdapter;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.WebCamModel;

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
 * Acts both as the camera list's selection listener and as the host activity's receiver of search
 * queries.
 */
@SuppressWarnings("ALL")
public class AllWebCamsFragment extends Fragment implements CamerasRecyclerViewAdapter.WebCamsAdapterListener, MOTHSLEEP_BottomNavigationActivity.FragmentCommunicator {

    public RecyclerView all_cams;
    public CamerasRecyclerViewAdapter adapter;
    /**
     * This list and recyclerViewItems keep every page fetched since the view was created; each
     * BackTask appends to them and the new adapter reads them.
     */
    public ArrayList<WebCamModel> webCamModelArrayList;
    public RelativeLayout load;
    public TextView load_more;
    public RecyclerView.LayoutManager layoutManager;
    public TextView progress, searching;
    private ImageView loading_animation;
    /**
     * Read only on releases before Lollipop, to decide whether to start the fetch.
     */
    private boolean available;
    /**
     * Rebuilt before every fetch and read by BackTask from its background thread.
     */
    public String url;
    public List<Object> recyclerViewItems;
private static final  int ITEMS_PER_AD = 5;
    public Context context;
    /**
     * limit is the page size and offset the index of the page's first camera; offset also sets the
     * scroll position after each load.
     */
    public int limit, offset;
    /**
     * The registration waiting for a network, or null once it has started its fetch.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public AllWebCamsFragment() {
    }


    @Override
    public void onAttach(@NonNull Context context){

        super.onAttach(context);
        // Kept for loading the animation and for showing Toasts.
        this.context = context;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast below assumes the host is MOTHSLEEP_BottomNavigationActivity, and any other
        // activity throws ClassCastException. Registering makes passDataToFragment receive its
        // search queries.
        super.onCreate(savedInstanceState);

        ( (MOTHSLEEP_BottomNavigationActivity)getActivity() ).setFragmentCommunicator(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.mothsleep_activity_all_cams, container, false);

        all_cams = view.findViewById(R.id.cameras);
        load = view.findViewById(R.id.load);
        loading_animation = view.findViewById(R.id.loading_animation);
        progress = view.findViewById(R.id.progress);
        searching = view.findViewById(R.id.searching);
        load_more = view.findViewById(R.id.load_more);
        // Fresh lists for each view, so a recreated view starts empty; onViewCreated then resets
        // offset to 0 to match.
        webCamModelArrayList = new ArrayList<>();
        recyclerViewItems = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity());




        return view ;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate_clockwise);
        // Repeats without end; BackTask later hides the views around it.
        animation.setRepeatCount(Animation.INFINITE);
        loading_animation.startAnimation(animation);

        limit = 50;
        offset = 0;
        // First page: limit 50 and offset 0 give "limit=50,0". The show parameter asks for image,
        // location, player and statistics data, the objects onPostExecute reads.
        url = AllCameras.apiHost() + "/webcams/list/property=live//orderby=hotness,desc/limit=" + limit + "," + offset + "?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";
        Log.e("URLFRAG", url);


        // Starts the first fetch once a network is seen.
        isNetworkAvailable();

        load_more.setOnClickListener(                new View.OnClickListener() {
            @Override
            public void onClick(View view) {
// Each click moves to the next page: offset 0 becomes 50, then 100, so the request reads
// "limit=50,50", then "limit=50,100".
offset += limit;
                url = AllCameras.apiHost() + "/webcams/list/property=live/orderby=hotness,desc/limit=" + limit + "," + offset + "?lang=en&show=webcams%3Aimage%2Clocation%2Cplayer%2Cstatistics";

                isNetworkAvailable();
                load_more.setVisibility(View.GONE);


            }
        });
    }

    /**
     * Returns nothing, but this is what starts a fetch: on Lollipop and later by registering a
     * callback that fetches once, and on older releases by checking the active network once.
     */
    public void isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            NetworkRequest.Builder builder = new NetworkRequest.Builder();

            // Stored in the field so the UI-thread runnable and onDestroyView can tell whether
            // this registration is still waiting.
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);

                    // onAvailable runs on a ConnectivityManager thread. The AsyncTask is started
                    // from the UI thread so its onPostExecute can update the views. The first
                    // network starts the one fetch of this registration, which is then released,
                    // so later network changes fetch nothing again.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (networkCallback != null) {
                                cm.unregisterNetworkCallback(networkCallback);
                                networkCallback = null;
                                new BackTask(AllWebCamsFragment.this).execute();
                            }


                        }
                    });
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    Toast.makeText(context, "Sorry, No Internet Connection Found!", Toast.LENGTH_SHORT).show();


                }
            };

            if (cm != null) {
                // Only networks offering internet access that is not restricted match; if such a
                // network is already up, onAvailable is called for it soon after registering.
                cm.registerNetworkCallback(builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).
                        addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED).build(), networkCallback);
            }


        } else {
            // Older releases check once with no callback, so without an active network nothing is
            // fetched and no message is shown.
            NetworkInfo networkInfo = cm == null ? null : cm.getActiveNetworkInfo();
            if (networkInfo == null) {
                available = false;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                available = true;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                available = true;

            }

            if (available) {
                new BackTask(AllWebCamsFragment.this).execute();
            }
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A registration that never saw a network is released with the view; onViewCreated
        // registers again when the view comes back.
        if (networkCallback != null) {
            ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).unregisterNetworkCallback(networkCallback);
            networkCallback = null;
        }
    }

    /**
     * Static and holding the fragment only weakly, so a running request does not keep a destroyed
     * fragment in memory.
     */
    public static class BackTask extends AsyncTask<String, String, String>{

        WeakReference<AllWebCamsFragment> allWebCamsFragmentWeakReference;
        BackTask(AllWebCamsFragment allWebCamsFragment){

            allWebCamsFragmentWeakReference = new WeakReference<>(allWebCamsFragment);
        }


        @Override
        public String doInBackground(String... strings) {
            Response response = null;
            OkHttpClient client = new OkHttpClient();

            try {



                Request request = new Request.Builder()
                        .url(allWebCamsFragmentWeakReference.get().url)
                        .get()
                        .addHeader("x-rapidapi-host", "webcamstravel.p.rapidapi.com")
                        .addHeader("x-rapidapi-key", "YOUR_RAPIDAPI_KEY")
                        .build();

                response = client.newCall(request).execute();




            } catch (IOException | NullPointerException e) {
                // A NullPointerException means the fragment is gone.
                e.printStackTrace();
            }

            if(response == null){
                return  "response url body null";
            }

            try {
                if(response.body() != null) {
                    // string() reads the whole body into memory.
                    return response.body().string();
                }


            } catch (IOException e) {
                e.printStackTrace();
            }

            return "exception";
        }

        @Override
        public void onPostExecute(String data) {
            super.onPostExecute(data);

            /*
            Building all the arrayLists for our webcamsmodel
             */
            final AllWebCamsFragment frag = allWebCamsFragmentWeakReference.get();
            // Nothing is updated once the fragment has been collected.
            if (frag == null) {
                return;
            }
            try {
                // The response must hold result.webcams; anything else, including the marker
                // strings from doInBackground, throws JSONException before any camera is added.
                JSONObject jsonObject = new JSONObject(data);
                JSONObject result = jsonObject.getJSONObject("result");
                JSONArray webcams = result.getJSONArray("webcams");

                // Each camera needs image.current, location, statistics and a player holding live,
                // day, month, year and lifetime. If one is missing, JSONException ends the loop
                // and cameras already added are kept.
                for (int i = 0; i < webcams.length(); i++) {
                    JSONObject camera = webcams.getJSONObject(i);
                    JSONObject image = camera.getJSONObject("image");
                    JSONObject current = image.getJSONObject("current");
                    JSONObject location = camera.getJSONObject("location");
                    JSONObject player = camera.getJSONObject("player");
                    JSONObject statistics = camera.getJSONObject("statistics");
                    JSONObject live = player.getJSONObject("live");
                    JSONObject day = player.getJSONObject("day");
                    JSONObject month = player.getJSONObject("month");
                    JSONObject year = player.getJSONObject("year");
                    JSONObject lifetime = player.getJSONObject("lifetime");

                    // optString returns an empty string for a missing field, so absent text values
                    // do not stop the parse.
                    String image_url = current.optString("preview");
                    // The camera's "id" is stored as webcam_status and later sent as the "id"
                    // extra.
                    String webcam_status = camera.optString("id");
                    String webcam_title = camera.optString("name");
                    String city = location.optString("city");
                    String region = location.optString("region");
                    String country = location.optString("country");
                    String continent = location.optString("continent");
                    String timezone = location.optString("timezone");
                    String country_code = location.optString("country_code");
                    String latitude = location.optString("latitude");
                    String longitude = location.optString("longitude");
                    String wikipedia = location.optString("wikipedia");
                    String views = statistics.optString("views");
                    String available = live.optString("available");
                    String live_url = live.optString("embed");
                    String video_url = day.optString("embed");
                    String month_url = month.optString("embed");
                    String year_url = year.optString("embed");
                    String lifetime_url = lifetime.optString("embed");

                    WebCamModel model = new WebCamModel();
                    model.setImage_url(image_url);
                    model.setWebcam_status(webcam_status);
                    model.setWebcam_title(webcam_title);
                    model.setCity(city);
                    model.setRegion(region);
                    model.setCountry(country);
                    model.setContinent(continent);
                    model.setTimezone(timezone);
                    model.setCountry_code(country_code);
                    model.setLatitude(latitude);
                    model.setLongitude(longitude);
                    model.setWikipedia(wikipedia);
                    model.setViews(views);
                    model.setAvailable(available);
                    model.setLive_url(live_url);
                    model.setVideo_url(video_url);
                    model.setMonth_url(month_url);
                    model.setYear_url(year_url);
                    model.setLifetime_url(lifetime_url);



                    try {
        // Appended to both lists, so earlier pages stay and the new page follows them.
        frag.webCamModelArrayList.add(model);
        frag.recyclerViewItems.add(model);




    }catch (NullPointerException e ){
                        // Shows the list built so far with the same steps as the end of this
                        // method, then the loop goes on.
                        e.printStackTrace();
                        frag.load.setVisibility(View.GONE);
            frag.progress.setVisibility(View.GONE);
            frag.searching.setVisibility(View.GONE);

            frag.all_cams.setLayoutManager(frag.layoutManager);
            frag.adapter = new CamerasRecyclerViewAdapter(frag.webCamModelArrayList, frag.getActivity(), frag,frag.recyclerViewItems);

            frag.all_cams.setAdapter(frag.adapter);
            frag.all_cams.scrollToPosition(frag.offset);

        }


                }


                // An empty array adds nothing and only shows this Toast; the list is still rebuilt
                // below.
                if(webcams.length()<1) {
            Toast.makeText(frag.getActivity(), "No cameras available!", Toast.LENGTH_SHORT).show();
        }

            }
         catch (NullPointerException | JSONException e) {
                // Hides the loading views and shows whatever was appended before the failure.
                e.printStackTrace();
        frag.load.setVisibility(View.GONE);
        frag.progress.setVisibility(View.GONE);
        frag.searching.setVisibility(View.GONE);

        frag.all_cams.setLayoutManager(frag.layoutManager);
        frag.adapter = new CamerasRecyclerViewAdapter(frag.webCamModelArrayList, frag.getActivity(), frag,frag.recyclerViewItems);

        frag.all_cams.setAdapter(frag.adapter);
        frag.all_cams.scrollToPosition(frag.offset);


    }


            /*
            Passing in the arraylists into the constructor of the RecyclerViewAdapter that handles the cameras recycler view.
             */
            frag.load.setVisibility(View.GONE);
            // Runs after the try on both paths, so after a failed parse the adapter is set again
            // over the same lists.
            frag.progress.setVisibility(View.GONE);
            frag.searching.setVisibility(View.GONE);

            frag.all_cams.setLayoutManager(frag.layoutManager);
            // A new adapter is set after each page instead of notifying the old one; it reads the
            // same list objects.
            frag.adapter = new CamerasRecyclerViewAdapter(frag.webCamModelArrayList, frag.getActivity(), frag,frag.recyclerViewItems);

            frag.all_cams.setAdapter(frag.adapter);
            // After one load more, offset 50 scrolls to index 50, the first camera of the new
            // page, since only models are added to recyclerViewItems here.
            frag.all_cams.scrollToPosition(frag.offset);




        }
    }

    /*
    Starting the VideoPlayActivity and passing in intent information
     */
    @Override
    public void onWebCamSelected(WebCamModel webCamModel) {
        // The "url" extra carries the day player's embed, and "id" the camera's JSON id.
        Intent intent = new Intent(getActivity(), MOTHSLEEP_VideoPlayActivity.class);
        intent.putExtra("image_url", webCamModel.getImage_url());
        intent.putExtra("url", webCamModel.getVideo_url());
        intent.putExtra("id", webCamModel.getWebcam_status());
        intent.putExtra("views", webCamModel.getViews());
        intent.putExtra("live_url", webCamModel.getLive_url());
        intent.putExtra("month_url", webCamModel.getMonth_url());
        intent.putExtra("year_url", webCamModel.getYear_url());
        intent.putExtra("lifetime_url", webCamModel.getLifetime_url());
        intent.putExtra("country_code", webCamModel.getCountry_code());
        intent.putExtra("name", webCamModel.getWebcam_title());
        intent.putExtra("city", webCamModel.getCity());
        intent.putExtra("country", webCamModel.getCountry());
        intent.putExtra("timezone", webCamModel.getTimezone());
        intent.putExtra("latitude", webCamModel.getLatitude());
        intent.putExtra("longitude", webCamModel.getLongitude());
        intent.putExtra("wikipedia", webCamModel.getWikipedia());
        startActivity(intent);
    }

    @Override
    public void passDataToFragment(String query) {
        try{
            // adapter is null until the first fetch finishes; before that the NullPointerException
            // is caught and the query is dropped.
            adapter.getFilter().filter(query);
        } catch (NullPointerException e){
            e.printStackTrace();
        }

    }


}
