/*
 * A data holder for one country entry; country_flag reads 0 and the name and code read null until
 * their setters run.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.countrieswebcams;

/**
 * One country: its flag, shown name and API code.
 */
public class CountriesCamModel {
    /**
     * The flag is kept as an int and reads 0 until setCountry_flag is called.
     */
    private int country_flag;
    private String country_name;
    private String country_code;

    public CountriesCamModel() {
    }

    public int getCountry_flag() {
        return country_flag;
    }

    public void setCountry_flag(int country_flag) {
        this.country_flag = country_flag;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
