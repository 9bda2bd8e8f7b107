/*
 * Persists one exam in Realm, together with its result items, images and actions, and converts it
 * to and from ExameDTO. The constructor copies the DTO's scalar fields, stamps the current app
 * user, then fills three fresh RealmLists by calling getRealmObject on each nested DTO. getDTO
 * walks the same lists back through each element's getDTO. Each nested item in turn converts its
 * own evolutive results, so a full round trip touches three levels of objects. The user id is set
 * only on the way in and is not written back by getDTO.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.FrameworkApp;
import br.com.bradafen.model.ExameDTO;
import br.com.bradafen.model.ExameImagemDTO;
import br.com.bradafen.model.ExameItemDTO;
import br.com.bradafen.model.ws.contents.ActionDTO;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

public class ExameRealm extends RealmObject {

    private String Id;
    private String vAccessionNumber;
    private String CodExame;
    private String Valor;
    private String Nome;
    private String Tipo;
    private String DtExecucao;
    private String DtLiberacao;
    private String Laudo;
    /**
     * As a primitive long it reads 0 rather than null when never set.
     */
    private long IdLocal;
    //derivado do usuário logado
    private String IdUsuario;
    private String Resultado;
    private String ValorReferencia;
    private String DtLiberacaoParaCompartilhamento;
    private String numProntuario;

    /**
     * Child records of this exam; getDTO converts each list back in stored order.
     */
    private RealmList<ExameItemRealm> LstItensExame;
    private RealmList<ExameImagemRealm> LstImagens;
    private RealmList<ActionRealm> Actions;

    public ExameRealm(){}

    /**
     * Scalar fields are copied as-is, including nulls; only the three lists get null handling.
     */
    public ExameRealm(ExameDTO exame){
        setvAccessionNumber(exame.vAccessionNumber);
        setId(exame.Id);
        setCodExame(exame.CodExame);
        setValor(exame.Valor);
        setNome(exame.Nome);
        setTipo(exame.Tipo);
        setDtExecucao(exame.DtExecucao);
        setDtLiberacao(exame.DtLiberacao);
        setLaudo(exame.Laudo);
        setIdLocal(exame.idLocal);
        // Taken from the app user at conversion time rather than from the DTO, so the same DTO
        // converted under a different signed-in user yields a different owner.
        IdUsuario = FrameworkApp.getAppUserId();
        setResultado(exame.Resultado);
        setValorReferencia(exame.ValorReferencia);
        setDtLiberacaoParaCompartilhamento(exame.DtLiberacaoParaCompartilhamento);
        setNumProntuario(exame.numProntuario);

        RealmList<ExameItemRealm> exameLstItensExame = new RealmList<>();
        RealmList<ExameImagemRealm> exameLstImagens = new RealmList<>();
        RealmList<ActionRealm> exameActions = new RealmList<>();

        // The empty lists are attached first and filled through the getters, so a missing source
        // list leaves an empty list instead of null; for example, a DTO with LstImagens null still
        // produces a record with zero images.
        setLstItensExame(exameLstItensExame);
        setLstImagens(exameLstImagens);
        setActions(exameActions);

        if (exame.LstItensExame != null){
            for (ExameItemDTO e : exame.LstItensExame){
                getLstItensExame().add(e.getRealmObject());
            }
        }
        if (exame.LstImagens != null){
            for (ExameImagemDTO e : exame.LstImagens){
                getLstImagens().add(e.getRealmObject());
            }
        }
        // Each ActionDTO becomes an ActionRealm through its own getRealmObject and is appended in
        // source order.
        if (exame.getActionList() != null) {
            for (ActionDTO a : exame.Actions) {
                getActions().add(a.getRealmObject());
            }
        }
    }

    public RealmList<ActionRealm> getActions() {
        return Actions;
    }

    public void setActions(RealmList<ActionRealm> actions) {
        Actions = actions;
    }

    public String getCodExame() {
        return CodExame;
    }

    public void setCodExame(String codExame) {
        CodExame = codExame;
    }

    /**
     * Builds a new ExameDTO on every call; its lists are new ArrayLists, so adding to or removing
     * from them leaves the stored RealmLists unchanged.
     */
    public ExameDTO getDTO(){
        ExameDTO exameDTO = new ExameDTO();
        exameDTO.vAccessionNumber = getvAccessionNumber();
        exameDTO.Id = getId();
        exameDTO.CodExame = getCodExame();
        exameDTO.Valor = getValor();
        exameDTO.Nome = getNome();
        exameDTO.Tipo = getTipo();
        exameDTO.DtExecucao = getDtExecucao();
        exameDTO.DtLiberacao = getDtLiberacao();
        exameDTO.Laudo = getLaudo();

        List<ExameItemDTO> exameLstItens = new ArrayList<>();
        List<ExameImagemDTO> exameLstImagens = new ArrayList<>();
        List<ActionDTO> actionList = new ArrayList<>();

        // The empty lists are attached before the loops below, which add through exameDTO's
        // fields, so a DTO returned from this method never has null lists.
        exameDTO.LstItensExame = exameLstItens;
        exameDTO.LstImagens = exameLstImagens;
        exameDTO.Actions = actionList;

        exameDTO.idLocal = getIdLocal();

        exameDTO.Resultado = getResultado();
        exameDTO.ValorReferencia = getValorReferencia();
        exameDTO.DtLiberacaoParaCompartilhamento = getDtLiberacaoParaCompartilhamento();
        exameDTO.numProntuario = getNumProntuario();

        // Each item converts itself along with its evolutive results; for example, one exam with
        // two items of three results each produces six ExameEvolutivoDTO objects.
        for (ExameItemRealm e : getLstItensExame()){
            exameDTO.LstItensExame.add(e.getDTO());
        }
        // Images and actions follow the same order-preserving, element-by-element conversion.
        for (ExameImagemRealm e : getLstImagens()){
            exameDTO.LstImagens.add(e.getDTO());
        }
        for (ActionRealm a : getActions()) {
            exameDTO.Actions.add(a.getDTO());
        }
        return exameDTO;
    }

    public String getDtExecucao() {
        return DtExecucao;
    }

    public void setDtExecucao(String dtExecucao) {
        DtExecucao = dtExecucao;
    }

    public String getDtLiberacao() {
        return DtLiberacao;
    }

    public void setDtLiberacao(String dtLiberacao) {
        DtLiberacao = dtLiberacao;
    }

    public String getDtLiberacaoParaCompartilhamento() {
        return DtLiberacaoParaCompartilhamento;
    }

    public void setDtLiberacaoParaCompartilhamento(String dtLiberacaoParaCompartilhamento) {
        DtLiberacaoParaCompartilhamento = dtLiberacaoParaCompartilhamento;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public long getIdLocal() {
        return IdLocal;
    }

    public void setIdLocal(long idLocal) {
        IdLocal = idLocal;
    }

    public String getLaudo() {
        return Laudo;
    }

    public void setLaudo(String laudo) {
        Laudo = laudo;
    }

    public RealmList<ExameImagemRealm> getLstImagens() {
        return LstImagens;
    }

    public void setLstImagens(RealmList<ExameImagemRealm> lstImagens) {
        LstImagens = lstImagens;
    }

    public RealmList<ExameItemRealm> getLstItensExame() {
        return LstItensExame;
    }

    public void setLstItensExame(RealmList<ExameItemRealm> lstItensExame) {
        LstItensExame = lstItensExame;
    }

    public String getNome() {
        return Nome;
    }

    public void setNome(String nome) {
        Nome = nome;
    }

    public String getNumProntuario() {
        return numProntuario;
    }

    public void setNumProntuario(String numProntuario) {
        this.numProntuario = numProntuario;
    }

    public String getResultado() {
        return Resultado;
    }

    public void setResultado(String resultado) {
        Resultado = resultado;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getValor() {
        return Valor;
    }

    public void setValor(String valor) {
        Valor = valor;
    }

    public String getValorReferencia() {
        return ValorReferencia;
    }

    public void setValorReferencia(String valorReferencia) {
        ValorReferencia = valorReferencia;
    }

    /**
     * The accessor names keep the field's lowercase v prefix, as in getvAccessionNumber, so
     * callers must use that exact spelling.
     */
    public String getvAccessionNumber() {
        return vAccessionNumber;
    }

    public void setvAccessionNumber(String vAccessionNumber) {
        this.vAccessionNumber = vAccessionNumber;
    }
}
