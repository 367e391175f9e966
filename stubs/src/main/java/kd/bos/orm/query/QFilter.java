/*
 * Stand-in for the host platform's query filter, evaluated on the in-memory records. A path is
 * resolved like DynamicObject.get; a path through an entry collection matches when any row
 * matches. A data object compares by its id, numbers by value, dates by time.
 */
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Tests each record in memory, resolving the property path through data objects and entry rows,
 * and knows only the compare types "=", "in" and "not in", throwing for any other, unlike the host
 * platform's filter, which is turned into a database query.
 */
public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    public boolean test(DynamicObject record) {
        List<Object> found = new ArrayList<>();
        resolve(record, property, found);
        boolean match = found.stream().anyMatch(this::matches);
        return match && ands.stream().allMatch(filter -> filter.test(record));
    }

    private boolean matches(Object fieldValue) {
        switch (cp) {
            case "=":
                return same(fieldValue, value);
            case "in":
                return values().stream().anyMatch(item -> same(fieldValue, item));
            case "not in":
                return values().stream().noneMatch(item -> same(fieldValue, item));
            default:
                throw new UnsupportedOperationException("compare type " + cp);
        }
    }

    private Collection<?> values() {
        if (value instanceof Collection) {
            return (Collection<?>) value;
        }
        return value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
    }

    private static void resolve(Object current, String path, List<Object> found) {
        if (current instanceof Collection) {
            ((Collection<?>) current).forEach(row -> resolve(row, path, found));
        } else if (path == null) {
            found.add(current);
        } else if (!(current instanceof DynamicObject)) {
            found.add("id".equalsIgnoreCase(path) ? current : null);
        } else {
            int dot = path.indexOf('.');
            Object head = ((DynamicObject) current).get(dot < 0 ? path : path.substring(0, dot));
            resolve(head, dot < 0 ? null : path.substring(dot + 1), found);
        }
    }

    private static boolean same(Object left, Object right) {
        left = left instanceof DynamicObject ? ((DynamicObject) left).getPkValue() : left;
        right = right instanceof DynamicObject ? ((DynamicObject) right).getPkValue() : right;
        if (left == null || right == null) {
            return left == right;
        }
        if (left instanceof Number && right instanceof Number) {
            return new BigDecimal(left.toString()).compareTo(new BigDecimal(right.toString())) == 0;
        }
        if (left instanceof Date || right instanceof Date) {
            return DynamicObject.toDate(left).getTime() == DynamicObject.toDate(right).getTime();
        }
        return left.toString().equals(right.toString());
    }
}
