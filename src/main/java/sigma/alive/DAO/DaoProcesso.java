/*
 * Builds the SQL that lists open repair processes with their insurer, client, vistoria, delivery
 * and staff data, runs it through Dao, and turns each returned row into a Processo for the
 * ICallbackListagem. The public listagem adds stage filters and ordering for the view type and
 * stores that type, because the answer arrives later in callBackQuery, which hands result type 1
 * to listagemBack. listagemBack reads columns by position, so the SELECT list and its indices must
 * stay aligned. It also records the server's current date in d, which getDetalhe then uses to
 * count days to the forecast. getEstagio turns a stage and setor code into a label.
 */
package sigma.alive.DAO;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import sigma.alive.DAO.CONEXAO.Dao;
import sigma.alive.POJO.ItemData;
import sigma.alive.POJO.Processo;
import sigma.alive.REGRA.Data;
import sigma.alive.REGRA.ProcessoCores;
import sigma.alive.REGRA.SeparaCaracteres;

/**PROCESSO*/
public class DaoProcesso implements Dao.ICallbackDao {
	
	
	
	/**
	 * Static, so each new DaoProcesso replaces the holiday list seen by every instance.
	 */
	private static List<String> feriados;
	private final Context context;
	private ICallbackListagem ic;
	private int tipoOV;
	
	/**
	 * Holds the server date read from column 58 of each row, so getDetalhe compares forecasts
	 * against the database's CURDATE rather than the device clock.
	 */
	private Data d=new Data();
	private SeparaCaracteres sp = new SeparaCaracteres();
	
	public DaoProcesso(Context ctx, ICallbackListagem ic,List<String> holiday) {
		this.context=ctx;
		this.ic=ic;
		feriados=holiday;
	}//CONSTRUTOR
	/******************************************************************************************************************************************/
	
	//escapa barras e aspas para uso dentro de literais SQL
	private static String escapar(String texto) {
		// Doubles each backslash and single quote so filter text can sit inside a quoted SQL
		// literal; for example O'Neil becomes O''Neil. A null value is returned unchanged.
		if(texto==null)
			return null;
		return texto.replace("\\", "\\\\").replace("'", "''");
	}
	
