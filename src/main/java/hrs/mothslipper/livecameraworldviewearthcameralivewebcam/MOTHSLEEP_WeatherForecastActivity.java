/*
 * Shows the current weather and a five-day forecast for the city passed in the launching Intent
 * under "city". onCreate binds the views, prepares five empty per-day forecast lists with their
 * layout managers, wires four day tabs, and starts two background tasks at once. The
 * current-conditions task fills the header views. The forecast task sorts timed entries into five
 * day buckets and stores the four tab dates that the tab listeners later write into the date
 * label. Both tasks hold the activity weakly and touch its views only in onPostExecute.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather.Forecast;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather.Weather;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient.JSONForecastParser;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient.JSONWeatherParser;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient.SimpleDividerItemDecoration;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient.WeatherForecastAdapter;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient.WeatherHttpClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;

public class MOTHSLEEP_WeatherForecastActivity extends AppCompatActivity {

    TextView cityText, condDescr, temp, min_temp, max_temp, hum, press, windSpeed, windDeg, first_date, second_date, third_date, fourth_date, current_date, date;
    ImageView imgView, first_forecast_icon, second_forecast_icon, third_forecast_icon, fourth_forecast_icon;
    RecyclerView first_date_result, second_date_result, third_date_result, fourth_date_result, fifth_date_result;
    LinearLayout first_forecast, second_forecast, third_forecast, fourth_forecast;
    /**
     * Five per-day buckets: the day of entry 0, then the days of entries 8, 16, 24 and 32 of the
     * forecast list. show_result appends to them and they are never cleared.
     */
    ArrayList<Forecast> firstForecast, secondForecast, thirdForecast, fourthForecast, fifthForecast;
    /**
     * Written by JSONWeatherTask on its background thread and read back in that task's
     * onPostExecute on the main thread.
     */
    String img_url;
    /**
     * Holds the adapter made most recently by show_result, which replaces it on every call, so it
     * does not belong to any one day.
     */
    WeatherForecastAdapter forecastAdapter;
    /**
     * The first manager lays out a single horizontal row; the other four lay out a four-column
     * grid. Each one is attached to exactly one RecyclerView.
     */
    RecyclerView.LayoutManager firstLayoutManager, secondLayoutManager, thirdLayoutManager,
            fourthLayoutManager, fifthLayoutManager;

    /**
     * Full "dd-MM-yyyy" dates for the four tabs. They stay null until the forecast task finishes,
     * so a tab tapped earlier sets empty text on the date label.
     */
    String first, second, third, fourth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_weather_forecast);

        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Add the 'back' button to the actionBar
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // The extra may be absent, which leaves city null; it is passed unchecked to both tasks.
        String city = intent.getStringExtra("city");
        cityText = findViewById(R.id.cityText);
        condDescr = findViewById(R.id.condDescr);
        temp = findViewById(R.id.temp);
        min_temp = findViewById(R.id.min_temp);
        max_temp = findViewById(R.id.max_temp);
        hum = findViewById(R.id.hum);
        date = findViewById(R.id.date);
        press = findViewById(R.id.press);
        windSpeed = findViewById(R.id.windSpeed);
        windDeg = findViewById(R.id.windDeg);
        imgView = findViewById(R.id.condIcon);
        first_forecast_icon = findViewById(R.id.first_forecast_icon);
        second_forecast_icon = findViewById(R.id.second_forecast_icon);
        third_forecast_icon = findViewById(R.id.third_forecast_icon);
        fourth_forecast_icon = findViewById(R.id.fourth_forecast_icon);
        first_date_result = findViewById(R.id.first_date_result);
        second_date_result = findViewById(R.id.second_date_result);
        third_date_result = findViewById(R.id.third_date_result);
        fourth_date_result = findViewById(R.id.fourth_date_result);
        fifth_date_result = findViewById(R.id.fifth_date_result);
        current_date = findViewById(R.id.current_date);
        first_date = findViewById(R.id.first_date);
        second_date = findViewById(R.id.second_date);
        third_date = findViewById(R.id.third_date);
        fourth_date = findViewById(R.id.fourth_date);
        first_forecast = findViewById(R.id.first_forecast);
        second_forecast = findViewById(R.id.second_forecast);
        third_forecast = findViewById(R.id.third_forecast);
        fourth_forecast = findViewById(R.id.fourth_forecast);
        firstForecast = new ArrayList<>();
        secondForecast = new ArrayList<>();
        thirdForecast = new ArrayList<>();
        fourthForecast = new ArrayList<>();
        fifthForecast = new ArrayList<>();
        // The current day's entries scroll in one horizontal row, while each later day shows its
        // entries in four columns.
        firstLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        secondLayoutManager = new GridLayoutManager(this, 4);
        thirdLayoutManager = new GridLayoutManager(this, 4);
        fourthLayoutManager = new GridLayoutManager(this, 4);
        fifthLayoutManager = new GridLayoutManager(this, 4);

        // The four tabs map to the second to fifth recyclers; first_date_result, the current day,
        // is never hidden by any listener. Each listener shows one list, hides the other three,
        // and marks only its own icon as checked.
        first_forecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                second_date_result.setVisibility(View.VISIBLE);
                third_date_result.setVisibility(View.GONE);
                fourth_date_result.setVisibility(View.GONE);
                fifth_date_result.setVisibility(View.GONE);
                first_forecast_icon.setImageResource(R.drawable.view_checked);
                second_forecast_icon.setImageResource(R.drawable.view_alpha);
                third_forecast_icon.setImageResource(R.drawable.view_alpha);
                fourth_forecast_icon.setImageResource(R.drawable.view_alpha);
                // Shows the full date that the forecast task stored for this tab.
                date.setText(first);
            }
        });

        second_forecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                second_date_result.setVisibility(View.GONE);
                third_date_result.setVisibility(View.VISIBLE);
                fourth_date_result.setVisibility(View.GONE);
                fifth_date_result.setVisibility(View.GONE);
                first_forecast_icon.setImageResource(R.drawable.view_alpha);
                second_forecast_icon.setImageResource(R.drawable.view_checked);
                third_forecast_icon.setImageResource(R.drawable.view_alpha);
                fourth_forecast_icon.setImageResource(R.drawable.view_alpha);
                date.setText(second);
            }
        });

        third_forecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                second_date_result.setVisibility(View.GONE);
                third_date_result.setVisibility(View.GONE);
                fourth_date_result.setVisibility(View.VISIBLE);
                fifth_date_result.setVisibility(View.GONE);
                first_forecast_icon.setImageResource(R.drawable.view_alpha);
                second_forecast_icon.setImageResource(R.drawable.view_alpha);
                third_forecast_icon.setImageResource(R.drawable.view_checked);
                fourth_forecast_icon.setImageResource(R.drawable.view_alpha);
                date.setText(third);
            }
        });

        fourth_forecast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                second_date_result.setVisibility(View.GONE);
                third_date_result.setVisibility(View.GONE);
                fourth_date_result.setVisibility(View.GONE);
                fifth_date_result.setVisibility(View.VISIBLE);
                first_forecast_icon.setImageResource(R.drawable.view_alpha);
                second_forecast_icon.setImageResource(R.drawable.view_alpha);
                third_forecast_icon.setImageResource(R.drawable.view_alpha);
                fourth_forecast_icon.setImageResource(R.drawable.view_checked);
                date.setText(fourth);
            }
        });

        // THREAD_POOL_EXECUTOR lets both requests run in parallel instead of queuing on
        // AsyncTask's default serial executor. The two tasks write to different views, so their
        // completion order does not matter.
        JSONWeatherTask task = new JSONWeatherTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, city);
        JSONForecastTask task_forecast = new JSONForecastTask(this);
        task_forecast.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, city);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves like Back, and super still runs afterwards; its result is what gets
        // returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fetches and parses the current conditions plus the icon in the background, then formats them
     * into the header views on the main thread.
     */
    private static class JSONWeatherTask extends AsyncTask<String, Void, Weather> {

        /**
         * A weak reference lets the activity be collected if the task outlives it; get() then
         * returns null.
         */
        private WeakReference<MOTHSLEEP_WeatherForecastActivity> reference;

        JSONWeatherTask(MOTHSLEEP_WeatherForecastActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Weather doInBackground(String... params) {
            Weather weather = new Weather();
            MOTHSLEEP_WeatherForecastActivity activity = reference.get();
            try {
                // The flag is false here and true in the forecast task, whose response goes to
                // JSONForecastParser instead.
                weather = JSONWeatherParser.getWeather(new WeatherHttpClient().getWeatherData(params[0], false));
                weather.iconData = new WeatherHttpClient().getImage(weather.currentCondition.getIcon());
                // Icon bytes and icon URL both come from the same icon code, and the URL is used
                // later to reload the same ImageView.
                activity.img_url = new WeatherHttpClient().getImageURL(weather.currentCondition.getIcon());
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            return weather;
        }

        @Override
        public void onPostExecute(Weather weather) {
            super.onPostExecute(weather);
            MOTHSLEEP_WeatherForecastActivity activity = reference.get();
            if (activity == null) {
                return;
            }
            // An empty or absent byte array skips decoding, so the view keeps its previous image.
            if (weather.iconData != null && weather.iconData.length > 0) {
                Bitmap img = BitmapFactory.decodeByteArray(weather.iconData, 0, weather.iconData.length);
                activity.imgView.setImageBitmap(img);
            }

            // matches("") is true only for the empty string, so this runs for any non-empty URL.
            // Picasso then loads into the same view and replaces the decoded bitmap once it
            // arrives.
            if (null != activity.img_url && !activity.img_url.matches("")) {
                Picasso.get().load(activity.img_url).into(activity.imgView);
            }
            try {
                // Only a response with a parsed location updates the header.
                if (weather.location != null) {
                    String cityText = weather.location.getCity() + "," + weather.location.getCountry();
                    String condDescr = weather.currentCondition.getCondition() + "(" + weather.currentCondition.getDescr() + ")";
                    // Kelvin to Celsius, rounded to a whole number: 293.4 gives 20.25, which
                    // Math.round turns into 20, shown as "20℃".
                    String temp = "" + Math.round(weather.temperature.getTemp() - 273.15) + "\u2103";
                    String min_temp = "Min " + Math.round(weather.temperature.getMinTemp() - 273.15) + "\u2103";
                    String max_temp = "Max " + Math.round(weather.temperature.getMaxTemp() - 273.15) + "\u2103";
                    String hum = "" + weather.currentCondition.getHumidity() + "%";
                    String press = weather.currentCondition.getPressure() + " hPa";
                    String windSpeed = weather.wind.getSpeed() + " mps ";
                    String deg = weather.wind.getDeg() + "\u00b0";

                    activity.cityText.setText(cityText);
                    activity.condDescr.setText(condDescr);
                    activity.temp.setText(temp);
                    activity.min_temp.setText(min_temp);
                    activity.max_temp.setText(max_temp);
                    activity.hum.setText(hum);
                    activity.press.setText(press);
                    activity.windSpeed.setText(windSpeed);
                    activity.windDeg.setText(deg);
                }
            } catch (NullPointerException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches the timed forecast list, then groups its entries by date into the five per-day
     * RecyclerViews.
     */
    private static class JSONForecastTask extends AsyncTask<String, Void, ArrayList<Weather>> {

        /**
         * These lists line up index by index with the weather list: entry i has dates[i], times[i]
         * and icons[i]. Each task instance runs once, so they start empty.
         */
        ArrayList<String> dates = new ArrayList<>();
        ArrayList<String> times = new ArrayList<>();
        ArrayList<String> icons = new ArrayList<>();

        private WeakReference<MOTHSLEEP_WeatherForecastActivity> reference;

        JSONForecastTask(MOTHSLEEP_WeatherForecastActivity activity) {
            this.reference = new WeakReference<>(activity);
        }

        @Override
        public ArrayList<Weather> doInBackground(String... params) {
            ArrayList<Weather> weather = new ArrayList<>();
            try {
                // If the request or parsing throws, weather stays the empty list created above,
                // which onPostExecute skips.
                weather = JSONForecastParser.getWeather(new WeatherHttpClient().getWeatherData(params[0], true));
                for (int i = 0; i < weather.size(); i++) {
                    // Only URLs are collected here, not image bytes; show_result reads icons at
                    // the same index as the weather entry.
                    icons.add(new WeatherHttpClient().getImageURL(weather.get(i).currentCondition.getIcon()));
                }
            } catch (NullPointerException | JSONException ex) {
                ex.printStackTrace();
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
            return weather;
        }

        @Override
        public void onPostExecute(ArrayList<Weather> weather) {
            super.onPostExecute(weather);
            // An empty list, which is also what a failed request returns, leaves every date and
            // forecast view unchanged, and so does a screen that is gone.
            MOTHSLEEP_WeatherForecastActivity activity = reference.get();
            if (!weather.isEmpty() && activity != null) {
                String date_0 = weather.get(0).currentCondition.getDate();
                // The list must hold at least 33 entries, or get throws IndexOutOfBoundsException
                // on the main thread. Entries 0, 8, 16, 24 and 32 supply the five dates used for
                // grouping.
                String date_8 = weather.get(8).currentCondition.getDate();
                String date_16 = weather.get(16).currentCondition.getDate();
                String date_24 = weather.get(24).currentCondition.getDate();
                String date_32 = weather.get(32).currentCondition.getDate();

                // Raw "yyyy-MM-dd" dates are kept for matching, reordered "dd-MM-yyyy" ones are shown
                String[] date_0_parts = date_0.split(" ");
                String day_0 = date_0_parts[0];
                // For "yyyy-MM-dd", substring(8,10) gives dd, (7,8) the second hyphen, (5,7) MM,
                // (4,5) the first hyphen and (0,4) yyyy, which yields "dd-MM-yyyy".
                String day_0_shown = day_0.substring(8, 10).concat(day_0.substring(7, 8)).concat(day_0.substring(5, 7)).concat(day_0.substring(4, 5)).concat(day_0.substring(0, 4));
                String[] date_8_parts = date_8.split(" ");
                String day_8 = date_8_parts[0];
                String day_8_shown = day_8.substring(8, 10).concat(day_8.substring(7, 8)).concat(day_8.substring(5, 7)).concat(day_8.substring(4, 5)).concat(day_8.substring(0, 4));
                String[] date_16_parts = date_16.split(" ");
                String day_16 = date_16_parts[0];
                String day_16_shown = day_16.substring(8, 10).concat(day_16.substring(7, 8)).concat(day_16.substring(5, 7)).concat(day_16.substring(4, 5)).concat(day_16.substring(0, 4));
                String[] date_24_parts = date_24.split(" ");
                String day_24 = date_24_parts[0];
                String day_24_shown = day_24.substring(8, 10).concat(day_24.substring(7, 8)).concat(day_24.substring(5, 7)).concat(day_24.substring(4, 5)).concat(day_24.substring(0, 4));
                String[] date_32_parts = date_32.split(" ");
                String day_32 = date_32_parts[0];
                String day_32_shown = day_32.substring(8, 10).concat(day_32.substring(7, 8)).concat(day_32.substring(5, 7)).concat(day_32.substring(4, 5)).concat(day_32.substring(0, 4));
                activity.current_date.setText(day_0_shown);
                // substring(0, 5) keeps only "dd-MM" for the short tab labels.
                activity.first_date.setText(day_8_shown.substring(0, 5));
                activity.second_date.setText(day_16_shown.substring(0, 5));
                activity.third_date.setText(day_24_shown.substring(0, 5));
                activity.fourth_date.setText(day_32_shown.substring(0, 5));
                // The label starts on the first tab's date; the tab icons are not changed until a
                // tab is tapped.
                activity.date.setText(day_8_shown);
                activity.first = day_8_shown;
                activity.second = day_16_shown;
                activity.third = day_24_shown;
                activity.fourth = day_32_shown;

                // Each date string must contain a space followed by a time of at least five
                // characters, or split()[1] or delete throws. delete(5, 8) drops the seconds, so
                // "21:00:00" becomes "21:00".
                for (int i = 0; i < weather.size(); i++) {
                    String date_times = weather.get(i).currentCondition.getDate();
                    String[] date_time = date_times.split(" ");
                    date_times = date_time[0];
                    StringBuilder time = new StringBuilder(date_time[1]);
                    time.delete(5, 8);
                    dates.add(date_times);
                    times.add(time.toString());
                }

                for (int i = 0; i < dates.size(); i++) {
                    // matches treats dates.get(i) as a regex, and a pattern of digits and hyphens
                    // matches only the identical text, so this works as an equality test. The
                    // else-if chain puts each entry in at most one bucket, and entries whose date
                    // is none of the five are dropped.
                    if (day_0.matches(dates.get(i))) {
                        show_result(weather, activity.firstForecast, activity.first_date_result, activity.firstLayoutManager, i);
                    } else if (day_8.matches(dates.get(i))) {
                        show_result(weather, activity.secondForecast, activity.second_date_result, activity.secondLayoutManager, i);
                    } else if (day_16.matches(dates.get(i))) {
                        show_result(weather, activity.thirdForecast, activity.third_date_result, activity.thirdLayoutManager, i);
                    } else if (day_24.matches(dates.get(i))) {
                        show_result(weather, activity.fourthForecast, activity.fourth_date_result, activity.fourthLayoutManager, i);
                    } else if (day_32.matches(dates.get(i))) {
                        show_result(weather, activity.fifthForecast, activity.fifth_date_result, activity.fifthLayoutManager, i);
                    }
                }
            }
        }

        /**
         * Appends entry i to one day's list as a Forecast and rebinds that day's RecyclerView to
         * an adapter over the whole list so far.
         */
        private void show_result(ArrayList<Weather> weather, ArrayList<Forecast> forecast, RecyclerView date_result, RecyclerView.LayoutManager layoutManager, int i) {
            MOTHSLEEP_WeatherForecastActivity activity = reference.get();
            Forecast f = new Forecast();
            f.setTime(times.get(i));
            // Same Kelvin to Celsius rounding as the header temperature.
            f.setTemperature("" + Math.round(weather.get(i).temperature.getTemp() - 273.15) + "\u2103");
            f.setCondition(weather.get(i).currentCondition.getCondition());
            f.setIcon(icons.get(i));
            // Entries reach a bucket in list order, so each day keeps the order of the forecast
            // response.
            forecast.add(f);
            date_result.setHasFixedSize(true);
            // A new adapter is made on every call, so after a day's last entry its RecyclerView's
            // adapter covers all of that day's entries.
            activity.forecastAdapter = new WeatherForecastAdapter(activity, forecast);
            date_result.setLayoutManager(layoutManager);
            date_result.setAdapter(activity.forecastAdapter);
            // Without this check, each entry of a day would add another divider decoration to the
            // same RecyclerView.
            if (date_result.getItemDecorationCount() == 0) {
                date_result.addItemDecoration(new SimpleDividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            }
        }
    }
}
