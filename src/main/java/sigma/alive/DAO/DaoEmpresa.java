/*
 * Builds the company combo list. cmbEmpresa selects active companies together with their
 * configuration values. The left join keeps a company that has no TB_CONFIGURACAO row, and
 * COALESCE gives its values as 0. The reply reaches callBackQuery, and for tipoOrigem 1
 * cmbEmpresaCallBack turns each row into an ItemData passed to ICallbackDaoEmpresaCombo.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;

public class DaoEmpresa implements Dao.ICallbackDao {

    public final ICallbackDaoEmpresaCombo ic;
    public final Context context;

    public DaoEmpresa(Context activity, ICallbackDaoEmpresaCombo activityCallback) {
        context=activity;
        ic = activityCallback;
    }

    public interface ICallbackDaoEmpresaCombo {
        void callBackDaoEmpresaCombo(List<ItemData> output);
    }

    public void cmbEmpresa() {
        String sql;
        // Column order matters, because cmbEmpresaCallBack reads indexes 0 to 8 by position.
        sql = " SELECT TB_EMPRESA.EMP_CODIGO,EMP_EMPRESA, TB_EMPRESA.CLI_CODIGO, CURDATE(),COALESCE(CONF_EUBATI,0),COALESCE(CONF_SMSPW,0)," +
                "COALESCE(CONF_MAXPREVISAO,0),COALESCE(CONF_MAXAGENDAMENTO,0), COALESCE(CONF_PREVISAO,0) ";
        sql +=" FROM TB_EMPRESA ";
        sql +=" LEFT JOIN TB_CONFIGURACAO ON TB_EMPRESA.EMP_CODIGO=TB_CONFIGURACAO.EMP_CODIGO";
        sql +=" WHERE EMP_ATIVA=TRUE";
        sql =sql+" ORDER BY EMP_EMPRESA";
        new Dao(context,this,sql, 1, 1).execute();
    }

    public void cmbEmpresaCallBack(List<List> response) {
        List<ItemData> output = new ArrayList<>();
        ItemData itemData=new ItemData();//EMPRESA
        // A placeholder with code -1 always comes first, ahead of the real companies.
        itemData.setCodigo(-1);
        itemData.setItem("SELECIONE A EMPRESA...");
        output.add(0,itemData);

        for (List row : response) {
            itemData=new ItemData();//EMPRESA
            itemData.setCodigo(Integer.parseInt((String)row.get(0)));
            itemData.setItem((String) row.get(1));
            // CLI_CODIGO goes into obs. extras then gets, in order: CURDATE(), CONF_EUBATI,
            // CONF_SMSPW, CONF_MAXPREVISAO, CONF_MAXAGENDAMENTO and CONF_PREVISAO. So extras index
            // 0 is the date and index 5 is CONF_PREVISAO.
            itemData.setObs((String) row.get(2));
            itemData.getExtras().add((String) row.get(3));
            itemData.getExtras().add((String) row.get(4));
            itemData.getExtras().add((String) row.get(5));
            itemData.getExtras().add((String) row.get(6));
            itemData.getExtras().add((String) row.get(7));
            itemData.getExtras().add((String) row.get(8));
            output.add(itemData);
        }
        ic.callBackDaoEmpresaCombo(output);
    }

    @Override
    public void callBackQuery(List<List> response,Integer tipoOrigem) {
        if (tipoOrigem == 1) {
            cmbEmpresaCallBack(response);
        }
    }

    @Override
    public void callBackEscalar(String numero, Integer tipoOrigem) {}

    @Override
    public void callBackUpdate(Integer tipoOperacao, String response, Boolean sucesso) {}

}
