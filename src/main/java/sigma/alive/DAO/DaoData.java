/*
 * Fetches the server's current date and time. Each constructor sets one callback and leaves the
 * other null. So hoje and agora need the ICallbackGetData form, and dataHora needs the
 * ICallbackGetDataHora form. hoje and agora read one value, which callBackEscalar routes by
 * tipoOrigem 1 or 2. dataHora reads three columns, which callBackQuery handles.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.Date;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.REGRA.Data;

public class DaoData implements Dao.ICallbackDao {

    private final ICallbackGetData ic;
    private final ICallbackGetDataHora icDataHora;
    Context context;

    public DaoData(Context activity, ICallbackGetData activityCallback) {
        context=activity;
        ic = activityCallback;
        icDataHora=null;
    }

    public DaoData(Context activity, ICallbackGetDataHora activityCallback) {
        context=activity;
        ic=null;
        icDataHora = activityCallback;
    }

    public interface ICallbackGetData {
        void callBackgetHoje(Date output);
        void callBackgetAgora(String output);
    }

    public interface ICallbackGetDataHora {
        void callBackgetDataHora(Date dtAtual,String agoraSemMilesimos,Integer milesimos);
    }

    public void dataHora() {
        // MILESIMOS is the first three characters of MICROSECOND(sysdate(3)) as text, and
        // callBackQuery parses it to an int. For example, 123000 gives "123".
        new Dao(context,this,"SELECT CURDATE(), CURTIME(),SUBSTRING(MICROSECOND(sysdate(3)),1,3) AS MILESIMOS", 1, 3).execute();
    }

    public void hoje() {
        new Dao(context,this,"SELECT CURDATE()", 2, 1).execute();
    }

    public void agora() {
        new Dao(context,this,"SELECT CURTIME()", 2, 2).execute();
    }

    @Override
    public void callBackQuery(List<List> response, Integer tipoOrigem) {
        Data data=new Data();
        Date dtAtual=null;
        String agora="";
        Integer milesimos=0;
        // Only the last row's values are kept. On an empty reply the callback receives null, ""
        // and 0.
        for (List row : response) {
            dtAtual = data.toDate((String)row.get(0));
            agora=(String)row.get(1);
            milesimos=Integer.parseInt((String)row.get(2));
        }
        icDataHora.callBackgetDataHora(dtAtual, agora,milesimos);
    }

    @Override
    public void callBackEscalar(String valor, Integer tipoOrigem) {
        Data data=new Data();
        switch (tipoOrigem){
            // Case 1 matches hoje's request and converts the text with Data.toDate. Case 2 matches
            // agora and passes the raw time string.
            case 1:
                ic.callBackgetHoje(data.toDate(valor));
                break;
            case 2:
                ic.callBackgetAgora(valor);
                break;
        }
    }

    @Override
    public void callBackUpdate(Integer tipoOperacao, String response, Boolean sucesso) {}

}
