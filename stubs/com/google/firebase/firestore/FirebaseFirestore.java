// Stand-in for Cloud Firestore (its servers can't be had here): documents kept in memory by full path, saved as JSON in the app's filesDir.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.StandInBackend;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
  private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
  // Nulls kept, whole numbers read back as Long and the rest as Double.
  private static final Gson GSON = new GsonBuilder().serializeNulls()
      .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

  private static FirebaseApp loadedFor;
  private static TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
  private static final List<Registration> registrations = new ArrayList<>();

  public static FirebaseFirestore getInstance() {
    return INSTANCE;
  }

  public CollectionReference collection(String collectionPath) {
    return new CollectionReference(collectionPath);
  }

  public WriteBatch batch() {
    return new WriteBatch();
  }

  private static File file() {
    return new File(loadedFor.getApplicationContext().getFilesDir(), "firestore-standin.json");
  }

  /** Drops the state of an earlier FirebaseApp (an earlier context) and loads the current one's file. */
  private static void sync() {
    FirebaseApp app = FirebaseApp.getInstance();
    if (app == loadedFor) return;
    loadedFor = app;
    docs = new TreeMap<>();
    registrations.clear();
    if (!file().exists()) return;
    try (Reader r = Files.newBufferedReader(file().toPath())) {
      docs = GSON.fromJson(r, new TypeToken<TreeMap<String, Map<String, Object>>>() {}.getType());
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  static synchronized DocumentSnapshot read(String path) {
    sync();
    return new DocumentSnapshot(path, docs.get(path));
  }

  static synchronized List<DocumentSnapshot> run(Query query) {
    sync();
    List<DocumentSnapshot> out = new ArrayList<>();
    String prefix = query.path + "/";
    for (Map.Entry<String, Map<String, Object>> e : docs.tailMap(prefix).entrySet()) {
      if (!e.getKey().startsWith(prefix)) break;
      if (e.getKey().indexOf('/', prefix.length()) < 0 && query.matches(e.getValue())) {
        out.add(new DocumentSnapshot(e.getKey(), e.getValue()));
      }
    }
    return query.orderAndLimit(out);
  }

  /**
   * Writes take effect synchronously, in memory and in the JSON file, before the returned task
   * exists; Firestore's task completes only once the server has accepted them.
   */
  static synchronized Task<Void> commit(List<WriteBatch.Write> writes) {
    sync();
    // A null value stands for a deleted document; nothing is applied until every write is valid.
    Map<String, Map<String, Object>> staged = new LinkedHashMap<>();
    for (WriteBatch.Write w : writes) {
      Map<String, Object> old = staged.containsKey(w.path()) ? staged.get(w.path()) : docs.get(w.path());
      if (w.kind() == WriteBatch.Kind.UPDATE && old == null) {
        return Tasks.forException(new FirebaseFirestoreException("NOT_FOUND: No document to update: " + w.path()));
      }
      Map<String, Object> doc = null;
      if (w.kind() != WriteBatch.Kind.DELETE) {
        // Each key is stored as given, so an update key "a.b" becomes one top-level key rather
        // than a nested field path as in Firestore, and a merge replaces whole top-level values
        // where Firestore merges nested maps field by field.
        doc = w.kind() == WriteBatch.Kind.SET || old == null ? new LinkedHashMap<>() : new LinkedHashMap<>(old);
        for (Map.Entry<String, Object> e : w.data().entrySet()) {
          if (e.getValue() == FieldValue.DELETE) doc.remove(e.getKey());
          else doc.put(e.getKey(), e.getValue());
        }
      }
      staged.put(w.path(), doc);
    }
    for (Map.Entry<String, Map<String, Object>> e : staged.entrySet()) {
      if (e.getValue() == null) docs.remove(e.getKey());
      else docs.put(e.getKey(), e.getValue());
    }
    try (Writer w = Files.newBufferedWriter(file().toPath())) {
      GSON.toJson(docs, w);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    for (Registration r : registrations) r.refresh(false);
    StandInBackend.onFirestoreWrite(staged.keySet());
    return Tasks.forResult(null);
  }

  static synchronized ListenerRegistration listen(Query query, DocumentReference doc, EventListener<?> listener) {
    sync();
    Registration r = new Registration(query, doc, listener);
    registrations.add(r);
    r.refresh(true);
    return r;
  }

  private static final class Registration implements ListenerRegistration {
    private final Query query;
    private final DocumentReference doc;
    private final EventListener<Object> listener;
    private Object last;
    private volatile boolean removed;

    @SuppressWarnings("unchecked")
    Registration(Query query, DocumentReference doc, EventListener<?> listener) {
      this.query = query;
      this.doc = doc;
      this.listener = (EventListener<Object>) listener;
    }

    /** Posts a snapshot to the main looper the first time and whenever the result changed. */
    void refresh(boolean first) {
      Object snapshot = doc != null ? read(doc.path) : new QuerySnapshot(run(query));
      if (!first && snapshot.equals(last)) return;
      last = snapshot;
      new Handler(Looper.getMainLooper()).post(() -> {
        if (!removed) listener.onEvent(snapshot, null);
      });
    }

    @Override
    public void remove() {
      removed = true;
      synchronized (FirebaseFirestore.class) {
        registrations.remove(this);
      }
    }
  }
}
