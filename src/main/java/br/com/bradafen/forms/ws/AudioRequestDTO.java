/*
 * Packs one recorded audio for upload: the Uri text as link, its last segment as name, and
 * optionally the content read into base64 through FileRequestDTO's helpers.
 */
package br.com.bradafen.forms.ws;

import android.net.Uri;

/**
 * A recorded audio of a form answer, sent by name with its content in base64.
 */
public class AudioRequestDTO {

    private String name;
    private String link;
    private String base64;

    /** With encode set, the file is read into base64 at once. */
    public AudioRequestDTO(Uri uri, boolean encode) {
        // The link keeps the full Uri text with its scheme, so readBase64 can tell a file Uri from
        // a plain path.
        this.link = uri.toString();
        this.name = FileRequestDTO.nameOf(link);
        if (encode) {
            base64 = FileRequestDTO.readBase64(null, link);
        }
    }

    public String getName() {
        return name;
    }

    public String getBase64() {
        return base64;
    }
}
