/*
 * Wraps one Apache Commons Net FTPClient for a connect, upload and disconnect sequence. ftpUpload
 * works only after ftpConnect has returned true on the same instance. Each failure is caught and
 * returned as false. ftpConnect and ftpUpload leave a status text in mensagem, while ftpDisconnect
 * leaves it unchanged.
 */
package sigma.alive.FTP;

import android.content.Context;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * FTP client steps for FTPUpload: connect and log in, send one file, disconnect. Each step keeps
 * its outcome in getMensagem.
 */
public class FTPFunctions {
    private final FTPClient ftpClient = new FTPClient();
    private String mensagem = "";

    public boolean ftpConnect(String host, String username, String password, int port) {
        try {
            ftpClient.connect(host, port);
            if (ftpClient.login(username, password)) {
                // Binary type keeps the image bytes unaltered, and passive mode has the client
                // open the data connection; both are set only after a successful login.
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
                ftpClient.enterLocalPassiveMode();
                mensagem = "Conectado ao servidor de fotos.";
                return true;
            }
            // getReplyString holds the server's last reply, so the refusal is shown as the server
            // worded it.
            mensagem = "Login recusado: " + ftpClient.getReplyString();
        } catch (Exception e) {
            mensagem = "Falha na conexão: " + e.toString();
        }
        return false;
    }

    public boolean ftpUpload(String srcFilePath, String desFileName, String desDirectory, Context context) {
        try {
            // The folder is changed on each upload, and a missing folder stops the upload before
            // the local file is opened.
            if (!ftpClient.changeWorkingDirectory(desDirectory)) {
                mensagem = "Pasta não encontrada: " + desDirectory;
                return false;
            }
            // A missing or unreadable local file throws here and is reported as "Falha no envio".
            InputStream srcFileStream = new FileInputStream(srcFilePath);
            boolean status = ftpClient.storeFile(desFileName, srcFileStream);
            srcFileStream.close();
            mensagem = status ? "Arquivo enviado: " + desFileName : "Envio recusado: " + ftpClient.getReplyString();
            return status;
        } catch (Exception e) {
            mensagem = "Falha no envio: " + e.toString();
            return false;
        }
    }

    /**
     * Returns false if either call throws.
     */
    public boolean ftpDisconnect() {
        try {
            ftpClient.logout();
            ftpClient.disconnect();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public String getMensagem() {
        return mensagem;
    }
}
