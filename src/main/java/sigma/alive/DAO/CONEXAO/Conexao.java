/*
 * Opens a JDBC connection to a MySQL server whose host is chosen at construction time, then
 * exposes the connection and a status message. A caller constructs it, calls conectar, uses getCn
 * and finally calls desconectar. The static remoto flag is shared by every instance and decides
 * which stored preference supplies the host, ahead of any host passed in.
 */
package sigma.alive.DAO.CONEXAO;

import android.content.Context;

import java.sql.Connection;
import java.sql.DriverManager;

import sigma.alive.REGRA.PreferencesHost;

public class Conexao{

    private Connection cn = null;
    private String host,porta,bd,user,pass;
    private String mensagem;
    private Context context;
    private String remoteHost;
    /**
     * Static, so setRemoto changes the host choice of every Conexao built afterwards, for all
     * callers.
     */
    private static boolean remoto;

    public Conexao(Context context, String remoteHost){

        this.context = context;

        PreferencesHost preferencesHost = new PreferencesHost(context);

        // When remoto is set, the remoteHost argument is ignored; otherwise an empty argument
        // falls back to the saved local host, e.g. "" gives preferencesHost.getHost().
        if(Conexao.remoto){
            this.host  = preferencesHost.getRemoteHost();
        }else{
            this.host  = remoteHost.equals("") ? preferencesHost.getHost() : remoteHost;
        }
        this.porta = "3306";
        this.bd    = "exemplo2";
        this.user  = "exemplo2";
        this.pass  = "YOUR_DB_PASSWORD";
        this.mensagem = "";

    }

    public boolean conectar(){
        boolean result = false;
        try {
            Class.forName("org.gjt.mm.mysql.Driver");
            // Both timeouts are in milliseconds, so an unreachable host fails after about four
            // seconds instead of blocking.
            String URL = "jdbc:mysql://"+this.host+":"+this.porta+"/"+this.bd+"?connectTimeout=4000&socketTimeout=4000&autoReconnect=true&secondsBeforeRetryMaster=2";
            this.cn = DriverManager.getConnection(URL,this.user,this.pass);
            // DaoTeste compares against this exact text to decide success.
            this.mensagem = "Conectado";
            result = true;
        } catch (Exception e) {
            // On any failure cn stays null and the exception text becomes the message that callers
            // show.
            this.mensagem = e.toString();
            result = false;
        }
        return result;
    }

    public void desconectar(){
        try {
            // If conectar failed, cn is null; the resulting exception is swallowed, so desconectar
            // can be called whether or not connecting worked.
            this.cn.close();
        } catch (Exception e) {

        }
    }

    public Connection getCn() {
        return cn;
    }

    public String getMensagem() {
        return mensagem;
    }

    public static boolean isRemoto() {
        return remoto;
    }

    public static void setRemoto(boolean remoto) {
        Conexao.remoto = remoto;
    }

}
