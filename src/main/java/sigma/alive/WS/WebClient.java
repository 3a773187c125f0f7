/*
 * Builds GET URLs for the remote IP and the cloud image endpoints from client, process and device
 * data. It sends each one through client, which returns the raw response body. No parsing happens
 * here, and the tasks interpret the returned text. Each request method blocks, so it must run off
 * the Android main thread.
 */
package sigma.alive.WS;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.MacID;

public class WebClient {

    final Context context;

    public WebClient(Context c) {
        this.context = c;
    }

    public String getIpRemoto(Integer cod) {
        String json = "";
        String url = "http://www.webservice.example/ws/aLive/aLive.asmx/IP?cod=" + cod;
        json = client(url);
        return json;
    }

    public String GetImagensNuvem(Processo proc, int tipo) {
        String json = "";
        // Parameters are appended as plain text with no URL encoding.
        String url = "http://www.webservice.example/ws/is/is.asmx/GetImagensJson?" +
                "cnpj=" + proc.getCNPJEmpresa() +
                "&processo=" + proc.getCodigo() +
                "&principal=0" +
                "&tipo=" + tipo;
        json = client(url);
        return json;
    }

    public String SetImagensNuvem(Processo proc, int codImagem, int tipo) {
        MacID id = new MacID(context);
        String json = "";
        String url = "http://www.webservice.example/ws/is/is.asmx/SetImagem?" +
                "cnpj=" + proc.getCNPJEmpresa() +
                "&processo=" + proc.getCodigo() +
                "&macID=" + id.getId().replace(":", "_") +
                "&sequencial=" + codImagem +
                "&tipo=" + tipo +
                "&principal=0";
        json = client(url);
        return json;
    }

    // Performs a GET request and returns the body, or an empty string on failure
    public String client(String url) {
        String json = "";
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .get()
                    .url(url)
                    .build();
            // execute blocks until the reply arrives. The body is read whatever the HTTP status.
            // Any exception, including a network failure, is swallowed and leaves the empty
            // string.
            Response response = client.newCall(request).execute();
            json = response.body().string();
        } catch (Exception ex) {

        }
        return json;

    }
}
