/*
 * Checks attendance display schemes before they are saved. A scheme whose displayname is already
 * used by another stored record of the same entity, or by an earlier scheme in the same batch,
 * gets an error; the others can go ahead.
 */
package kd.wtc.wtte.opplugin.web.fieldscheme;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.opplugin.validator.HRDataBaseValidator;

/**
 * 考勤展示方案 展示名称唯一性校验
 */
public class DisplaySchemeValidator extends HRDataBaseValidator {

    @Override
    public void validate() {
        super.validate();
        ExtendedDataEntity[] dataEntities = getDataEntities();
        List<String> names = Arrays.stream(dataEntities).map(data -> data.getDataEntity().getString("displayname"))
                .distinct().collect(Collectors.toList());
        List<Long> ids = Arrays.stream(dataEntities).map(data -> data.getDataEntity().getLong("id"))
                .collect(Collectors.toList());
        // The schemes of this batch are left out of the query: a stored scheme that is saved again
        // does not clash with its own stored name.
        QFilter filter = new QFilter("displayname", "in", names);
        filter.and(new QFilter("id", "not in", ids));
        DynamicObject[] storedSchemes = new HRBaseServiceHelper(getEntityKey()).query("id,displayname", filter.toArray());
        Set<String> usedNames = Arrays.stream(storedSchemes).map(dyn -> dyn.getString("displayname"))
                .collect(Collectors.toSet());
        Set<String> batchNames = new HashSet<>(dataEntities.length);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            String displayName = dataEntity.getDataEntity().getString("displayname");
            // add returns false when an earlier scheme of the batch has the same name.
            if (!batchNames.add(displayName) || usedNames.contains(displayName)) {
                addErrorMessage(dataEntity, ResManager.loadKDString("展示名称“{0}”已存在。", "DisplaySchemeValidator_0",
                        "wtc-wtte-opplugin", displayName));
            }
        }
    }
}
