package it.mediaset.lab.sdk;

/** The signed-in state of the user, with the profile when signed in. */
public final class UserEvent {

  public enum State {
    LOGGED_IN,
    LOGGED_OUT
  }

  public interface Profile {
    String uid();

    String email();

    String gender();

    String city();

    /** "dd-MM-yyyy" */
    String birthDate();

    boolean isProfilingConsentGranted();
  }

  private final State state;
  private final Profile profile;

  UserEvent(State state, Profile profile) {
    this.state = state;
    this.profile = profile;
  }

  public State state() {
    return state;
  }

  public Profile profile() {
    return profile;
  }
}
