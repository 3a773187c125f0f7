/*
 * Fetches a process image in the background from a URL made of the company CNPJ and the process
 * code passed through zeroEsquerda with width 6. On success it hands the Bitmap, the process and
 * the view holder to the callback on the UI thread. A failed or empty download calls nothing, so
 * the row keeps whatever image it already shows.
 */
package sigma.alive.REGRA;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

import sigma.alive.ACTIVITY.OvViewHolder;
import sigma.alive.DAO.DaoFeriado;
import sigma.alive.POJO.Processo;

public class FotoProcessoTask extends AsyncTask<Object, Object, Bitmap> {
    // each task's own: cancelling one leaves the others running
    private boolean running = true;
    private Data d = new Data();
    private DaoFeriado daoFeriado = new DaoFeriado();
    private final String url;
    private final Processo processo;
    private final Context context;
    private final Activity activity;
    private final OvViewHolder holder;
    private ICallbackFotoProcessoTask ic;

    public FotoProcessoTask(Context context, Activity activity, ICallbackFotoProcessoTask ic, Processo processo, OvViewHolder holder) {
        this.context = context;
        this.processo = processo;
        this.activity = activity;

        this.holder = holder;

        this.ic = ic;
        SeparaCaracteres separaCaracteres = new SeparaCaracteres();
        // getCodigo must be non-null, because toString is called on it while the URL is built.
        this.url = "http://fotos.example/images/is/" + processo.getCNPJEmpresa() + "_" +
                separaCaracteres.zeroEsquerda(processo.getCodigo().toString(), 6) + ".jpg";
        running = true;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {

        Bitmap bitmap = null;
        if (running) {
            // The stream is closed automatically; any error is swallowed and leaves bitmap null.
            try (InputStream entrada = new URL(url).openStream()) {
                bitmap = BitmapFactory.decodeStream(entrada);
            } catch(Exception e) {}
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(final Bitmap bitmap) {
        // There is no callback on failure or after cancellation.
        if (bitmap != null && running) {
            ic.callBackFotoProcessoTask(bitmap, processo, holder);
        }
    }

    @Override
    protected void onCancelled() {
        running = false;
    }

    public interface ICallbackFotoProcessoTask {
        void callBackFotoProcessoTask(Bitmap bitmap, Processo processo, OvViewHolder holder);
    }

}
