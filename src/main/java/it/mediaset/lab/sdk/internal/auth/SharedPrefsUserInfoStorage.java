/*
 * Stores a SyntheticUserInfo as a JSON string, together with a Long timestamp, in
 * SharedPreferences. readValue seeds a BehaviorSubject from disk once, on first subscription,
 * under the instance lock, and then serves the cached value. save writes under the same lock but
 * does not push into the subject, so readValue subscribers keep the value loaded at first read.
 * Failures while saving are logged and swallowed, so the Completable returned by save completes
 * even when the write fails.
 */
package it.mediaset.lab.sdk.internal.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.core.util.Pair;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import it.mediaset.lab.sdk.Optional;
import it.mediaset.lab.sdk.internal.SyntheticUserInfo;
import it.mediaset.lab.sdk.internal.Util;

public class SharedPrefsUserInfoStorage extends EncryptedDataStorage<Pair<SyntheticUserInfo, Long>> implements UserStateStorage<Pair<SyntheticUserInfo, Long>> {

    private static final String TAG = SharedPrefsUserInfoStorage.class.getSimpleName();

    private static final String SYNTHETIC_USER_INFO = "syntheticUserInfo";
    private static final String SYNTHETIC_USER_INFO_TIMESTAMP = "syntheticUserInfoTimestamp";

    private final BehaviorSubject<Optional<Pair<SyntheticUserInfo, Long>>> syntheticUserInfoSubject = BehaviorSubject.create();

    SharedPrefsUserInfoStorage(Context context, String name) {
        super(context, name);
    }

    @Override
    public Observable<Optional<Pair<SyntheticUserInfo, Long>>> readValue() {
        return Observable.defer(() -> {
            synchronized (this) {
                // Only the first subscriber triggers a disk read; later subscribers get the cached
                // Optional.
                if (!syntheticUserInfoSubject.hasValue()) {
                    syntheticUserInfoSubject.onNext(Optional.ofNullable(readItemFromPrefs()));
                }
            }

            return syntheticUserInfoSubject;
        });
    }

    @Override
    public Completable save(Pair<SyntheticUserInfo, Long> data) {
        return Completable.fromRunnable(() -> storeSyntheticUserInfo(data));
    }

    @Override
    protected boolean isValid(Pair<SyntheticUserInfo, Long> item) {
        // Valid only when the pair and both of its parts are non-null.
        return item != null && item.first != null  && item.second != null;
    }

    @Override
    protected boolean isPlainStored(SharedPreferences sp) {
        // legge solo i SyntheticUserInfo
        return sp.getString(SYNTHETIC_USER_INFO, null)!= null;
     }

    @Override
    protected Pair<SyntheticUserInfo, Long> readItem(SharedPreferences sp) {
        String string = sp.getString(SYNTHETIC_USER_INFO, null);
        // Read before the null check, and 0 when the key is absent.
        Long timestamp = sp.getLong(SYNTHETIC_USER_INFO_TIMESTAMP, 0);
        if (string == null) {
            return null;
        }
        // Malformed JSON makes gson throw, and the exception propagates to the caller of this
        // hook.
        SyntheticUserInfo info = gson.fromJson(string, SyntheticUserInfo.class);
        return Pair.create(info, timestamp);
    }

    @Override
    protected void clearItem(SharedPreferences.Editor editor) {
        editor.remove(SYNTHETIC_USER_INFO)
                .remove(SYNTHETIC_USER_INFO_TIMESTAMP)
                .apply();
     }

    @Override
    protected void putItem(SharedPreferences.Editor editor, Pair<SyntheticUserInfo, Long> value) {
        // The info goes in as JSON and the timestamp as a primitive long via Util.getLong.
        editor.putString(SYNTHETIC_USER_INFO, gson.toJson(value.first))
                .putLong(SYNTHETIC_USER_INFO_TIMESTAMP, Util.getLong(value.second))
                .apply();
    }

    /**
     * The lock orders this write against readValue's first-read seeding.
     */
    private void storeSyntheticUserInfo(Pair<SyntheticUserInfo, Long> value) {
        try {
            synchronized (this) {
                saveItem(value);
            }
        } catch (Exception e) {
            Log.w(TAG, "storeSyntheticUserInfo error: ", e);
        }
    }
}
