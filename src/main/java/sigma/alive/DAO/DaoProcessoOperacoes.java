/*
 * Applies one change at a time to a single TB_PROCESSO row and logs each change as an activity
 * entry. Each op method except opAdministrativo first asks DaoDireitos for a right, shows a
 * cancellable progress dialog, builds an UPDATE string from the Processo fields, fills the shared
 * info with a title code, type and text, and runs the string through an asynchronous Dao.
 * opAdministrativo instead joins the main inspection row and gathers one Info per action into
 * infos. When Dao answers in callBackUpdate, a successful update is handed to
 * DaoProcessoAndamento; then the listener is told, an optional alert is shown and the dialog is
 * closed. Because info and infos are instance fields, starting a second operation before the first
 * has answered changes what the first one logs.
 */
package sigma.alive.DAO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.Info;
import sigma.alive.POJO.ItemData;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.PreferencesLogin;
import sigma.alive.REGRA.SeparaCaracteres;

public class DaoProcessoOperacoes implements Dao.ICallbackDao {
     private final Context context;
     private final ICallBackDaoProcessoOperacoes ic;
     private final Processo processo;
    /**
     * Set by each op method that shows a dialog; stays null until one does, and opAdministrativo
     * never sets it.
     */
    private ProgressDialog progress;
    private final Boolean exibeMensagem;
    /**
     * Null selects single-entry logging of info in callBackUpdate; opAdministrativo replaces it
     * with a fresh list and nothing resets it to null.
     */
    private List<Info> infos;
    /**
     * Built once here with the process and the logged-in employee code; each op method then
     * overwrites its type, title code and text before sending its update.
     */
    private final Info info;
    private SeparaCaracteres sp = new SeparaCaracteres();

    //retorno do resultado das operações sobre o processo
    public interface ICallBackDaoProcessoOperacoes{
        /**
         * Receives the same three values Dao passes to callBackUpdate, whether or not the update
         * succeeded.
         */
        void callBackDaoProcessoOperacoes(Integer codigo, String mensagem, Boolean result);
    }

    /**
     * exibeMensagem must not be null, because callBackUpdate unboxes it to decide whether to show
     * an alert.
     */
    public DaoProcessoOperacoes(Context context, ICallBackDaoProcessoOperacoes ic, Processo processo, Boolean exibeMensagem) {
        this.context = context;
        this.ic = ic;
        this.processo = processo;
        this.exibeMensagem = exibeMensagem;
        info  = new Info();
        info.setProcesso(processo);
        PreferencesLogin preferencesLogin = new PreferencesLogin(context);
        // The employee code read from PreferencesLogin is stored as a string on the Info's
        // funcionario.
        info.getFuncionario().setCodigo(String.valueOf(preferencesLogin.getCodFunc()));
        infos = null;
    }