	/**
	 * Returns the base SELECT with its joins and WHERE filters but without GROUP BY or ORDER BY,
	 * which the public overload appends for each view type.
	 */
	private String listagem(Processo p){
		String query="",coluna="";
		// Column positions are marked in the trailing comments. listagemBack reads every value by
		// these indices, so inserting or moving a column means renumbering the reads there.
		coluna=" SELECT TB_PROCESSO.PRO_CODIGO " +//0
				", PRO_PLACA" +//1
				",PRO_PRISMA" +//2
				", TB_AGENDA.AGE_FANTASIA" +//3
				",  PRO_ESTAGIO" +//4
				", CONCAT(PRO_VEICULO, ' ' , PRO_COR)" +//5
				",TB_PROCESSO.SET_CODIGO" +//6
				", PRO_PREV_SERVICO" +//7
				", PRO_PREV_SERVICO_HR" +//8
				",PRO_PREVISAO1" +//9
				", PRO_PREVISAO_HR" +//10
				",PRO_PREVISAO2" +//11
				", PRO_ULTIMA_OPERACAO" +//12
				", PRO_PRIORIDADE" +//13
				", PRO_TIPO" +//14
				", PRO_SITUACAO" +//15
				", PRO_FATURAMENTO" +//16
				", TB_PROCESSO.PROE_CODIGO" +//17
				", PRO_COMPRA_PENDENTE" +//18
				", PRO_RECEBIMENTO_PENDENTE" +//19
				", PRO_OS" +//20
				", PRO_COMPLEMENTO_PENDENTE " + "";//21
		coluna+=
				" ,CLIENTE.AGE_FANTASIA" +//22
				",EMP_EMPRESA" +//23
				",PRO_PREVISAO_ALTERADA" +//24
				",PRO_SITUACAO_DATA" +//25
				",PRO_CADASTRO" +//26
				",COALESCE(PROV_DATA_MARCADA,'')" +//27
				",COALESCE(PROV_DATA_VISTORIA,'')" +//28
				",COALESCE(PROV_DATA_LIBERACAO,'')" +//29
				",PRO_SERVICO" +//30
				",PRO_PRONTO" +//31
				",PRO_ENTREGUE" +//32
				",TB_PROCESSO.VEF_CODIGO" +//33
				",TB_PROCESSO.VEV_CODIGO" +//34
				",TB_PROCESSO.VEM_CODIGO" +//35
				",TB_PROCESSO.VEA_CODIGO" +//36
				", PRO_COR" +//37
				",TB_AGENDA.AGE_CODIGO" +//38
				",TB_PROCESSO.FUNC_CODIGO" +//39
				",FUNC_CODIGO_CONSULTOR" ;//40
		coluna+=
				" ,PRO_MOTIVO_RETORNO" +//41
				",CLIENTE.AGE_CODIGO" +//42
				",COALESCE(CONCAT(CLIENTE.AGE_ENDERECO,' ',CAST(CLIENTE.AGE_NUMERO AS CHAR),' ',CLIENTE.AGE_BAIRRO,' ',CLIENTE.AGE_CIDADE,' ',CLIENTE.AGE_ESTADO,' ',CLIENTE.AGE_CEP),'')" +//43
				" ,COALESCE(CLIENTE.AGE_FONE,'')" +//44
				",COALESCE(CLIENTE.AGE_FONE1,'')" +//45
				",COALESCE(CLIENTE.AGE_MAIL,'')" +//46
				",CLIENTE.AGE_CNPJ" +//47
				",PRO_FRANQUIA" +//48
				",PRO_AVARIAS" +//49
				",PRO_DESCONTO" +//50
				",PRO_PAGAMENTO" +//51
				",PRO_OBS" +//52
				",COALESCE(PROE_ENTREGA,'')" +//53
				",COALESCE(CLIENTE.MID_CODIGO,'')" ;//54
		
		coluna+=
				" ,COALESCE(TB_FUNCIONARIO.FUNC_NOMESIGMA,'')" +//55
				",COALESCE(CONSULTOR.FUNC_NOMESIGMA,'')" +//56
				", TB_PROCESSO.EMP_CODIGO" +//57
				", CURDATE() AS HOJE" +//58
				",TB_EMPRESA.CLI_CODIGO" +//59
				", COALESCE(SET_SETOR,'')" +//60
				", PRO_SINISTRO" +//61
				",PRO_RECEBIMENTONESSENCIAL_PENDENTE" +//62
				", CLIENTE.AGE_PW" +//63
				",COALESCE(EMP_CNPJ,'')" ;//64
		
		// The INNER JOINs keep only processes that have a company and a principal vistoria
		// (PROV_PRINCIPAL=TRUE). The LEFT JOINs keep rows whose partner is missing, and the
		// COALESCE columns turn those gaps into empty strings.
		query=
				coluna+" FROM TB_PROCESSO" +
				" LEFT JOIN TB_AGENDA ON TB_PROCESSO.AGE_CODIGO_CIA=TB_AGENDA.AGE_CODIGO" +
				" LEFT JOIN TB_SETOR ON TB_PROCESSO.SET_CODIGO=TB_SETOR.SET_CODIGO" +
				" LEFT JOIN TB_AGENDA AS CLIENTE ON TB_PROCESSO.AGE_CODIGO=CLIENTE.AGE_CODIGO" +
				" INNER JOIN TB_EMPRESA ON TB_PROCESSO.EMP_CODIGO=TB_EMPRESA.EMP_CODIGO" +
				" INNER JOIN TB_PROCESSO_VISTORIA ON (TB_PROCESSO.PRO_CODIGO=TB_PROCESSO_VISTORIA.PRO_CODIGO AND PROV_PRINCIPAL=TRUE)" +
				" LEFT JOIN TB_PROCESSO_ENTREGA ON TB_PROCESSO.PROE_CODIGO=TB_PROCESSO_ENTREGA.PROE_CODIGO" +
				" LEFT JOIN TB_FUNCIONARIO ON TB_PROCESSO.FUNC_CODIGO=TB_FUNCIONARIO.FUNC_CODIGO"+
				" LEFT JOIN TB_FUNCIONARIO AS CONSULTOR ON TB_PROCESSO.FUNC_CODIGO_CONSULTOR=CONSULTOR.FUNC_CODIGO";
		

		// Only processes with a positive code and an empty PRO_FECHADO are listed. A null Processo
		// applies no further filter.
		query+=" WHERE TB_PROCESSO.PRO_CODIGO>0 AND PRO_FECHADO=''";
		if(p!=null){
			// The company, budget-maker and consultant filters apply only to codes above zero, so
			// 0 means all.
			if(p.getCodEmpresa()>0)
				query+=" AND TB_PROCESSO.EMP_CODIGO="+p.getCodEmpresa();
			// The insurer filter treats -1 as all, so code 0 is a real filter here.
			if(p.getCodSeguradora()>-1)
				query+=" AND AGE_CODIGO_CIA="+p.getCodSeguradora();
			if(p.getCodOrcamentista()>0){
				query+=" AND TB_PROCESSO.FUNC_CODIGO="+p.getCodOrcamentista();
			}if(p.getCodConsultor()>0)
				query+=" AND TB_PROCESSO.FUNC_CODIGO_CONSULTOR="+p.getCodConsultor();
			// getPlaca, getVeiculo, getCor, getPrisma and the client name must be non-null, since
			// equals is called on them. One search text matches the claim number exactly, the
			// plate as a substring, the chassis only when at least six characters are typed, or
			// PRO_CODIGO against sp.numerico of the same text.
			if(!p.getPlaca().equals("")){
				SeparaCaracteres sp =  new SeparaCaracteres();
				query+="  AND (PRO_SINISTRO='"+escapar(p.getPlaca())+"'  OR PRO_PLACA LIKE '%"+escapar(p.getPlaca())+"%'";
				if(p.getPlaca().length()>=6)
					query+=" OR PRO_CHASSI LIKE '%"+escapar(p.getPlaca())+"%'";
				query+="   OR TB_PROCESSO.PRO_CODIGO="+sp.numerico(p.getPlaca())+")";
			}
			if(!p.getVeiculo().equals(""))
				query+=" AND PRO_VEICULO LIKE'%"+escapar(p.getVeiculo())+"%'";
			if(!p.getCor().equals(""))
				query+=" AND PRO_COR LIKE'%"+escapar(p.getCor())+"%'";
			if(!p.getPrisma().equals(""))
				query+=" AND PRO_PRISMA='"+escapar(p.getPrisma())+"'";
			if(!p.getCliente().getNome().equals(""))
				query+=" AND CLIENTE.AGE_FANTASIA LIKE'%"+escapar(p.getCliente().getNome())+"%'";
			// An unchecked situation flag hides that situation. With situacaoOficina false, rows
			// with PRO_SITUACAO 1 drop out; with situacaoProprietario false, rows with 0 drop out.
			// With both false, only other values remain.
			if(!p.getSituacaoOficina())
				query+=" AND PRO_SITUACAO<>1";
			if(!p.getSituacaoProprietario())
				query+=" AND PRO_SITUACAO<>0";
		
		}
		return query;
	}//listagem
	
