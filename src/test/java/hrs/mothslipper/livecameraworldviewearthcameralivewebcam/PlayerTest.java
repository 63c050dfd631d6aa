/*
 * Tests the webcam player screen and the live-stream screen it opens. Each is built from an intent
 * holding the extras the lists send, given by oslo with overrides. Helpers read a TextView's text,
 * the URL last loaded into the player's WebView, and the activity a button click starts. The tests
 * cover the loaded URL, ad requests answered by the WebView client, and the favourite toggle
 * against the database. They also cover the Wikipedia, map, weather and clip buttons, and the live
 * screen's page fetch and its error path back to the player.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The player (MOTHSLEEP_VideoPlayActivity) and its live stream (MOTHSLEEP_LiveStreamingWeb). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends Host {
    /**
     * Clip URLs are this base plus day, live, month, year or lifetime, and the tests compare
     * loaded URLs against the same strings.
     */
    static final String CAM = "http://cams.test/player/1600000001/";

    /** The extras the lists send for the Oslo webcam; pairs given replace or add extras. */
    static Intent oslo(String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MOTHSLEEP_VideoPlayActivity.class)
                .putExtra("image_url", "http://cams.test/preview/1600000001.png").putExtra("id", "1600000001")
                .putExtra("url", CAM + "day").putExtra("live_url", CAM + "live").putExtra("month_url", CAM + "month")
                .putExtra("year_url", CAM + "year").putExtra("lifetime_url", CAM + "lifetime").putExtra("views", "812345")
                .putExtra("country_code", "NO").putExtra("name", "Harbour front").putExtra("city", "Oslo")
                .putExtra("country", "Norway").putExtra("timezone", "Europe/Oslo").putExtra("latitude", "59.9075")
                .putExtra("longitude", "10.737").putExtra("wikipedia", "https://en.wikipedia.org/wiki/Oslo");
        // extras is read as name, value pairs, so an odd length throws on the last name. A pair
        // naming an existing extra replaces it, and the tests use an empty value for a missing
        // field.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    private static MOTHSLEEP_VideoPlayActivity play(Intent intent) {
        return Robolectric.buildActivity(MOTHSLEEP_VideoPlayActivity.class, intent).setup().get();
    }

    private static String text(MOTHSLEEP_VideoPlayActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static String loaded(MOTHSLEEP_VideoPlayActivity player) {
        return shadowOf((WebView) player.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    private static Intent next(MOTHSLEEP_VideoPlayActivity player, int button) {
        player.findViewById(button).performClick();
        // Gives null when the click started nothing, which the Wikipedia test relies on.
        return shadowOf(player).getNextStartedActivity();
    }

    @Test
    public void showsTheWebcamAndPlaysItsLiveEmbedElseItsDayClip() {
        MOTHSLEEP_VideoPlayActivity player = play(oslo());
        assertEquals("Harbour front, Oslo, Norway", text(player, R.id.location));
        assertEquals("Europe/Oslo", text(player, R.id.timezone));
        assertEquals("812345", text(player, R.id.views));
        // With a live URL present, the WebView loads it unchanged.
        assertEquals(CAM + "live", loaded(player));

        // An empty live_url falls back to the day clip with ?autoplay=1 appended. An empty name
        // drops it from the location line, which then ends with the timezone.
        player = play(oslo("live_url", "", "name", ""));
        assertEquals("Oslo, Norway, Europe/Oslo", text(player, R.id.location));
        assertEquals(CAM + "day?autoplay=1", loaded(player));
    }

    @Test
    public void itsWebViewAnswersAdHostsWithAnEmptyResource() throws Exception {
        WebView web = play(oslo()).findViewById(R.id.webview);
        // The ad host gets a response whose body is empty, so read() gives -1 at once. The
        // webcam's own URL gets null, so the WebView loads it as usual.
        WebResourceResponse ad = shadowOf(web).getWebViewClient().shouldInterceptRequest(web, "https://pagead2.googlesyndication.com/ad.js");
        assertEquals(-1, ad.getData().read());
        assertNull(shadowOf(web).getWebViewClient().shouldInterceptRequest(web, CAM + "live"));
    }

    @Test
    public void favouriteToggleAddsThenRemovesTheWebcam() {
        MOTHSLEEP_VideoPlayActivity player = play(oslo());
        ImageView favorite = player.findViewById(R.id.favorite);
        // The first click stores the webcam, found afterwards by its image URL, and fills the
        // heart; the second click empties the table again.
        favorite.performClick();
        assertEquals("Added to Favorites", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_filled, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertTrue(new DatabaseHelper(player).check_webcam("http://cams.test/preview/1600000001.png"));
        favorite.performClick();
        assertEquals("Removed from Favorites!", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.favorite_selected, shadowOf(favorite.getDrawable()).getCreatedFromResId());
        assertTrue(new DatabaseHelper(player).getAllWebCams().isEmpty());
    }

    @Test
    public void wikipediaOpensTheBrowserOrToastsWithoutAUrl() {
        assertEquals("https://en.wikipedia.org/wiki/Oslo", next(play(oslo()), R.id.wikipedia).getStringExtra("wikipedia_url"));
        // With an empty wikipedia extra nothing starts and a toast explains instead.
        assertNull(next(play(oslo("wikipedia", "")), R.id.wikipedia));
        assertEquals("No Wikipedia URL found!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapAsksForLocationThenOpensTheMapSearch() {
        MOTHSLEEP_VideoPlayActivity player = play(oslo());
        // Before location is granted, a tap only requests the permission; the map opens on the tap
        // after granting.
        next(player, R.id.map);
        assertEquals(99, shadowOf(player).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent map = next(player, R.id.map);
        assertEquals(MOTHSLEEP_BrowserActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("59.9075", map.getStringExtra("latitude"));
        assertEquals("10.737", map.getStringExtra("longitude"));
    }

    @Test
    public void weatherOpensTheForecastForCityAndCountryCodeElseCountry() {
        Intent weather = next(play(oslo()), R.id.weather);
        assertEquals(MOTHSLEEP_WeatherForecastActivity.class.getName(), weather.getComponent().getClassName());
        assertEquals("Oslo,NO", weather.getStringExtra("city"));
        // The city extra is city and country code, falling back to city and country name when the
        // code is empty.
        assertEquals("Oslo,Norway", next(play(oslo("country_code", "")), R.id.weather).getStringExtra("city"));
    }

    /**
     * The fixed 360 dp screen gives the clip buttons a set layout, so day and lifetime can be
     * checked for equal width.
     */
    @Test
    @Config(qualifiers = "w360dp-h720dp-xhdpi")
    public void videosShowsTheClipButtonsWhichLoadTheirClips() throws Exception {
        // month_url is emptied so its button has nothing to play.
        MOTHSLEEP_VideoPlayActivity player = play(oslo("month_url", ""));
        View buttons = player.findViewById(R.id.top_buttons);
        player.findViewById(R.id.videos).performClick();
        assertEquals(View.VISIBLE, buttons.getVisibility());
        View day = player.findViewById(R.id.day), lifetime = player.findViewById(R.id.lifetime);
        // Buttons only get a width once the looper runs layout, so the test waits for a non-zero
        // one.
        idleUntil(() -> lifetime.getWidth() > 0);
        assertEquals(day.getWidth(), lifetime.getWidth());
        // Playing a clip loads its URL with ?autoplay=1 and switches the live button's image to
        // play.
        player.findViewById(R.id.year).performClick();
        assertEquals(CAM + "year?autoplay=1", loaded(player));
        assertEquals(R.drawable.play, shadowOf(((ImageView) player.findViewById(R.id.live)).getDrawable()).getCreatedFromResId());
        player.findViewById(R.id.month).performClick();
        // The month button, having no URL, toasts and leaves the year clip loaded.
        assertEquals("No streaming found!", ShadowToast.getTextOfLatestToast());
        assertEquals(CAM + "year?autoplay=1", loaded(player));
        player.findViewById(R.id.videos).performClick();
        assertEquals(View.GONE, buttons.getVisibility());
    }

    @Test
    public void liveLoadsTheStreamPagesIframeSource() throws Exception {
        // Only the webcam id is passed on. The stream screen fetches its page from the server and
        // loads the address found there, which lies under the stream host setting.
        Intent live = next(play(oslo()), R.id.live);
        assertEquals("1600000001", live.getStringExtra("id"));
        final MOTHSLEEP_LiveStreamingWeb stream = Robolectric.buildActivity(MOTHSLEEP_LiveStreamingWeb.class, live).setup().get();
        final WebView web = stream.findViewById(R.id.webview);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(System.getProperty("webcams.stream.host") + "/player/1600000001/live", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void liveWithAnUnknownWebcamToastsAndGoesBack() throws Exception {
        final MOTHSLEEP_LiveStreamingWeb stream = Robolectric.buildActivity(MOTHSLEEP_LiveStreamingWeb.class,
                new Intent().putExtra("id", "42")).setup().get();
        // The test expects the fetch for this id to fail, so the screen toasts and finishes, and
        // the wait ends on the finish.
        idleUntil(stream::isFinishing);
        assertEquals("Error please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStreamThatFailsReturnsToThePlayerWithTheErrorDialog() {
        ActivityController<MOTHSLEEP_VideoPlayActivity> player = Robolectric.buildActivity(MOTHSLEEP_VideoPlayActivity.class, oslo()).setup();
        // Only create runs, and the test drives the WebView client by hand rather than loading a
        // page.
        MOTHSLEEP_LiveStreamingWeb stream = Robolectric.buildActivity(MOTHSLEEP_LiveStreamingWeb.class,
                new Intent().putExtra("id", "1600000001")).create().get();
        WebView web = stream.findViewById(R.id.webview);
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_CONNECT;
            }

            public CharSequence getDescription() {
                return "net::ERR_CONNECTION_REFUSED";
            }
        };
        // An error on a request that is not the main frame is ignored; only a main-frame error
        // finishes the stream screen.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("http://cams.test/ad.png", false), error);
        assertFalse(stream.isFinishing());
        shadowOf(web).getWebViewClient().onReceivedError(web, request(CAM + "live", true), error);
        assertTrue(stream.isFinishing());

        // On resume the player shows the error dialog. Confirming it sets the static dialogFlag to
        // 0 and finishes the player.
        player.pause().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, MOTHSLEEP_VideoPlayActivity.dialogFlag);
        assertTrue(player.get().isFinishing());
    }

    /**
     * Only the URL and the main-frame flag vary; the other methods give fixed answers and headers
     * are null.
     */
    private static WebResourceRequest request(final String url, final boolean mainFrame) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        };
    }
}
