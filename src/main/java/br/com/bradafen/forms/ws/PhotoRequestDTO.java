/*
 * Describes one photo to upload. It either holds a local link that encodeImageToBase64 reads into
 * base64, or a server link flagged through setLink(boolean). The no-argument constructor is for
 * building a photo field by field; the Uri one derives the name from the Uri's last segment.
 */
package br.com.bradafen.forms.ws;

import android.content.Context;
import android.net.Uri;

/**
 * A photo sent on its own: of a form answer (id is the attendance) or to the gallery (name and
 * description). A local photo goes as base64; one already on the server goes as its link, with
 * isLink set.
 */
public class PhotoRequestDTO {

    private String id;
    private String name;
    private String description;
    private String link;
    /**
     * Only setLink(boolean) sets it. Both setLink overloads exist, so a call with a boolean
     * literal sets this flag rather than the link.
     */
    private boolean isLink;
    private String base64;

    public PhotoRequestDTO() {
    }

    public PhotoRequestDTO(Uri uri) {
        this.link = uri.toString();
        this.name = FileRequestDTO.nameOf(link);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /**
     * Chosen by argument type: true marks link as a server address to be sent as is.
     */
    public void setLink(boolean isLink) {
        this.isLink = isLink;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getBase64() {
        return base64;
    }

    /** Reads the photo at link into base64. */
    public void encodeImageToBase64(Context context) {
        // A content Uri is read through the given context. A failure leaves base64 empty rather
        // than throwing.
        base64 = FileRequestDTO.readBase64(context, link);
    }
}
