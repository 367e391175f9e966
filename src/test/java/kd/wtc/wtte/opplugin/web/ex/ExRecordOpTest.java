/*
 * Runs the exception-record push and cancel-confirm operations on example inputs read by
 * OperationRunner, then checks the errors in the result and the rows left in DataStore. The push
 * tests cover a batch where a single record is confirmed and a batch where every record is made
 * confirmed. The cancel-confirm test checks three things: confirmed records are reset to "0",
 * their older confirmation rows stop being latest, and new latest rows of operatetype "2" are
 * added.
 */
package kd.wtc.wtte.opplugin.web.ex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class ExRecordOpTest {

    @Test
    void pushFailsOnlyTheConfirmedRecord() throws Exception {
        // Only record 2 of the example batch is confirmed, so only record 2 gets an error and the
        // others can be pushed.
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/exrecord-push.json"));
        assertEquals(1, result.getErrors().size());
        assertEquals(Collections.singletonList("李四、2026-11-03、早退、第一段：异常已确认不再推送。"), result.errorsOf(2L));
    }

    @Test
    void pushFailsWholeWhenEveryRecordIsConfirmed() throws Exception {
        JsonObject input = OperationRunner.read("examples/exrecord-push.json");
        // Every stored record is set to confirmed ("1"), so no record may be pushed, and the test
        // expects the whole operation to fail with one message instead of per-record errors.
        input.getAsJsonObject("store").getAsJsonArray("wtte_exrecord")
                .forEach(record -> record.getAsJsonObject().addProperty("confirmstatus", "1"));
        OperationEngine.Result result = OperationRunner.run(input);
        assertFalse(result.isSuccess());
        assertEquals("仅支持对未确认的异常进行消息推送。", result.getMessage());
    }

    @Test
    void cancelConfirmResetsConfirmedRecordsAndAgesTheirLatestRows() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/exrecord-cancelconfirm.json"));
        assertEquals(1, result.getErrors().size());
        // The cancel-confirm validator rejects 703 because its stored confirmstatus is not "1".
        assertEquals("仅支持对已确认的异常取消确认。", result.errorsOf(703L).get(0));
        Map<Long, DynamicObject> exRecords = DataStore.records("wtte_exrecord");
        assertEquals("0", exRecords.get(701L).getString("confirmstatus"));
        assertEquals("0", exRecords.get(702L).getString("confirmstatus"));
        Map<Long, Boolean> latest = DataStore.records("wtte_exrecordconfirm").values().stream()
                .collect(Collectors.toMap(dyn -> dyn.getLong("id"), dyn -> (Boolean) dyn.get("islatest")));
        // There are six rows in all, four stored ones plus the rows the operation adds. Of the
        // stored ones, 803 stays latest and 801, 802 and 804 are expected to be aged.
        assertEquals(6, latest.size());
        assertFalse(latest.get(801L));
        assertFalse(latest.get(802L));
        assertTrue(latest.get(803L));
        assertFalse(latest.get(804L));
        // the two new rows are the latest cancellations of 701 and 702
        assertEquals(new HashSet<>(Arrays.asList(2001L, 2002L)), DataStore.records("wtte_exrecordconfirm").values().stream()
                .filter(dyn -> (Boolean) dyn.get("islatest") && "2".equals(dyn.getString("operatetype")))
                .map(dyn -> dyn.getLong("employee.id")).collect(Collectors.toSet()));
    }
}
