/*
 * Runs one of two image web service calls off the main thread, chosen by the tag, and hands the
 * result to a callback on the main thread. doInBackground builds a WebClient and either registers
 * a photo's sequence number and type for the process or asks for the list of stored images. Any
 * exception there leaves the reply as an empty string. onPostExecute passes the raw reply straight
 * back for the register call. For the list call it turns the reply rows from ParseJson into Foto
 * objects, using the first column as both the id and the image file name.
 */
package sigma.alive.WS;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;

public class ImagensNuvemTask extends AsyncTask<Object, Object, String> {

    private final Context context;
    final Processo processo;
    final Foto foto;
    /**
     * Only 0 takes the register path. Any tag other than 0 or 1 sends no request, so the list
     * branch parses an empty string and reports an empty list.
     */
    final int tag;
    ProgressDialog progress;
    private ICallbackNuvemTask ic;

    public ImagensNuvemTask(Context context, int tag, ICallbackNuvemTask ic, Processo processo, Foto foto) {
        this.context = context;
        this.foto = foto;
        this.processo = processo;
        this.ic = ic;
        this.tag = tag;
        Log.d("wstask", "instanciado");
    }

    @Override
    protected String doInBackground(Object... arg0) {
        WebClient wc = new WebClient(context);
        String json = "";
        Log.d("wstask", "background");
        try {
            // tag 0 uploads the image reference, tag 1 lists the stored images
            if (tag == 0) {
                // The photo code must be numeric text. Otherwise parseInt throws, the catch below
                // swallows it, and the callback receives an empty string.
                json = wc.SetImagensNuvem(processo, Integer.parseInt(foto.getCodigo()), foto.getTipo());
            } else if (tag == 1) {
                json = wc.GetImagensNuvem(processo, foto.getTipo());
            }
        } catch (Exception e) {
            Log.d("wstask", "erro imagens nuvem task " + e.getMessage());
        }
        return json;
    }

    @Override
    protected void onPostExecute(String ret) {
        Log.d("wstask", "post " + tag);
        if (tag == 0) {
            ic.callBackSetNuvemTask(ret,foto);
        } else {
            try {
                List<Foto> fts = new ArrayList<>();
                ParseJson pj = new ParseJson(context);
                ArrayList<String[]> obj = pj.getObjects(ret);
                for (String[] pro : obj) {
                    // pro[0] is the first column of each parsed row, so a reply row such as
                    // "12","x" yields a Foto for 12.
                    Foto ft = new Foto(context, pro[0]);
                    ft.setUrl("http://www.images.example/images/is/" + pro[0] + ".jpg");
                    ft.setEnviado(0);
                    ft.getNomeArquivo();
                    fts.add(ft);
                }
                ic.callBackGetNuvemTask(fts);

            } catch (Exception e) {
                // null reports a failed parse, which is different from the empty list that a reply
                // with no rows gives.
                ic.callBackGetNuvemTask(null);
            }
        }
    }

    public interface ICallbackNuvemTask {
        void callBackGetNuvemTask(List<Foto> fotos);
        void callBackSetNuvemTask(String obj,Foto f);
    }
}
