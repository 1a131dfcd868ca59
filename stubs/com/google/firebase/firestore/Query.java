// Stand-in for Firestore's Query (Firebase can't be had here): equality filters, orderBy and limit, applied as filter, then order, then limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
  public enum Direction { ASCENDING, DESCENDING }

  private record Filter(String field, Object value, boolean notEqual) {}

  private record Order(String field, boolean descending) {}

  /** Marks a field that a document does not have (unlike a stored null). */
  static final Object MISSING = new Object();

  final String path;
  private final List<Filter> filters = new ArrayList<>();
  private final List<Order> orders = new ArrayList<>();
  private long limit = -1;

  Query(String path) {
    this.path = path;
  }

  private Query copy() {
    Query q = new Query(path);
    q.filters.addAll(filters);
    q.orders.addAll(orders);
    q.limit = limit;
    return q;
  }

  public Query whereEqualTo(String field, Object value) {
    Query q = copy();
    q.filters.add(new Filter(field, CustomClassMapper.encode(value), false));
    return q;
  }

  /** Like Firestore, documents without the field (or with null in it) never match. */
  public Query whereNotEqualTo(String field, Object value) {
    // Results keep id order here; Firestore orders by the != field first.
    Query q = copy();
    q.filters.add(new Filter(field, CustomClassMapper.encode(value), true));
    return q;
  }

  /** Like Firestore, documents without the field are left out. */
  public Query orderBy(String field, Direction direction) {
    Query q = copy();
    q.orders.add(new Order(field, direction == Direction.DESCENDING));
    return q;
  }

  public Query limit(long limit) {
    Query q = copy();
    q.limit = limit;
    return q;
  }

  public AggregateQuery count() {
    return new AggregateQuery(this);
  }

  public Task<QuerySnapshot> get() {
    return Tasks.forResult(new QuerySnapshot(FirebaseFirestore.run(this)));
  }

  public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
    return FirebaseFirestore.listen(this, null, listener);
  }

  boolean matches(Map<String, Object> doc) {
    for (Filter f : filters) {
      Object v = field(doc, f.field);
      boolean equal = v != MISSING && compare(v, f.value) == 0;
      if (f.notEqual ? v == MISSING || v == null || equal : !equal) return false;
    }
    for (Order o : orders) {
      if (field(doc, o.field) == MISSING) return false;
    }
    return true;
  }

  /** Sorts documents that are in id order, then applies the limit. */
  List<DocumentSnapshot> orderAndLimit(List<DocumentSnapshot> docs) {
    boolean lastDescending = !orders.isEmpty() && orders.get(orders.size() - 1).descending;
    docs.sort((a, b) -> {
      for (Order o : orders) {
        int c = compare(a.get(o.field), b.get(o.field));
        if (c != 0) return o.descending ? -c : c;
      }
      return lastDescending ? b.getId().compareTo(a.getId()) : 0;
    });
    return limit >= 0 && docs.size() > limit ? new ArrayList<>(docs.subList(0, (int) limit)) : docs;
  }

  /** Reads a dotted field path such as "binInfo.deleteState". */
  static Object field(Map<String, Object> doc, String path) {
    Object cur = doc;
    for (String part : path.split("\\.")) {
      if (!(cur instanceof Map) || !((Map<?, ?>) cur).containsKey(part)) return MISSING;
      cur = ((Map<?, ?>) cur).get(part);
    }
    return cur;
  }

  /** Firestore's value order: null, booleans, numbers (by value, Long and Double alike), strings, then the rest. */
  private static int compare(Object a, Object b) {
    int r = Integer.compare(rank(a), rank(b));
    if (r != 0) return r;
    if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
    if (a instanceof Long && b instanceof Long) return Long.compare((Long) a, (Long) b);
    // Double.compare puts NaN last; Firestore puts NaN before all other numbers.
    if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
    // UTF-16 order here; Firestore sorts strings by UTF-8 bytes, which differs above U+FFFF.
    if (a instanceof String) return ((String) a).compareTo((String) b);
    return a == null || a.equals(b) ? 0 : 1;
  }

  private static int rank(Object v) {
    return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
  }
}
