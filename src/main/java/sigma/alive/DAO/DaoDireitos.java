/*
 * Loads and checks one employee's operation rights. The three-argument constructor queries
 * TB_DIREITOS_OPERACAO. callBackQuery then fills a static list of code/level pairs and reports it
 * to ICallbackDaoDireitos. Because the list is static, an instance built with the one-argument
 * constructor runs no query and checks against whatever the last load stored. isAllow therefore
 * relies on a load that has already completed.
 */
package sigma.alive.DAO;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;

public class DaoDireitos implements Dao.ICallbackDao {

    public final ICallbackDaoDireitos ic;
    public final Context context;

    /**
     * Shared by all instances. Each completed load replaces it with a new list.
     */
    private static List<ItemData> list;

    public DaoDireitos(Context activity,ICallbackDaoDireitos activityCallback,Integer funcCodigo) {
        context=activity;
        ic=activityCallback;

        povoar(funcCodigo);
    }

    public DaoDireitos(Context activity) {
        context=activity;
        ic=null;
    }

    public interface ICallbackDaoDireitos {
        void callBackDaoDireitos(List<ItemData> direitos);
    }

    private void povoar(Integer funcCodigo) {
        String sql = " SELECT DIR_CODIGO, DIRO_NIVEL FROM TB_DIREITOS_OPERACAO WHERE FUNC_CODIGO="+funcCodigo;
        new Dao(context,this,sql, 1, 1).execute();
    }

    /**
     * Allows access when a row has the requested code and a stored level of at least nivel. For
     * example, isAllow(35, 1) with row (35, "2") returns true, and with (35, "0") it returns
     * false. On false it also shows the denial alert.
     */
    public boolean isAllow(Integer direito,Integer nivel){
        Boolean allow=false;
        for (ItemData direitos : list) {
            if(direito==direitos.getCodigo()){
                if(Integer.parseInt(direitos.getItem())>=nivel){
                    allow = true;
                    break;
                }
            }
        }
        if(!allow) {
            new AlertDialog.Builder(context)
                    .setTitle("Acesso não permitido.")
                    .setMessage("Usuário não possúi direito de acesso para esta função.")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
        return allow;
    }

    @Override
    public void callBackQuery(List<List> response,Integer tipoOrigem) {
        if (tipoOrigem == 1) {
            list = new ArrayList<>();
            // Column 0, DIR_CODIGO, is parsed to an int. Column 1, DIRO_NIVEL, stays a String
            // until isAllow parses it.
            for (List row : response) {
                ItemData i=new ItemData();
                i.setCodigo(Integer.parseInt((String)row.get(0)));
                i.setItem((String) row.get(1));
                list.add(i);
            }
            ic.callBackDaoDireitos(list);
        }
    }

    @Override
    public void callBackEscalar(String response, Integer tipoOrigem) {}

    @Override
    public void callBackUpdate(Integer tipoOperacao, String response, Boolean sucesso) {}

}
