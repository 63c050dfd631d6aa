/*
 * Drives the browser activity through Robolectric with chosen extras and reads the URL its WebView
 * last loaded. It checks the order in which the activity picks a page: the Wikipedia address, then
 * a map search built from latitude and longitude, then the privacy policy. It also checks that
 * both loading views hide once the page finishes.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest extends Host {

    /**
     * extras alternate key and value, so an odd count runs past the end of the array.
     */
    private static MOTHSLEEP_BrowserActivity browse(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOTHSLEEP_BrowserActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() runs create, start and resume, so the first load has already been requested when
        // this returns.
        return Robolectric.buildActivity(MOTHSLEEP_BrowserActivity.class, intent).setup().get();
    }

    private static String loaded(MOTHSLEEP_BrowserActivity browser) {
        // The shadow records the last URL passed to the WebView.
        return shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void loadsTheWikipediaPageAndHidesTheOverlayOnceItShows() {
        // Coordinates are present as well, yet the Wikipedia address is still the one loaded.
        MOTHSLEEP_BrowserActivity browser = browse("wikipedia_url", "https://en.wikipedia.org/wiki/Oslo", "latitude", "1", "longitude", "2");
        WebView web = browser.findViewById(R.id.webview);
        assertEquals("https://en.wikipedia.org/wiki/Oslo", loaded(browser));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.load).getVisibility());
        // Calls onPageFinished on the client the activity installed, standing in for the page
        // finishing.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://en.wikipedia.org/wiki/Oslo");
        assertEquals(View.GONE, browser.findViewById(R.id.load).getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void anEmptyWikipediaUrlFallsThroughToTheMapSearchThenThePolicy() {
        // An empty Wikipedia address counts as absent, so the search query is built as
        // latitude,longitude: 59.9075,10.737.
        assertEquals("https://www.google.com/maps/search/?api=1&query=59.9075,10.737",
                loaded(browse("wikipedia_url", "", "latitude", "59.9075", "longitude", "10.737", "privacy_policy_url", "https://example.org/p")));
        // With neither a Wikipedia address nor coordinates, the policy address is loaded.
        assertEquals("https://example.org/p", loaded(browse("privacy_policy_url", "https://example.org/p")));
    }
}
