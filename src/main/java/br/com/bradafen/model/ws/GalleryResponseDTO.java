/*
 * Holds one gallery image: its id, name, description, link and thumbnail. Every field is a string
 * with a getter and a setter.
 */
package br.com.bradafen.model.ws;

/**
 * An image of the user's gallery: its name, description, link and thumbnail.
 */
public class GalleryResponseDTO {

    /**
     * The image's id, which can be read back and replaced through its setter.
     */
    private String id;
    private String name;
    private String description;
    private String link;
    private String thumbnail;

    public String getId() {
        return id;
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

    public String getDescription() {
        return description;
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
     * The thumbnail, kept apart from the full-size link.
     */
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
