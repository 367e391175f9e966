/*
 * Reads revision entries. getAttItemIds gives the boids of the attendance items selected in an
 * entry's attitem multi-select, where each row holds its item under fbasedataid; the boids keep
 * the order of the rows, and an item selected twice is given once.
 */
package kd.wtc.wtte.business.utils;

import java.util.LinkedHashSet;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 修约设置工具类
 */
public class RevisionHelp {

    /**
     * 获取分录上考勤项目的boid
     *
     * @param entry 修约分录
     * @return 考勤项目boid，按录入顺序去重
     */
    public static Set<Object> getAttItemIds(DynamicObject entry) {
        Set<Object> attItemIds = new LinkedHashSet<>(16);
        for (DynamicObject attItem : entry.getDynamicObjectCollection("attitem")) {
            attItemIds.add(attItem.get("fbasedataid.boid"));
        }
        return attItemIds;
    }
}
