/*
 * The exam is filled in one of two ways. The no-argument constructor lets the server's JSON
 * populate the public fields. The constructor taking a list Item fills only the id, type, lock
 * flag, images and actions, and every other field keeps its default of null, 0 or false. getAction
 * searches whichever Actions list either path produced.
 */
package br.com.bradafen.model;

import br.com.bradafen.model.realmobjects.ActionRealm;
import br.com.bradafen.model.ws.Detail;
import br.com.bradafen.model.ws.Item;
import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An exam of the user: its report, items, images and the actions that open it. The fields carry
 * the server's JSON names.
 */
public class ExameDTO implements Serializable {

    public String Id;
    public String vAccessionNumber;
    public String CodExame;
    public String Valor;
    public String Nome;
    public String Tipo;
    public String DtExecucao;
    public String DtLiberacao;
    public String Laudo;
    public long idLocal;
    public String Resultado;
    public String ValorReferencia;
    public String DtLiberacaoParaCompartilhamento;
    public String numProntuario;
    public boolean isLocked;
    public List<ExameItemDTO> LstItensExame;
    public List<ExameImagemDTO> LstImagens;
    public List<ActionDTO> Actions;

    public ExameDTO() {
    }

    /**
     * The exam that a list item stands for: its id, type, lock, images (the details that hold an
     * image URL, as a list row reads them) and actions.
     */
    public ExameDTO(Item item) {
        Id = item.getId();
        Tipo = item.getType();
        isLocked = item.isLocked();
        // A fresh list is always created, even when the item has no details, so callers get an
        // empty list rather than null.
        LstImagens = new ArrayList<>();
        if (item.getDetails() != null) {
            for (Detail detail : item.getDetails()) {
                // Only the prefix is tested, and it is case-sensitive. A value starting with
                // "https" passes, while one starting with "HTTP" does not. Descricao and Arquivo
                // of the images built here stay null.
                if (detail != null && detail.getValue() != null && detail.getValue().startsWith("http")) {
                    ExameImagemDTO image = new ExameImagemDTO();
                    image.Url = detail.getValue();
                    LstImagens.add(image);
                }
            }
        }
        Actions = new ArrayList<>();
        if (item.getActions() != null) {
            for (ActionRealm action : item.getActions()) {
                // Each stored action becomes its DTO in turn, so Actions keeps the item's action
                // order.
                Actions.add(action.getDTO());
            }
        }
    }

    /**
     * Returns the list itself rather than a copy, so changes made through it change this exam.
     */
    public List<ActionDTO> getActionList() {
        return Actions;
    }

    /**
     * The first action with that name, ignoring case, or null.
     */
    public ActionDTO getAction(String name) {
        if (Actions != null) {
            for (ActionDTO action : Actions) {
                // A null name never matches, because equalsIgnoreCase returns false for null.
                if (action != null && action.getName() != null && action.getName().equalsIgnoreCase(name)) {
                    return action;
                }
            }
        }
        return null;
    }
}
