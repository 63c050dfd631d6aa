/*
 * Checks the splash screen's timed hand-off. After 1400 ms of looper time nothing has started. By
 * 1600 ms it has started the start activity and is finishing, and that activity then sets up from
 * the same intent.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends Host {

    @Test
    public void splashOpensTheStartScreenAfterItsDelay() {
        ActivityController<MOTHSLEEP_SplashActivity> splash = Robolectric.buildActivity(MOTHSLEEP_SplashActivity.class).setup();
        assertNotNull(splash.get().findViewById(R.id.text));
        // idleFor moves the looper's clock on and runs messages due by then, so the splash delay
        // must fall between 1400 and 1600 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MOTHSLEEP_start_activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        MOTHSLEEP_start_activity start = Robolectric.buildActivity(MOTHSLEEP_start_activity.class, next).setup().get();
        assertNotNull(start.findViewById(R.id.start));
    }
}
