/*
 * Exercises the bottom-navigation main screen against the local server that Host starts. It covers
 * the All tab's first page, load-more paging, a failed request, text and voice search, and the
 * drawer. Fetches in the All tab wait on a network callback, so each test calls networkAvailable
 * after an action that registers one. idleUntil then polls the looper until the adapter holds the
 * expected count. loadMore scrolls to the last row, so the load-more button shows before it is
 * clicked.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import hrs.mothslipper.livecameraworldviewearthcameralivewebcam.fragments.AllWebCamsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends Host {

    private MOTHSLEEP_BottomNavigationActivity main() {
        return Robolectric.buildActivity(MOTHSLEEP_BottomNavigationActivity.class).setup().get();
    }

    private static AllWebCamsFragment allTab(MOTHSLEEP_BottomNavigationActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The current tab is the primary navigation fragment of the nav host's child manager; the
        // cast expects the All tab to be the one shown at start.
        return (AllWebCamsFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void allTabListsFiftyLiveWebcamsAndLoadMoreAppendsTheRest() throws Exception {
        MOTHSLEEP_BottomNavigationActivity activity = main();
        final AllWebCamsFragment all = allTab(activity);
        networkAvailable();
        // The adapter field may still be null before the first page arrives, hence the null check
        // ahead of the count of 50.
        idleUntil(() -> all.adapter != null && all.adapter.getItemCount() == 50);
        assertEquals(View.GONE, all.load.getVisibility());
        RecyclerView.ViewHolder first = all.all_cams.findViewHolderForAdapterPosition(0);
        assertEquals("Times Square, New York, USA, America/New_York", ((TextView) first.itemView.findViewById(R.id.country)).getText().toString());

        assertEquals(View.GONE, all.load_more.getVisibility());
        // The load-more button stays hidden until the last row, index 49, is scrolled into view.
        all.all_cams.scrollToPosition(49);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, all.load_more.getVisibility());
        all.load_more.performClick();
        networkAvailable();
        // The second page brings the total from 50 to 79 rows.
        idleUntil(() -> all.adapter.getItemCount() == 79);
        assertEquals("1600000062", all.webCamModelArrayList.get(0).getWebcam_status());
        // Each registration fetched its page and is gone, so a later network fetches nothing.
        assertTrue(shadowOf(connectivity()).getNetworkCallbacks().isEmpty());

        // A third request finds no more cameras: a toast shows and the count stays at 79.
        loadMore(all);
        idleUntil(() -> "No cameras available!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(79, all.adapter.getItemCount());
    }

    @Test
    public void aFailedRequestLeavesTheAllTabAsItWas() throws Exception {
        final AllWebCamsFragment all = allTab(main());
        networkAvailable();
        idleUntil(() -> all.adapter != null && all.adapter.getItemCount() == 50);
        // The old adapter is kept so the wait below can tell when the fragment has swapped in a
        // new one after the request ends.
        final RecyclerView.Adapter<?> before = all.adapter;
        String host = System.getProperty("webcams.api.host");
        // Pointing the API host at port 1 on localhost makes the load-more request fail. The
        // finally block restores the setting, because the server address is static and later tests
        // in the same JVM read the same property.
        System.setProperty("webcams.api.host", "http://127.0.0.1:1");
        try {
            loadMore(all);
            idleUntil(() -> all.adapter != before);
        } finally {
            System.setProperty("webcams.api.host", host);
        }
        // The replacement adapter still holds exactly the 50 rows and the loading view is hidden,
        // so the failure neither drops nor duplicates rows.
        assertEquals(50, all.adapter.getItemCount());
        assertEquals(View.GONE, all.load.getVisibility());
    }

    private void loadMore(AllWebCamsFragment all) {
        all.all_cams.scrollToPosition(all.adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        all.load_more.performClick();
        networkAvailable();
    }

    @Test
    public void searchFiltersTheAllTabAndAPickedRowOpensItsWebcam() throws Exception {
        MOTHSLEEP_BottomNavigationActivity activity = main();
        final AllWebCamsFragment all = allTab(activity);
        networkAvailable();
        idleUntil(() -> all.adapter != null && all.adapter.getItemCount() == 50);
        ((EditText) activity.findViewById(R.id.search_bar)).setText("norw");
        // Typing "norw" narrows 50 rows to two, the second being Bergen. The extra idle binds that
        // row before it is looked up.
        idleUntil(() -> all.adapter.getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        all.all_cams.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.preview).performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(MOTHSLEEP_VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("Bergen", player.getStringExtra("city"));
        assertEquals("1600000002", player.getStringExtra("id"));
    }

    @Test
    public void voiceSearchAsksForTheMicrophoneAndFillsTheSearchBar() {
        MOTHSLEEP_BottomNavigationActivity activity = main();
        // Without the microphone permission, the first tap only requests it, and a denied answer
        // gives a toast.
        activity.findViewById(R.id.mic).performClick();
        assertEquals(99, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(99, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Required!", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.findViewById(R.id.mic).performClick();
        Intent recognizer = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, recognizer.getAction());
        // Two candidates come back and the search bar takes the first.
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Oslo", "Also")));
        shadowOf(activity).receiveResult(recognizer, Activity.RESULT_OK, result);
        assertEquals("Oslo", ((EditText) activity.findViewById(R.id.search_bar)).getText().toString());
    }

    @Test
    public void menuOpensTheDrawerWhoseFavoritesEntryOpensTheFavouritesScreen() {
        MOTHSLEEP_BottomNavigationActivity activity = main();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.findViewById(R.id.menu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView navigation = activity.findViewById(R.id.navigation_view);
        // This runs the Favorites entry's listener as a tap would; the drawer is expected to close
        // as the favourites screen opens.
        navigation.getMenu().performIdentifierAction(R.id.nav_favorites, 0);
        settle(drawer);
        assertEquals(MOTHSLEEP_FavoritesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** Runs the drawer's slide, which a real device drives from its frames. */
    private static void settle(DrawerLayout drawer) {
        // Fifty steps of 20 ms, one second in all, each calling computeScroll to move the drawer's
        // slide on, so the open or closed state is final before it is checked.
        for (int i = 0; i < 50; i++) {
            drawer.computeScroll();
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