	/**
	 * tipoOV is stored in the field before the query is sent, because listagemBack, ProcessoCores
	 * and getDetalhe read it when the answer arrives.
	 */
	public void listagem(Processo processo, Integer tipoOV) {
			String query = listagem(processo);
			this.tipoOV=tipoOV;
			// A null tipoOV throws on unboxing. AGENDAR keeps stages below 3, and ENTREGA keeps
			// stages 2 and 3. Any other type sends the query without GROUP BY or ORDER BY.
			switch (tipoOV) {
			case 0://PRODUZIR
			case 1://AUTORIZAR
				query+=" GROUP BY TB_PROCESSO.PRO_CODIGO";
				query+=" ORDER BY TB_PROCESSO.PRO_PREVISAO1";
				break;
			case 2://AGENDAR
		    	query+=" AND PRO_ESTAGIO<3 GROUP BY TB_PROCESSO.PRO_CODIGO";
		    	query+=" ORDER BY PRO_PREV_SERVICO,PRO_PREV_SERVICO_HR";
				break;
			case 3://ENTREGA
		    	query+=" AND PRO_ESTAGIO>1 AND PRO_ESTAGIO<4"+" GROUP BY TB_PROCESSO.PRO_CODIGO"+" ORDER BY PRO_PREVISAO1,PRO_PREVISAO_HR";
				break;
			default:
				break;
			
			}
			
		    
		    // Rows come back through callBackQuery with result type 1, not as a return value.
		    Dao daoProcesso= new Dao(context, this, query, 1,1);
		    daoProcesso.execute();
		
	}//listagem
	
	
	/**
	 * Integer.parseInt on the numeric columns throws on null or non-numeric text, so those columns
	 * must come back filled.
	 */
	public void listagemBack(List<List> lista){
		SeparaCaracteres sp = new SeparaCaracteres();
		List<Processo> listagem=new ArrayList<>();
		Processo processo;
		ProcessoCores pc= new ProcessoCores();
		Data dataFathory=new Data();
		
		for (List item : lista) {
			processo=new Processo();
			//PRO_CODIGO
			processo.setCodigo(Integer.parseInt((String) item.get(0)));
			//PRO_PLACA
			processo.setPlaca((String) item.get(1));
			//PRO_PRISMA
			processo.setPrisma((String) item.get(2));
			//SEGURADORA
			processo.setSeguradora((String) item.get(3));
			//PRO_VEICULO
			processo.setVeiculo((String) item.get(5));
			//PRO_PREV_SERVICO
			processo.setAgendamento(dataFathory.dataBR((String) item.get(7)));
			// Times are stored as HHMM numbers. After zeroEsquerda to four characters, 930 becomes
			// 0930 and then 09:30, while 0 becomes an empty string.
			String hora = sp.zeroEsquerda((String) item.get(8), 4);
			if(Integer.parseInt(hora)>0){
				hora=hora.substring(0, 2) +":" +hora.substring(2, 4);//hora minuto
			}else
				hora="";
			processo.setAgendamentoHora(hora);
			//PRO_PREVISAO1
			processo.setPrevisao(dataFathory.dataBR((String) item.get(9)));
			hora = sp.zeroEsquerda((String) item.get(10), 4);
			if(Integer.parseInt(hora)>0){
				hora=hora.substring(0, 2) +":" +hora.substring(2, 4);//hora minuto
			}else
				hora="";
			processo.setPrevisaoHora(hora);
			//PRO_PREVISAO2
			processo.setPrevisao2(dataFathory.dataBR((String) item.get(11)));

			//PRO_ULTIMA_OPERACAO
			processo.setUltimaInteracao((String) item.get(12));
			//PRO_PRIORIDADE
			processo.setPrioridade( (String) item.get(13));
			
			//PRO_ESTAGIO
			processo.setCodEstagio(Integer.parseInt((String) item.get(4)));
			
			//aguardando serviço
			if(processo.getCodEstagio()==2)
				processo.setCodSetor(-1);
			else
			//em um setor
			if(processo.getCodEstagio()==3){
				// Stage 3 takes the setor from column 6. Stage 2 gives -1, stage 4 gives -2, and
				// other stages keep the Processo default.
				processo.setCodSetor(-1);
				//onde esta
				processo.setCodSetor(Integer.parseInt((String) item.get(6)));
			}else
			//pronto
			if(processo.getCodEstagio()==4)	
				processo.setCodSetor(-2);
			//PRO_TIPO
			processo.setTipoCliente(Integer.parseInt((String) item.get(14)));
			
			//PRO_SITUACAO
			processo.setSituacaoOficina(sp.intToBoolean(Integer.parseInt((String) item.get(15))));
			//PRO_FATURAMENTO
			processo.setFaturado(sp.intToBoolean(Integer.parseInt((String) item.get(16))));
			//PROE_CODIGO
			processo.setCodTipoEntrega(Integer.parseInt((String) item.get(17)));
			//PRO_COMPRA_PENDENTE
			processo.setPendenteCompras(sp.intToBoolean(Integer.parseInt((String) item.get(18))));
			//PRO_RECEBIMENTO_PENDENTE
			processo.setPendenteRecebimento(sp.intToBoolean(Integer.parseInt((String) item.get(19))));
			//PRO_OS
			processo.setOSFeita(sp.intToBoolean(Integer.parseInt((String) item.get(20))));
			//PRO_COMPLEMENTO_PENDENTE
			processo.setPendenteComplemento(sp.intToBoolean(Integer.parseInt((String) item.get(21))));
			//CLIENTE.AGE_FANTASIA
			processo.getCliente().setNome( (String) item.get(22));
			//EMP_EMPRESA
			processo.setEmpresa((String) item.get(23));
			//PRO_PREVISAO_ALTERADA
			processo.setPrevisaoAlterada(sp.intToBoolean(Integer.parseInt((String) item.get(24))));
			//PRO_SITUACAO_DATA
			processo.setSituacaoData(dataFathory.dataBR((String) item.get(25)));
			//PRO_CADASTRO
			processo.setDataCadastro(dataFathory.dataBR((String) item.get(26)));
			//PROV_DATA_MARCADA
			processo.setDataVistoriaMarcada(dataFathory.dataBR((String) item.get(27)));
			//PROV_DATA_VISTORIA
			processo.setDataVistoria(dataFathory.dataBR((String) item.get(28)));
			//PROV_DATA_LIBERACAO
			processo.setDataLiberacao(dataFathory.dataBR((String) item.get(29)));
			//PRO_SERVICO
			processo.setDataServico(dataFathory.dataBR((String) item.get(30)));
			//PRO_PRONTO
			processo.setDataPronto(dataFathory.dataBR((String) item.get(31)));
			//PRO_ENTREGUE
			processo.setDataEntregue(dataFathory.dataBR((String) item.get(32)));
			
			//VEF_CODIGO
			processo.setCodFabricante(Integer.parseInt((String) item.get(33)));
			//VEV_CODIGO
			processo.setCodVeiculo(Integer.parseInt((String) item.get(34)));
			//VEM_CODIGO
			processo.setCodModelo(Integer.parseInt((String) item.get(35)));
			//VEA_CODIGO
			processo.setCodAno(Integer.parseInt((String) item.get(36)));
			//PRO_COR
			processo.setCor((String) item.get(37));
			//AGE_CODIGO
			processo.setCodSeguradora(Integer.parseInt((String) item.get(38)));
			//FUNC_CODIGO ORÇAMENTISTA
			processo.setCodOrcamentista(Integer.parseInt((String) item.get(39)));
			//FUNC_CODIGO_CONSULTOR  CONSULTOR
			processo.setCodConsultor(Integer.parseInt((String) item.get(40)));
			
			//PRO_MOTIVO_RETORNO
				processo.setTipoRetorno(Integer.parseInt((String) item.get(41)));
				// Return reason 1 leaves only revisão set, 2 leaves only reclamação set, and any
				// other positive value sets both. Zero or below sets neither here.
				if(processo.getTipoRetorno()>0){
					processo.setRetReclamacao(true);
					processo.setRetRevisao(true);
					
					if(processo.getTipoRetorno()==1)
						processo.setRetReclamacao(false);
					else if(processo.getTipoRetorno()==2)
						processo.setRetRevisao(false);
				}
			//CLIENTE.AGE_CODIGO
				processo.getCliente().setCodigo((String) item.get(42));
			//ENDEREÇO
				processo.getCliente().setEndereco((String) item.get(43));
			//CELULAR
				processo.getCliente().setCelular((String) item.get(44));
			//TELEFONE
				processo.getCliente().setTelefone((String) item.get(45));
			//MAIL
				processo.getCliente().setMail((String) item.get(46));
			//CPF
				processo.getCliente().setCpf((String) item.get(47));
			//PRO_FRANQUIA
				processo.setFranquia((String) item.get(48));
			//AVARIAS
				processo.setAvarias((String) item.get(49));
			//PRO_DESCONTO
				processo.setDesconto((String) item.get(50));
			//PRO_PAGAMENTO
				processo.setPagamento((String) item.get(51));
			//PRO_OBS
				processo.setObs((String) item.get(52));
			//PROE_ENTREGA
			processo.setTipoEntrega((String) item.get(53));	
			//MID_CODIGO
			processo.getCliente().setMidiaCodigo(Integer.parseInt(sp.numerico((String) item.get(54))));	
			
		//RESPONSAVEL ORCAMENTISTA
			processo.setOrcamentista((String) item.get(55));
		//RESPONSAVEL CONSULTOR
			processo.setConsultor((String) item.get(56));
		//EMP_CODIGO
			processo.setCodEmpresa(Integer.parseInt((String) item.get(57)));
		//DATA ATUAL DO SERVIDOR
			d.setDataAtual(d.toDate((String) item.get(58)));
		//CLI_CODIGO
			processo.setCliCodigo(Integer.parseInt((String) item.get(59)));
		//SET_SETOR
			processo.setSetor((String) item.get(60));
		//PRO_SINISTRO
			processo.setSinistro((String) item.get(61));
		//PRO_RECEBIMENTONESSENCIAL_PENDENTE
			processo.setPendenteRecebimentoNEssencial(sp.intToBoolean(Integer.parseInt((String) item.get(62))));
		//AGE_PW
			processo.getCliente().setPW(sp.intToBoolean(Integer.parseInt((String) item.get(63))));
		//EMP_CNPJ
			processo.setCNPJEmpresa(sp.numerico((String) item.get(64)));
			
			
			//COR ESTAGIOS
			processo.setColor(pc.coresVeiculos(processo,tipoOV));
			//DETALHE
			processo.setDetalhe(getDetalhe(processo));
			// Colour and detail are computed only after every column is read, because getDetalhe
			// needs the forecast fields and the server date just stored in d.
			listagem.add(processo);
			
		}//FOR -----------------------------------------
		
		// The listener is called once with the whole list, which is empty when no row matched.
		ic.callBackListagem(listagem);
	}//callBackListagem
	

