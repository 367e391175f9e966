/*
 * Holds data loaded in advance for quota detail adjustment checks, so it is read once and not per
 * record. Callers fill it through the setters, and checks read it through the getters. There is no
 * logic here: the maps are stored and returned as they are, not copied, so changes made through a
 * getter are seen by every other holder of this object.
 */
package kd.wtc.wtte.opplugin.web.quota.validator;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtp.business.cumulate.trading.model.EffectiveEntityVoExt;

/**
 *
 * 额度明细调整校验参数，提前读入一次
 */
public class QuotaDetailAdjustCheckParam {
    /**存储周期map*/
    private Map<Long, Date> storageToMap;
    /**废弃的考勤档案*/
    private Set<Long> disCardFileSet;
    /**业务单据*/
    private Map<Long, Map<String, EffectiveEntityVoExt>> billMap;
    /**明细数据*/
    private Map<Long, DynamicObject> lineDetailMap;
    /**是否最后一天*/
    private Map<Long, Map<String, Boolean>> lastDayMap;
    /**是否启用控制*/
    private boolean isEnableCtrl;

    /**
     * Returns null until setStorageToMap has been called.
     */
    public Map<Long, Date> getStorageToMap() {
        return storageToMap;
    }

    public void setStorageToMap(Map<Long, Date> storageToMap) {
        this.storageToMap = storageToMap;
    }

    public Set<Long> getDisCardFileSet() {
        return disCardFileSet;
    }

    public void setDisCardFileSet(Set<Long> disCardFileSet) {
        this.disCardFileSet = disCardFileSet;
    }

    public Map<Long, Map<String, EffectiveEntityVoExt>> getBillMap() {
        return billMap;
    }

    public void setBillMap(Map<Long, Map<String, EffectiveEntityVoExt>> billMap) {
        this.billMap = billMap;
    }

    public Map<Long, DynamicObject> getLineDetailMap() {
        return lineDetailMap;
    }

    public void setLineDetailMap(Map<Long, DynamicObject> lineDetailMap) {
        this.lineDetailMap = lineDetailMap;
    }

    public Map<Long, Map<String, Boolean>> getLastDayMap() {
        return lastDayMap;
    }

    public void setLastDayMap(Map<Long, Map<String, Boolean>> lastDayMap) {
        this.lastDayMap = lastDayMap;
    }

    /**
     * Defaults to false until setEnableCtrl is called.
     */
    public boolean isEnableCtrl() {
        return isEnableCtrl;
    }

    public void setEnableCtrl(boolean enableCtrl) {
        isEnableCtrl = enableCtrl;
    }
}
