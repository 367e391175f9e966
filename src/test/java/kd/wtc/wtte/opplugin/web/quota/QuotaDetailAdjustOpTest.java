/*
 * Runs the audit of quota detail extensions on example bills and checks which bills fail, with
 * which message, and which extensions end up in the store. The first test uses the example as
 * given. The second replaces the stored line details and deal records with three details, each
 * occupied by one bill. It then builds one extension bill per detail that moves the detail's use
 * end by one unit. This shows how a month step treats a use end on the last day of a month.
 */
package kd.wtc.wtte.opplugin.web.quota;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class QuotaDetailAdjustOpTest {

    @Test
    void auditAcceptsValidExtensionsAndGivesEachFaultyBillItsMessage() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/quota-extension.json"));
        String[][] expected = {
                {"7003", "调整后的使用开始日期不能晚于已占用单据的开始日期（单据占用2024-03-05至2024-03-06）。"},
                {"7004", "调整后的使用开始日期不能早于生成开始日期2024-02-01。"},
                {"7005", "额度明细已结转，不能调整。"},
                {"7006", "额度明细的使用结束日期不晚于已封存日期2025-06-30，不能调整。"},
                {"7007", "无该考勤档案的权限。"},
                {"7008", "考勤档案AF-003已作废，无法处理定额。"},
                {"7009", "额度明细已失效，不能调整。"},
                {"7010", "额度明细不存在。"}};
        for (String[] bill : expected) {
            // The bill id is passed as the assertion message, so a failure names the bill.
            assertEquals(Collections.singletonList(bill[1]), result.errorsOf(Long.valueOf(bill[0])), bill[0]);
        }
        // With the singleton checks above, an equal count shows that no other bill failed.
        assertEquals(expected.length, result.getErrors().size());
        // 7002 shortens by a month an end that the stored audited 7100 had moved past the bill occupation
        assertEquals(new HashSet<>(Arrays.asList(7100L, 7001L, 7002L)), DataStore.records("wtte_qtdetailextension").keySet());
        // After the audit, 7002 is stored with status "C".
        assertEquals("C", DataStore.records("wtte_qtdetailextension").get(7002L).getString("status"));
    }

    @Test
    void monthEndUseEndMovesByMonthsToMonthEndOnly() throws Exception {
        // each detail is occupied by a bill until 2024-03-30
        JsonObject input = OperationRunner.read("examples/quota-extension.json");
        JsonObject store = input.getAsJsonObject("store");
        // The stored extensions are removed, so no earlier extension of these details takes part
        // in the checks.
        store.remove("wtte_qtdetailextension");
        store.add("wtp_qtlinedetail", JsonParser.parseString("["
                + "{'id': 1, 'genstartdate': '2024-01-01', 'usestartdate': '2024-01-01', 'useenddate': '2024-02-29'},"
                + "{'id': 2, 'genstartdate': '2024-01-01', 'usestartdate': '2024-01-01', 'useenddate': '2024-02-28'},"
                + "{'id': 3, 'genstartdate': '2024-01-01', 'usestartdate': '2024-01-01', 'useenddate': '2024-02-29'}]"));
        // Each detail gets one deal record with the same occupation span, so the three bills
        // differ only in their use end and unit.
        store.add("wtp_qtdealrecord", JsonParser.parseString("["
                + "{'id': 11, 'linedetailid': 1, 'startdate': '2024-03-01', 'enddate': '2024-03-30', 'dealstatus': 0},"
                + "{'id': 12, 'linedetailid': 2, 'startdate': '2024-03-01', 'enddate': '2024-03-30', 'dealstatus': 0},"
                + "{'id': 13, 'linedetailid': 3, 'startdate': '2024-03-01', 'enddate': '2024-03-30', 'dealstatus': 0}]"));
        JsonArray bills = new JsonArray();
        // Going by the traced results below, "B" adds months and "A" adds days.
        String[] units = {"B", "B", "A"};
        for (int i = 0; i < units.length; i++) {
            // Each bill copies the first example bill and is pointed at detail i + 1 through
            // qtdetailid, with ids 101 to 103.
            JsonObject bill = input.getAsJsonArray("bills").get(0).getAsJsonObject().deepCopy();
            bill.addProperty("id", 101 + i);
            bill.add("qtdetailid", JsonParser.parseString("{'id': " + (i + 1) + "}"));
            bill.addProperty("delayunit", units[i]);
            bill.addProperty("delayvalue", 1);
            bills.add(bill);
        }
        input.add("bills", bills);
        // Detail 1 ends on the last day of February and moves to the last day of March, past the
        // occupation end, so 101 passes. Detail 2's end is one day short of February's last day,
        // so it moves only to the same day of March, before the occupation end. Detail 3 moves by
        // a single day.
        OperationEngine.Result result = OperationRunner.run(input);
        String endBill = "调整后的使用结束日期不能早于已占用单据的结束日期（单据占用2024-03-01至2024-03-30）。";
        // 2024-02-29 + 1 month = 2024-03-31; 2024-02-28 + 1 month = 2024-03-28; 2024-02-29 + 1 day = 2024-03-01
        assertEquals(Collections.emptyList(), result.errorsOf(101L));
        assertEquals(Collections.singletonList(endBill), result.errorsOf(102L));
        assertEquals(Collections.singletonList(endBill), result.errorsOf(103L));
    }
}
