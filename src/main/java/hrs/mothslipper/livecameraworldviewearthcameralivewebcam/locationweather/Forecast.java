/*
 * A display row for one forecast entry, holding text already formatted for the list; no conversion
 * happens here.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather;

/**
 * One three-hour forecast entry as shown: time "HH:mm", temperature text, condition and icon URL.
 */
public class Forecast {
    private String time;
    /**
     * Already formatted for display, so it is set as text and no unit conversion is applied when
     * shown.
     */
    private String temperature;
    private String condition;
    private String icon;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