    public void opPrioridade(){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        // When the right is refused nothing happens at all: no dialog, no update and no callback
        // to ic.
        if(daoDireitos.isAllow(65, 2)){
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            SeparaCaracteres sp = new SeparaCaracteres();
            String prioridaderedefinida = null;
            // The original text is kept before the reset below so that it can still be logged.
            String prioridadeAnterior = processo.getPrioridade();
            // Any casing of "normal" or "prioridade normal" is stored as an empty string, and this
            // also changes the caller's Processo. For example, "NORMAL" writes '' and logs
            // "Prioridade normal", while "Urgente" writes and logs "Urgente". getPrioridade must
            // not be null.
            if(processo.getPrioridade().toLowerCase().equals("normal") || processo.getPrioridade().toLowerCase().equals("prioridade normal"))
                processo.setPrioridade("");

            // After the reset, an empty value always logs as "Prioridade normal", including one
            // that was already empty.
            if (processo.getPrioridade().equals("")) {
                prioridaderedefinida = "Prioridade normal";
            }else{
                prioridaderedefinida = prioridadeAnterior;
            }

            //montagem do sql
            String lsSQL;
            lsSQL = sp.addSlash(processo.getPrioridade());
            lsSQL = "UPDATE TB_PROCESSO SET PRO_PRIORIDADE='" + lsSQL + "'";
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            info.setTipo(2);
            info.setCodTitulo(9);
            info.setInfo(prioridaderedefinida);
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 2).execute();
        }
    }

    public void opSituacaoOficina(){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        if(daoDireitos.isAllow(67, 2)) {
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            String lsSQL;
            //montagem do sql
            lsSQL = " UPDATE TB_PROCESSO SET PRO_SITUACAO=" + processo.getSituacaoOficina() + ",";
            lsSQL += " PRO_SITUACAO_DATA=CURDATE()";
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            String serv = processo.getSituacaoOficina() ? "Veículo na oficina" :  "Veículo com proprietário";
            info.setTipo(2);
            info.setCodTitulo(11);
            info.setInfo(serv);
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 3).execute();
        }
    }

    public void opServico(String descricaoSetor){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        if(daoDireitos.isAllow(40, 2)) {
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            String lsSQL;
            lsSQL = " UPDATE TB_PROCESSO SET";
            //Se a data do serviço estiver em branco, define seu valor
            if (processo.getDataServico().equals("")) {
                lsSQL += " PRO_SERVICO=CURDATE(),";
            }
            //se o setor for -1 (espera para serviço), apaga a data do serviço
            if (processo.getCodSetor().equals(-1)) {
                lsSQL += " PRO_SERVICO=''," + " PRO_PRONTO=''," + " PRO_ESTAGIO=2," + " SET_CODIGO=" + processo.getCodSetor();
            } else {
                lsSQL += " PRO_PRONTO=''," + " PRO_ESTAGIO=3," + " SET_CODIGO=" + processo.getCodSetor();
            }
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            info.setProcesso(processo);
            info.setCodTitulo(12);
            info.setTipo(2);
            info.setInfo("Mudança de posição produtivo para: " + descricaoSetor);
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 7).execute();
        }
    }

    public void opPronto(Integer prAcao){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        if(daoDireitos.isAllow(41, 1)) {
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            String lsSQL;
            //montagem do sql
            lsSQL = " UPDATE TB_PROCESSO SET";
            // 1 marks the car ready with today's date and stage 4; any other value clears the
            // ready date and sends it back to stage 3.
            if (prAcao.equals(1)) {
                lsSQL += " PRO_PRONTO=CURDATE(),";
                lsSQL += " PRO_ESTAGIO=4";
            } else {
                // cancelled: the car is back in service
                lsSQL += " PRO_PRONTO='',";
                lsSQL += " PRO_ESTAGIO=3";
            }
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            info.setProcesso(processo);
            info.setCodTitulo(6);
            if (prAcao.equals(1)) {
                // Reads the ready date as it was before this update, so type 1 marks a first ready
                // date and type 2 a change to an existing one. Cancelling always logs type 3.
                if (processo.getDataPronto().equals("")) {
                    info.setTipo(1);
                    info.setInfo("Carro pronto");
                } else {
                    info.setTipo(2);
                    info.setInfo("Alterada data de carro pronto");
                }
            } else {
                info.setTipo(3);
                info.setInfo("carro pronto cancelado");
            }
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 8).execute();
        }
    }

    public void opEntregue(Integer prAcao){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        if(daoDireitos.isAllow(42, 2)) {
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            String lsSQL;
            //montagem do sql
            lsSQL = " UPDATE TB_PROCESSO SET";
            lsSQL += " PRO_ENTREGUE=CURDATE(),";
            lsSQL += " PRO_ESTAGIO=5,";
            // The update sets the delivery date to the current server date, stage 5 and
            // PROE_CODIGO 0 together.
            lsSQL += " PROE_CODIGO=0";
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            info.setProcesso(processo);
            info.setCodTitulo(7); //titulo de entregue
            info.setTipo(2);
            info.setInfo("Entrega do veículo");
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 9).execute();
        }
    }

    public void opPrevisao(Integer prAcao, String previsaoAnterior){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        if(daoDireitos.isAllow(66, 2)) {
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            SeparaCaracteres sp = new SeparaCaracteres();
            String lsSQL;
            //montagem do sql
            lsSQL = " UPDATE TB_PROCESSO SET PRO_PREVISAO1='" + sp.dataUs(processo.getPrevisao()) + "',";
            lsSQL += " PRO_PREVISAO2='" + sp.dataUs(processo.getPrevisao2()) + "',";
            lsSQL += " PRO_PREVISAO_HR=" + sp.numerico(processo.getPrevisaoHora());
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            info.setProcesso(processo);
            info.setCodTitulo(10);
            // prAcao serves as the activity type, and 1 also selects the wording for a first
            // forecast.
            info.setTipo(prAcao);
            String hr = "";
            // The " as HH" suffix is added only when the numeric hour is not "0".
            if(!sp.numerico(processo.getPrevisaoHora()).equals("0")) {
                hr = " as " + processo.getPrevisaoHora();
            }
            // An empty second date logs a cancellation whatever prAcao is. Otherwise, with dates A
            // and B, hour 14 and prAcao 1, the text is "Previsão de entrega de A até B as 14";
            // with prAcao 2 it reads "Alteração da previsão de <previsaoAnterior> para A até B as
            // 14".
            if (!processo.getPrevisao2().equals("")) {
                if(prAcao.equals(1)){
                    info.setInfo("Previsão de entrega de " + processo.getPrevisao() + " até " + processo.getPrevisao2() + hr);
                }else{
                    info.setInfo("Alteração da previsão de " + previsaoAnterior + " para " + processo.getPrevisao() + " até " + processo.getPrevisao2() + hr);
                }
            }else{
                info.setInfo("Cancelada previsão de entrega.");
            }
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 10).execute();
        }
    }

    public void opAgendamento(Integer prAcao){
        DaoDireitos daoDireitos = new DaoDireitos(context);
        if(daoDireitos.isAllow(71, 2)) {
            SeparaCaracteres sp = new SeparaCaracteres();
            progress = ProgressDialog.show(context, "Aguarde!", "Realizando operação...", true, true);
            String lsSQL;
            //montagem do sql
            lsSQL = " UPDATE TB_PROCESSO SET PRO_PREV_SERVICO='" + sp.dataUs(processo.getAgendamento()) + "',";
            // Unlike the forecast hour, this hour is written inside quotes.
            lsSQL += " PRO_PREV_SERVICO_HR='" + sp.numerico(processo.getAgendamentoHora()) + "'";
            lsSQL += " WHERE PRO_CODIGO=" + processo.getCodigo();
            //montando o model de autividades
            info.setProcesso(processo);
            info.setCodTitulo(14);
            info.setTipo(2);
            info.setInfo("Agendamento para reparos: " + processo.getAgendamento());
            //inicia o processo de update do sql
            new Dao(context, this, lsSQL, 3, 10).execute();
        }
    }

    /**
     * No right is checked and no dialog is shown here. Every fragment ends with a comma, so the
     * stage assignment always closes the SET list. For example, realized actions [1, 2] with stage
     * 3 give "SET PROV_DATA_VISTORIA=CURDATE(), PROV_DATA_LIBERACAO=CURDATE(), PRO_ESTAGIO=3". An
     * empty list updates only the stage and leaves infos empty.
     */
    public void opAdministrativo(List<Integer> listAcao, Boolean prRealizado, Integer prEstagio){
        String strSQLVistoria = "";
        // A fresh list is made before the loop because getSQLAdministrativo appends into infos.
        infos = new ArrayList<>();
        for (Integer acao: listAcao) {
            strSQLVistoria += getSQLAdministrativo(acao, prRealizado);
        }
        //monta o sql de operação
        String sql = "UPDATE TB_PROCESSO" +
                " INNER JOIN TB_PROCESSO_VISTORIA ON TB_PROCESSO.PRO_CODIGO=TB_PROCESSO_VISTORIA.PRO_CODIGO AND PROV_PRINCIPAL=TRUE" +
                " SET " + strSQLVistoria + " PRO_ESTAGIO=" + prEstagio +
                " WHERE TB_PROCESSO.PRO_CODIGO=" + processo.getCodigo() + ";";

        new Dao(context, this, sql, 3, 11).execute();
    }

    /**
     * Returns the SET fragment for one action and, as a side effect, appends its activity entry to
     * infos.
     */
    private String getSQLAdministrativo(Integer acao, Boolean prRealizado){
        String strSQLVistoria = "";
        // Each action gets its own Info, built the same way as the constructor's, so the entries
        // in the list never share one object.
        Info info = new Info();
        info.setProcesso(processo);
        PreferencesLogin preferencesLogin = new PreferencesLogin(context);
        info.getFuncionario().setCodigo(String.valueOf(preferencesLogin.getCodFunc()));

        // Action numbers differ between the branches. When realized, 1 is inspection through 6
        // total loss; when not realized, 0 is inspection through 4 delivered, 5 adds no SQL and no
        // entry, and 6 is total loss. For example, 2 means release in one branch and service in
        // the other. A number with no case adds no SQL but still adds an Info that has only its
        // type set.
        if(prRealizado){
            info.setTipo(2);
            switch (acao){
                case 1: //vistoria
                    info.setCodTitulo(2);
                    info.setInfo("Vistoria realizada");
                    strSQLVistoria += " PROV_DATA_VISTORIA=CURDATE(),";
                    break;
                case 2: //liberação
                    info.setCodTitulo(2);
                    info.setInfo("Liberação realizada");
                    strSQLVistoria += " PROV_DATA_LIBERACAO=CURDATE(),";
                    break;
                case 3: //serviço
                    new DaoSetores(context, null);
                    // Reads the static list filled by DaoSetores.getListOficinaBack, which must
                    // already have run or this throws. Index 1 is the first sector from the query,
                    // because index 0 is the fixed -1 entry.
                    ItemData setor = DaoSetores.getLstSetores().get(1);
                    // The listed code is the negated SET_CODIGO, so negating it again writes the
                    // real sector code. For example, -5 is written as 5.
                    Integer codSetor = setor.getCodigo() * (-1);
                    strSQLVistoria += " SET_CODIGO=" + codSetor + ",";
                    strSQLVistoria += " PRO_SERVICO=CURDATE(),";
                    info.setCodTitulo(12);
                    // Strips the prefix that DaoSetores adds to sectors whose quality flag is "0".
                    info.setInfo("Entrada para serviço: " + setor.getItem().replace("ESPERA PARA ", ""));
                    break;
                case 4: //pronto
                    info.setCodTitulo(6);
                    info.setInfo("Carro pronto");
                    strSQLVistoria += " PRO_PRONTO=CURDATE(),";
                    break;
                case 5: //entregue
                    info.setCodTitulo(7);
                    info.setInfo("Entrega do veículo");
                    strSQLVistoria += " PRO_ENTREGUE=CURDATE(),";
                    break;
                case 6: //perda
                    info.setCodTitulo(8);
                    info.setInfo("Perda total: sim");
                    strSQLVistoria += " PRO_PT=TRUE,";
                    break;
            }
        }else{
            info.setTipo(1);
            switch (acao){
                case 0: //vistoria
                    info.setCodTitulo(2);
                    info.setInfo("Vistoria não realizada");
                    strSQLVistoria += " PROV_DATA_VISTORIA='',";
                    break;
                case 1: //liberação
                    info.setCodTitulo(2);
                    info.setInfo("Veículo não liberado");
                    strSQLVistoria += " PROV_DATA_LIBERACAO='',";
                    break;
                case 2: //serviço
                    info.setCodTitulo(12);
                    info.setInfo("Entrada para serviço cancelada");
                    strSQLVistoria += " PRO_SERVICO='',";
                    break;
                case 3: //pronto
                    info.setCodTitulo(6);
                    info.setInfo("Carro não está pronto");
                    strSQLVistoria += " PRO_PRONTO='',";
                    break;
                case 4: //entregue
                    info.setCodTitulo(7);
                    info.setInfo("Veículo não foi entregue");
                    strSQLVistoria += " PRO_ENTREGUE='',";
                    break;
                case 5: //sem registro de atividade
                    // Null keeps this action out of infos.
                    info = null;
                    break;
                case 6: //perda
                    info.setCodTitulo(8);
                    info.setInfo("Perda total: não");
                    strSQLVistoria += " PRO_PT=FALSE,";
                    break;
            }
        }

        if(info != null)
            infos.add(info);

        return strSQLVistoria;
    }

    @Override
    public void callBackQuery(List<List> result, Integer resultID) {

    }

    @Override
    public void callBackUpdate(Integer tipoOperacao, String mensagem, Boolean sucesso) { //esse é o retorno do método update
        // Activity entries are written only on success, while the listener, the alert and the
        // dialog dismissal below run in both cases.
        if(sucesso){
            // A non-null infos, set by any earlier opAdministrativo on this instance, is logged as
            // a list instead of info.
            if(infos == null)
                new DaoProcessoAndamento(context, null).operacao(info);
            else
                new DaoProcessoAndamento(infos, context);
        }

        if(ic != null)
            ic.callBackDaoProcessoOperacoes(tipoOperacao, mensagem, sucesso);

        // The alert's title is Dao's message, and its only button just closes it.
        if(exibeMensagem) {
            new AlertDialog.Builder(context)
                    .setTitle(mensagem)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .show();
        }

        // Null when no dialog was ever shown, for example after only opAdministrativo.
        if(progress != null) {
            progress.dismiss();
        }
    }

    @Override
    public void callBackEscalar(String result, Integer resultID) {
    }

}
