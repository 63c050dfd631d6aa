/*
 * Parses OpenWeatherMap JSON into Weather objects. getWeather parses the whole current-weather
 * object, lets fill read the condition, main and wind parts, and then adds the location from
 * "name" and "sys.country". fill does not touch location or date, so a forecast entry, which lacks
 * those fields, can go through it too. A missing required key makes the org.json getters throw
 * JSONException; an error answer such as {"cod":"404"} already fails in fill, because it has no
 * "weather" array.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.weatherforecastclient;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather.Weather;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads OpenWeatherMap 2.5 current-weather JSON. A forecast entry has the same weather, main and
 * wind objects, so JSONForecastParser reads each entry with fill.
 */
public class JSONWeatherParser {

    /**
     * Throws JSONException for malformed text as well as for any missing key.
     */
    public static Weather getWeather(String data) throws JSONException {
        JSONObject jObj = new JSONObject(data);
        Weather weather = fill(jObj);
        Weather.Location location = new Weather.Location();
        location.setCity(jObj.getString("name"));
        location.setCountry(jObj.getJSONObject("sys").getString("country"));
        // Location is set only here, which is why it stays null for forecast entries.
        weather.location = location;
        return weather;
    }

    /**
     * Package-private so that the forecast parser in the same package can reuse it; it returns a
     * new Weather each time.
     */
    static Weather fill(JSONObject entry) throws JSONException {
        Weather weather = new Weather();
        // Only the first element of the "weather" array is read, and any further conditions are
        // ignored.
        JSONObject condition = entry.getJSONArray("weather").getJSONObject(0);
        weather.currentCondition.setCondition(condition.getString("main"));
        weather.currentCondition.setDescr(condition.getString("description"));
        weather.currentCondition.setIcon(condition.getString("icon"));

        JSONObject main = entry.getJSONObject("main");
        weather.currentCondition.setHumidity(main.getInt("humidity"));
        weather.currentCondition.setPressure(main.getInt("pressure"));
        // No unit conversion happens here, so the values stay in the answer's units.
        weather.temperature.setTemp(main.getDouble("temp"));
        weather.temperature.setMinTemp(main.getDouble("temp_min"));
        weather.temperature.setMaxTemp(main.getDouble("temp_max"));

        JSONObject wind = entry.getJSONObject("wind");
        weather.wind.setSpeed(wind.getDouble("speed"));
        // optInt gives 0 when "deg" is missing, while a missing "speed" makes the line above
        // throw.
        weather.wind.setDeg(wind.optInt("deg"));
        return weather;
    }
}
