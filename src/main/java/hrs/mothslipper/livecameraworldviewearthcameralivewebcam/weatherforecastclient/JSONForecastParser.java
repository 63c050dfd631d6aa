package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather.Weather;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads OpenWeatherMap 2.5 five-day forecast JSON: one Weather per entry of "list", in order,
 * each dated with the entry's dt_txt.
 */
public class JSONForecastParser {

    public static ArrayList<Weather> getWeather(String data) throws JSONException {
        ArrayList<Weather> forecast = new ArrayList<>();
        JSONArray list = new JSONObject(data).getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.getJSONObject(i);
            Weather weather = JSONWeatherParser.fill(entry);
            weather.currentCondition.setDate(entry.getString("dt_txt"));
            forecast.add(weather);
        }
        return forecast;
    }
}
