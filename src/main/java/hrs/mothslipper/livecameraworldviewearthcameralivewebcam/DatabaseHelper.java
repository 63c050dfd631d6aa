/*
 * Stores favorite webcams in a local SQLite table named favorite_cams, one row per saved cam with
 * an auto-increment ID and fourteen text columns. Callers add a row with insert_webcam, test and
 * remove membership by image URL with check_webcam and remove_webcam, and read rows back as
 * FavoriteCamModel objects, either one by ID or all at once. Each method gets the database from
 * SQLiteOpenHelper itself. deleteCamModel removes a row by ID rather than by URL.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams.FavoriteCamModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "favorites_db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, and that
     * discards every saved favorite.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column besides ID is TEXT, so views, latitude and longitude are stored and
        // compared as strings. image_url has no unique constraint, so the same cam can be inserted
        // more than once.
        String SQL_CREATE_ENTRIES = "CREATE TABLE favorite_cams" +
                "(" +
                "ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                "image_url TEXT," +
                "status TEXT," +
                "city TEXT," +
                "country TEXT," +
                "timezone TEXT," +
                "views TEXT," +
                "wikipedia TEXT," +
                "live_url TEXT," +
                "day_url TEXT," +
                "month_url TEXT," +
                "year_url TEXT," +
                "lifetime_url TEXT," +
                "latitude TEXT," +
                "longitude TEXT" +
                ")";
        db.execSQL(SQL_CREATE_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table with all its rows before recreating it, so stored favorites are not
        // carried across an upgrade.
        db.execSQL("DROP TABLE IF EXISTS favorite_cams");
        onCreate(db);
    }

    /**
     * Values are matched to columns by name in ContentValues, so the views/timezone parameter
     * order here need not follow the table's column order. Returns false when SQLite's insert
     * reports -1 for a failed row.
     */
    public boolean insert_webcam(String image_url, String status, String city,
                                 String country, String views, String timezone,
                                 String wikipedia, String live_url, String day_url,
                                 String month_url, String year_url,String lifetime_url,
                                 String latitude,String longitude) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("image_url", image_url);
        values.put("status", status);
        values.put("city", city);
        values.put("country", country);
        values.put("timezone", timezone);
        values.put("views", views);
        values.put("wikipedia", wikipedia);
        values.put("live_url", live_url);
        values.put("day_url", day_url);
        values.put("month_url", month_url);
        values.put("year_url", year_url);
        values.put("lifetime_url", lifetime_url);
        values.put("latitude", latitude);
        values.put("longitude", longitude);
        long result = db.insert("favorite_cams", null, values);
        db.close();
        return result != -1;
    }

    /**
     * Returns true when at least one row has exactly this image_url. A null url skips the query
     * and gives false.
     */
    public boolean check_webcam(String url) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean found = false;
        if(url!=null) {
            Cursor cursor = db.query("favorite_cams",
                    new String[]{"image_url"},
                    "image_url=?",
                    new String[]{url},
                    null, null, null, null);

            if (cursor != null) {
                // moveToFirst is true only if the query produced a row, and that is the whole
                // membership test.
                found = cursor.moveToFirst();
                cursor.close();
                db.close();
                return found;
            }
        }
        return found;
    }

    /**
     * Deletes every row with this image_url, so duplicate inserts all go at once. Returns true if
     * one or more rows were removed.
     */
    public boolean remove_webcam(String url) {
        SQLiteDatabase db = this.getWritableDatabase();
        int rowsDeleted = db.delete(
                "favorite_cams", // table name
                "image_url = ?", // selection
                new String[] { url } // selection args
        );
        db.close();
        return rowsDeleted > 0;
    }

    /**
     * Looks up one row by its ID and builds the model through the full constructor. Returns null
     * when no row has that ID.
     */
    public FavoriteCamModel getWebCamModel(int cam_id) {
        SQLiteDatabase db = getReadableDatabase();
        String[] columns = {
                "ID", "image_url", "status", "city", "country", "timezone", "views", "wikipedia", "live_url",
                "day_url", "month_url", "year_url", "lifetime_url", "latitude","longitude"
        };
        String selection = "ID=?";
        // The ID is bound as text, e.g. 7 becomes "7". SQLite's integer affinity on the ID column
        // converts it back for the comparison.
        String[] selectionArgs = {String.valueOf(cam_id)};
        Cursor cursor = db.query("favorite_cams", columns, selection, selectionArgs, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("ID"));
            String image_url = cursor.getString(cursor.getColumnIndex("image_url"));
            String status = cursor.getString(cursor.getColumnIndex("status"));
            String city = cursor.getString(cursor.getColumnIndex("city"));
            String country = cursor.getString(cursor.getColumnIndex("country"));
            String timezone = cursor.getString(cursor.getColumnIndex("timezone"));
            String views = cursor.getString(cursor.getColumnIndex("views"));
            String wikipedia = cursor.getString(cursor.getColumnIndex("wikipedia"));
            String live_url = cursor.getString(cursor.getColumnIndex("live_url"));
            String day_url = cursor.getString(cursor.getColumnIndex("day_url"));
            String month_url = cursor.getString(cursor.getColumnIndex("month_url"));
            String year_url = cursor.getString(cursor.getColumnIndex("year_url"));
            String lifetime_url = cursor.getString(cursor.getColumnIndex("lifetime_url"));
            String latitude = cursor.getString(cursor.getColumnIndex("latitude"));
            String longitude = cursor.getString(cursor.getColumnIndex("longitude"));

            FavoriteCamModel model = new FavoriteCamModel(id, image_url, status, city, country,
                    timezone, views, wikipedia, live_url, day_url, month_url, year_url, lifetime_url,latitude,longitude);

            cursor.close();
            return model;
        }

        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Reads every row into a new model through its setters. An empty table yields an empty list,
     * not null.
     */
    public ArrayList<FavoriteCamModel> getAllWebCams() {
        ArrayList<FavoriteCamModel> webCams = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT * FROM favorite_cams";
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                FavoriteCamModel webCamModel = new FavoriteCamModel();
                webCamModel.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                webCamModel.setImage_url(cursor.getString(cursor.getColumnIndex("image_url")));
                webCamModel.setWebcam_status(cursor.getString(cursor.getColumnIndex("status")));
                webCamModel.setCity(cursor.getString(cursor.getColumnIndex("city")));
                webCamModel.setCountry(cursor.getString(cursor.getColumnIndex("country")));
                webCamModel.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                webCamModel.setViews(cursor.getString(cursor.getColumnIndex("views")));
                webCamModel.setWikipedia(cursor.getString(cursor.getColumnIndex("wikipedia")));
                webCamModel.setLive_url(cursor.getString(cursor.getColumnIndex("live_url")));
                // The day_url column is stored in the model's video_url field.
                webCamModel.setVideo_url(cursor.getString(cursor.getColumnIndex("day_url")));
                webCamModel.setMonth_url(cursor.getString(cursor.getColumnIndex("month_url")));
                webCamModel.setYear_url(cursor.getString(cursor.getColumnIndex("year_url")));
                webCamModel.setLifetime_url(cursor.getString(cursor.getColumnIndex("lifetime_url")));
                webCamModel.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
                webCamModel.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
                webCams.add(webCamModel);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return webCams;
    }

    /**
     * Deletes by the model's ID, so only that one row is removed, even when other rows share its
     * image_url.
     */
    public void deleteCamModel(FavoriteCamModel model) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("favorite_cams", "ID = ?", new String[]{String.valueOf(model.getId())});
        db.close();
    }
}
