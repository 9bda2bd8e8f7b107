/*
 * Packs one signature for upload. The name comes from the last segment of the saved path, the path
 * itself is kept as link, and the field's answer travels alongside. The base64 content is
 * optional.
 */
package br.com.bradafen.forms.ws;

/**
 * A signature image of a form answer, sent by name with its content in base64.
 */
public class AssinaturaRequestDTO {

    private String name;
    private String link;
    private String value;
    private String base64;

    /**
     * path is the saved image and value the field's answer. With encode set, the image is read
     * into base64 at once.
     */
    public AssinaturaRequestDTO(String path, String value, boolean encode) {
        this.link = path;
        this.value = value;
        // For example, "/sdcard/Pictures/sig_1.png" gives the name "sig_1.png".
        this.name = FileRequestDTO.nameOf(path);
        if (encode) {
            // Without encode, base64 stays null and no file is touched.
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
