/*
 * Stand-in for the host platform's database: one in-memory store per run, entity name -> records
 * by id. Reads give deep copies of whole records; a save stores a deep copy and gives the record,
 * and each of its entry rows, without id a new id.
 */
package kd.bos.orm;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.id.IDService;
import kd.bos.orm.query.QFilter;

public final class DataStore {

    private static final Map<String, Map<Long, DynamicObject>> STORE = new TreeMap<>();

    private DataStore() {
    }

    public static synchronized Map<Long, DynamicObject> records(String entity) {
        return STORE.computeIfAbsent(entity, key -> new LinkedHashMap<>());
    }

    public static synchronized Map<String, Map<Long, DynamicObject>> all() {
        return STORE;
    }

    public static synchronized void clear() {
        STORE.clear();
    }

    public static synchronized List<DynamicObject> find(String entity, QFilter[] filters) {
        return STORE.getOrDefault(entity, Collections.emptyMap()).values().stream()
                .filter(record -> filters == null || Stream.of(filters).allMatch(filter -> filter == null || filter.test(record)))
                .map(DynamicObject::deepCopy)
                .collect(Collectors.toList());
    }

    public static synchronized void save(String entity, DynamicObject record) {
        assignIds(record);
        records(entity).put(record.getLong("id"), record.deepCopy());
    }

    public static void assignIds(DynamicObject record) {
        if (record.getLong("id") == 0L) {
            record.set("id", IDService.get().genLongId());
        }
        record.values().values().stream().filter(value -> value instanceof DynamicObjectCollection)
                .forEach(rows -> ((DynamicObjectCollection) rows).forEach(DataStore::assignIds));
    }
}
