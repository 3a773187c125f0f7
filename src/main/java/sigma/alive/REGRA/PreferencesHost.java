/*
 * Keeps server settings, a host, a remote host and a client code, in the private SharedPreferences
 * file 'server'. Reading an unset host returns null, and an unset client code reads as 0. Setters
 * write with apply, which updates memory at once and saves to disk in the background.
 */
package sigma.alive.REGRA;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHost {
    private final Context context;
    private final SharedPreferences preferences;

    public PreferencesHost(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("server", Context.MODE_PRIVATE);
    }

    public String getHost() {
        return get("host");
    }

    public String getRemoteHost() {
        return get("remoteHost");
    }

    public void setHost(String ip) {
        set("host", ip);
    }

    public void setRemoteHost(String ip) {
        set("remoteHost", ip);
    }

    public void setCodCli(Integer CodCli) {
        set("codCli", CodCli);
    }

    public Integer getCodCli() {
        return getInt("codCli");
    }

    private void set(String key, String value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(key, value);
        ed.apply();
    }

    private String get(String key) {
        return preferences.getString(key, null);
    }

    /**
     * putInt unboxes the value, so a null Integer throws here.
     */
    private void set(String key, Integer value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    private void set(String key, Boolean value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    private Integer getInt(String key) {
        return preferences.getInt(key, 0);
    }


}
