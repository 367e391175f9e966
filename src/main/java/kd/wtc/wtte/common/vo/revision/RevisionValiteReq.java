/*
 * Request for the revision save checks: the entries of one revision setting, the function of its
 * page and the setting itself. A plain holder; the list is kept as given, not copied.
 */
package kd.wtc.wtte.common.vo.revision;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtte.common.enums.RevisionFunEnum;

/**
 * 修约校验请求
 */
public class RevisionValiteReq {
    /**修约明细*/
    private List<DynamicObject> revisionVoList;
    /**修约功能*/
    private RevisionFunEnum revisionFunEnum;
    /**修约设置*/
    private DynamicObject singleDynamicObject;

    public List<DynamicObject> getRevisionVoList() {
        return revisionVoList;
    }

    public void setRevisionVoList(List<DynamicObject> revisionVoList) {
        this.revisionVoList = revisionVoList;
    }

    public RevisionFunEnum getRevisionFunEnum() {
        return revisionFunEnum;
    }

    public void setRevisionFunEnum(RevisionFunEnum revisionFunEnum) {
        this.revisionFunEnum = revisionFunEnum;
    }

    public void setSingleDynamicObject(DynamicObject singleDynamicObject) {
        this.singleDynamicObject = singleDynamicObject;
    }
}
