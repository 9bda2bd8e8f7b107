/*
 * Serializable holder that pairs a media file's path with the type of the field it came from. Both
 * are fixed at construction, since there are no setters.
 */
package br.com.bradafen.forms;

import java.io.Serializable;

/**
 * A media file of a form answer (image, audio, signature, sketch or file): its path and field type.
 */
public class Media implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String type;

    public Media(String path, String type) {
        this.path = path;
        this.type = type;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }
}
