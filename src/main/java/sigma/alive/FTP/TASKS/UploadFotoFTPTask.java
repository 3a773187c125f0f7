/*
 * Uploads one photo over FTP and then fetches the same file back over HTTP to confirm it. The
 * constructor builds the target from the photo's generated file name plus .jpg and its local path.
 * Creating the FTPUpload starts the transfer at once. When the upload reports, its log lines are
 * appended to the photo's log and UploadCheckTask downloads that name. The resulting bitmap, or
 * null, goes to the caller together with the photo and process.
 */
package sigma.alive.FTP.TASKS;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.List;

import sigma.alive.FTP.FTPUpload;
import sigma.alive.POJO.FTPPath;
import sigma.alive.POJO.Foto;
import sigma.alive.POJO.Processo;

public class UploadFotoFTPTask implements FTPUpload.ICallbackFTPUpload, UploadCheckTask.ICallbackUploadCheck {

    Context context;

    FTPUpload ftpUpload;

    public interface ICallbackUploadFotoFTPTask {
        void callBackUploadFotoFTPTask(Bitmap bitmap, Foto foto, Processo processo);
    }

    private ICallbackUploadFotoFTPTask ic;
    private final Foto foto;
    private final Processo processo;
    private String arquivo;

    public UploadFotoFTPTask(Context context, ICallbackUploadFotoFTPTask ic, Foto foto, Processo processo) {
        this.context = context;
        this.ic = ic;
        this.foto = foto;
        this.processo = processo;
        FTPPath ftpPath = new FTPPath();
        this.arquivo = foto.getNomeArquivo();
        ftpPath.setDesFileName(arquivo+".jpg");
        ftpPath.setSrcFilePath(foto.getLocalFoto());
        ftpPath.setHost("ftp.photos.example");
        ftpPath.setDesDirectory("public_html/images/is/");
        ftpPath.setUsername("FTP_USERNAME");
        ftpPath.setPassword("FTP_PASSWORD");
        ftpUpload = new FTPUpload(context, this, ftpPath);
    }

    @Override
    public void callBackFTPUpload(Boolean sucesso, List<String> log) {
        // The check runs whatever the upload status, so a null bitmap is what tells the caller the
        // photo is not there.
        for (String logMessage : log) {
            foto.setLog(foto.getLog()+logMessage+"\n");
        }
        UploadCheckTask uploadCheckTask = new UploadCheckTask(context, this, arquivo+".jpg");
        uploadCheckTask.execute();
    }

    @Override
    public void callBackUploadCheck(Bitmap bitmap) {
        ic.callBackUploadFotoFTPTask(bitmap, foto, processo);
    }
}
