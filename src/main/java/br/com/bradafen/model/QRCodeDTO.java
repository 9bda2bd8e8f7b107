/*
 * Plain holder of one reading, with all three fields stored as given strings. createAt keeps
 * whatever date text the caller supplies and is neither parsed nor validated. id is not generated
 * by this class.
 */
package br.com.bradafen.model;

import java.io.Serializable;

/**
 * A saved QR code reading: its text and when it was read.
 */
public class QRCodeDTO implements Serializable {

    private String id;
    private String info;
    private String createAt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }
}
