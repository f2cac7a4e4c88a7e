package bridelor.dublicatefilefixer;

import android.app.Application;

import bridelor.dublicatefilefixer.managers.SharedPreferencesManager;

/**
 * Initialises the preferences before any screen asks for them.
 */
public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesManager.init(getApplicationContext());
    }
}
