/*
 * A data holder for one category entry; nothing is set until the setters run, so category_icon
 * reads 0 and the two Strings read null until then.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam.categorieswebcams;

/**
 * One webcam category: its icon, shown name and API code.
 */
public class CategoriesCamModel {
    /**
     * Held as an int rather than a String; it is 0 until setCategory_icon is called.
     */
    private int category_icon;
    private String category_name;
    private String category_code;

    public CategoriesCamModel() {
    }

    public int getCategory_icon() {
        return category_icon;
    }

    public void setCategory_icon(int category_icon) {
        this.category_icon = category_icon;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getCategory_code() {
        return category_code;
    }

    public void setCategory_code(String category_code) {
        this.category_code = category_code;
    }
}
