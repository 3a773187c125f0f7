package sigma.alive.REGRA;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * The device's Wi-Fi address as text, ':' separated, which names the photos this device sends.
 */
public class MacID {
    private final Context context;

    public MacID(Context context) {
        this.context = context;
    }

    public String getId() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }
}
