/*
 * Sends one process photo to the cloud in two chained steps. AddFoto stores the photo and process,
 * logs that the photo is queued and calls envia, which starts the FTP upload task. Its callback
 * starts ImagensNuvemTask only when a bitmap comes back, and callBackSetNuvemTask writes the
 * outcome to the photo's log. The foto and processo fields hold one item at a time and are
 * overwritten by each AddFoto.
 */
package sigma.alive.REGRA;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import sigma.alive.DAO.SQLITE.DaoFotos;
import sigma.alive.FTP.TASKS.UploadFotoFTPTask;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;
import sigma.alive.WS.ImagensNuvemTask;

public class EnvioImagensNuvem implements UploadFotoFTPTask.ICallbackUploadFotoFTPTask, ImagensNuvemTask.ICallbackNuvemTask {
    private boolean isEnviando = false;
    private Foto foto;
    private Processo processo;
    private final Context context;

    public EnvioImagensNuvem(Context context) {
        this.context = context;
    }

    public void AddFoto(Foto foto, Processo processo) {

        foto.setLog("Fila de espera.\n");

        this.foto = foto;
        this.processo = processo;

        envia();

    }

    public void envia() {
        try {
            // The task receives this object as its callback; an exception while creating it is
            // dropped without any log entry.
            new UploadFotoFTPTask(context, this, foto, processo);
        } catch (Exception e) {
            return;
        }
    }

    @Override
    public void callBackUploadFotoFTPTask(Bitmap bitmap, Foto foto, Processo processo) {

        if(bitmap != null) {
            new ImagensNuvemTask(context, 0, this, processo, foto).execute();
        } else {
            this.isEnviando = false;
        }
    }


    @Override
    public void callBackGetNuvemTask(List<Foto> fotos) {

    }

    @Override
    public void callBackSetNuvemTask(String msg, Foto foto) {
        if (msg != null) {
            // Success is recognised only by this exact Portuguese text in the server message; the
            // photo is then marked as sent both in the object and through DaoFotos.
            if(msg.contains("Operação realizada com sucesso.")) {
                DaoFotos dao = new DaoFotos(context);
                foto.setEnviado(1);
                dao.SetEnviado(foto);
                foto.setLog(foto.getLog() + "Envio concluído.\n");
            } else {
                foto.setLog(foto.getLog() + "Não foi possível registrar imagem: " + msg + "\n");
            }
        } else {
            //Gravar observacao
            foto.setLog(foto.getLog() + "Não foi possível registrar imagem.\n");
        }
        this.isEnviando = false;
    }
}
