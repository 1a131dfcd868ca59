// Stand-in for Firestore's DocumentSnapshot (Firebase can't be had here): one document's stored fields, or none if it is missing.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class DocumentSnapshot {
  private final String path;
  private final Map<String, Object> data;

  DocumentSnapshot(String path, Map<String, Object> data) {
    this.path = path;
    this.data = data;
  }

  public String getId() {
    return path.substring(path.lastIndexOf('/') + 1);
  }

  public boolean exists() {
    return data != null;
  }

  public Map<String, Object> getData() {
    return data == null ? null : new LinkedHashMap<>(data);
  }

  public <T> T toObject(Class<T> valueType) {
    return data == null ? null : valueType.cast(CustomClassMapper.decode(data, valueType));
  }

  /**
   * Package-private in this stub, and a field the document lacks gives Query.MISSING, whereas
   * Firestore's public get(String) returns null for it.
   */
  Object get(String field) {
    return Query.field(data, field);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof DocumentSnapshot && path.equals(((DocumentSnapshot) o).path)
        && Objects.equals(data, ((DocumentSnapshot) o).data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(path, data);
  }
}
