/*
 * Packs one sketch for upload, named by the last segment of its path, with the content read into
 * base64 when asked.
 */
package br.com.bradafen.forms.ws;

/**
 * A sketch of a form answer, sent by name with its content in base64.
 */
public class DesenhoRequestDTO {

    private String name;
    private String link;
    private String base64;

    /** path is a file path or file Uri. With encode set, the image is read into base64 at once. */
    public DesenhoRequestDTO(String path, boolean encode) {
        this.link = path;
        this.name = FileRequestDTO.nameOf(path);
        if (encode) {
            base64 = FileRequestDTO.readBase64(null, path);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
