// Stand-in for Firebase Remote Config's FirebaseRemoteConfig: fetchAndActivate() reads the
// parameters from the station replacement, GET <station.baseUrl>/remote-config, a JSON object of
// key -> value (a value that is not a string is kept as its JSON text, as a JSON parameter is).
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class FirebaseRemoteConfig {

  public static final String DEFAULT_VALUE_FOR_STRING = "";

  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

  private volatile Map<String, String> active = Collections.emptyMap();

  private FirebaseRemoteConfig() {}

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  /** Completes with true when the fetched values differ from the active ones, which they then replace. */
  public Task<Boolean> fetchAndActivate() {
    TaskCompletionSource<Boolean> result = new TaskCompletionSource<>();
    new Thread(() -> {
      try {
        Map<String, String> fetched = fetch();
        boolean changed = !fetched.equals(active);
        active = fetched;
        result.setResult(changed);
      } catch (Exception e) {
        result.setException(e);
      }
    }, "remote-config-fetch").start();
    return result.getTask();
  }

  public String getString(String key) {
    String value = active.get(key);
    return value != null ? value : DEFAULT_VALUE_FOR_STRING;
  }

  private static Map<String, String> fetch() throws Exception {
    String base = System.getProperty("station.baseUrl", "https://www.station.example");
    HttpURLConnection connection = (HttpURLConnection) new URL(base + "/remote-config").openConnection();
    connection.setConnectTimeout(10_000);
    connection.setReadTimeout(10_000);
    try {
      if (connection.getResponseCode() != 200) {
        throw new IOException("remote config: HTTP " + connection.getResponseCode());
      }
      JSONObject json = new JSONObject(read(connection.getInputStream()));
      Map<String, String> values = new HashMap<>();
      for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
        String key = keys.next();
        Object value = json.get(key);
        values.put(key, value instanceof String ? (String) value : value.toString());
      }
      return values;
    } finally {
      connection.disconnect();
    }
  }

  private static String read(InputStream in) throws IOException {
    try (InputStream input = in) {
      return new String(input.readAllBytes(), StandardCharsets.UTF_8);
    }
  }
}
