/*
 * Builds three pick lists of ItemData: fixed administrative stages, workshop sectors read from
 * TB_SETOR, and delivery days from today to two weeks ahead. The sector and day lists are
 * asynchronous: getListOficina's query answers in callBackQuery, and getListData's date request
 * answers in callBackgetHoje. Both finish by calling the listener. The sector list is also kept in
 * a static field that DaoProcessoOperacoes reads.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.SeparaCaracteres;

public class DaoSetores implements Dao.ICallbackDao, DaoData.ICallbackGetData {
    Context context;
    private ICallbackGetListOficina ic;
    /**
     * Null until getListOficinaBack first runs; each later load replaces it.
     */
    private static List<ItemData> lstSetores;

    public interface ICallbackGetListOficina{
        void callBackgetListOficina(List<ItemData> result);
        void callBackgetListData(List<ItemData> result);
    }

    public DaoSetores(Context context, ICallbackGetListOficina ic) {
        this.context = context;
        this.ic = ic;
    }

    /**
     * Each code equals the entry's position, from 0 to 6.
     */
    public List<ItemData> getListAdm(){
        List<ItemData> lstSetor = new ArrayList<ItemData>();
        //montagem dos setores da oficina
        ItemData itemData = new ItemData();
        itemData.setCodigo(0);
        itemData.setItem("AGUARDANDO VISTORIA");
        lstSetor.add(itemData);

        itemData = new ItemData();
        itemData.setCodigo(1);
        itemData.setItem("AGUARDANDO LIBERAÇÃO");
        lstSetor.add(itemData);

        itemData = new ItemData();
        itemData.setCodigo(2);
        itemData.setItem("ESPERA PARA SERVIÇO");
        lstSetor.add(itemData);

        itemData = new ItemData();
        itemData.setCodigo(3);
        itemData.setItem("EM SERVIÇO");
        lstSetor.add(itemData);

        itemData = new ItemData();
        itemData.setCodigo(4);
        itemData.setItem("PRONTO");
        lstSetor.add(itemData);

        itemData = new ItemData();
        itemData.setCodigo(5);
        itemData.setItem("ENTREGUE");
        lstSetor.add(itemData);

        itemData = new ItemData();
        itemData.setCodigo(6);
        itemData.setItem("PERDA TOTAL");
        lstSetor.add(itemData);

        return lstSetor;
    }

    public void getListOficina(){
        //pegar todos os setores produtivos
        String sql = "SELECT SET_CODIGO, SET_SETOR, SET_QUALIDADE";
        sql += " FROM TB_SETOR";
        sql += " WHERE SET_PRODUTIVO=TRUE";
        sql += " ORDER BY SET_ORDEM";
        new Dao(context, this, sql, 1, 1).execute();
    }

    /**
     * Starts with the fixed -1 entry and ends with -2 "PRONTO". Each row adds a negated-code
     * entry, and a row whose quality flag is "0" gets the "ESPERA PARA " prefix plus a second,
     * positive-code entry. For example, row (5, X, "0") adds (-5, "ESPERA PARA X") and then (5,
     * X), while row (7, Y, "1") adds only (-7, Y).
     */
    public void getListOficinaBack(List<List> result){
        List<ItemData> lstSetor = new ArrayList<ItemData>();
        String prefixo = null;
        //montagem dos setores da oficina
        ItemData itemData = new ItemData();
        itemData.setCodigo(-1);
        itemData.setItem("ESPERA PARA SERVIÇO");
        lstSetor.add(itemData);

        for (List s:result) {
            if(((String) s.get(2)).equals("0"))
                prefixo = "ESPERA PARA ";
            else
                prefixo = "";

            itemData = new ItemData();
            itemData.setCodigo(Integer.parseInt((String) s.get(0)) * (-1));
            itemData.setItem(prefixo + ((String) s.get(1)));
            lstSetor.add(itemData);

            if(((String) s.get(2)).equals("0")) {
                itemData = new ItemData();
                itemData.setCodigo(Integer.parseInt((String) s.get(0)));
                itemData.setItem(((String) s.get(1)));
                lstSetor.add(itemData);
            }

        }

        itemData = new ItemData();
        itemData.setCodigo(-2);
        itemData.setItem("PRONTO");
        lstSetor.add(itemData);

        lstSetores = lstSetor;

        // ic must not be null here.
        ic.callBackgetListOficina(lstSetor);
    }

    public void getListData(){
        new DaoData(context, this).hoje();
    }

    public void getListDataBack(Date date){
        //montagem da lista de dia de entrega
        List<ItemData> lstEntrega = new ArrayList<ItemData>();
        ItemData itemData = null;
        SeparaCaracteres sp = new SeparaCaracteres();
        Data data = new Data();
        // Both ends are included, so the loop adds 15 dated entries after the "SEM DEFINIÇÃO"
        // entry, 16 in all.
        Date vencimento = data.dataSoma(date, 14);

        itemData = new ItemData();
        itemData.setCodigo(0);
        itemData.setItem("SEM DEFINIÇÃO");
        lstEntrega.add(itemData);

        // Dates are compared by the integers formed from the digits of data.toString, and the same
        // integer becomes each entry's code, which keeps 0 for no definition.
        while (Integer.parseInt(sp.numerico(data.toString(date))) <= Integer.parseInt(sp.numerico(data.toString(vencimento)))) {
            itemData = new ItemData();
            itemData.setCodigo(Integer.parseInt(sp.numerico(data.toString(date))));
            itemData.setItem(data.dataBR(data.toString(date)) + " (" + data.diaDaSemana(date) + ")");
            lstEntrega.add(itemData);
            date = data.dataSoma(date, 1);
        }

        ic.callBackgetListData(lstEntrega);
    }

    @Override
    public void callBackgetHoje(Date result) {
        getListDataBack(result);
    }

    @Override
    public void callBackgetAgora(String result) {

    }

    @Override
    public void callBackQuery(List<List> result, Integer resultID) {
        // Only result ID 1 is handled, which is the ID getListOficina gives its query.
        if(resultID == 1){ //lista de setores da oficina
            getListOficinaBack(result);
        }
    }

    public static List<ItemData> getLstSetores() {
        return lstSetores;
    }

    @Override
    public void callBackUpdate(Integer tipoOperacao, String mensagem, Boolean sucesso) {
    }

    @Override
    public void callBackEscalar(String result, Integer resultID) {
    }
}
