/*
 * A plain data holder for one webcam as the list screens receive it; every field starts null from
 * the no-argument constructor and is filled one at a time through its setter. All values are kept
 * as Strings, coordinates and view counts included, so a caller has to parse them before doing
 * arithmetic. The same webcam later feeds a favourite row, which keeps a subset of these fields.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams;

/**
 * One webcam of the webcams API. webcam_status holds the webcam's id, video_url its day clip.
 */
public class WebCamModel {
    /**
     * Preview image address, as text, not yet loaded.
     */
    private String image_url;
    private String webcam_status;
    private String webcam_title;
    private String city;
    private String region;
    private String country;
    private String continent;
    private String timezone;
    private String country_code;
    /**
     * Latitude as text, for example "59.9075"; parse it with Double.parseDouble before building a
     * map position.
     */
    private String latitude;
    private String longitude;
    private String wikipedia;
    /**
     * View count as text, shown as it stands rather than summed or compared.
     */
    private String views;
    private String available;
    /**
     * Address of the live stream, one of five stream addresses next to the day, month, year and
     * lifetime clips.
     */
    private String live_url;
    private String video_url;
    private String month_url;
    private String year_url;
    private String lifetime_url;

    /**
     * No fields are set here, so every getter returns null until its setter has run.
     */
    public WebCamModel() {
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getWebcam_status() {
        return webcam_status;
    }

    /**
     * The value stored here is the webcam's id, the same value a favourite row keeps as its
     * webcam_status.
     */
    public void setWebcam_status(String webcam_status) {
        this.webcam_status = webcam_status;
    }

    public String getWebcam_title() {
        return webcam_title;
    }

    public void setWebcam_title(String webcam_title) {
        this.webcam_title = webcam_title;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getWikipedia() {
        return wikipedia;
    }

    public void setWikipedia(String wikipedia) {
        this.wikipedia = wikipedia;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getMonth_url() {
        return month_url;
    }

    public void setMonth_url(String month_url) {
        this.month_url = month_url;
    }

    public String getYear_url() {
        return year_url;
    }

    public void setYear_url(String year_url) {
        this.year_url = year_url;
    }

    public String getLifetime_url() {
        return lifetime_url;
    }

    public void setLifetime_url(String lifetime_url) {
        this.lifetime_url = lifetime_url;
    }
}
