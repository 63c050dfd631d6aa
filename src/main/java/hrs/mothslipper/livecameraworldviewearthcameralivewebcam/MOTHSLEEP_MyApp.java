/*
 * Multidex-enabled application class that initialises MOTHSLEEP_AdBlocker with the application
 * context at process start.
 */
package hrs.mothslipper.livecameraworldviewearthcameralivewebcam;

import androidx.multidex.MultiDexApplication;

public class MOTHSLEEP_MyApp extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        MOTHSLEEP_AdBlocker.init(this);
    }
}
