/*
 * Shows a fixed start page in a WebView. atualizar opens a progress dialog before each load, and
 * the WebViewClient dismisses it when a page finishes. The refresh menu item resets the address to
 * the start page and reloads it.
 */
package sigma.alive.ACTIVITY;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sigma.alive.R;

public class NavegadorActivity extends AppCompatActivity {
    /**
     * Fixed start address; both onCreate and refresh reset url to it before loading.
     */
    private final String urlInicial = "http://www.vendor.example/produtos/aLive/index.aspx?device=2";
    private String url;
    WebView webView;
    ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navegador);

        webView = (WebView)findViewById(R.id.navegador_webview);

        url = urlInicial;

        webView.setWebViewClient(new WebViewClient() {
            // Called for each finished page, including links followed inside the view, and each
            // time it dismisses the dialog currently held in progress.
            public void onPageFinished(WebView view, String url) {
                progress.dismiss();
            }
        });

        atualizar();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_navegador, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menunavegador_refresh) {
            url = urlInicial;
            atualizar();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // a page still loading would leave the dialog's window behind
        progress.dismiss();
        super.onDestroy();
    }

    private void atualizar(){
        // A cancelable dialog; reassigning progress means only the newest dialog is tracked for
        // dismissal.
        progress = ProgressDialog.show(this, "Aguarde...", "Carregando informações.", true, true);
        webView.loadUrl(url);
    }
}
