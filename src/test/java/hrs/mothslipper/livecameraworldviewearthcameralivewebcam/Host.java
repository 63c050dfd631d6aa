package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;

import stubserver.StubServer;

/**
 * Plays the host's part around the app under Robolectric: the stub server with the settings that
 * point the app at it, Picasso's provider, the network callbacks, and the main looper.
 */
public abstract class Host {
    private static String server;
    private final Set<ConnectivityManager.NetworkCallback> told = new HashSet<>();

    public static synchronized void startServer() throws Exception {
        if (server == null) {
            server = "http://127.0.0.1:" + StubServer.start(0, "stubs/server/webcams.csv").getAddress().getPort();
            for (String setting : new String[]{"webcams.api.host", "webcams.stream.host", "weather.api.host", "weather.icons.host"}) {
                System.setProperty(setting, server);
            }
        }
    }

    @Before
    public void setUpHost() throws Exception {
        startServer();
        Robolectric.setupContentProvider(PicassoProvider.class, "hrs.mothslipper.livecameraworldviewearthcameralivewebcam.com.squareup.picasso");
    }

    protected static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Tells each network callback registered since the last call that a network is there. */
    protected void networkAvailable() {
        for (ConnectivityManager.NetworkCallback callback : new HashSet<>(shadowOf(connectivity()).getNetworkCallbacks())) {
            if (told.add(callback)) {
                callback.onAvailable(ShadowNetwork.newInstance(1));
            }
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most 20 s, moving the clock on with
     * it so that delayed messages (Picasso's batches, for one) come due.
     */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }
}
