package sigma.alive.FTP.TASKS;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.List;

import sigma.alive.DAO.SQLITE.Tasks.FotosTask;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;

/**
 * Fetches pending photos and counts them through the upload and check steps. finished stays false
 * until a check returns no image.
 */
public class UploadFotosPendentesFTP implements UploadFotoFTPTask.ICallbackUploadFotoFTPTask, FotosTask.CallBackFotosTask {

    private final Context context;
    private final List<Processo> processos;
    private List<Foto> list;
    private Integer contador;

    private boolean finished = true;

    public UploadFotosPendentesFTP(Context context, List<Processo> processos) {
        this.context = context;
        this.processos = processos;
    }

    public void start() {
        finished = false;
        // A null processo selects listagemPendente in FotosTask.
        new FotosTask(context, this, null, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // recebe a lista de fotos
    @Override
    public void callBackFotosTask(List<Foto> list) {
        this.list = list;
        this.contador = 0;
        enviaFotoFTP();
    }

    // fim da requisicao atual
    @Override
    public void callBackUploadFotoFTPTask(Bitmap bitmap, Foto foto, Processo processo) {
        if (bitmap!=null) {
            contador++;
            enviaFotoFTP();
        }
        else {
            // A missing image ends the run and resets the counter.
            this.contador = 0;
            finished = true;
        }
    }

    private void enviaFotoFTP() {
    }

    private Integer getCodigoCliente(Integer processo, List<Processo> processos) {
        Integer codigo = 0;
        for (Processo p : processos) {
            p.getCodigo();
            if (p.getCodigo().toString().equals(processo.toString())) {
                codigo = p.getCliCodigo();
                break;
            }
        }
        return codigo;
    }

    public boolean isFinished() {
        return finished;
    }
}
