/*
 * Plain data holder for one FTP transfer. The source path, remote name and remote folder match the
 * arguments of FTPFunctions.ftpUpload, and host, username and password match those of ftpConnect.
 * No port is kept, so the caller supplies it.
 */
package sigma.alive.POJO;

/**
 * Where a file goes by FTP: the local file, the server with its login, and the remote folder and
 * name.
 */
public class FTPPath {
    /**
     * Every field starts null and no setter checks its value; each getter returns what was last
     * set.
     */
    private String srcFilePath;
    private String desFileName;
    private String desDirectory;
    private String host;
    private String username;
    private String password;

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public void setSrcFilePath(String srcFilePath) {
        this.srcFilePath = srcFilePath;
    }

    public String getDesFileName() {
        return desFileName;
    }

    public void setDesFileName(String desFileName) {
        this.desFileName = desFileName;
    }

    public String getDesDirectory() {
        return desDirectory;
    }

    public void setDesDirectory(String desDirectory) {
        this.desDirectory = desDirectory;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
