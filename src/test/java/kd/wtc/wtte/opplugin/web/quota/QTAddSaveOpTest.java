/*
 * Runs the quota-add save on the example bills. Each faulty bill should get exactly its own
 * message, and only the good bills 401 and 402 should be stored. The second test copies the good
 * bill and drops the start date from the copy's first entry. The copy should then fail with the
 * out-of-range cycle message, while the original still saves.
 */
package kd.wtc.wtte.opplugin.web.quota;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class QTAddSaveOpTest {

    @Test
    void saveKeepsGoodBillsAndGivesEachFaultyBillItsMessage() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/quota-add.json"));
        String[][] expected = {
                {"403", "考勤档案AF-003已作废，无法处理定额。"},
                {"404", "育儿假类的定额类型不允许新增定额。"},
                {"405", "张三（AF-001）的考勤标签已停用，不能新增定额。"},
                {"406", "考勤档案AF-001在定额明细中只能填写一笔定额。"},
                {"407", "员工（李四）新增“定额明细”的“开始日期”（2024-01-31）早于已封存日期2024-01-31。"},
                {"408", "定额类型“探亲假”不属于当前组织可用的定额类型。"},
                {"409", "使用结束日期2024-02-01不能早于开始日期2024-03-01。"},
                {"410", "张三（AF-001）的开始日期2024-07-15处于生成周期的空白期，无法生成周期。"},
                {"411", "张三（AF-001）的开始日期不在生成周期范围2024-01-01至2024-12-31内。"},
                {"412", "张三（AF-001）的考勤档案中找不到定额类型“调休假”。"}};
        for (String[] bill : expected) {
            // The bill id is passed as the assertion message, so a failure names the bill.
            assertEquals(Collections.singletonList(bill[1]), result.errorsOf(Long.valueOf(bill[0])), bill[0]);
        }
        // Together with the singleton checks above, an equal count shows that no bill got a second
        // error and no other bill failed.
        assertEquals(expected.length, result.getErrors().size());
        assertEquals(new HashSet<>(Arrays.asList(401L, 402L)), DataStore.records("wtte_quotaadd").keySet());
    }

    @Test
    void rowWithUseEndDateButNoStartDateGetsACycleMessageAndTheOthersStillSave() throws Exception {
        JsonObject input = OperationRunner.read("examples/quota-add.json");
        JsonObject good = input.getAsJsonArray("bills").get(0).getAsJsonObject();
        // deepCopy leaves the good bill untouched, so the original and the broken copy go into the
        // same run.
        JsonObject noStart = good.deepCopy();
        noStart.addProperty("id", 421);
        noStart.getAsJsonArray("entryentity").get(0).getAsJsonObject().remove("genestartdate");
        JsonArray bills = new JsonArray();
        bills.add(good);
        bills.add(noStart);
        // Replacing the bills array makes the run hold only these two bills.
        input.add("bills", bills);
        OperationEngine.Result result = OperationRunner.run(input);
        assertEquals(Collections.singletonList("张三（AF-001）的开始日期不在生成周期范围2024-01-01至2024-12-31内。"), result.errorsOf(421L));
        assertEquals(Collections.singleton(401L), DataStore.records("wtte_quotaadd").keySet());
    }
}
