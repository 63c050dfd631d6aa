/*
 * Drives the favourites screen end to end under Robolectric. A webcam is saved by clicking the
 * heart in a player activity built from an intent. A new favourites activity is then built, and
 * its RecyclerView rows are read and clicked. Saved entries carry over between activities only
 * through the app's database, which the tests also read back with DatabaseHelper. Work posted by
 * setup or a click is run by idling the main looper before rows are looked up.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest extends Host {

    /**
     * The player is set up fully and then dropped, so only the database write its heart click
     * makes reaches later steps.
     */
    private static void save(Intent webcam) {
        Robolectric.buildActivity(MOTHSLEEP_VideoPlayActivity.class, webcam).setup().get().findViewById(R.id.favorite).performClick();
    }

    private static MOTHSLEEP_FavoritesActivity favorites() {
        MOTHSLEEP_FavoritesActivity favorites = Robolectric.buildActivity(MOTHSLEEP_FavoritesActivity.class).setup().get();
        // Idling runs what setup posted, so the list has bound its rows before row asks for a view
        // holder.
        ShadowLooper.idleMainLooper();
        return favorites;
    }

    private static View row(MOTHSLEEP_FavoritesActivity favorites, int position) {
        // The position must already be laid out, else findViewHolderForAdapterPosition gives null
        // and this throws.
        return ((RecyclerView) favorites.findViewById(R.id.favorites)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger held down past the long-press timeout, then lifted. */
    private static void longPress(View view) {
        // Both events share one down time so the view takes them as one gesture. Idling past the
        // long-press timeout, plus 100 ms, lets the view's delayed long-press check fire before
        // the lift.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void showsNoContentWhenNothingIsSaved() {
        MOTHSLEEP_FavoritesActivity favorites = favorites();
        assertEquals(View.VISIBLE, favorites.findViewById(R.id.no_content).getVisibility());
        assertEquals(0, ((RecyclerView) favorites.findViewById(R.id.favorites)).getAdapter().getItemCount());
    }

    @Test
    public void aFavouriteSavedFromThePlayerComesBackWhole() {
        Intent oslo = PlayerTest.oslo();
        save(oslo);
        MOTHSLEEP_FavoritesActivity favorites = favorites();
        assertEquals(View.GONE, favorites.findViewById(R.id.no_content).getVisibility());
        assertEquals("Oslo, Norway, Europe/Oslo", ((TextView) row(favorites, 0).findViewById(R.id.country)).getText().toString());

        row(favorites, 0).findViewById(R.id.preview).performClick();
        Intent player = shadowOf(favorites).getNextStartedActivity();
        assertEquals(MOTHSLEEP_VideoPlayActivity.class.getName(), player.getComponent().getClassName());
        // Each stored field must survive the save and reload unchanged, and the extra's name is
        // the failure message. country_code and name are not in this list.
        for (String extra : new String[]{"id", "image_url", "live_url", "url", "month_url", "year_url", "lifetime_url", "views",
                "city", "country", "timezone", "latitude", "longitude", "wikipedia"}) {
            assertEquals(extra, oslo.getStringExtra(extra), player.getStringExtra(extra));
        }
    }

    @Test
    public void theHeartOrALongPressRemovesAfterAsking() {
        save(PlayerTest.oslo());
        // The second save has its own image_url and city, so the list holds two entries, Oslo at
        // position 0 and Bergen after it.
        save(PlayerTest.oslo("image_url", "http://cams.test/preview/1600000002.png", "city", "Bergen"));
        MOTHSLEEP_FavoritesActivity favorites = favorites();
        RecyclerView list = favorites.findViewById(R.id.favorites);

        row(favorites, 0).findViewById(R.id.favorite).performClick();
        // The negative answer must leave both rows, so removal waits for the positive one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getItemCount());
        row(favorites, 0).findViewById(R.id.favorite).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Removed from Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Bergen", new DatabaseHelper(favorites).getAllWebCams().get(0).getCity());

        // A long press on the preview must open the same confirm dialog without also firing the
        // click that starts the player.
        longPress(row(favorites, 0).findViewById(R.id.preview));
        assertNull(shadowOf(favorites).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, new DatabaseHelper(favorites).getAllWebCams().size());
    }
}
