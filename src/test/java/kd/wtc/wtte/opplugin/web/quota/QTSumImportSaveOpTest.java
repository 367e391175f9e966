package kd.wtc.wtte.opplugin.web.quota;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;
import kd.wtc.wtbs.common.util.WTCDateUtils;

class QTSumImportSaveOpTest {

    @Test
    void importSavesPassingRowsWithNumberCycleValuesAndVerticalDetails() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/quota-import.json"));
        // Eight example rows fail, and two of them are checked by message here. Only 6101 and 6102
        // are saved.
        assertEquals(8, result.getErrors().size());
        assertEquals(Collections.singletonList("无考勤档案AF-006的权限。"), result.errorsOf(6105L));
        assertEquals(Collections.singletonList("张三（AF-001）的考勤档案中找不到定额类型“调休假”。"), result.errorsOf(6109L));
        Map<Long, DynamicObject> lines = DataStore.records("wtp_qtlinedetail");
        assertEquals(new HashSet<>(Arrays.asList(6101L, 6102L)), lines.keySet());
        DynamicObject line = lines.get(6101L);
        assertNotNull(line.getString("number"));
        assertEquals(901L, line.getLong("periodcircleid"));
        assertEquals(1, line.getInt("periodnum"));
        // The generation end is stored as the last second of the covering cycle's end day, not as
        // midnight.
        assertEquals("2024-06-30 23:59:59", format(line, "genenddate"));
        assertEquals("2024-12-31 23:59:59", format(line, "useenddate"));
        assertEquals(0, new BigDecimal(5).compareTo(line.getBigDecimal("ownvalue")));
        assertEquals(3101L, line.getLong("attfileid.id"));
        Map<Long, DynamicObject> verticals = DataStore.records("wtp_qtverticaldetail");
        // There are four vertical rows for the two saved lines. For 6101, its own-value and
        // usable-value rows are found through ownvalueid and usablevalueid.
        assertEquals(4, verticals.size());
        DynamicObject own = verticals.get(line.getLong("ownvalueid"));
        DynamicObject usable = verticals.get(line.getLong("usablevalueid"));
        assertEquals(1501L, own.getLong("attitemvid"));
        assertEquals(1502L, usable.getLong("attitemvid"));
        // The usable-value row links back to its line through linedetailid.
        assertEquals(6101L, usable.getLong("linedetailid"));
        assertEquals(0, new BigDecimal(5).compareTo(usable.getBigDecimal("value")));
    }

    @Test
    void cycleLookupPicksTheCoveringCycleAndTellsBlankPeriodFromOutOfRange() throws Exception {
        // cycles of AF-001: 2024-01-01..2024-06-30 (period 1) and 2024-09-01..2024-12-31 (period 2)
        JsonObject input = rowsOf6101("genstartdate", "2024-06-30", "2024-09-01", "2024-07-01", "2023-12-31", "2025-01-01");
        // Rows 1 to 5 start on the first cycle's last day, the second cycle's first day, the gap
        // between the cycles, the day before the whole range and the day after it.
        OperationEngine.Result result = OperationRunner.run(input);
        Map<Long, DynamicObject> lines = DataStore.records("wtp_qtlinedetail");
        // A start on the first cycle's end day still gets period 1, so that end day counts as
        // inside the cycle.
        assertEquals(1, lines.get(1L).getInt("periodnum"));
        assertEquals(2, lines.get(2L).getInt("periodnum"));
        assertEquals("2024-12-31 23:59:59", format(lines.get(2L), "genenddate"));
        // Row 3 lies in the gap between the cycles and gets its own blank-period message. Rows 4
        // and 5 lie outside the span of all cycles and share the out-of-range message.
        assertEquals(Collections.singletonList("张三（AF-001）的开始日期2024-07-01处于生成周期的空白期，无法生成周期。"), result.errorsOf(3L));
        String outOfRange = "张三（AF-001）的开始日期不在生成周期范围2024-01-01至2024-12-31内。";
        assertEquals(Collections.singletonList(outOfRange), result.errorsOf(4L));
        assertEquals(Collections.singletonList(outOfRange), result.errorsOf(5L));
    }

    @Test
    void importedValueMustLieFromZeroUpToBelow9999() throws Exception {
        String rangeMsg = "可用值范围是[0-999]。";
        // 0 and 9998.5 pass, while -0.5 and 9999 fail. Row 5 leaves the value out and fails with
        // the same range message. So the accepted range includes 0 and stops short of 9999.
        JsonObject input = rowsOf6101("usablevalue", "0", "9998.5", "-0.5", "9999", null);
        OperationEngine.Result result = OperationRunner.run(input);
        assertEquals(new HashSet<>(Arrays.asList(1L, 2L)), DataStore.records("wtp_qtlinedetail").keySet());
        assertEquals(3, result.getErrors().size());
        for (long id = 3L; id <= 5L; id++) {
            assertEquals(Collections.singletonList(rangeMsg), result.errorsOf(id));
        }
    }

    @Test
    void discardedFileRowSavesNoVerticalDetailsAndReusedLineKeepsFileAndPerson() throws Exception {
        JsonObject input = rowsOf6101("usablevalue", "5", "4", "6");
        JsonArray rows = input.getAsJsonArray("bills");
        // usablestatus -1 marks row 2's attendance file as discarded.
        rows.get(1).getAsJsonObject().getAsJsonObject("attfilebo").addProperty("usablestatus", "-1");
        JsonObject reusing = rows.get(2).getAsJsonObject().getAsJsonObject("attfilebo");
        // Row 3 is pointed at file bo 4100 and employee 8100, the same pair as stored line detail
        // 6900, which holds period 3 of cycle 902.
        reusing.addProperty("boid", 4100);
        reusing.getAsJsonObject("employee").addProperty("id", 8100);
        JsonObject store = input.getAsJsonObject("store");
        // Adds a stored version of file 4100 in org 100, so row 3's file has a version to match.
        store.getAsJsonArray("wtp_attfilebase").add(JsonParser.parseString("{\"id\": 4101, \"boid\": 4100, \"org\": {\"id\": 100}, \"datastatus\": \"1\", "
                + "\"bsed\": \"2023-01-01\", \"bsled\": \"2999-12-31\", \"atttag\": {\"attendstatus\": \"1\"}}"));
        store.add("wtp_qtlinedetail", JsonParser.parseString("[{\"id\": 6900, \"attfilebo\": 4100, \"employee\": 8100, \"qttype\": 11, "
                + "\"periodcircleid\": 902, \"periodnum\": 3, \"genstartdate\": \"2024-03-01\", \"genenddate\": \"2024-08-31\", \"useenddate\": \"2024-12-31\"}]"));
        OperationEngine.Result result = OperationRunner.run(input);
        assertEquals(Collections.singletonList("考勤档案AF-001已作废，无法处理定额。"), result.errorsOf(2L));
        // The discarded row writes no vertical details.
        assertTrue(DataStore.records("wtp_qtverticaldetail").values().stream().noneMatch(detail -> detail.getLong("linedetailid") == 2L));
        DynamicObject reused = DataStore.records("wtp_qtlinedetail").get(3L);
        assertEquals(4100L, reused.getLong("attfilebo"));
        assertEquals(8100L, reused.getLong("employee"));
        assertEquals(902L, reused.getLong("periodcircleid"));
    }

    @Test
    void rowsWithoutUseStartOrStartDateGetTheirMessageAndTheOthersStillSave() throws Exception {
        // Row 1 keeps its use start and rows 2 and 3 lose it. Row 3 also loses its start date on
        // the next line.
        JsonObject input = rowsOf6101("usestartdate", "2024-03-01", null, null);
        input.getAsJsonArray("bills").get(2).getAsJsonObject().remove("genstartdate");
        OperationEngine.Result result = OperationRunner.run(input);
        // A row with no use start fails as earlier than the file's effective date. A row missing
        // both dates finds no usable file version.
        assertEquals(Collections.singletonList("使用开始日期不可早于档案生效日期2023-01-01。"), result.errorsOf(2L));
        assertEquals(Collections.singletonList("当前无可用档案版本。"), result.errorsOf(3L));
        assertEquals(Collections.singleton(1L), DataStore.records("wtp_qtlinedetail").keySet());
    }

    /**
     * The example input with copies of row 6101 only, ids 1, 2, ..., each with the field set to one
     * of the values (null leaves it out); a start date also moves the use start.
     */
    private static JsonObject rowsOf6101(String field, String... values) throws Exception {
        JsonObject input = OperationRunner.read("examples/quota-import.json");
        JsonObject template = input.getAsJsonArray("bills").get(0).getAsJsonObject();
        JsonArray rows = new JsonArray();
        for (int i = 0; i < values.length; i++) {
            JsonObject row = template.deepCopy();
            // Ids start at 1, so errorsOf(n) refers to the n-th value.
            row.addProperty("id", i + 1);
            // The field is removed first, so a null value leaves it absent rather than set to
            // null.
            row.remove(field);
            if (values[i] != null && "usablevalue".equals(field)) {
                // Usable values go in as numbers. Any other field is taken as a date and also sets
                // usestartdate to that value.
                row.addProperty(field, new BigDecimal(values[i]));
            } else if (values[i] != null) {
                row.addProperty(field, values[i]);
                // When the field is usestartdate itself, this line only sets it again.
                row.addProperty("usestartdate", values[i]);
            }
            rows.add(row);
        }
        input.add("bills", rows);
        return input;
    }

    private static String format(DynamicObject obj, String field) {
        // The pattern includes seconds, so the end-of-day time of stored ends can be checked.
        return WTCDateUtils.date2Str(obj.getDate(field), "yyyy-MM-dd HH:mm:ss");
    }
}
