/*
 * Helpers of the quota line-detail import. getLineData finds a stored line detail with the same
 * attendance file boid, quota type and start day. genOwnValueVerticalDetail and
 * genUsableValueVerticalDetail build, with a new id, the vertical detail records that hold a line's
 * own value and usable value for its value item, assign date and use dates; verticalDetailDao
 * saves them.
 */
package kd.wtc.wtte.business.utils;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.id.IDService;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtp.business.cumulate.trading.QTLineDetailDBService;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetail;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetailComponent;

/**
 * 定额导入工具类
 */
public class QTImportUtils {

    /**
     * 定额纵向明细
     */
    public static final HRBaseServiceHelper verticalDetailDao = new HRBaseServiceHelper("wtp_qtverticaldetail");

    /**
     * 查询已存在的定额明细（考勤档案bo、定额类型、开始日期相同）
     *
     * @return 定额明细，没有时为null
     */
    public static DynamicObject getLineData(Long fileBoId, Long qtTypeId, Date genStartDate) {
        QFilter filter = new QFilter("attfilebo", "=", fileBoId);
        filter.and(new QFilter("qttype", "=", qtTypeId));
        DynamicObject[] lines = QTLineDetailDBService.lineDetailDao.query(
                "id,attfilebo,employee,periodcircleid,periodnum,genstartdate,genenddate,qttype,useenddate,ownvalueid.assigndate,ownvalueid.attitemvid,usablevalueid.attitemvid", filter.toArray());
        // The start is matched by day, whatever the time of day stored on either side.
        Date startDay = WTCDateUtils.getZeroDate(genStartDate);
        for (DynamicObject line : lines) {
            Date lineStartDate = line.getDate("genstartdate");
            if (lineStartDate != null && WTCDateUtils.getZeroDate(lineStartDate).equals(startDay)) {
                return line;
            }
        }
        return null;
    }

    /**
     * 生成拥有值的纵向明细
     */
    public static DynamicObject genOwnValueVerticalDetail(QTLineDetail lineDetail, QTLineDetailComponent component) {
        return genVerticalDetail(lineDetail, component.getOwnValueItemId(), component.getAssignDate(), lineDetail.getOwnValue());
    }

    /**
     * 生成可用值的纵向明细
     */
    public static DynamicObject genUsableValueVerticalDetail(QTLineDetail lineDetail, QTLineDetailComponent component) {
        return genVerticalDetail(lineDetail, component.getUsableValueItemId(), component.getAssignDate(), lineDetail.getUsableValue());
    }

    private static DynamicObject genVerticalDetail(QTLineDetail lineDetail, Object attItemVid, String assignDate, Object value) {
        DynamicObject verticalDetail = verticalDetailDao.generateEmptyDynamicObject();
        verticalDetail.set("id", IDService.get().genLongId());
        verticalDetail.set("linedetailid", lineDetail.getId());
        verticalDetail.set("attitemvid", attItemVid);
        verticalDetail.set("assigndate", assignDate);
        verticalDetail.set("value", value);
        verticalDetail.set("usestartdate", lineDetail.getUseStartDate());
        verticalDetail.set("useenddate", lineDetail.getUseEndDate());
        return verticalDetail;
    }
}
