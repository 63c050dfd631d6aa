/*
 * A data holder for one continent entry; the int field starts at 0 and both Strings start null
 * until their setters run.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.continentwebcams;

/**
 * One continent: its drawable, shown name and API code.
 */
public class ContinentsCamModel {
    /**
     * This int is the continent's drawable, even though the field is called continent rather than
     * icon.
     */
    private int continent;
    private String continent_name;
    private String continent_code;

    public ContinentsCamModel() {
    }

    public int getContinent() {
        return continent;
    }

    public void setContinent(int continent) {
        this.continent = continent;
    }

    public String getContinent_name() {
        return continent_name;
    }

    public void setContinent_name(String continent_name) {
        this.continent_name = continent_name;
    }

    public String getContinent_code() {
        return continent_code;
    }

    public void setContinent_code(String continent_code) {
        this.continent_code = continent_code;
    }
}
