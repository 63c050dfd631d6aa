/*
 * Drives the start screen under Robolectric by clicking its buttons and checking the intent each
 * click starts, or the toast shown when none can start. The start button, rate, share, more-apps
 * and privacy buttons each get one check. The more button is clicked twice to check that it
 * toggles the menu and its icon. Each test builds its own activity through start() and reads
 * results through next().
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest extends Host {

    /**
     * setup() runs create, start and resume, so the views and their click listeners exist before
     * any test touches them.
     */
    private MOTHSLEEP_start_activity start() {
        return Robolectric.buildActivity(MOTHSLEEP_start_activity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the intent
     * started by this click and not one left over from an earlier click.
     */
    private static Intent next(MOTHSLEEP_start_activity start, int button) {
        start.findViewById(button).performClick();
        return shadowOf(start).getNextStartedActivity();
    }

    @Test
    public void startOpensTheMainScreenAndMoreTogglesTheMoreMenu() {
        MOTHSLEEP_start_activity start = start();
        assertEquals(MOTHSLEEP_BottomNavigationActivity.class.getName(), next(start, R.id.start).getComponent().getClassName());

        ImageView more = start.findViewById(R.id.morebtn);
        View menu = start.findViewById(R.id.morelayout);
        more.performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // getCreatedFromResId gives the resource the drawable was loaded from, which shows the
        // pressed icon was set while the menu is open.
        assertEquals(R.drawable.more_btn_press, shadowOf(more.getDrawable()).getCreatedFromResId());
        more.performClick();
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(R.drawable.more_btn_unpress, shadowOf(more.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void rateShareAndMoreAppsLeaveForTheStoreOrAChooser() {
        MOTHSLEEP_start_activity start = start();
        assertEquals("market://details?id=hrs.mothslipper.livecameraworldviewearthcameralivewebcam", next(start, R.id.rateapp).getDataString());

        Intent chooser = next(start, R.id.shareapp);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey please check this application\n\n https://play.google.com/store/apps/details?id=hrs.mothslipper.livecameraworldviewearthcameralivewebcam\n\n",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // The more-apps link is checked against the app's own string resource rather than a
        // literal, so a change to that resource does not break the test.
        assertEquals(start.getString(R.string.more_app), next(start, R.id.moreapp).getDataString());

        // With checkActivities(true), Robolectric throws ActivityNotFoundException for an intent
        // no activity resolves. The rate click below then fails, and the test can check the toast
        // the screen shows instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        start.findViewById(R.id.rateapp).performClick();
        assertEquals("couldn't launch the market", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyOpensThePolicyInTheInAppBrowser() {
        Intent browser = next(start(), R.id.privacy);
        assertEquals(MOTHSLEEP_BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.privacy_policy_url), browser.getStringExtra("privacy_policy_url"));
    }
}
