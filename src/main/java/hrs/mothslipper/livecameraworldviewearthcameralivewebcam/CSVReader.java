/*
 * Reads a text file from the app's assets, drops its first line and splits each later line on
 * commas into an array, returning all the arrays as a list.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CSVReader {
    /**
     * Kept across calls, so calling readCSV a second time appends the rows again to the list it
     * returned before.
     */
    private List<String[]> rows = new ArrayList<>();
    private Context context;
    private String fileName;

    public CSVReader(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public List<String[]> readCSV() throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)))) {
            String line;
            // skip the header line
            reader.readLine();
            while ((line = reader.readLine()) != null) {
                // A plain split, so commas inside quotes are not treated specially, and trailing
                // empty fields are dropped: "a,b,," gives two elements.
                String[] row = line.split(",");
                rows.add(row);
            }
        }
        return rows;
    }
}
