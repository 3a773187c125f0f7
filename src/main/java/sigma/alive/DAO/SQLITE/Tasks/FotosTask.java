/*
 * Loads photo records from the local database on a background thread and hands the list to the
 * caller's callback on the UI thread. With a process given, it lists that process's photos of the
 * given type and shows a cancellable progress dialog meanwhile. With none, it lists pending photos
 * and shows no dialog. Cancelling clears a flag that makes the background step return null and
 * skips the callback.
 */
package sigma.alive.DAO.SQLITE.Tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import sigma.alive.DAO.SQLITE.DaoFotos;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;

public class FotosTask extends AsyncTask<Object, Object, List<Foto>> {

    ProgressDialog progress;
    private final Context context;
    private final Processo processo;
    private final Integer tipo;

    public interface CallBackFotosTask {
        void callBackFotosTask(List<Foto> list);
    }

    private CallBackFotosTask ic;

    public FotosTask(Context context, CallBackFotosTask ic, Processo processo, Integer tipo) {
        this.context = context;
        this.processo = processo;
        // Types above 2 are shifted up by one, so 0 to 2 pass unchanged and 3 becomes 4. tipo must
        // be non-null because the comparison unboxes it.
        if (tipo>2) tipo = tipo+1;
        this.tipo = tipo;
        this.ic = ic;
        setRunning(true);
    }

    @Override
    protected List<Foto> doInBackground(Object... objects) {
        if (isRunning()) {
            DaoFotos daoFotos = new DaoFotos(context);
            if (processo!=null) {
                return daoFotos.listagem(tipo, processo);
            }
            else {
                return daoFotos.listagemPendente();
            }
        }
        else {
            return null;
        }
    }

    @Override
    protected void onPostExecute(List<Foto> fotos) {
        // When this task was cancelled the callback is not called.
        if (isRunning()) {
            ic.callBackFotosTask(fotos);
            // The dialog is dismissed only after the callback returns, so it stays up while the
            // caller handles the list.
            if (progress != null) progress.dismiss();
        }

    }

    @Override
    protected void onPreExecute() {
        if (processo!=null)
            progress = ProgressDialog.show( context, "Aguarde...",
                    "Carregando fotos.", true, true);
    }

    // each task's own: cancelling one leaves the others running
    private boolean running = true;

    @Override
    protected void onCancelled() {
        setRunning(false);
    }

    private boolean isRunning() {
        return running;
    }

    private void setRunning(boolean running) {
        this.running = running;
    }
}
