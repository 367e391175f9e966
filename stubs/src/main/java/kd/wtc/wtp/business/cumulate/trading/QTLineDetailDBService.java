/*
 * Small working replacement for the suite's quota line-detail data service: the service helper of
 * wtp_qtlinedetail, and copying a QTLineDetail onto a line-detail object.
 */
package kd.wtc.wtp.business.cumulate.trading;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetail;

public class QTLineDetailDBService {

    public static final HRBaseServiceHelper lineDetailDao = new HRBaseServiceHelper("wtp_qtlinedetail");

    /**
     * Writes every value of the line detail onto the object under the line-detail property names;
     * references are written as bare ids (attfileid is the file version id).
     */
    public static void copyAttr(QTLineDetail lineDetail, DynamicObject obj) {
        obj.set("id", lineDetail.getId());
        obj.set("org", lineDetail.getOrgId());
        obj.set("attfilebo", lineDetail.getAttFileBoId());
        obj.set("attfileid", lineDetail.getAttFileVid());
        obj.set("qttype", lineDetail.getQtTypeId());
        obj.set("periodcircleid", lineDetail.getpCycleId());
        obj.set("periodnum", lineDetail.getPeriodNum());
        obj.set("employee", lineDetail.getEmployeeId());
        obj.set("genstartdate", lineDetail.getGenStartDate());
        obj.set("genenddate", lineDetail.getGenEndDate());
        obj.set("usestartdate", lineDetail.getUseStartDate());
        obj.set("useenddate", lineDetail.getUseEndDate());
        obj.set("number", lineDetail.getNumber());
        obj.set("source", lineDetail.getSource());
        obj.set("busstatus", lineDetail.getBusstatus());
        obj.set("genvalue", lineDetail.getGenValue());
        obj.set("ownvalue", lineDetail.getOwnValue());
        obj.set("usablevalue", lineDetail.getUsableValue());
        obj.set("ownvalueid", lineDetail.getOwnValueId());
        obj.set("usablevalueid", lineDetail.getUsableValueId());
    }
}
