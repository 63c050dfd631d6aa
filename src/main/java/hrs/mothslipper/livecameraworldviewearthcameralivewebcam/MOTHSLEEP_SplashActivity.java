/*
 * Shows a splash screen for 1.5 seconds with its text image sized to the screen, then opens
 * MOTHSLEEP_start_activity and closes itself.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MOTHSLEEP_SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mothsleep_activity_splash);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        int splashHeight=67;
        int splashWidth =812;

        ImageView splashText = findViewById(R.id.text);
        // Scales the image as if it were 812 by 67 on a 1080 by 1920 screen, so on 720 by 1280 it
        // becomes 541 by 44. Multiplying before dividing keeps the integer division from rounding
        // 812/1080 down to zero.
        LinearLayout.LayoutParams splashTextParams = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels*splashWidth/1080, getResources().getDisplayMetrics().heightPixels* splashHeight/1920);
        splashText.setLayoutParams(splashTextParams); //causes layout update



        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(getApplicationContext(), MOTHSLEEP_start_activity.class));
                // Removes the splash from the back stack, so Back from the next screen does not
                // return here.
                finish();

            }
        },1500);
    }
}
