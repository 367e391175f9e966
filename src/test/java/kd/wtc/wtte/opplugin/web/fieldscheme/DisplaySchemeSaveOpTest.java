/*
 * Saves the example display schemes and checks the display-name uniqueness rule. 904 and 905 each
 * reuse a name, either one already stored or one used earlier in the batch, so each gets one
 * error. Only 901 to 903 remain in the store.
 */
package kd.wtc.wtte.opplugin.web.fieldscheme;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.OperationEngine;
import kd.bos.entity.operate.OperationRunner;
import kd.bos.orm.DataStore;

class DisplaySchemeSaveOpTest {

    @Test
    void saveRejectsDisplayNamesUsedInStoreOrEarlierInBatch() throws Exception {
        OperationEngine.Result result = OperationRunner.run(OperationRunner.read("examples/displayscheme-save.json"));
        assertEquals(2, result.getErrors().size());
        assertEquals(Collections.singletonList("展示名称“日明细展示”已存在。"), result.errorsOf(904L));
        assertEquals(Collections.singletonList("展示名称“月汇总展示”已存在。"), result.errorsOf(905L));
        Map<Long, DynamicObject> schemes = DataStore.records("wtte_displayscheme");
        assertEquals(new HashSet<>(Arrays.asList(901L, 902L, 903L)), schemes.keySet());
        // 902 is saved again over its stored record. Its own id is left out of the name query, so
        // it passes, and its name field is updated.
        assertEquals("周汇总方案（新）", schemes.get(902L).getString("name"));
    }
}
