/*
 * Stores one action as a Realm object and converts it to and from ActionDTO. An action has a
 * title, an API path, an icon, a display order, permission and publish levels, an offline id, and
 * lists of parameters, values to save and plain string values. Data comes in through the DTO
 * constructor or the ActionRealm(ActionDTO) method, which fill fields through realmSet$ accessors.
 * It goes out through getDTO, which rebuilds arrays from the stored lists. Every public getter and
 * setter goes through a realmGet$/realmSet$ pair, so a Realm proxy that overrides those pairs sees
 * all reads and writes.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.contents.ActionDTO;
import br.com.bradafen.model.ws.contents.ParameterDTO;
import br.com.bradafen.model.ws.contents.ValueToSave;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import java.io.Serializable;

public class ActionRealm extends RealmObject implements Serializable {
    private String            title;
    private String            path;
    private RealmList<ValueToSaveRealm> valueToSave;
    private String            icon;
    private int               order;
    private String            name;
    private RealmList<ParameterRealm> parameters;
    private int               permissionLevel;
    private int               publishLevel;
    /**
     * Carried through both conversions. getDTO sets it on the DTO after construction because the
     * ActionDTO constructor it uses takes no offline id.
     */
    private String            offlineId;
    /**
     * Read only by getFirstValue and the value accessors. Neither DTO conversion touches this
     * list, so it stays null unless setValue is called.
     */
    private RealmList<RealmString> value;

    public ActionRealm(){
        // When Realm creates this object as a managed proxy, the proxy's object context is
        // injected before any field access; on a plain unmanaged instance the check is false and
        // nothing happens.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds an unmanaged copy of a DTO. dto.getParameters() must be non-null here because it is
     * iterated without a check, while a null valueToSave array just yields an empty list. The icon
     * and value fields are left unset.
     */
    public ActionRealm(ActionDTO dto){
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$name(dto.getName());
        realmSet$parameters(new RealmList<>());

        // Each ParameterDTO becomes its own ParameterRealm, appended in the DTO's order.
        for (ParameterDTO p : dto.getParameters()) {
            final ParameterRealm parameterRealm = new ParameterRealm(p);
            realmGet$parameters().add(parameterRealm);
        }

        realmSet$valueToSave(new RealmList<>());
        if(dto.getValueToSave() != null) {
            for (ValueToSave vts : dto.getValueToSave()) {
                final ValueToSaveRealm vtsr = new ValueToSaveRealm(vts);
                realmGet$valueToSave().add(vtsr);
            }
        }

        realmSet$path(dto.getPath());
        realmSet$title(dto.getTitle());
        realmSet$order(dto.getOrder());
        realmSet$permissionLevel(dto.getPermissionLevel());
        realmSet$publishLevel(dto.getPublishLevel());
        realmSet$offlineId(dto.getOfflineId());
    }

    /**
     * A method, not a constructor, even though it shares the class name: it refills this existing
     * instance from a DTO and returns it for chaining. Unlike the constructor it accepts a null
     * parameters array. Any exception ends the copy silently, so fields assigned before the
     * failure keep their new values and later fields keep their old ones.
     */
    public ActionRealm ActionRealm(ActionDTO dto){
        try{
            realmSet$name(dto.getName());
            realmSet$parameters(new RealmList<>());

            if (dto.getParameters() != null) {
                for (ParameterDTO p : dto.getParameters()) {
                    final ParameterRealm parameterRealm = new ParameterRealm(p);
                    realmGet$parameters().add(parameterRealm);
                }
            }
            realmSet$valueToSave(new RealmList<>());
            if(dto.getValueToSave() != null) {
                for (ValueToSave vts : dto.getValueToSave()) {
                    final ValueToSaveRealm vtsr = new ValueToSaveRealm(vts);
                    realmGet$valueToSave().add(vtsr);
                }
            }

            realmSet$path(dto.getPath());
            realmSet$title(dto.getTitle());
            realmSet$order(dto.getOrder());
            realmSet$permissionLevel(dto.getPermissionLevel());
            realmSet$publishLevel(dto.getPublishLevel());
            realmSet$offlineId(dto.getOfflineId());
        }catch (Exception e){}

        return this;
    }

    /**
     * Each stored list becomes an array of the same size and order, or stays null when the list
     * itself is null. For two parameters, the loop fills indices 0 and 1 from each
     * ParameterRealm.getDTO(). The value list is not exported.
     */
    public ActionDTO getDTO(){
        ParameterDTO[] parameterDTOs = null;
        if (getParameters() != null) {
            parameterDTOs = new ParameterDTO[getParameters().size()];
            for (int i = 0; i < getParameters().size(); i++) {
                parameterDTOs[i] = getParameters().get(i).getDTO();
            }
        }
        ValueToSave[] valuesToSave = null;
        if (getValueToSave() != null) {
            valuesToSave = new ValueToSave[getValueToSave().size()];
            for (int i = 0; i < getValueToSave().size(); i++) {
                valuesToSave[i] = getValueToSave().get(i).getDTO();
            }
        }
        ActionDTO dto = new ActionDTO(getName(),
                parameterDTOs,
                valuesToSave,
                getPath(),
                getTitle(),
                getOrder(),
                getIcon(),
                getPermissionLevel(),
                getPublishLevel());
        dto.setOfflineId(realmGet$offlineId());
        return dto;
    }

    /**
     * Returns the first parameter's value, or an empty string when the list is null or empty; for
     * parameters [a, b] it returns a's value.
     */
    public String getFirstParameter(){
        return realmGet$parameters() != null && realmGet$parameters().size() > 0
                ?((ParameterRealm) realmGet$parameters().get(0)).getValue():"";
    }

    /**
     * Same rule for the string values list: the first element's value, or an empty string when
     * there is none.
     */
    public String getFirstValue(){
        return realmGet$value() != null && realmGet$value().size() > 0
                ?((RealmString) realmGet$value().get(0)).value:"";
    }

    /**
     * Propriedade title (string)
     * Define o título da ação.
     ***/
    public String getTitle() {
        return realmGet$title();
    }

    /**
     * Propriedade title (string)
     * Define o título da ação.
     ***/
    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * English: Method to retrieve the URL path. Portuguese: Método para obter a URL path.
     *
     * @return Path
     */
    public String getPath() {
        return realmGet$path();
    }

    /**
     * Propriedade path (string)
     * Define o caminho através da API.
     ***/
    public void setPath(String path) {
        realmSet$path(path);
    }

    /**
     * Propriedade valueToSave (ValueToSave)
     ***/
    public RealmList<ValueToSaveRealm> getValueToSave() {
        return realmGet$valueToSave();
    }

    /**
     * Propriedade valueToSave (ValueToSave)
     ***/
    public void setValueToSave(RealmList<ValueToSaveRealm> valueToSave) {
        realmSet$valueToSave(valueToSave);
    }

    /**
     * Nome do ícone a ser exibido
     ***/
    public String getIcon() {
        return realmGet$icon();
    }

    /**
     * Nome do ícone a ser exibido
     ***/
    public void setIcon(String icon) {
        realmSet$icon(icon);
    }

    /**
     * Propriedade order(int)
     * Define o indice para ordenação da exibição na listagem de
     * ação para cada item.
     ***/
    public int getOrder() {
        return realmGet$order();
    }

    /**
     * Propriedade order(int)
     * Define o indice para ordenação da exibição na listagem de
     * ação para cada item.
     ***/
    public void setOrder(int order) {
        realmSet$order(order);
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public RealmList<ParameterRealm> getParameters() {
        return realmGet$parameters();
    }

    public void setParameters(RealmList<ParameterRealm> parameters) {
        realmSet$parameters(parameters);
    }

    public int getPermissionLevel() {
        return realmGet$permissionLevel();
    }

    public void setPermissionLevel(int permissionLevel) {
        realmSet$permissionLevel(permissionLevel);
    }

    public int getPublishLevel() {
        return realmGet$publishLevel();
    }

    public void setPublishLevel(int publishLevel) {
        realmSet$publishLevel(publishLevel);
    }

    public void setOfflineId(String offlineId) {
        realmSet$offlineId(offlineId);
    }

    public String getOfflineId() {
        return realmGet$offlineId();
    }

    /** PROP VALOR **/
    public RealmList<RealmString> getValue() {
        return realmGet$value();
    }

    public void setValue(RealmList<RealmString> value) {
        realmSet$value(value);
    }

    /**
     * The realmGet$/realmSet$ pairs below are the only code that touches the fields directly; the
     * public accessors above all go through them.
     */
    public String realmGet$title() {
        return title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    public String realmGet$path() {
        return path;
    }

    public void realmSet$path(String path) {
        this.path = path;
    }

    /**
     * Uses the raw RealmList type. getValueToSave hands it back as RealmList<ValueToSaveRealm> by
     * unchecked conversion, so a list of another element type stored here only fails later, when
     * elements are read as ValueToSaveRealm.
     */
    public RealmList realmGet$valueToSave() {
        return valueToSave;
    }

    public void realmSet$valueToSave(RealmList valueToSave) {
        this.valueToSave = valueToSave;
    }

    public String realmGet$icon() {
        return icon;
    }

    public void realmSet$icon(String icon) {
        this.icon = icon;
    }

    public int realmGet$order() {
        return order;
    }

    public void realmSet$order(int order) {
        this.order = order;
    }

    public String realmGet$name() {
        return name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    public RealmList realmGet$parameters() {
        return parameters;
    }

    public void realmSet$parameters(RealmList parameters) {
        this.parameters = parameters;
    }

    public int realmGet$permissionLevel() {
        return permissionLevel;
    }

    public void realmSet$permissionLevel(int i) {
        this.permissionLevel = i;
    }

    public int realmGet$publishLevel() {
        return publishLevel;
    }

    public void realmSet$publishLevel(int i) {
        this.publishLevel = i;
    }

    public String realmGet$offlineId() {
        return offlineId;
    }

    public void realmSet$offlineId(String s) {
        this.offlineId = s;
    }

    public RealmList realmGet$value() {
        return value;
    }

    public void realmSet$value(RealmList realmList) {
        this.value = realmList;
    }
}
