/*
 * Runs one SQL statement against the remote MySQL database on a background thread and hands the
 * outcome back through ICallbackDao on the UI thread. The constructor fixes sql, tipoOp and cod,
 * and doInBackground dispatches on tipoOp to query, escalar or update. Each of these opens and
 * closes its own Conexao and records status and mensagem in fields. onPostExecute then reads those
 * fields and calls the matching callback method. Being an AsyncTask, each instance can be executed
 * once.
 */
package sigma.alive.DAO.CONEXAO;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class Dao extends AsyncTask<Object,Object,String> {

    private Context context;

    private String sql;
    private ResultSet rs;
    private Statement st;
    private Boolean status;
    private String  mensagem;
    private Integer tipoOp,cod,tentativas = 0;
    private List<List> list;
    /**
     * Receives exactly one callback per execution, chosen by tipoOp; a tipoOp other than 1, 2 or 3
     * produces none.
     */
    private ICallbackDao ic;
    private Integer statusConexao;
    private boolean conexaoRemota;
    /**
     * Only escalar binds these; query and update run sql exactly as given.
     */
    private Object[] parametros;

    public interface ICallbackDao {
        void callBackQuery(List<List> list,Integer cod);
        /**
         * Receives the first column of the first row, null when that column is SQL NULL, or ""
         * when there is no row or the query failed.
         */
        void callBackEscalar(String valor,Integer cod);
        void callBackUpdate(Integer valor,String mensagem,Boolean status);
    }

    // tipoOp: 1 = query, 2 = escalar, 3 = update
    public Dao(Context context,ICallbackDao ic,String sql,int tipoOp,int cod){
        this.sql     = sql;
        this.tipoOp  = tipoOp;
        this.cod     = cod;
        this.context = context;
        this.ic      = ic;
    }

    // the values are bound to the ? placeholders of sql, not written into it
    public Dao(Context context,ICallbackDao ic,String sql,int tipoOp,int cod,Object... parametros){
        this(context,ic,sql,tipoOp,cod);
        this.parametros = parametros;
    }

    //executa a QUERY
    private List<List> query(){
        List<List> dados = new ArrayList<>();
        Conexao c = new Conexao(this.context,"");
        // The result of conectar is not checked. On failure getCn() is null, the exception lands
        // in the catch, status becomes false, and the message is the connection's.
        c.conectar();
        try{
            st = c.getCn().createStatement();
            rs = st.executeQuery(this.sql);
            ResultSetMetaData rsMetaData = rs.getMetaData();
            while(rs.next()){
                List<String> vet = new ArrayList<>();
                // JDBC columns are 1-based, so i runs from 1 to getColumnCount, and every value is
                // read as a String, e.g. a row (5, 'abc') becomes ["5","abc"].
                for(int i=1;i<=rsMetaData.getColumnCount();i++){
                    vet.add(rs.getString(i));
                }
                dados.add(vet);
            }
            st.close();
            rs.close();
            this.status   = true;
            this.mensagem = "Consulta realizada com sucesso.";
        }catch(Exception e){
            this.mensagem = c.getCn() == null ? c.getMensagem() : e.toString();
            this.status   = false;
        }finally{
            c.desconectar();
        }
        return dados;
    }

    //QUERY que retorna somente um campo
    private String escalar(){
        String dado = "";
        Conexao c = new Conexao(this.context,"");
        c.conectar();
        try{
            if(this.parametros == null){
                st = c.getCn().createStatement();
                rs = st.executeQuery(this.sql);
            }else{
                PreparedStatement ps = c.getCn().prepareStatement(this.sql);
                // JDBC parameter indexes start at 1, so parametros[0] fills the first ?.
                for(int i=0;i<this.parametros.length;i++){
                    ps.setObject(i+1, this.parametros[i]);
                }
                // Assigned to st so the shared close below also releases the prepared statement.
                st = ps;
                rs = ps.executeQuery();
            }
            if(rs.next()){
                // Only the first column of the first row is kept; any further rows are ignored.
                dado = rs.getString(1);
            }
            st.close();
            rs.close();
            this.status   = true;
            this.mensagem = "Consulta rápida realizada com sucesso.";
        }catch(Exception e){
            // Here the message is always the exception text, even when the connection itself
            // failed, and dado stays "".
            this.mensagem = e.toString();
            this.status   = false;
        }finally{
            c.desconectar();
        }
        return dado;
    }

    //operação de INSERT,UPDATE e DELETE
    public void update(){
        Conexao c = new Conexao(this.context,"");
        c.conectar();
        try{
            st = c.getCn().createStatement();
            // execute is used rather than executeUpdate, so no affected-row count is captured for
            // the callback.
            st.execute(this.sql);
            st.close();
            this.status   = true;
            this.mensagem = "Operação realizada com sucesso.";
        }catch(Exception e){
            this.mensagem = e.toString();
            this.status   = false;
        }finally{
            c.desconectar();
        }
    }

    @Override
    protected String doInBackground(Object... params) {
        // Runs off the UI thread; results reach onPostExecute only through list, status, mensagem
        // and the returned string.
        switch (this.tipoOp){
            case 1:
                this.list = this.query();
                return "Query";
            case 2:
                // The scalar value travels as the task result, which onPostExecute forwards
                // unchanged.
                return this.escalar();
            case 3:
                this.update();
                return "Update";
            default:
                return "";
        }
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String operacao) {
        // Runs on the UI thread after doInBackground, which is why the Toast and the callbacks
        // happen here.
        switch (this.tipoOp){
            case 1:
                // A failed query reaches the caller as an empty list; its message is shown, as the
                // local database does.
                if (!this.status)
                    Toast.makeText(this.context, this.mensagem, Toast.LENGTH_LONG).show();
                this.ic.callBackQuery(this.list,this.cod);
                break;
            case 2:
                this.ic.callBackEscalar(operacao,this.cod);
                break;
            case 3:
                // The first argument is cod rather than a row count, letting the caller tell which
                // update finished.
                this.ic.callBackUpdate(this.cod,this.mensagem,this.status);
                break;
            default:
                break;
        }
    }
}
