/*
 * Describes a dynamic form and carries its answers. The top-level fields come from the server, and
 * children holds one page per entry, each with its fields as children. The same instance moves
 * through the flow: it is filled on screen, passed between screens as a Serializable extra, kept
 * as JSON for offline answers, and finally placed inside FormDinamicoRequestDTO to be sent.
 * Because of this, every nested type reachable from it must also be Serializable.
 */
package br.com.bradafen.forms.ws;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A dynamic form as the server describes it. Each child is one page (a SubFormDTO whose children
 * are the fields). The same object carries the answers while the form is filled, is passed between
 * screens in intents and is kept as JSON for offline answers.
 */
public class FormDinamicoDTO implements Serializable {

    /**
     * Keeping this fixed lets instances serialized before a field change still be read back.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    /**
     * Identifies the root form that this form derives from. It is read alongside id when an answer
     * is sent.
     */
    private String rootParent;
    private String identifierUnique;
    private String title;
    private String shortTitle;
    private String okButtonLabel;
    private String finalMessage;
    private String modulo;
    private String urlIntegration;
    private String numeroOrdem;
    /**
     * attendanceId and lastUpdate have only setters. They leave the object only through its fields
     * when it is serialized.
     */
    private String attendanceId;
    private String lastUpdate;
    /**
     * A form-level flag for the revision page. Each field and each RuleConfig carries its own flag
     * as well.
     */
    private boolean screenRevision;
    private boolean hasStepsHeader;
    /**
     * When set, the location is sent with the answer, and it is kept together with the form for
     * offline sending.
     */
    private boolean autoLocation;
    private LocationDTO location;
    /**
     * Pages in display order. Null until set by the server data or a constructor.
     */
    private ArrayList<SubFormDTO> children;

    public FormDinamicoDTO() {
    }

    public FormDinamicoDTO(ArrayList<SubFormDTO> children) {
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public String getRootParent() {
        return rootParent;
    }

    public String getIdentifierUnique() {
        return identifierUnique;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public String getOkButtonLabel() {
        return okButtonLabel;
    }

    public String getFinalMessage() {
        return finalMessage;
    }

    public String getModulo() {
        return modulo;
    }

    public String getUrlIntegration() {
        return urlIntegration;
    }

    public void setUrlIntegration(String urlIntegration) {
        this.urlIntegration = urlIntegration;
    }

    public String getNumeroOrdem() {
        return numeroOrdem;
    }

    public void setNumeroOrdem(String numeroOrdem) {
        this.numeroOrdem = numeroOrdem;
    }

    public void setAttendanceId(String attendanceId) {
        this.attendanceId = attendanceId;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isScreenRevision() {
        return screenRevision;
    }

    public void setScreenRevision(boolean screenRevision) {
        this.screenRevision = screenRevision;
    }

    public boolean isHasStepsHeader() {
        return hasStepsHeader;
    }

    public boolean isAutoLocation() {
        return autoLocation;
    }

    public void setAutoLocation(boolean autoLocation) {
        this.autoLocation = autoLocation;
    }

    public LocationDTO getLocation() {
        return location;
    }

    public void setLocation(LocationDTO location) {
        this.location = location;
    }

    public ArrayList<SubFormDTO> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<SubFormDTO> children) {
        this.children = children;
    }
}
