package br.com.bradafen.model.ws;

/**
 * The saved attachments of a form being edited. Only its type is read.
 */
public class AttachmentsDTO {
}
