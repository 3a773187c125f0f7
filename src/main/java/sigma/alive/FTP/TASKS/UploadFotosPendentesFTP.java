package sigma.alive.FTP.TASKS;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.List;

import sigma.alive.DAO.SQLITE.Tasks.FotosTask;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.EnvioImagensNuvem;
import sigma.alive.REGRA.StorageBitmap;

/**
 * Fetches pending photos and sends them one by one through the upload and check steps, then
 * registers each. finished stays false until the list is done or a check returns no image.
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
            // registers the image with the web service and marks it sent, as for a new photo
            new EnvioImagensNuvem(context).callBackUploadFotoFTPTask(bitmap, foto, processo);
            contador++;
            enviaFotoFTP();
        }
        else {
            // A missing image ends the run and resets the counter.
            this.contador = 0;
            finished = true;
        }
    }

    /**
     * Sends the photo at contador, written to a file first, with the CNPJ of its process on the
     * board. A photo of a process that is not on the board is skipped; the run ends with the list.
     */
    private void enviaFotoFTP() {
        if (list == null || contador >= list.size()) {
            this.contador = 0;
            finished = true;
            return;
        }
        Foto foto = list.get(contador);
        Processo processo = getProcesso(foto.getProcesso(), processos);
        if (processo == null) {
            contador++;
            enviaFotoFTP();
            return;
        }
        foto.setCnpj(processo.getCNPJEmpresa());
        foto.setLocalFoto(new StorageBitmap(context).storeImage(foto.getFoto()));
        new UploadFotoFTPTask(context, this, foto, processo);
    }

    private Processo getProcesso(Integer codigo, List<Processo> processos) {
        for (Processo p : processos) {
            if (p.getCodigo().equals(codigo)) {
                return p;
            }
        }
        return null;
    }

    private Integer getCodigoCliente(Integer processo, List<Processo> processos) {
        Integer codigo = 0;
        for (Processo p : processos) {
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
