/*
 * Tests the camera list through Robolectric. open starts AllCameras with an optional filter extra,
 * then reports a network as available, and waits until the adapter holds the expected number of
 * rows. The order matters: the list fetches only once a network appears. row scrolls to a position
 * and runs the main looper so that the holder exists before a test reads it. The tests cover
 * filters, paging, release of network registrations, search, opening the player, the empty case
 * and the favourite toggle.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.AllCameras;
import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.allwebcams.CamerasRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The camera list (allwebcams.AllCameras) and its rows. */
@RunWith(RobolectricTestRunner.class)
public class CameraListTest extends Host {

    /**
     * extra null opens the list with no filter; rows must match exactly, because idleUntil waits
     * for that count.
     */
    private AllCameras open(String extra, String value, int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCameras.class);
        if (extra != null) {
            intent.putExtra(extra, value);
        }
        final AllCameras list = Robolectric.buildActivity(AllCameras.class, intent).setup().get();
        // Called after setup, because the fetch waits for a network that appears after the list
        // has registered.
        networkAvailable();
        // adapter can still be null before the first page arrives, hence the null check before the
        // count.
        idleUntil(() -> adapter(list) != null && adapter(list).getItemCount() == rows);
        return list;
    }

    private static CamerasRecyclerViewAdapter adapter(AllCameras list) {
        return (CamerasRecyclerViewAdapter) ((RecyclerView) list.findViewById(R.id.cameras)).getAdapter();
    }

    /**
     * Without scrolling and idling, the holder at that position may not exist yet and the lookup
     * would return null.
     */
    private static View row(AllCameras list, int position) {
        RecyclerView cameras = list.findViewById(R.id.cameras);
        cameras.scrollToPosition(position);
        ShadowLooper.idleMainLooper();
        return cameras.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The row text joins title, city, country and timezone with commas.
     */
    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.country)).getText().toString();
    }

    @Test
    public void eachFilterListsJustItsWebcams() throws Exception {
        // A country filter of "NO" gives exactly the two Norwegian webcams.
        AllCameras norway = open("country", "NO", 2);
        assertEquals("Harbour front, Oslo, Norway, Europe/Oslo", text(row(norway, 0)));
        assertEquals("Bryggen wharf, Bergen, Norway, Europe/Oslo", text(row(norway, 1)));
        // The loading overlay is hidden once the rows are shown.
        assertEquals(View.GONE, norway.findViewById(R.id.load).getVisibility());

        AllCameras beaches = open("category", "beach", 6);
        assertEquals("Beach front, Barcelona, Spain, Europe/Madrid", text(row(beaches, 0)));

        AllCameras oceania = open("continent", "OC", 3);
        assertEquals("Opera House, Sydney, Australia, Australia/Sydney", text(row(oceania, 0)));
    }

    @Test
    public void lastRowShowsLoadMoreWhichAppendsTheNextPage() throws Exception {
        // An unfiltered continent page stops at 50 rows.
        final AllCameras europe = open("continent", "EU", 50);
        assertEquals(View.GONE, europe.load_more.getVisibility());
        // Binding the last row, position 49, is what shows load_more.
        row(europe, 49);
        assertEquals(View.VISIBLE, europe.load_more.getVisibility());
        europe.load_more.performClick();
        // Each click waits for its own network signal, just like the first page.
        networkAvailable();
        // The next page adds 10 rows, giving 50 + 10 = 60, with the new rows placed after the old
        // ones.
        idleUntil(() -> adapter(europe).getItemCount() == 60);
        assertEquals("University square, Bucharest, Romania, Europe/Bucharest", text(row(europe, 50)));
        // Each registration fetched its page and is gone, so a later network fetches nothing.
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void listsLeftBeforeANetworkCameReleaseTheirRegistrations() {
        // Destroyed before any network appeared, neither screen may leave a network callback
        // registered.
        Robolectric.buildActivity(AllCameras.class).setup().destroy();
        Robolectric.buildActivity(MOTHSLEEP_BottomNavigationActivity.class).setup().destroy();
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void aWebcamPickedAfterASearchOpensThePlayerWithItsId() throws Exception {
        // With no filter, the first page holds 50 rows.
        final AllCameras list = open(null, null, 50);
        ((EditText) list.findViewById(R.id.search_bar)).setText("bergen");
        // The search filters as it is typed; "bergen" matches only the webcam in Bergen, so one
        // row is left.
        idleUntil(() -> adapter(list).getItemCount() == 1);
        // A click on the preview opens the player rather than toggling the favourite.
        row(list, 0).findViewById(R.id.preview).performClick();
        Intent player = shadowOf(list).getNextStartedActivity();
        assertEquals(MOTHSLEEP_VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // The id extra is the webcam's id, the same value the model keeps as webcam_status.
        assertEquals("1600000002", player.getStringExtra("id"));
        assertEquals("Bergen", player.getStringExtra("city"));
        assertTrue(player.getStringExtra("live_url").endsWith("/player/1600000002/live"));
    }

    @Test
    public void aPageWithoutWebcamsToastsAndBackLeaves() throws Exception {
        // A country with no webcams gives zero rows and a toast instead of a list.
        AllCameras nowhere = open("country", "XX", 0);
        assertEquals("No cameras available!", ShadowToast.getTextOfLatestToast());
        // The back button finishes the activity even when the list is empty.
        nowhere.findViewById(R.id.back).performClick();
        assertTrue(nowhere.isFinishing());
    }

    @Test
    public void favouriteToggleAddsThenRemovesTheRow() throws Exception {
        AllCameras norway = open("country", "NO", 2);
        ImageView favorite = row(norway, 0).findViewById(R.id.favorite);
        // Reads the same favourites table that the row's toggle writes to.
        DatabaseHelper db = new DatabaseHelper(norway);

        // The first click stores the row and switches to the filled icon.
        favorite.performClick();
        assertEquals("Added to Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertEquals("Oslo", db.getAllWebCams().get(0).getCity());
        // The favourite keeps the webcam's id as its webcam_status.
        assertEquals("1600000001", db.getAllWebCams().get(0).getWebcam_status());

        // A second click on the same row deletes it again, so the table ends up empty.
        favorite.performClick();
        assertEquals("Removed from Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_selected, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertTrue(db.getAllWebCams().isEmpty());
    }
}
