/*
 * Stand-in for the host platform's id service: new unique long ids, counted up within a run.
 */
package kd.bos.id;

import java.util.concurrent.atomic.AtomicLong;

public class IDService {

    private static final IDService INSTANCE = new IDService();

    private final AtomicLong last = new AtomicLong(1_000_000_000L);

    public static IDService get() {
        return INSTANCE;
    }

    public long genLongId() {
        return last.incrementAndGet();
    }

    public long[] genLongIds(int count) {
        long[] ids = new long[count];
        for (int i = 0; i < count; i++) {
            ids[i] = genLongId();
        }
        return ids;
    }
}
