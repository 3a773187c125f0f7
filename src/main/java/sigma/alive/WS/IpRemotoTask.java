/*
 * Fetches the remote connection IP for a client code in the background while a cancellable
 * progress dialog is shown. It then strips the XML wrapper and gives the bare text to the
 * callback. onPreExecute must run first because it creates the dialog that onPostExecute
 * dismisses.
 */
package sigma.alive.WS;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class IpRemotoTask extends AsyncTask<Object, String, String> {

    private final Context context;
    final Integer codCliente;
    ProgressDialog progress;
    private ICallbackIpRemotoTask ic;

    public IpRemotoTask(Context context, Integer cod, ICallbackIpRemotoTask ic) {
        this.context = context;
        this.codCliente = cod;
        this.ic = ic;
    }

    @Override
    protected String doInBackground(Object... arg0) {
        WebClient wc = new WebClient(context);
        // WebClient returns an empty string on any failure, so the callback then receives an empty
        // IP.
        String json = wc.getIpRemoto(codCliente);
        return json;
    }

    @Override
    protected void onPostExecute(String ret) {
        // strip the XML envelope, leaving only the IP text
        String ip = ret.replace("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n" +
                "<string xmlns=\"http://namespace.example/aLive\">", "").replace("</string>", "");
        ic.callBackIpRemotoTask(ip);
        progress.dismiss();

    }

    @Override
    protected void onPreExecute() {
        progress = ProgressDialog.show(context, "Aguarde!",
                "Obtendo ip de conexão remota...", true, true);
    }

    public interface ICallbackIpRemotoTask {
        public void callBackIpRemotoTask(String obj);
    }
}
