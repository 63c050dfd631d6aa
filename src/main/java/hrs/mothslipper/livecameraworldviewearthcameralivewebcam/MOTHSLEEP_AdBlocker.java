package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells ad requests apart by host. The hosts come from the asset ad_hosts.txt, one a line, and a
 * URL is an ad when its host or any domain above it is listed.
 */
public class MOTHSLEEP_AdBlocker {
    private static final String AD_HOSTS_FILE = "ad_hosts.txt";
    private static final Set<String> AD_HOSTS = new HashSet<>();

    public static synchronized void init(Context context) {
        if (!AD_HOSTS.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE)))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String host = line.trim().toLowerCase();
                if (!host.isEmpty()) {
                    AD_HOSTS.add(host);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static boolean isAd(String url) {
        String host = Uri.parse(url).getHost();
        // "a.b.example.com" is checked as itself, then "b.example.com", "example.com" and "com".
        while (host != null) {
            if (AD_HOSTS.contains(host.toLowerCase())) {
                return true;
            }
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return false;
    }

    public static WebResourceResponse createEmptyResource() {
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
    }
}
