/*
 * Runs the save of carry-over adjustments on example records. It checks that each faulty record
 * gets only its own message, that no other record fails, and that the store then holds exactly
 * 8100, 8001 and 8002.
 */
package kd.wtc.wtte.opplugin.web.quota;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class QuotaDetailCarryAdjustOpTest {

    @Test
    void saveKeepsGoodRecordsAndGivesEachFaultyRecordItsMessage() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/quota-carryadjust.json"));
        String[][] expected = {
                {"8003", "“cdvalue”应大于0。"},
                {"8004", "“cdvdelayvalue”应大于0。"},
                {"8005", "只能选择一条额度明细。"},
                {"8006", "考勤档案AF-003已作废，无法处理定额。"},
                {"8007", "该额度明细已由结转调整“张三年假结转调整”调整，不能重复调整。"}};
        for (String[] bill : expected) {
            // The record id is passed as the assertion message, so a failure names the record.
            assertEquals(Collections.singletonList(bill[1]), result.errorsOf(Long.valueOf(bill[0])), bill[0]);
        }
        assertEquals(expected.length, result.getErrors().size());
        // None of 8003 to 8007 is in the store, so a record that fails a check is not saved.
        assertEquals(new HashSet<>(Arrays.asList(8100L, 8001L, 8002L)), DataStore.records("wtte_qtdetailcarryaj").keySet());
    }
}
