/*
 * Holds a session id, backend tokens, the backend token expiry, a persona id, the current persona
 * and the persona list. Instances come only from builder or toBuilder, and build returns a copy of
 * the builder's draft. Because of that copy, later setter calls on the same builder never change a
 * TokenData already built. Equality and hashing cover all eight fields. The copy is shallow, so
 * persona and personas are shared references.
 */
package it.mediaset.lab.sdk.internal.auth;

import it.mediaset.lab.sdk.internal.Personas;

import java.util.List;
import java.util.Objects;

/** Session and backend tokens; beTokenDuration is the backend token's expiry in epoch ms. */
public final class TokenData {

  private String sid;
  private String beToken;
  private String adminBeToken;
  private String caToken;
  private Long beTokenDuration;
  private String personaId;
  private Personas persona;
  private List<Personas> personas;

  private TokenData() {}

  public static Builder builder() {
    return new Builder(new TokenData());
  }

  public Builder toBuilder() {
    // Starts from a copy, so setting fields on the returned builder leaves this instance
    // unchanged.
    return new Builder(copy());
  }

  private TokenData copy() {
    TokenData d = new TokenData();
    d.sid = sid;
    d.beToken = beToken;
    d.adminBeToken = adminBeToken;
    d.caToken = caToken;
    d.beTokenDuration = beTokenDuration;
    d.personaId = personaId;
    d.persona = persona;
    // The list itself is shared, not duplicated, so every copy sees changes made to it.
    d.personas = personas;
    return d;
  }

  public String sid() {
    return sid;
  }

  public String beToken() {
    return beToken;
  }

  public String adminBeToken() {
    return adminBeToken;
  }

  public String caToken() {
    return caToken;
  }

  public Long beTokenDuration() {
    return beTokenDuration;
  }

  public String personaId() {
    return personaId;
  }

  public Personas persona() {
    return persona;
  }

  public List<Personas> personas() {
    return personas;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof TokenData)) {
      return false;
    }
    TokenData t = (TokenData) o;
    // Persona comparison goes through Personas.equals, which the Personas class does not override;
    // two distinct Personas objects are therefore unequal.
    return Objects.equals(sid, t.sid) && Objects.equals(beToken, t.beToken)
        && Objects.equals(adminBeToken, t.adminBeToken) && Objects.equals(caToken, t.caToken)
        && Objects.equals(beTokenDuration, t.beTokenDuration) && Objects.equals(personaId, t.personaId)
        && Objects.equals(persona, t.persona) && Objects.equals(personas, t.personas);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sid, beToken, adminBeToken, caToken, beTokenDuration, personaId, persona, personas);
  }

  public static final class Builder {
    private final TokenData data;

    private Builder(TokenData data) {
      this.data = data;
    }

    public Builder sid(String sid) {
      data.sid = sid;
      return this;
    }

    public Builder beToken(String beToken) {
      data.beToken = beToken;
      return this;
    }

    public Builder adminBeToken(String adminBeToken) {
      data.adminBeToken = adminBeToken;
      return this;
    }

    public Builder caToken(String caToken) {
      data.caToken = caToken;
      return this;
    }

    public Builder beTokenDuration(Long beTokenDuration) {
      data.beTokenDuration = beTokenDuration;
      return this;
    }

    public Builder personaId(String personaId) {
      data.personaId = personaId;
      return this;
    }

    public Builder persona(Personas persona) {
      data.persona = persona;
      return this;
    }

    public Builder personas(List<Personas> personas) {
      data.personas = personas;
      return this;
    }

    public TokenData build() {
      // build can be called repeatedly and gives an independent snapshot each time: build, then
      // sid("x"), then build again gives two objects that differ only in sid.
      return data.copy();
    }
  }
}
