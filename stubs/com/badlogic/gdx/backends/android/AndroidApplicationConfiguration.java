package com.badlogic.gdx.backends.android;

/**
 * Stand-in for the app's libGDX Android backend (its AndroidApplication extends
 * com.badlogic.GameActBase and is not served by any registry), running over the real gdx 1.11.0
 * core. Holds the settings GameActivity.createConfiguration sets; AndroidApplication honours the
 * wake lock and immersive mode, and has no sensors to switch on.
 */
public class AndroidApplicationConfiguration {
    public boolean useAccelerometer = true;
    public boolean useCompass = true;
    public boolean useImmersiveMode = false;
    public boolean useWakelock = false;
}
