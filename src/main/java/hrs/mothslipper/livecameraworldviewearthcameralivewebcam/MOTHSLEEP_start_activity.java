/*
 * Shows the app's start screen, whose buttons open the main screen, a store page for rating, a
 * share sheet, an in-app privacy policy page and a further store link. A "more" button shows or
 * hides the menu container; `moreMenuHidden` records which state it is in, and the button icon is
 * swapped to match. Once all views are found, `onCreate` calls `setLayout`, which sizes the start
 * button and the logo in proportion to the screen.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class MOTHSLEEP_start_activity extends AppCompatActivity {
    ImageView Start, rateapp, shareapp, privacypolicy, moreapp, logo, text, more;
    /**
     * moreMenuHidden is true while the more menu is hidden. Each tap on the more button flips it.
     */
    boolean moreMenuHidden = true;
    /**
     * Container that the more button shows with VISIBLE and hides with GONE; GONE also frees its
     * space in the layout.
     */
    LinearLayout morelayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_start);

        Start = findViewById(R.id.start);
        rateapp = findViewById(R.id.rateapp);
        shareapp = findViewById(R.id.shareapp);
        privacypolicy = findViewById(R.id.privacy);
        moreapp = findViewById(R.id.moreapp);
        logo = findViewById(R.id.logo);
        more = findViewById(R.id.morebtn);
        morelayout = findViewById(R.id.morelayout);

        // Toggles the "more" menu open and closed
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreMenuHidden) {
                    morelayout.setVisibility(View.VISIBLE);
                    // The pressed or unpressed icon is set together with the visibility, so the
                    // button's image tells which state the menu is in.
                    more.setImageResource(R.drawable.more_btn_press);
                    moreMenuHidden = false;
                } else {
                    morelayout.setVisibility(View.GONE);
                    more.setImageResource(R.drawable.more_btn_unpress);
                    moreMenuHidden = true;
                }
            }
        });

        rateapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market scheme opens only if an installed store app can handle it. Otherwise
                // `startActivity` throws `ActivityNotFoundException`, and the catch turns that
                // into a toast instead of a crash.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e)
                {
                    Toast.makeText(MOTHSLEEP_start_activity.this, "couldn't launch the market", Toast.LENGTH_LONG).show();
                }
            }
        });

        shareapp.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v)
            {
                // Builds a plain-text `ACTION_SEND` intent and wraps it in a chooser so the user
                // picks the target app; any exception is only printed.
                try {     Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("text/plain");
                    String subject = "Image Converter";
                    String body = "Hey please check this application\n\n " + "https://play.google.com/store/apps/details?id=" + "hrs.mothslipper.livecameraworldviewearthcameralivewebcam" + "\n\n";
                    shareintent.putExtra(Intent.EXTRA_SUBJECT, subject);
                    shareintent.putExtra(Intent.EXTRA_TEXT, body);
                    startActivity(Intent.createChooser(shareintent, "choose one"));

                }
                catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        privacypolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The in-app browser receives the URL from a string resource under the key
                // "privacy_policy_url", so the receiving activity must read that same key.
                Intent in = new Intent(MOTHSLEEP_start_activity.this,MOTHSLEEP_BrowserActivity.class);
                in.putExtra("privacy_policy_url", getString(R.string.privacy_policy_url));
                startActivity(in);
            }
        });

        moreapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The target is whatever URI the `more_app` string resource holds; when no app
                    // can open it, the same toast is shown as for rating.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.more_app))));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(MOTHSLEEP_start_activity.this, "couldn't launch the market", Toast.LENGTH_LONG).show();
                }
            }
        });

        Start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished here, so Back from the main screen returns to it.
                Intent intent = new Intent(MOTHSLEEP_start_activity.this, MOTHSLEEP_BottomNavigationActivity.class);
                startActivity(intent);
            }
        });
        // Must run after the `findViewById` calls above, because it sets layout params on `Start`
        // and `logo`.
        setLayout();
    }

    // Scales views relative to a 1080x1920 reference layout
    void setLayout() {

        // Each size is the design value scaled by the screen against a 1080x1920 reference, using
        // integer division. On a 720x1280 screen, Start is 316*720/1080 = 210 wide and
        // 303*1280/1920 = 202 high. The logo is the full 720 wide and 1110*1280/1920 = 740 high.
        LinearLayout.LayoutParams startParams = new LinearLayout.LayoutParams(((316 * getResources().getDisplayMetrics().widthPixels) / 1080), ((303 * getResources().getDisplayMetrics().heightPixels) / 1920));
        Start.setLayoutParams(startParams);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(((1080 * getResources().getDisplayMetrics().widthPixels) / 1080), ((1110 * getResources().getDisplayMetrics().heightPixels) / 1920));
        logo.setLayoutParams(logoParams);

    }

}
