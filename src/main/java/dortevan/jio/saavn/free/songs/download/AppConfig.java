/*
 * Wraps one private preferences file named app_config with string and int access. A missing key
 * reads as an empty string or as zero. Writes use apply, so a read in the same process right after
 * a put already sees the new value.
 */
package dortevan.jio.saavn.free.songs.download;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the config server's answers and the prompt counters.
 */
public class AppConfig {

    private static final String PREFS_NAME = "app_config";

    private final SharedPreferences prefs;

    public AppConfig(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
