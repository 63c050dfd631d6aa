/*
 * Checks the weather screen for a city passed as an intent extra: the current conditions, four day
 * tabs of three-hourly forecasts, and switching between those tabs. It also checks a screen that
 * is gone before its background requests finish, and a city the weather service does not know.
 * Values change with the date, so most assertions check formats with regular expressions instead
 * of exact numbers. The screen's results arrive from background tasks, so tests wait with
 * idleUntil before reading views.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends Host {

    /**
     * The city goes in as "name,country code", the form the screen passes on to the weather query.
     */
    private static MOTHSLEEP_WeatherForecastActivity weather(String city) {
        return Robolectric.buildActivity(MOTHSLEEP_WeatherForecastActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MOTHSLEEP_WeatherForecastActivity.class).putExtra("city", city)).setup().get();
    }

    private static String text(MOTHSLEEP_WeatherForecastActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static RecyclerView list(MOTHSLEEP_WeatherForecastActivity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void showsTheCitysWeatherAndFourDayTabsOfForecast() throws Exception {
        final MOTHSLEEP_WeatherForecastActivity activity = weather("Oslo,NO");
        // Three separate results are awaited: the city name from the current weather, an adapter
        // on the fifth result list from the forecast, and the condition icon, which is loaded on
        // its own.
        idleUntil(() -> !text(activity, R.id.cityText).isEmpty() && list(activity, R.id.fifth_date_result).getAdapter() != null
                && ((ImageView) activity.findViewById(R.id.condIcon)).getDrawable() != null);
        assertEquals("Oslo,NO", text(activity, R.id.cityText));
        assertTrue(text(activity, R.id.condDescr).matches("(Clear|Clouds|Rain|Snow)\\(.+\\)"));
        assertTrue(text(activity, R.id.temp).matches("-?\\d+\u2103"));
        assertTrue(text(activity, R.id.min_temp).matches("Min -?\\d+\u2103"));
        assertTrue(text(activity, R.id.max_temp).matches("Max -?\\d+\u2103"));
        assertTrue(text(activity, R.id.hum).matches("\\d+%"));
        assertTrue(text(activity, R.id.press).matches("\\d+ hPa"));
        // The trailing space is part of the text the screen sets and must stay in the pattern.
        assertTrue(text(activity, R.id.windSpeed).matches("[\\d.]+ mps "));
        assertTrue(text(activity, R.id.windDeg).matches("\\d+\u00b0"));

        assertTrue(text(activity, R.id.current_date).matches("\\d\\d-\\d\\d-\\d{4}"));
        // The first day may hold only the slots left in today, so it is checked for at least one
        // entry. Full days have 24 / 3 = 8 three-hour entries.
        assertTrue(list(activity, R.id.first_date_result).getAdapter().getItemCount() >= 1);
        assertEquals(8, list(activity, R.id.second_date_result).getAdapter().getItemCount());
        assertEquals(8, list(activity, R.id.fourth_date_result).getAdapter().getItemCount());
        // The day tab's label must equal the first five characters of the date header, which is
        // how a tab's date is shown.
        assertEquals(text(activity, R.id.first_date), text(activity, R.id.date).substring(0, 5));

        // Tapping a tab hides the lists of the other tabs and shows its own; tapping the first tab
        // afterwards restores the second list.
        activity.findViewById(R.id.third_forecast).performClick();
        assertEquals(View.GONE, list(activity, R.id.second_date_result).getVisibility());
        assertEquals(View.VISIBLE, list(activity, R.id.fourth_date_result).getVisibility());
        assertEquals(text(activity, R.id.third_date), text(activity, R.id.date).substring(0, 5));
        activity.findViewById(R.id.first_forecast).performClick();
        assertEquals(View.VISIBLE, list(activity, R.id.second_date_result).getVisibility());
        assertEquals(View.GONE, list(activity, R.id.fourth_date_result).getVisibility());

        RecyclerView.Adapter adapter = list(activity, R.id.second_date_result).getAdapter();
        // Creating and binding a holder directly reads entry 0 without needing layout. A full
        // day's first slot is at 00:00.
        RecyclerView.ViewHolder entry = adapter.createViewHolder(list(activity, R.id.second_date_result), 0);
        adapter.bindViewHolder(entry, 0);
        assertEquals("00:00", ((TextView) entry.itemView.findViewById(R.id.forecast_time)).getText().toString());
        assertTrue(((TextView) entry.itemView.findViewById(R.id.forecast_temperature)).getText().toString().matches("-?\\d+\u2103"));
    }

    @Test
    public void aScreenGoneBeforeItsWeatherArrivesIsLeftAlone() throws Exception {
        MOTHSLEEP_WeatherForecastActivity activity = weather("Oslo,NO");
        // Each inner task is built by reflection with the activity, and its weak reference to the
        // activity is cleared to act as if the screen were already destroyed. The task then runs
        // to FINISHED, so the test passes only if a task finding no activity ends without
        // throwing.
        for (String task : new String[]{"JSONWeatherTask", "JSONForecastTask"}) {
            Constructor<?> make = Class.forName(MOTHSLEEP_WeatherForecastActivity.class.getName() + "$" + task)
                    .getDeclaredConstructor(MOTHSLEEP_WeatherForecastActivity.class);
            make.setAccessible(true);
            final AsyncTask<String, ?, ?> request = (AsyncTask<String, ?, ?>) make.newInstance(activity);
            Field reference = request.getClass().getDeclaredField("reference");
            reference.setAccessible(true);
            ((WeakReference<?>) reference.get(request)).clear();
            request.execute("Oslo,NO");
            idleUntil(() -> request.getStatus() == AsyncTask.Status.FINISHED);
        }
    }

    @Test
    public void anUnknownCityLeavesTheScreenEmpty() throws Exception {
        // No result should ever arrive here, so the test waits a fixed 1500 ms of wall-clock time
        // rather than for a condition. It then checks that no view was filled and no forecast
        // adapter was set.
        final MOTHSLEEP_WeatherForecastActivity activity = weather("Nowhere,XX");
        final long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertEquals("", text(activity, R.id.cityText));
        assertEquals("", text(activity, R.id.current_date));
        assertNull(list(activity, R.id.first_date_result).getAdapter());
    }
}
