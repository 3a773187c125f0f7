/*
 * Reads the follow-up history of one process and inserts new follow-up entries through Dao.
 * listagem sends a SELECT whose rows come back in callBackQuery as Info objects for the listener.
 * operacao inserts one entry, hands it to DaoPW and, for certain titles, updates the process's
 * last-operation date. The constructor taking a list writes its entries one after another: it
 * inserts the first, and each callBackUpdate advances indiceInfos and inserts the next.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.Info;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.Data;

public  class DaoProcessoAndamento implements  Dao.ICallbackDao {
	
	
	private final ICallbackDaoProcessoAndamentoListagem ic;
	private final Context context;
	
	private List<Info> infos;
	
	/**
	 * Position of the next entry to write in infos; it starts at 0.
	 */
	private Integer indiceInfos= 0;
	
	
	public DaoProcessoAndamento(Context ctx) {
		this.context=ctx;
		this.ic=null;
	}
	public DaoProcessoAndamento(Context ctx,ICallbackDaoProcessoAndamentoListagem ic) {
		this.context=ctx;
		this.ic=ic;
	}
	
	/**
	 * infos must hold at least one entry, since the first is inserted at once.
	 */
	public DaoProcessoAndamento(List<Info> infos,Context context) {
		
		this.context=context;
		this.ic=null;
		this.infos=infos;
		operacao(infos.get(indiceInfos));
	}
	
	//escapa barras e aspas para uso dentro de literais SQL
	private static String escapar(String texto) {
		if(texto==null)
			return null;
		return texto.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Results reach ic, which only the listener constructor sets. Newest entries come first.
	 */
	public void listagem(Processo processo) {
		String query =
				"SELECT ACO_DATA, ACO_HORA, ACO_INFO,TB_PROCESSO_ACOMPANHAMENTO.FUNC_CODIGO,ACOT_TIPO, FUNC_NOMESIGMA, ACO_TIPO, FUNC_CPF "+
				" FROM TB_PROCESSO_ACOMPANHAMENTO " +
				"INNER JOIN TB_FUNCIONARIO ON TB_PROCESSO_ACOMPANHAMENTO.FUNC_CODIGO=TB_FUNCIONARIO.FUNC_CODIGO "+
				"INNER JOIN TB_PROCESSO_ACOMPANHAMENTO_TIPO ON TB_PROCESSO_ACOMPANHAMENTO.ACOT_CODIGO=TB_PROCESSO_ACOMPANHAMENTO_TIPO.ACOT_CODIGO" ;
		query += " WHERE  PRO_CODIGO=" + processo.getCodigo();
		query += " ORDER BY ACO_DATA DESC,ACO_HORA DESC";
		Dao carregarInfo = new Dao(context, this, query, 1,1);
		carregarInfo.execute();
	}
	
	
	public void operacao(Info info) {
		// ACO_HORA gets the server time plus milliseconds: the microsecond part is padded to six
		// digits and keeps its first three, so 45000 becomes 045000 and then .045.
		String query="INSERT INTO " +
				"TB_PROCESSO_ACOMPANHAMENTO" +
				"(ACO_DATA, ACO_HORA, FUNC_CODIGO, PRO_CODIGO, ACO_INFO, ACO_TIPO, ACOT_CODIGO) " +
				"VALUES(CURDATE(),CONCAT(CURTIME(), '.', SUBSTRING(LPAD(MICROSECOND(sysdate(3)),6,'0'),1,3))," +info.getFuncionario().getCodigo()+ "," +
				info.getProcesso().getCodigo() + 
				",'"+escapar(info.getInfo())+"',"+
				info.getTipo()+","+
				info.getCodTitulo()+")";
		
		Dao dtecnica = new Dao(context,this, query,3,1);
		
		dtecnica.execute();
		
		new DaoPW(context, info).operacaoAutomatico();
		
		// && binds tighter than ||, so title 1 needs type 1, while titles 2, 6, 7, 8 and 12 update
		// the last-operation date for any type.
		if(info.getTipo().equals(1) && info.getCodTitulo().equals(1) || 
				info.getCodTitulo().equals(2) ||  info.getCodTitulo().equals(8) || info.getCodTitulo().equals(7) || info.getCodTitulo().equals(6) || info.getCodTitulo().equals(12))
			this.movimentacao(info);
	}
	
	private void movimentacao(Info info){
		//ATUALIZA DATA DA ULTIMA MOVIMENTAÇÃO DO PROCESSO
		String query="UPDATE TB_PROCESSO SET PRO_ULTIMA_OPERACAO=CURDATE() WHERE PRO_CODIGO="+info.getProcesso().getCodigo();
		new Dao(context, this, query, 3,0).execute();
	}
	
	
	@Override
	public void callBackQuery(List<List> lista, Integer tipoOP) {
		
		
		Data d = new Data();
		List<Info> infos = new ArrayList<>();
		
		// Fields are read by SELECT position: 4 is ACOT_TIPO and 6 is ACO_TIPO.
		for (List item : lista) {
			Info i = new Info();
			//0 Data
			i.setData(d.dataBR((String) item.get(0)));
			//1 HORA
			i.setHora((String) item.get(1));
			//2 INFO
			i.setInfo((String) item.get(2));

			//3 FUNC_CODIGO
			i.getFuncionario().setCodigo((String) item.get(3));
			//6 TIPO
			i.setTipo(Integer.parseInt((String) item.get(6)));
			//5 FUNC_NOMESIGMA
			i.getFuncionario().setNome((String) item.get(5));
			
			//4 TITULO
			i.setTitulo((String) item.get(4));
			
			//7 FUNC_CPF
			i.getFuncionario().setCpf((String) item.get(7));
			
			
			infos.add(i);
		}//FOR
		
		
		ic.callBackDaoProcessoAndamentoListagem(infos);
		
	}

	@Override
	public void callBackUpdate(Integer newID, String txt, Boolean status) {

		// infos is set only by the list constructor, so other writes advance nothing here. Each
		// next insert starts only after the previous one reports back, which keeps the entries in
		// order.
		if(infos!=null){
			indiceInfos++;
			if(indiceInfos<infos.size())
				operacao(infos.get(indiceInfos));
		}
		
		
	}

	@Override
	public void callBackEscalar(String dado, Integer id) {
		
	}
	
	
	
	public interface ICallbackDaoProcessoAndamentoListagem {
		void callBackDaoProcessoAndamentoListagem(List<Info> lista);
	}
	
}
