/*
 * Collects what one OpenWeatherMap answer says about one place and time, split into location,
 * condition, temperature, wind and icon bytes. The nested objects other than location are created
 * together with each Weather, so a parser can call their setters without null checks. A
 * current-weather answer fills all parts. A forecast entry leaves location null and sets the date
 * instead.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.locationweather;

/**
 * The weather at one place and time, as the OpenWeatherMap parsers fill it. location stays null
 * until a current-weather answer is parsed; temperatures are in Kelvin.
 */
public class Weather {
    public Location location;
    /**
     * Created eagerly, so a parser can write into it straight away.
     */
    public CurrentCondition currentCondition = new CurrentCondition();
    public Temperature temperature = new Temperature();
    public Wind wind = new Wind();
    /**
     * Raw image bytes; nothing in these classes sets them, so they stay null until a caller stores
     * them.
     */
    public byte[] iconData;

    /**
     * City name and country code from a current-weather answer.
     */
    public static class Location {
        private String city;
        private String country;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }
    }

    /**
     * Weather group, description, icon code, humidity and pressure, plus a date for forecast
     * entries.
     */
    public static class CurrentCondition {
        private String icon;
        private String condition;
        /**
         * Holds the answer's "description" text, which is longer than the one-word condition.
         */
        private String descr;
        private int humidity;
        private int pressure;
        /** "yyyy-MM-dd HH:mm:ss", set for forecast entries. */
        private String date;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getDescr() {
            return descr;
        }

        public void setDescr(String descr) {
            this.descr = descr;
        }

        /**
         * Integer as read from the answer, 0 until set.
         */
        public int getHumidity() {
            return humidity;
        }

        public void setHumidity(int humidity) {
            this.humidity = humidity;
        }

        public int getPressure() {
            return pressure;
        }

        public void setPressure(int pressure) {
            this.pressure = pressure;
        }

        /**
         * Null for current weather, because only the forecast parser sets it.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }
    }

    /**
     * Kelvin values; to show Celsius, subtract 273.15, so 293.15 becomes 20.0.
     */
    public static class Temperature {
        private double temp;
        private double minTemp;
        private double maxTemp;

        public double getTemp() {
            return temp;
        }

        public void setTemp(double temp) {
            this.temp = temp;
        }

        public double getMinTemp() {
            return minTemp;
        }

        public void setMinTemp(double minTemp) {
            this.minTemp = minTemp;
        }

        public double getMaxTemp() {
            return maxTemp;
        }

        public void setMaxTemp(double maxTemp) {
            this.maxTemp = maxTemp;
        }
    }

    /**
     * Speed as a double and direction in degrees.
     */
    public static class Wind {
        private double speed;
        private int deg;

        public double getSpeed() {
            return speed;
        }

        public void setSpeed(double speed) {
            this.speed = speed;
        }

        /**
         * Reads 0 both when the wind came from the north and when the answer had no direction,
         * because the parser falls back to 0.
         */
        public int getDeg() {
            return deg;
        }

        public void setDeg(int deg) {
            this.deg = deg;
        }
    }
}
