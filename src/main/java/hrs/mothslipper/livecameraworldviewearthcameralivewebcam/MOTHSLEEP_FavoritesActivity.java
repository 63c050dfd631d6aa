/*
 * Shows the saved favourite webcams in a vertical list, read once from DatabaseHelper when the
 * screen is created. The same records go into a typed list and an untyped item list, and both are
 * handed to FavoritesRecyclerViewAdapter. A placeholder text appears when there are none, and the
 * action bar's Up button acts like the Back key.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams.FavoriteCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams.FavoritesRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class MOTHSLEEP_FavoritesActivity extends Activity {


    DatabaseHelper db;
    ArrayList<FavoriteCamModel> favoriteCamModels;
    RecyclerView favorites;
    RecyclerView.LayoutManager layoutManager;
    FavoritesRecyclerViewAdapter recyclerViewAdapter;
    TextView no_content;
    /**
     * Typed as Object, so the adapter's item list can hold any kind of entry; here it receives
     * only the database records.
     */
    List<Object> recyclerViewItems = new ArrayList<>();
    private static final int ITEMS_PER_AD = 5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_favorites);
        favorites = findViewById(R.id.favorites);
        no_content = findViewById(R.id.no_content);
        favoriteCamModels = new ArrayList<>();
        layoutManager = new LinearLayoutManager(this);
        db=new DatabaseHelper(this);
        favorites.setLayoutManager(layoutManager);
        favoriteCamModels.addAll(db.getAllWebCams());
        recyclerViewItems.addAll(favoriteCamModels);

        // no_content is only ever made visible here, so the layout's own setting decides what
        // shows when favourites exist.
        if(recyclerViewItems.isEmpty()){
            no_content.setVisibility(View.VISIBLE);
        }
        recyclerViewAdapter = new FavoritesRecyclerViewAdapter(this,favoriteCamModels,recyclerViewItems);
        favorites.setAdapter(recyclerViewAdapter);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

        }
        // Super is still called after Home is handled, so the returned value comes from the
        // framework default.
        return super.onOptionsItemSelected(item);

    }
}
