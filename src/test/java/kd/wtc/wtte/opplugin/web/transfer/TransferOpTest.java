/*
 * Runs the attrecord and attperrecord transfer operations from JSON example inputs. It checks
 * which bills fail validation, with what messages, and which records end up in the store.
 */
package kd.wtc.wtte.opplugin.web.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class TransferOpTest {

    @Test
    void attRecordTransferSavesNewRecordsOnly() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/attrecord-transfer.json"));
        // Bills with validation errors are left out of the save, so their ids must be absent from
        // the store key sets below.
        assertEquals(2, result.getErrors().size());
        // errorsOf matches on the string form of the bill id, so a Long argument matches however
        // the id was stored.
        assertEquals(Collections.singletonList("考勤档案AF-3001在2024-05-06已有考勤记录。"), result.errorsOf(613L));
        assertEquals(Collections.singletonList("考勤档案不能为空。"), result.errorsOf(614L));
        Map<Long, DynamicObject> records = DataStore.records("wtte_attrecordbase");
        assertEquals(new HashSet<>(Arrays.asList(601L, 611L, 612L)), records.keySet());
        // compareTo ignores scale, so a stored 8.00 passes where equals would fail.
        assertEquals(0, new BigDecimal("8").compareTo(records.get(601L).getBigDecimal("value")));
    }

    @Test
    void attPerRecordTransferReplacesStoredPeriodAndAddsTheRest() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/attperrecord-transfer.json"));
        assertEquals(1, result.getErrors().size());
        assertEquals(Collections.singletonList("考勤档案和考勤期间不能为空。"), result.errorsOf(663L));
        Map<Long, DynamicObject> records = DataStore.records("wtte_attperrecord");
        assertEquals(new HashSet<>(Arrays.asList(651L, 652L, 662L)), records.keySet());
        // getLong accepts any Number, so both a Long and a BigDecimal stored value pass.
        assertEquals(22L, records.get(651L).getLong("value"));
        assertEquals(21L, records.get(652L).getLong("value"));
    }
}
