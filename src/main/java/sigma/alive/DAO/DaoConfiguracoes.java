/*
 * Reads the smallest CLI_CODIGO in TB_CONFIGURACAO as a single value and hands it to
 * ICallbackDaoConfiguracoes. The reply arrives through callBackEscalar; callBackQuery and
 * callBackUpdate do nothing.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;

public class DaoConfiguracoes implements Dao.ICallbackDao {

    private ICallbackDaoConfiguracoes ic;
    private final Context context;

    public DaoConfiguracoes(Context activity, ICallbackDaoConfiguracoes activityCallback) {
        context=activity;
        ic = activityCallback;
    }

    public interface ICallbackDaoConfiguracoes {
        void callBackDaoConfiguracoes(String codigo,Integer count);
    }

    public void getCodigoCliente() {
        new Dao(context,this," SELECT MIN(CLI_CODIGO) FROM TB_CONFIGURACAO", 2, 1).execute();
    }

    @Override
    public void callBackEscalar(String numero, Integer tipoOrigem) {
        // The value forwarded as count is the tipoOrigem received here, not a row count.
        ic.callBackDaoConfiguracoes(numero, tipoOrigem);
    }

    @Override
    public void callBackQuery(List<List> response, Integer tipoOrigem) {}

    @Override
    public void callBackUpdate(Integer tipoOperacao, String response, Boolean sucesso) {}
}
