/*
 * Requests at runtime whichever of five fixed permissions the activity still lacks, and only on
 * API 23 and later. doPermission rebuilds the static list of missing permissions and hands it to
 * request, which asks for all of them in one system dialog with request code 123.
 */
package sigma.alive.REGRA;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class AskPermissions {
    private static ArrayList<String> listaPermissoes = new ArrayList<>();
    private static final int CODE = 123;


    public AskPermissions() {}

    public static void doPermission(Activity activity) {
        String[] permissoes = {
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The list is cleared first so that permissions granted since the last call are not
            // requested again.
            listaPermissoes.clear();
            for(String p: permissoes) {
                if(activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                    listaPermissoes.add(p);
                }
            }
            request(activity);
        }

    }

    public static void request(Activity activity) {
        String[] PERMISSOES = listaPermissoes.toArray(new String[0]);

        // An empty list means everything is already granted, so no dialog is shown.
        if (listaPermissoes.size() > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(PERMISSOES, CODE);
            }
        }
    }

}
