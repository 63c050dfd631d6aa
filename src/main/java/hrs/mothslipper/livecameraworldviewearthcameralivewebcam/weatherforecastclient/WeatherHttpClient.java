package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the OpenWeatherMap 2.5 API for the current weather or the 5-day / 3-hour forecast of a
 * "City,CC" query, and for condition icons. The system properties weather.api.host and
 * weather.icons.host point it at another server.
 */
public class WeatherHttpClient {
    private static final String API_KEY = "YOUR_OPENWEATHERMAP_KEY";

    /** Returns the answer's JSON text, also for an error status such as 404. */
    public String getWeatherData(String city, boolean forecast) throws IOException {
        String url = System.getProperty("weather.api.host", "https://api.openweathermap.org")
                + (forecast ? "/data/2.5/forecast" : "/data/2.5/weather")
                + "?q=" + URLEncoder.encode(city, "UTF-8") + "&appid=" + API_KEY;
        try (Response response = get(url)) {
            return response.body().string();
        }
    }

    public String getImageURL(String icon) {
        return System.getProperty("weather.icons.host", "https://openweathermap.org") + "/img/w/" + icon + ".png";
    }

    public byte[] getImage(String icon) throws IOException {
        try (Response response = get(getImageURL(icon))) {
            return response.body().bytes();
        }
    }

    private Response get(String url) throws IOException {
        return new OkHttpClient().newCall(new Request.Builder().url(url).get().build()).execute();
    }
}
