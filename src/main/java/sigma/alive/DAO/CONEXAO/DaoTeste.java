/*
 * Checks on a background thread whether a MySQL connection to a given server can be opened, while
 * a cancelable progress dialog is shown. doInBackground connects and immediately disconnects,
 * returning Conexao's message. onPostExecute treats only the exact text "Conectado" as success and
 * passes the status and the message to the callback.
 */
package sigma.alive.DAO.CONEXAO;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class DaoTeste extends AsyncTask<Object,Object,String> {

    private final Context context;
    private final String server;


    public interface ICallbackDaoTeste{
        void callBackDaoTeste(boolean status,String mensagem);
    }

    private final ICallbackDaoTeste ic;
    ProgressDialog progress;

    public DaoTeste(Context context,ICallbackDaoTeste ic,String server){
        this.context = context;
        this.ic = ic;
        this.server = server;
    }


    @Override
    protected String doInBackground(Object... objects) {
        // A non-empty server is tried directly unless Conexao's static remote mode is on, in which
        // case the stored remote host is used instead.
        Conexao c = new Conexao(this.context,this.server);
        c.conectar();
        c.desconectar();
        return c.getMensagem();
    }

    @Override
    protected void onPreExecute() {
        progress = ProgressDialog.show(context,"Aguarde!","Verificando conexão...",true,true);
    }

    @Override
    protected void onPostExecute(String s) {
        boolean status = false;
        if (s.equals("Conectado")){
            status = true;
        }

        // The dialog opened in onPreExecute is closed before the callback runs.
        progress.dismiss();
        this.ic.callBackDaoTeste(status,s);
    }


}
