/*
 * Keeps the holiday dates from TB_FERIADO in a static list that is loaded once per process. The
 * first instance built with a callback queries the table and fills the list in callBackQuery.
 * Later instances skip the query and pass the cached list straight to their callback.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;

public class DaoFeriado implements Dao.ICallbackDao {
    Context context;
    private ICallbackGetListFeriados ic;

    static List<String> feriados;

    /**
     * Runs no query. getFeriados returns the shared list, which is null until a callback instance
     * has been built.
     */
    public DaoFeriado() {}

    public DaoFeriado(Context activity,ICallbackGetListFeriados activityCallback) {
        context=activity;
        ic = activityCallback;
        // The list is created before the query returns. An instance built in the meantime sees a
        // non-null, possibly empty list and receives it immediately.
        if(feriados==null) {
            feriados = new ArrayList<>();
            setFeriados();
        }else{
            setFeriadosBack(null);
        }
    }

    public List<String> getFeriados(){
        return feriados;
    }

    public interface ICallbackGetListFeriados {
        void callBackgetListFeriados(List<String> feriados);
    }

    private void setFeriados() {
        new Dao(context,this,"SELECT FER_DATA FROM TB_FERIADO", 1, 1).execute();
    }

    private void setFeriadosBack(List<List> response) {
        if(response!=null){
            for (List row : response) {
                // Dates are kept as the Strings returned in column 0.
                feriados.add((String) row.get(0));
            }
        }
        ic.callBackgetListFeriados(feriados);
    }

    @Override
    public void callBackQuery(List<List> response,Integer tipoOrigem) {
        this.setFeriadosBack(response);
    }

    @Override
    public void callBackEscalar(String numero, Integer tipoOrigem) {}

    @Override
    public void callBackUpdate(Integer tipoOperacao, String response, Boolean sucesso) {}
}
