/*
 * Stores a TokenState as separate SharedPreferences entries and exposes it as a cached stream.
 * readValue loads the stored state lazily, on the first subscription only, and seeds a
 * BehaviorSubject with it. save writes through saveItem and then pushes the same value into that
 * subject, so current subscribers see every saved state. Both paths take the instance lock, so a
 * first read cannot overwrite a value that save has already set. The overridden hooks below map
 * the state to and from preference keys for the base storage class.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.SdkUtils;
import it.mediaset.lab.sdk.internal.Personas;
import it.mediaset.lab.sdk.internal.Util;

import java.lang.reflect.Type;
import java.util.List;

class SharedPrefsTokenStateStorage extends EncryptedDataStorage<TokenState> implements UserStateStorage<TokenState> {
    static final String CLIENT_ID_KEY = "clientId";
    static final String USER_UID_KEY = "userUID";
    static final String SID_KEY = "sid";
    static final String BE_TOKEN_KEY = "beToken";
    static final String ADMIN_BE_TOKEN_KEY = "adminBeToken";
    static final String BE_TOKEN_DURATION_KEY = "beTokenDuration";
    static final String PERSONA_ID_KEY = "personaId";
    static final String PERSONA_KEY = "persona";
    static final String PERSONAS_KEY = "personas";
    static final String CA_TOKEN_KEY = "caToken";

    /**
     * Latest known state. It stays empty until the first readValue subscription or the first save,
     * and an empty Optional means nothing is stored.
     */
    final BehaviorSubject<Optional<TokenState>> tokenStateSubject = BehaviorSubject.create();

    SharedPrefsTokenStateStorage(Context context, String name) {
        super(context, name);
    }

    @Override
    public Observable<Optional<TokenState>> readValue() {
        // The read is deferred so preferences are touched at subscription time, not when readValue
        // is called. The lock plus the hasValue check make the disk read happen once, even with
        // concurrent subscribers. The returned subject never completes, so subscribers keep
        // getting later saves.
        return Observable.defer(() -> {
            synchronized (this) {
                if (!tokenStateSubject.hasValue()) {
                    tokenStateSubject.onNext(Optional.ofNullable(readItemFromPrefs()));
                }
            }
            return tokenStateSubject;
        });
    }

    @Override
    public Completable save(TokenState data) {
        // The subject is updated only after saveItem returns. If saveItem throws, the subject
        // keeps its old value and the error reaches the subscriber. tryOnError does nothing if the
        // subscriber has already disposed.
        return Completable.create(emitter -> {
            try {
                synchronized (this) {
                    saveItem(data);
                    tokenStateSubject.onNext(Optional.ofNullable(data));
                }
                emitter.onComplete();
            } catch (Exception e) {
                emitter.tryOnError(e);
            }
        });
    }

    @Override
    protected boolean isPlainStored(SharedPreferences sp) {
        // True when either identity key is present; the token keys alone do not count.
        return sp.getString(CLIENT_ID_KEY, null)!= null || sp.getString(USER_UID_KEY, null) != null;
    }

    @Override
    protected TokenState readItem(SharedPreferences sp) {
        String clientId = sp.getString(CLIENT_ID_KEY, null);
        String userUID = sp.getString(USER_UID_KEY, null);
        // A state with neither identity is treated as absent, and readValue turns the null into an
        // empty Optional.
        if (clientId == null && userUID == null) {
            return null;
        }
        String sid = sp.getString(SID_KEY, null);
        String beToken = sp.getString(BE_TOKEN_KEY, null);
        String personaId = sp.getString(PERSONA_ID_KEY, null);
        String adminBeToken = sp.getString(ADMIN_BE_TOKEN_KEY, null);
        String caToken = sp.getString(CA_TOKEN_KEY, null);
        // Defaults to 0 when the key is absent.
        long beTokenDuration = sp.getLong(BE_TOKEN_DURATION_KEY, 0);
        String personaString = sp.getString(PERSONA_KEY, null);
        String personasString = sp.getString(PERSONAS_KEY, null);
        Personas persona = SdkUtils.deserializeJsonString(gson, personaString, Personas.class);
        // The anonymous TypeToken subclass captures the generic List<Personas> type, which a plain
        // Class literal cannot express.
        Type listType = new TypeToken<List<Personas>>(){}.getType();
        List<Personas> personas = SdkUtils.deserializeJsonString(gson, personasString, listType);
        TokenData data = null;
        // Token data is rebuilt only when both sid and beToken are stored. For example, a stored
        // clientId with no sid gives a TokenState whose tokenData is null.
        if (sid != null && beToken != null) {
            data = TokenData.builder()
                    .sid(sid)
                    .beToken(beToken)
                    .adminBeToken(adminBeToken)
                    .caToken(caToken)
                    .beTokenDuration(beTokenDuration)
                    .personaId(personaId)
                    .persona(persona)
                    .personas(personas)
                    .build();
        }
        return TokenState.create(clientId, userUID, data);
    }

    @Override
    protected void clearItem(SharedPreferences.Editor editor) {
        // Removes all ten keys in one editor and commits asynchronously with apply.
        editor.remove(CLIENT_ID_KEY)
                .remove(USER_UID_KEY)
                .remove(SID_KEY)
                .remove(BE_TOKEN_KEY)
                .remove(ADMIN_BE_TOKEN_KEY)
                .remove(BE_TOKEN_DURATION_KEY)
                .remove(PERSONA_ID_KEY)
                .remove(PERSONA_KEY)
                .remove(PERSONAS_KEY)
                .remove(CA_TOKEN_KEY)
                .apply();
    }

    @Override
    protected void putItem(SharedPreferences.Editor editor, TokenState value) {
        // The two identity keys are written on every save. The token keys are written only when
        // tokenData is set.
        editor.putString(CLIENT_ID_KEY, value.clientId())
                .putString(USER_UID_KEY, value.userUID());
        if (value.tokenData() != null) {
            String personaString = null;
            if (value.tokenData().persona() != null) {
                // persona and personas are stored as JSON strings. A null object leaves the key's
                // value null.
                personaString = gson.toJson(value.tokenData().persona());
            }
            String personasString = null;
            if (value.tokenData().personas() != null) {
                Type listType = new TypeToken<List<Personas>>(){}.getType();
                personasString = gson.toJson(value.tokenData().personas(), listType);
            }
            editor.putString(SID_KEY, value.tokenData().sid())
                    .putString(BE_TOKEN_KEY, value.tokenData().beToken())
                    .putString(ADMIN_BE_TOKEN_KEY, value.tokenData().adminBeToken())
                    .putString(CA_TOKEN_KEY, value.tokenData().caToken())
                    .putLong(BE_TOKEN_DURATION_KEY, Util.getLong(value.tokenData().beTokenDuration()))
                    .putString(PERSONA_ID_KEY, value.tokenData().personaId())
                    .putString(PERSONA_KEY, personaString)
                    .putString(PERSONAS_KEY, personasString);
        }
        editor.apply();
    }

    private Personas deserialize(String profilesString) {
        Personas defaultProfile = null;
        try {
            defaultProfile = gson.fromJson(profilesString, Personas.class);
        } catch (JsonSyntaxException e) {}
        return defaultProfile;
    }

    /**
     * Any non-null state passes; completeness is judged by the token checks elsewhere, not here.
     */
    @Override
    protected boolean isValid(TokenState item) {
        return item != null;
    }
}
