/*
 * Uploads one local file to an FTP server on port 21 and reports the outcome together with a
 * message log. The constructor copies the connection details and at once starts a thread that
 * connects. On success, the same thread uploads, records the client's message, starts
 * disconnection on another thread and calls back with the upload status. A failed connect calls
 * back false with an empty log. Callbacks run on the worker thread, not the UI thread.
 */
package sigma.alive.FTP;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.POJO.FTPPath;

public class FTPUpload {

    private FTPFunctions ftpclient = null;
    private Context context;
    private List<String> log = new ArrayList<>();
    private final FTPPath ftpPath;

    public List<String> getLog() {
        return log;
    }

    public interface ICallbackFTPUpload {
        void callBackFTPUpload(Boolean sucesso, List<String> log);
    }

    ICallbackFTPUpload ic;

    public FTPUpload(Context context, ICallbackFTPUpload ic, FTPPath ftpPath) {
        ftpclient = new FTPFunctions();
        this.context = context;
        this.ic = ic;

        // Working on a copy means later changes to the caller's FTPPath do not reach this upload.
        FTPPath fp = new FTPPath();
        fp.setSrcFilePath(ftpPath.getSrcFilePath());
        fp.setDesFileName(ftpPath.getDesFileName());
        fp.setHost(ftpPath.getHost());
        fp.setUsername(ftpPath.getUsername());
        fp.setPassword(ftpPath.getPassword());
        fp.setDesDirectory(ftpPath.getDesDirectory());
        this.ftpPath = fp;

        this.open();

    }

    private void open() {
        new Thread(new Runnable() {
            public void run() {
                boolean status = false;
                status = ftpclient.ftpConnect(ftpPath.getHost(), ftpPath.getUsername(), ftpPath.getPassword(), 21);
                if (status == true) {
                    update();
                } else {
                    ic.callBackFTPUpload(false, log);
                }
            }
        }).start();
    }

    private void close() {
        new Thread(new Runnable() {
            public void run() {
                ftpclient.ftpDisconnect();
            }
        }).start();
    }

    public void update() {
        boolean status = false;

        status = ftpclient.ftpUpload(
                ftpPath.getSrcFilePath(),
                ftpPath.getDesFileName(),
                ftpPath.getDesDirectory(),
                context
        );

        this.log.add(this.ftpclient.getMensagem());

        // Disconnection runs on its own thread, so the callback can fire before the connection is
        // closed.
        close();

        ic.callBackFTPUpload(status, log);
    }
}
