/*
 * Loads active agenda entries of one type as combo-box items. cmbSeguradora requests type 3
 * through listagemCmb, which builds the SQL and hands it to Dao. Dao answers in callBackQuery,
 * which sends tipoOrigem 1 to cmbSeguradoraCallBack. That method puts a placeholder first and
 * passes the list to ICallbackDaoAgenda.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;

public class DaoAgenda implements Dao.ICallbackDao {

    public final ICallbackDaoAgenda ic;
    public final Context context;

    public DaoAgenda(Context activity, ICallbackDaoAgenda activityCallback) {
        context=activity;
        ic = activityCallback;
    }

    public interface ICallbackDaoAgenda {
        void callBackDaoAgenda(List<ItemData> output);
    }

    private void listagemCmb(Integer tipo,Boolean todos) {
        String sql;
        sql = " SELECT AGE_CODIGO,AGE_FANTASIA FROM TB_AGENDA WHERE AGE_ATIVO=TRUE AND AGE_TIPO="+tipo;
        if(!todos){
            sql=sql+" AND AGE_CODIGO>0";
        }
        sql=sql+" ORDER BY AGE_FANTASIA";
        new Dao(context,this,sql, 1, 1).execute();
    }

    public void cmbSeguradora(Boolean todos){
        listagemCmb(3,todos);
    }

    //-------------------------------- CALLBACKS AGUARDANDO BANCO DE DADOS
    public void cmbSeguradoraCallBack(List<List> response) {
        List<ItemData> output = new ArrayList<>();
        ItemData itemData=new ItemData();//SEGURADORA
        // The placeholder always sits at index 0 with code -1, so a screen can tell "nothing
        // chosen" apart from a real agenda code.
        itemData.setCodigo(-1);
        itemData.setItem("SELECIONE A SEGURADORA...");
        output.add(0,itemData);

        for (List row : response) {
            itemData=new ItemData();//SEGURADORA
            // Row values arrive as Strings. Index 0, AGE_CODIGO, is parsed to an int, and index 1,
            // AGE_FANTASIA, becomes the label.
            itemData.setCodigo(Integer.parseInt((String)row.get(0)));
            itemData.setItem((String) row.get(1));
            output.add(itemData);
        }
        ic.callBackDaoAgenda(output);
    }

    @Override
    public void callBackQuery(List<List> response,Integer tipoOrigem) {
        if (tipoOrigem == 1) {
            cmbSeguradoraCallBack(response);
        }
    }

    @Override
    public void callBackEscalar(String numero, Integer tipoOrigem) {

    }

    @Override
    public void callBackUpdate(Integer tipoOperacao, String response, Boolean sucesso) {}

}
