/*
 * Runs the save of revision settings with the ishrimport option and checks the import rules on
 * entries. The cases are an empty entry list, a row missing its file or start date, an end before
 * its start, and an item disabled in the store. Each faulty setting gets one message naming its
 * row, and the rest are saved. Without the option the checks are skipped and all six settings
 * save. The last test switches to the period-move page, where the target item of a row is checked
 * as well.
 */
package kd.wtc.wtte.opplugin.web.revision;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class RevisionCommonHRImportSaveOpTest {

    @Test
    void importSaveRejectsFaultySettingsAndSavesTheRest() throws Exception {
        JsonObject input = OperationRunner.read("examples/revision-import.json");
        OperationEngine.Result result = OperationRunner.run(input);
        assertEquals(Collections.singletonList("请至少录入一行修约明细。"), result.errorsOf(602L));
        assertEquals(Collections.singletonList("第2行：考勤档案和开始日期不能为空。"), result.errorsOf(603L));
        assertEquals(Collections.singletonList("第1行：结束日期不能早于开始日期。"), result.errorsOf(604L));
        // The keys are compared as a list, so the store's key order is part of the expectation.
        assertEquals(Arrays.asList(601L, 606L), new ArrayList<>(DataStore.records("wtte_periodrevision").keySet()));

        // a save that is not an import skips the check
        input.getAsJsonObject("option").remove("ishrimport");
        assertTrue(OperationRunner.run(input).isSuccess());
        // All six settings are stored, including the four that failed under the import option.
        assertEquals(6, DataStore.records("wtte_periodrevision").size());
    }

    @Test
    void itemDisabledInStoreFailsThoughImportedRowSaysEnabled() throws Exception {
        JsonObject input = OperationRunner.read("examples/revision-import.json");
        // The imported row says the item is enabled, yet 605 fails, because the stored item record
        // is what counts.
        assertEquals(Collections.singletonList("第2行：考勤项目“旷工时长”已禁用。"), OperationRunner.run(input).errorsOf(605L));

        // Enabling the third stored item record clears the error and lets 605 save.
        input.getAsJsonObject("store").getAsJsonArray("wtbd_attitem").get(2).getAsJsonObject().addProperty("enable", "1");
        assertTrue(OperationRunner.run(input).errorsOf(605L).isEmpty());
        assertTrue(DataStore.records("wtte_periodrevision").containsKey(605L));
    }

    @Test
    void periodMovePageChecksSingleItemReferencesWithoutReload() throws Exception {
        JsonObject input = OperationRunner.read("examples/revision-import.json");
        // The entity is switched to the period-move page. Each bill has one entry whose item and
        // target item (attitemto) are given inline.
        input.addProperty("entity", "wtte_periodmove");
        input.add("bills", JsonParser.parseString("["
            + "{'id': 1, 'entryentity': [{'attfilebase': {'id': 900}, 'startdate': '2025-01-01',"
            + " 'attitem': {'id': 55, 'name': 'Late hours', 'enable': '1'}, 'attitemto': {'id': 59, 'name': 'Leave hours', 'enable': '1'}}]},"
            + "{'id': 2, 'entryentity': [{'attfilebase': {'id': 900}, 'startdate': '2025-01-01',"
            + " 'attitem': {'id': 55, 'name': 'Late hours', 'enable': '1'}, 'attitemto': {'id': 58, 'name': 'Sick hours', 'enable': '0'}}]}]"));
        OperationEngine.Result result = OperationRunner.run(input);
        // Bill 2's inline target item is disabled, so it fails on that value alone, and only bill
        // 1 is saved.
        assertEquals(Collections.singletonList("第1行：考勤项目“Sick hours”已禁用。"), result.errorsOf(2L));
        assertEquals(Collections.singletonList(1L), new ArrayList<>(DataStore.records("wtte_periodmove").keySet()));
    }
}
