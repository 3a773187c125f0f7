/*
 * Finds the highest value of one column in a remote table and reports it, optionally as the next
 * sequence number, together with the current date and time. The constructor starts a chain of
 * callbacks: DaoData fetches the date and time, callBackgetDataHora stores them and issues a
 * scalar MAX query through Dao, and callBackEscalar converts the result and calls
 * ICallbackUltimoRegistro. The caller therefore gets its answer asynchronously, never from the
 * constructor.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.Date;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.SeparaCaracteres;

public class DaoUltimoRegistro implements Dao.ICallbackDao,DaoData.ICallbackGetDataHora{
    public interface ICallbackUltimoRegistro{
        void callBackUltimoRegistro(Integer sequencia,Date data,String hora,Integer milesimos);
    }

    private final ICallbackUltimoRegistro ic;
    private final Context context;
    private final String tabela;
    private final String campo;
    private final Boolean incremento;
    private final Boolean isProcesso;

    private Date data;
    private String hora;
    private Integer milesimos;

    public DaoUltimoRegistro(Context context, ICallbackUltimoRegistro ic, String tabela, String campo,Boolean isProcesso,Boolean incremento){
        this.context = context;
        this.ic = ic;
        this.tabela = tabela;
        this.campo = campo;
        this.incremento = incremento;
        this.isProcesso = isProcesso;

        // Starts the asynchronous chain from inside the constructor; nothing else triggers
        // getUltimo.
        new DaoData(this.context,this).dataHora();


    }

    private void getUltimo(Date data,String hora,Integer milesimos) {
        String SQL;
        int Cod = 1;

        // Characters 2 and 3 of the date text become the two-character suffix that process values
        // are matched against.
        String AnoAtual = String.valueOf(new Data().toString(data)).substring(2, 4);
        this.data = data;
        this.hora = hora;
        this.milesimos = milesimos;

        SQL = "SELECT MAX(" + this.tabela + "." + this.campo + ") FROM " + this.tabela;

        if (this.isProcesso) {
            // In process mode only values ending in that suffix take part, so MAX covers the
            // current year's numbers only.
            SQL = SQL + " WHERE " + this.campo + " LIKE '%" + AnoAtual+"'";
        }


        new Dao(this.context, this, SQL, 2, Cod).execute();



    }

    // sequencia com 4 digitos seguida dos 2 ultimos digitos do ano
    private String getSequenciaProcesso(String Processo) {

        String Retorna = null;

        SeparaCaracteres s = new SeparaCaracteres();
        String AnoAtual = String.valueOf(new Data().toString(data)).substring(2, 4);
        if (!(Processo == null || Processo.equals(""))){
            // Drops the two-character year suffix and increments the rest, e.g. "001523" gives
            // "0015", then 15 + 1 = 16, padded to four digits plus the current suffix.
            String Numero = Processo.substring(0,Processo.length()-2);
            int i = Integer.parseInt(Numero);
            i = i + 1;
            String nrs = String.valueOf((i));
            Retorna = s.zeroEsquerda(nrs,4) + AnoAtual;
        } else {
            // With no value yet for this year, numbering restarts at 1.
            Retorna  = "0001" + AnoAtual;
        }

        return Retorna;
    }


    @Override
    public void callBackgetDataHora(Date data, String hora, Integer milesimos) {
        this.getUltimo(data, hora, milesimos);
    }

    @Override
    public void callBackEscalar(String Retorno, Integer cod) {
        if (incremento) {
            // The result is parsed as an int, so leading zeros are lost, e.g. "001623" is reported
            // as 1623.
            this.ic.callBackUltimoRegistro(Integer.parseInt(this.getSequenciaProcesso(Retorno)),this.data,this.hora,this.milesimos);
        } else {
            // MAX of an empty table is null, read as 0
            this.ic.callBackUltimoRegistro(Integer.parseInt(new SeparaCaracteres().numerico(Retorno)),this.data,this.hora,this.milesimos);
        }

    }

    /**
     * Only a scalar query is ever issued, so the other callbacks are left empty.
     */
    @Override
    public void callBackQuery(List<List> lista, Integer cod) {

    }

    @Override
    public void callBackUpdate(Integer cod, String mensagem, Boolean status) {

    }
}
