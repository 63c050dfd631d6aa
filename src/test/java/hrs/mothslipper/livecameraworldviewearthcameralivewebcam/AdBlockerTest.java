/*
 * Checks the host-matching rule of the ad blocker: a URL is an ad only when its lower-cased host,
 * or a whole-label parent of it, is listed. The cases cover an exact match, a subdomain in mixed
 * case, a look-alike prefix, the listed name used as a subdomain of another site, an ordinary site
 * and a string without a scheme.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBlockerTest {

    @Test
    public void aUrlIsAnAdWhenItsHostOrADomainAboveItIsListed() {
        // Passing this relies on doubleclick.net being one of the listed hosts.
        assertTrue(MOTHSLEEP_AdBlocker.isAd("https://doubleclick.net/"));
        // The host is lower-cased and then shortened one label at a time until "doubleclick.net"
        // matches.
        assertTrue(MOTHSLEEP_AdBlocker.isAd("https://stats.g.DoubleClick.net/collect?v=1"));
        // Matching goes by whole dot-separated labels, so a longer label that merely ends in the
        // listed name does not match.
        assertFalse(MOTHSLEEP_AdBlocker.isAd("https://notdoubleclick.net/"));
        // Only domains above the host are tried, so the listed name appearing to the left of
        // another domain does not count.
        assertFalse(MOTHSLEEP_AdBlocker.isAd("https://doubleclick.net.example.org/"));
        assertFalse(MOTHSLEEP_AdBlocker.isAd("https://en.wikipedia.org/wiki/Oslo"));
        // Without a scheme Uri.parse finds no host, so the loop never runs and the answer is
        // false.
        assertFalse(MOTHSLEEP_AdBlocker.isAd("doubleclick.net"));
    }
}
