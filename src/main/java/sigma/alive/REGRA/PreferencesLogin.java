/*
 * Stores the logged-in session in the private SharedPreferences file 'login': company and employee
 * codes, the password, a reconnect flag, a date string, feature flags and three numeric limits.
 * setLogin writes all eleven values in one editor with one apply, so they are stored together; the
 * single-field setters each apply on their own. Unset values read as 0, false or null.
 */
package sigma.alive.REGRA;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesLogin {
    private final Context context;
    private final SharedPreferences preferences;

    public PreferencesLogin(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
    }

    /**
     * Every Integer and Boolean argument is unboxed by the put calls, so a null argument throws
     * before apply and nothing is written.
     */
    public void setLogin(Integer codEmpresa, Integer codFunc, String senha, boolean reconectar, String data, Boolean multiEmpresa, Boolean isEuBati, Boolean isSMS, Integer maxPrevisao, Integer maxAgendamento, Integer prazoFolga) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt("codEmpresa", codEmpresa);
        ed.putInt("codFunc", codFunc);
        ed.putBoolean("reconectar", reconectar);
        ed.putString("senha", senha);
        ed.putString("data", data);
        // The key 'multiempresa' is all lower case; getMultiEmpresa and setMultiEmpresa use the
        // same spelling, and keys are case-sensitive.
        ed.putBoolean("multiempresa", multiEmpresa);
        // The key is spelled 'isEubati' here and in getIsEuBati, so the two must change together.
        ed.putBoolean("isEubati", isEuBati);
        ed.putBoolean("isSMS", isSMS);
        ed.putInt("maxPrevisao", maxPrevisao);
        ed.putInt("maxAgendamento", maxAgendamento);
        ed.putInt("prazoFolga", prazoFolga);
        // apply returns at once, and a read on this same SharedPreferences right afterwards
        // already sees the new values.
        ed.apply();
    }

    public Integer getCodFunc() {
        return getInt("codFunc");
    }


    public void setCodFunc(Integer codFunc) {
        set("codFunc", codFunc);
    }

    public Integer getCodEmpresa() {
        return getInt("codEmpresa");
    }


    public void setCodEmpresa(Integer codEmpresa) {
        set("codEmpresa", codEmpresa);
    }

    public String getSenha() {
        return get("senha");
    }

    public void setSenha(String senha) {
        set("senha", senha);
    }

    public boolean getReconectar() {
        return getBool("reconectar");
    }


    public void setReconectar(boolean reconectar) {
        set("reconectar", reconectar);
    }

    public String getData() {
        return get("data");
    }


    public void setData(String data) {
        set("data", data);
    }


    public boolean getMultiEmpresa() {
        return getBool("multiempresa");
    }


    public void setMultiEmpresa(boolean multiempresa) {
        set("multiempresa", multiempresa);
    }


    /**
     * This flag, isSMS and the three limits have no single-field setter in this class and change
     * only through setLogin.
     */
    public boolean getIsEuBati() {
        return getBool("isEubati");
    }


    public boolean getIsSMS () {
        return getBool("isSMS");
    }

    public Integer getMaxPrevisao () {
        return getInt("maxPrevisao");
    }

    public Integer getMaxAgendamento () {
        return getInt("maxAgendamento");
    }

    public Integer getPrazoFolga () {
        return getInt("prazoFolga");
    }


    private void set(String key, String value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putString(key, value);
        ed.apply();
    }

    private String get(String key) {
        return preferences.getString(key, null);
    }

    private void set(String key, Integer value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putInt(key, value);
        ed.apply();
    }

    private Integer getInt(String key) {
        return preferences.getInt(key, 0);
    }

    private void set(String key, Boolean value) {
        SharedPreferences.Editor ed = preferences.edit();
        ed.putBoolean(key, value);
        ed.apply();
    }

    private boolean getBool(String key) {
        return preferences.getBoolean(key, false);
    }

}
