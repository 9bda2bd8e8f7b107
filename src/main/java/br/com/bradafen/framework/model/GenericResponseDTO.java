/*
 * Inherits message, actions and Retorno from ResponseDTO; Utils.tratamento411 adds this type's
 * message to its error text.
 */
package br.com.bradafen.framework.model;

import java.util.ArrayList;

/**
 * Error body of the server's calls; fieldsToClear names the form fields to empty.
 */
public class GenericResponseDTO extends ResponseDTO {

    public ArrayList<String> fieldsToClear;
}
