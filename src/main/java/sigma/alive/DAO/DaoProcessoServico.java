/*
 * Loads the services that have no final date on processes that are still open, and passes them to
 * the listener as ItemData in callBackQuery. The same list is kept in a static field so other code
 * can read the latest result.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;

public class DaoProcessoServico implements Dao.ICallbackDao {
    private final Context context;
    private final ICallbackDaoProcessoServico ic;
    /**
     * Shared by all instances; null until the first result arrives, then replaced by each new one.
     */
    private static List<ItemData> lstTrabalhando;

    //retorno da lista de serviços em andamento
    public interface ICallbackDaoProcessoServico{
        void callBackDaoProcessoServicoIsTrabalhando(List<ItemData> result);
    }

    /**
     * Without a listener only getLstTrabalhando is usable, since callBackQuery calls ic with no
     * null check.
     */
    public DaoProcessoServico(){
        this.context = null;
        this.ic = null;
    }

    public DaoProcessoServico(Context context, ICallbackDaoProcessoServico ic) {
        this.context = context;
        this.ic = ic;
    }

    public void listagem(){
        //serviços ainda não finalizados de processos abertos
        String sql = "SELECT TB_PROCESSO_SERVICO.PRO_CODIGO,TB_PROCESSO_SERVICO.FUNC_CODIGO, COALESCE(FUNC_CPF,'')";
        sql += " FROM TB_PROCESSO_SERVICO";
        sql += " INNER JOIN TB_PROCESSO ON TB_PROCESSO_SERVICO.PRO_CODIGO=TB_PROCESSO.PRO_CODIGO";
        sql += " LEFT JOIN TB_FUNCIONARIO  ON TB_PROCESSO_SERVICO.FUNC_CODIGO=TB_FUNCIONARIO.FUNC_CODIGO";
        // An unfinished service may have an empty or a null final date, so both cases are matched.
        sql += " WHERE (SERV_DATA_FINAL='' OR SERV_DATA_FINAL IS NULL) AND PRO_FECHADO=''";
        new Dao(context, this, sql, 1, 1).execute();
    }

    @Override
    public void callBackQuery(List<List> result, Integer resultID) {
        lstTrabalhando = new ArrayList<>();
        for (List s:result) {
            ItemData itemData = new ItemData();
            // Process code goes to codigo, which throws if it is not numeric, employee code to
            // item, and CPF to obs, where COALESCE makes a missing CPF an empty string.
            itemData.setCodigo(Integer.parseInt((String) s.get(0)));
            itemData.setItem((String) s.get(1));
            itemData.setObs((String) s.get(2));
            lstTrabalhando.add(itemData);
        }
        ic.callBackDaoProcessoServicoIsTrabalhando(lstTrabalhando);
    }

    public static List<ItemData> getLstTrabalhando() {
        return lstTrabalhando;
    }

    @Override
    public void callBackUpdate(Integer tipoOperacao, String mensagem, Boolean sucesso) {
    }

    @Override
    public void callBackEscalar(String result, Integer resultID) {
    }
}
