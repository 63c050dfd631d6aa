/*
 * Tests four list adapters directly, each set in turn on the RecyclerView of one favourites
 * activity built before each test. Each adapter takes a model list plus a separate item list, in
 * which a View is a banner row. rowAfterBanner therefore reads position 2, showing that rows after
 * a banner map back to the right model. next takes the intent a row click starts. The second test
 * calls each adapter's filter in its two halves to show the rows change only when the result is
 * published.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.CamerasRecyclerViewAdapter;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.WebCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.categorieswebcams.CategoriesCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.categorieswebcams.CategoryRecyclerViewAdapter;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.countrieswebcams.CountriesCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.countrieswebcams.CountriesRecyclerViewAdapter;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams.FavoriteCamModel;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.favoritecams.FavoritesRecyclerViewAdapter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The list adapters of the tabs, the camera list and the favourites, with banner rows and searches. */
@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest extends Host {
    /**
     * The screen only supplies a context and a host RecyclerView for each adapter under test.
     */
    private MOTHSLEEP_FavoritesActivity screen;
    private RecyclerView list;

    @Before
    public void setUpScreen() {
        screen = Robolectric.buildActivity(MOTHSLEEP_FavoritesActivity.class).setup().get();
        list = screen.findViewById(R.id.favorites);
    }

    @SafeVarargs
    private static <T> ArrayList<T> listOf(T... items) {
        // Arrays.asList alone is fixed-size, so the favourites adapter's removal from these lists
        // would throw without the copy.
        return new ArrayList<>(Arrays.asList(items));
    }

    /** Shows the adapter's rows and gives the one at position 2, after the banner at 1. */
    private View rowAfterBanner(RecyclerView.Adapter<?> adapter) {
        // Idling after setAdapter lets the list lay out and bind, so a holder exists at position
        // 2.
        list.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        return list.findViewHolderForAdapterPosition(2).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private Intent next() {
        return shadowOf(screen).getNextStartedActivity();
    }

    private static CategoriesCamModel category(String name, String code) {
        CategoriesCamModel category = new CategoriesCamModel();
        category.setCategory_icon(R.drawable.ic_beach);
        category.setCategory_name(name);
        category.setCategory_code(code);
        return category;
    }

    private static CountriesCamModel country(String name, String code) {
        CountriesCamModel country = new CountriesCamModel();
        country.setCountry_flag(R.drawable.norway);
        country.setCountry_name(name);
        country.setCountry_code(code);
        return country;
    }

    private static WebCamModel webcam(String title, String city, String country) {
        WebCamModel webcam = new WebCamModel();
        webcam.setWebcam_title(title);
        webcam.setCity(city);
        webcam.setCountry(country);
        webcam.setTimezone("Europe/Oslo");
        return webcam;
    }

    private static FavoriteCamModel favourite(int id, String city) {
        // Only id and city vary; id also fills the third argument as text, and the remaining
        // fields are fixed.
        return new FavoriteCamModel(id, null, "" + id, city, "Norway", "Europe/Oslo", "1", "", "", "", "", "", "", "0", "0");
    }

    @Test
    public void rowsAfterABannerShowAndOpenTheirOwnEntry() {
        CategoriesCamModel beach = category("Beach", "beach"), sky = category("Sky", "meteo");
        // Items are beach, banner, sky, so position 2 must show and open sky. The model list has
        // only two entries, so a row that used the item position directly against it would not
        // reach sky.
        View row = rowAfterBanner(new CategoryRecyclerViewAdapter(screen, listOf(beach, sky), c -> { }, listOf(beach, new View(screen), sky)));
        assertEquals("Sky", text(row, R.id.country_name));
        row.performClick();
        assertEquals("meteo", next().getStringExtra("category"));

        CountriesCamModel norway = country("Norway", "NO"), spain = country("Spain", "ES");
        row = rowAfterBanner(new CountriesRecyclerViewAdapter(screen, listOf(norway, spain), c -> { }, listOf(norway, new View(screen), spain)));
        assertEquals("Spain", text(row, R.id.country_name));
        row.performClick();
        assertEquals("ES", next().getStringExtra("country"));

        WebCamModel oslo = webcam("Harbour front", "Oslo", "Norway"), bergen = webcam("Bryggen wharf", "Bergen", "Norway");
        row = rowAfterBanner(new CamerasRecyclerViewAdapter(listOf(oslo, bergen), screen, w -> { }, listOf(oslo, new View(screen), bergen)));
        // The camera row joins title, city, country and timezone, while the favourites row below
        // has no title.
        assertEquals("Bryggen wharf, Bergen, Norway, Europe/Oslo", text(row, R.id.country));
        row.findViewById(R.id.preview).performClick();
        assertEquals("Bergen", next().getStringExtra("city"));

        FavoriteCamModel first = favourite(1, "Oslo"), second = favourite(2, "Bergen");
        ArrayList<FavoriteCamModel> favourites = listOf(first, second);
        ArrayList<Object> items = listOf(first, new View(screen), second);
        // Both lists are kept here so the test can see what the adapter removes from each.
        row = rowAfterBanner(new FavoritesRecyclerViewAdapter(screen, favourites, items));
        assertEquals("Bergen, Norway, Europe/Oslo", text(row, R.id.country));
        row.findViewById(R.id.favorite).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming removal of Bergen takes it from both lists: the models keep only first, and
        // items drop from three to two, first and the banner.
        assertEquals(Arrays.asList(first), favourites);
        assertEquals(2, items.size());
        assertEquals(first, items.get(0));
    }

    @Test
    public void aSearchChangesTheRowsOnlyWhenItsResultIsPublished() throws Exception {
        WebCamModel bergen = webcam("Bryggen wharf", "Bergen", "Norway"), madrid = webcam("Gran Via", "Madrid", "Spain");
        RecyclerView.Adapter<?>[] adapters = {
                new CategoryRecyclerViewAdapter(screen, listOf(category("Beach", "beach"), category("Sky", "meteo")), c -> { },
                        new ArrayList<Object>(listOf(category("Beach", "beach"), category("Sky", "meteo")))),
                new CountriesRecyclerViewAdapter(screen, listOf(country("Norway", "NO"), country("Spain", "ES")), c -> { },
                        new ArrayList<Object>(listOf(country("Norway", "NO"), country("Spain", "ES")))),
                new CamerasRecyclerViewAdapter(listOf(bergen, madrid), screen, w -> { }, listOf(bergen, madrid))};
        for (RecyclerView.Adapter<?> adapter : adapters) {
            // A device runs performFiltering on the filter's worker thread and publishResults later
            // on the main thread; Robolectric runs the two at once, so they are called here in turn.
            Filter filter = ((Filterable) adapter).getFilter();
            // getMethod returns only public methods, so this relies on the filter declaring both
            // methods public. The publish lookup takes its second parameter type from
            // performFiltering's return type.
            Method perform = filter.getClass().getMethod("performFiltering", CharSequence.class);
            Method publish = filter.getClass().getMethod("publishResults", CharSequence.class, perform.getReturnType());
            // setAccessible lets the calls through even when the filter's class itself is not
            // public.
            perform.setAccessible(true);
            publish.setAccessible(true);
            // In each adapter exactly one of the two fixtures contains an s: Sky, Spain, and the
            // Madrid camera in Spain. Filtering alone must leave both rows shown; only publishing
            // cuts them to one.
            Object results = perform.invoke(filter, "s");
            assertEquals(2, adapter.getItemCount());
            publish.invoke(filter, "s", results);
            assertEquals(1, adapter.getItemCount());
        }
    }
}