	/**
	 * Builds the one-line status text for a process. A non-empty priority replaces any date text.
	 */
	private String getDetalhe(Processo p){
		String txt="", hora="";
		

		// Nulls are replaced on the Processo itself so the equals checks below cannot throw. The
		// hours default to "0", which the AGENDAR and ENTREGA cases treat as no hour.
		if(p.getPrevisao()==null)
			p.setPrevisao("");
		if(p.getPrioridade()==null)
			p.setPrioridade("");
		if(p.getAgendamento()==null)
			p.setAgendamento("");
		if(p.getAgendamentoHora()==null)
			p.setAgendamentoHora("0");
		if(p.getPrevisaoHora()==null)
			p.setPrevisaoHora("0");


		
		//PRIORIDADE FORA OS FILTROS
		if(!p.getPrioridade().equals(""))
			txt=p.getPrioridade();
		else{
		
			// Any tipoOV outside 0 to 3 leaves the text empty.
			switch(tipoOV){
				case 0://PRODUZIR
				case 1://AUTORIZAR
					if(p.getPrevisao().equals(""))
						txt="Sem previsão";
					else{
						// The difference between the server date and the forecast gives the days
						// left. For example, 3 yields FALTAM 3 dias para entrega, -2 yields 2 dias
						// ATRASADO, and 0 yields the HOJE text.
						long diasRestantes=d.diferencaData(
								d.getDataAtual(), 
								d.toDate(d.dataUS(p.getPrevisao())));
					
						if(diasRestantes>0)
							txt="FALTAM " + diasRestantes+ " dias para entrega"; 
					
						else if(diasRestantes<0)
							txt=diasRestantes*-1+" dias ATRASADO";
					
						else
							txt="Previsão de entrega para HOJE";
					
					}
				break;
				
				

				
				case 2://AGENDAR
					if(p.getAgendamento().equals(""))
						txt="Sem agendamento";
					else
					{
						// listagemBack stores an empty hour rather than "0", so an empty hour is
						// appended as is and leaves only a trailing space.
						if(!p.getAgendamentoHora().equals("0"))
							hora=p.getAgendamentoHora();
						
						txt = "Agendado para "+p.getAgendamento()+" "+hora;
					}
				break;
	
				
				
				// Emptiness is tested on PRO_PREVISAO1, while the text shows PRO_PREVISAO2 with
				// the PRO_PREVISAO_HR hour.
				case 3://ENTREGA
					if(p.getPrevisao().equals(""))
						txt="Sem previsão de entrega";
					else{
						if(!p.getPrevisaoHora().equals("0"))
							hora=p.getPrevisaoHora();
							
						txt="Previsão para cliente "+p.getPrevisao2()+" "+hora;
					}
				break;
			} // SWITCH
		
		}//ELSE
		
		return txt;
		
	}//getDetalhe
	
	
	
	
	
	
	/**
	 * Maps a stage code to its label. Unknown codes give an empty string.
	 */
	public String getEstagio(Integer est, Integer subEst){
		String txt="";
		switch(est){
			case 0:txt="FALTA VISTORIA";break;
			case 1:txt="FALTA LIBERAÇÃO";break;
			case 2:txt="ESPERA P/ SERVIÇO";break;
			case 3:	
					// Setor names come from DaoSetores. An exact code match gives the setor name,
					// and a negative subEst matching a positive setor code gives a waiting label;
					// for example, subEst -4 with setor 4 named X gives ESPERA P/ X. With no list,
					// the text stays empty.
					DaoSetores d =  new DaoSetores(context, null);
					if(d.getLstSetores()!=null){
				
						for (ItemData setor: d.getLstSetores()) {
							String cod = String.valueOf(setor.getCodigo());
							String txtaux= setor.getItem();
						
							if(cod.equals(String.valueOf(subEst))){
								txt = txtaux;
								break;
							}
							if(Integer.parseInt(cod)>0 && String.valueOf(Integer.parseInt(cod)*-1).equals(String.valueOf(subEst))){
								txt = "ESPERA P/ "+txtaux;
								break;
							}
							
						}//FOR
					}
			break;
			case 4:txt="PRONTO";break;
			case 5:txt="ENTREGUE";break;
			case 6:txt="PERDA TOTAL";break;
		
		} 
		return txt;
	}//getEstagio
	
	
	/******************************************************************************************************************************************/
	

	@Override
	public void callBackQuery(List<List> lista,Integer tipo) {
		// Only result type 1, the listing, is handled. Other types are ignored.
		if(tipo==1)
			listagemBack(lista);
	}
	
	
	
	/**
	 * Receives the finished process list from listagemBack.
	 */
	public interface ICallbackListagem {
		public void callBackListagem(List<Processo> lista);
	}


	/**
	 * Write results are not used by this class.
	 */
	@Override
	public void callBackUpdate(Integer id, String txt, Boolean status) {
		
	}

	@Override
	public void callBackEscalar(String dado, Integer tipo) {
		
	}
	
	
	
	
}//DaoProcesso
