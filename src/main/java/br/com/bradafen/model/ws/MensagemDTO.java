/*
 * Holds one inbox message, both as received and as shown. Most fields are read-only; only the
 * sender and the created and read dates have setters, so these are the ones code can change after
 * parsing. The checked flag is local list state and is never part of the server data. Being
 * Serializable, the message can travel in a Bundle or Intent, and that also needs every ActionDTO
 * in actions to be serializable.
 */
package br.com.bradafen.model.ws;

import br.com.bradafen.model.ws.contents.ActionDTO;

import java.io.Serializable;

/**
 * A message of the inbox. checked marks it as selected in the list.
 */
public class MensagemDTO implements Serializable {

    private String id;
    private String appCompanyId;
    private String subject;
    private String content;
    private String senderName;
    private String dtCreated;
    private String dtRead;
    private String dtReceived;
    /**
     * Defaults to 0 when the response leaves it out.
     */
    private int levelValue;
    private ActionDTO[] actions;
    /**
     * Starts false for every message and changes only through setChecked.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getAppCompanyId() {
        return appCompanyId;
    }

    public String getSubject() {
        return subject;
    }

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getDtCreated() {
        return dtCreated;
    }

    public void setDtCreated(String dtCreated) {
        this.dtCreated = dtCreated;
    }

    public String getDtRead() {
        return dtRead;
    }

    public void setDtRead(String dtRead) {
        this.dtRead = dtRead;
    }

    public String getDtReceived() {
        return dtReceived;
    }

    public int getLevelValue() {
        return levelValue;
    }

    public ActionDTO[] getActions() {
        return actions;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
