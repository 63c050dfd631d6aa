/*
 * A data holder for one saved favourite, built either empty and filled through setters or in one
 * step from a table row through the long constructor. It keeps a subset of a webcam's fields: no
 * title, region, continent, country code or availability. The getter names match those of
 * WebCamModel, so a favourite and a listed webcam can be read the same way.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams;

/**
 * One saved favourite, a row of the favorite_cams table.
 */
public class FavoriteCamModel {
    /**
     * Row id from the table; it stays 0 when the object is built with the no-argument constructor.
     */
    private int id;
    private String image_url;
    /**
     * Holds the webcam's id, not a status; a favourite saved from the Oslo webcam reads
     * "1600000001" here.
     */
    private String webcam_status;
    private String city;
    private String country;
    private String timezone;
    private String views;
    private String wikipedia;
    private String live_url;
    private String video_url;
    private String month_url;
    private String year_url;
    private String lifetime_url;
    private String latitude;
    private String longitude;

    public FavoriteCamModel() {
    }

    /**
     * Takes the columns of favorite_cams in table order: status is the webcam's id and day_url
     * its day clip, kept as video_url.
     */
    public FavoriteCamModel(int id, String image_url, String status, String city, String country,
                            String timezone, String views, String wikipedia, String live_url,
                            String day_url, String month_url, String year_url, String lifetime_url,
                            String latitude, String longitude) {
        // Each parameter goes to the field of the same meaning, so the arguments must follow the
        // column order.
        this.id = id;
        this.image_url = image_url;
        // The column value named status becomes webcam_status, which keeps the webcam id under the
        // same getter name WebCamModel uses.
        this.webcam_status = status;
        this.city = city;
        this.country = country;
        this.timezone = timezone;
        this.views = views;
        this.wikipedia = wikipedia;
        this.live_url = live_url;
        // The day clip column is stored as video_url so that getVideo_url answers the same way as
        // it does on WebCamModel.
        this.video_url = day_url;
        this.month_url = month_url;
        this.year_url = year_url;
        this.lifetime_url = lifetime_url;
        // Coordinates stay text, as in the table; parse them before using them as numbers.
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public void setWebcam_status(String webcam_status) {
        this.webcam_status = webcam_status;
    }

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

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getWikipedia() {
        return wikipedia;
    }

    public void setWikipedia(String wikipedia) {
        this.wikipedia = wikipedia;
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
}
