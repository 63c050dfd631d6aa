/*
 * Checks the four tabs of the main screen and the separate maps screen, each built in a fresh
 * activity. For the list tabs it reads every row's name, taps a row and checks the AllCameras
 * intent and its extra. It then types into the search bar and waits for the filtered list. The map
 * tab and maps screen are read through the stub map fragment, whose view is a scrolling column of
 * one text row per marker.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.MapFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Places, Country, Regions and Map tabs of the main screen, and the maps screen. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest extends Host {
    /**
     * Set by each tab() call and read by tap() and the map test, so tab() must run before either
     * of them.
     */
    private MOTHSLEEP_BottomNavigationActivity activity;

    /**
     * Selecting a bottom-navigation item swaps fragments in a transaction. The main looper is
     * idled so that transaction commits before the nav_host_fragment lookup, which could otherwise
     * still return the previous tab's fragment.
     */
    private Fragment tab(int item) {
        activity = Robolectric.buildActivity(MOTHSLEEP_BottomNavigationActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    /** The rows' names, each bound by scrolling to it. */
    private static List<String> names(RecyclerView list) {
        // A RecyclerView binds only the rows on screen, so each row is scrolled to and the looper
        // idled before reading it. Without this, findViewHolderForAdapterPosition gives null for
        // rows further down.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.country_name)).getText().toString());
        }
        return names;
    }

    /**
     * The intent a tapped row starts always targets AllCameras. The caller checks only the extra
     * that says which list was tapped.
     */
    private Intent tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCameras.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Filtering can finish after the looper is idled once, so callers also wait with idleUntil for
     * the expected item count.
     */
    private void search(String text) {
        ((EditText) activity.findViewById(R.id.search_bar)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void categoriesTabListsTwentySixCategoriesAndOpensTheirCameras() throws Exception {
        RecyclerView list = tab(R.id.navigation_category).getView().findViewById(R.id.categories);
        List<String> names = names(list);
        assertEquals(26, names.size());
        assertEquals("Airport", names.get(0));
        assertEquals("Water", names.get(25));
        // The name shown and the key sent differ: row 17 of the 26 sends "landscape" as its
        // category.
        assertEquals("landscape", tap(list, 17).getStringExtra("category"));

        // "sky" leaves one row, and its key is "meteo". The match is made on the visible name
        // while the intent carries a separate key.
        search("sky");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("meteo", tap(list, 0).getStringExtra("category"));
    }

    @Test
    public void countriesTabShowsEachCountryOnceAndOpensItsCameras() throws Exception {
        RecyclerView list = tab(R.id.navigation_country).getView().findViewById(R.id.countries);
        List<String> names = names(list);
        assertEquals(50, names.size());
        // A set of the names having the same 50 elements as the list proves no country appears
        // twice.
        assertEquals(50, new java.util.HashSet<>(names).size());
        assertEquals("Switzerland", names.get(5));
        assertEquals("Ireland", names.get(42));
        assertEquals("Vietnam", names.get(49));
        assertEquals("VN", tap(list, 49).getStringExtra("country"));

        // Typing "zech" leaves a single country, which shows the search matches text inside a name
        // and not only at its start; its code is CZ.
        search("zech");
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("CZ", tap(list, 0).getStringExtra("country"));
    }

    @Test
    public void continentsTabListsSevenContinentsAndOpensTheirCameras() {
        RecyclerView list = tab(R.id.navigation_continent).getView().findViewById(R.id.continents);
        assertEquals("North America", names(list).get(0));
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals("EU", tap(list, 2).getStringExtra("continent"));
    }

    @Test
    public void mapTabMarksEachCountryAndItsInfoWindowOpensTheCameraList() {
        MapFragment map = (MapFragment) tab(R.id.navigation_maps);
        // The map fragment is a child of MapFragment. Its view is a ScrollView whose one child
        // holds a row per marker, so the 50 rows stand for the 50 countries.
        ViewGroup rows = (ViewGroup) ((ScrollView) map.getChildFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
        assertEquals(50, rows.getChildCount());
        TextView vietnam = (TextView) rows.getChildAt(49);
        assertEquals("Vietnam", vietnam.getText().toString());
        // Clicking a row calls the info-window listener the fragment set, just as a tap on that
        // marker's info window would.
        vietnam.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllCameras.class.getName(), intent.getComponent().getClassName());
        assertEquals("VN", intent.getStringExtra("country"));
    }

    @Test
    public void mapsScreenShowsItsSydneyMarker() {
        MOTHSLEEP_MapsActivity maps = Robolectric.buildActivity(MOTHSLEEP_MapsActivity.class).setup().get();
        View view = maps.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The maps screen adds a single marker, so it is the first row.
        TextView marker = (TextView) ((ViewGroup) ((ScrollView) view).getChildAt(0)).getChildAt(0);
        assertEquals("Marker in Sydney", marker.getText().toString());
    }
}
