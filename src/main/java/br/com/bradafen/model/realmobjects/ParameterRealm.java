/*
 * Stores a title/value pair as a Realm object and converts it to and from ParameterDTO. The
 * DTO-taking constructor copies both fields, and getDTO builds a fresh DTO from them.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.ws.contents.ParameterDTO;

import io.realm.RealmObject;

public class ParameterRealm extends RealmObject {

  public ParameterRealm() {
  }

  /**
   * Fields set here belong to an unmanaged object until something adds it to a Realm.
   */
  public ParameterRealm(ParameterDTO serverResponse) {
      setTitle(serverResponse.getTitle());
      setValue(serverResponse.getValue());
  }

  private String title;

  private String value;

  public String getTitle() {
      return title;
  }

  public void setTitle(String title) {
      this.title = title;
  }

  public String getValue() {
      return value;
  }
  public void setValue(String value) {
      this.value = value;
  }

  public ParameterDTO getDTO() {
      return new ParameterDTO(getTitle(),getValue());
  }
}
