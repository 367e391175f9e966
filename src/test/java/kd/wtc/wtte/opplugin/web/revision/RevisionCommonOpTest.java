/*
 * Runs the revision audit and unaudit operations from JSON example inputs and checks the rows they
 * leave in the wtte_revisionhis store. Each run first empties the store and reloads it from its
 * input.
 */
package kd.wtc.wtte.opplugin.web.revision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class RevisionCommonOpTest {

    @Test
    void auditWritesOneHistoryRowPerEntryItem() throws Exception {
        // isSuccess is false if any bill fails validation or a KDBizException ends the operation.
        assertTrue(OperationRunner.run(OperationRunner.read("examples/revision-audit.json")).isSuccess());
        Map<Long, DynamicObject> his = DataStore.records("wtte_revisionhis");
        // This is a list comparison, so the rows must also come in the store map's order.
        // "attitem.id" reads the id whether the reference is held as a nested object or as a bare
        // id.
        assertEquals(Arrays.asList("5011/1001", "5011/1002", "5012/1003", "5021/1002"), his.values().stream()
                .map(h -> h.getLong("revisionentryid") + "/" + h.getLong("attitem.id")).collect(Collectors.toList()));
        for (DynamicObject h : his.values()) {
            // The three fields are joined so that one mismatch shows all of them, and a missing
            // field shows as "null".
            assertEquals("2/A/1", h.getString("revisiontype") + "/" + h.getString("adjusttype") + "/" + h.getString("datastatus"));
            assertEquals(9001L, h.getLong("modifier"));
        }
    }

    @Test
    void unauditDiscardsActiveHistoryOfTheEntries() throws Exception {
        assertTrue(OperationRunner.run(OperationRunner.read("examples/revision-unaudit.json")).isSuccess());
        Map<Long, DynamicObject> his = DataStore.records("wtte_revisionhis");
        assertEquals("-2/9001 -2/9001 -2/9001 -2/9003 1/9002", his.values().stream()
                .map(h -> h.getString("datastatus") + "/" + h.getLong("modifier")).collect(Collectors.joining(" ")));
    }
}
