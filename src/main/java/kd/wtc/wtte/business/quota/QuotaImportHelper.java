/*
 * Looks up the generation cycles of quota line-detail requests. For each request, in order, it
 * reads the wtp_qtgencycle records of the request's attendance file boid and quota type. With no
 * cycle at all the request is marked with error code err_qttype; when a cycle covers the start day
 * the request gets that cycle's id, period, dates, assign date and value items; otherwise it keeps
 * a cycle id of 0 and carries the earliest cycle start and the latest cycle end, so that callers
 * can tell a blank period from a start outside every cycle.
 */
package kd.wtc.wtte.business.quota;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.StringUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtp.business.cumulate.trading.model.QTLineDetailComponent;

/**
 * 定额明细生成周期查询
 */
public class QuotaImportHelper {

    private static final HRBaseServiceHelper GEN_CYCLE_HELPER = new HRBaseServiceHelper("wtp_qtgencycle");

    /**
     * 查询每个请求（考勤档案bo、定额类型、开始日期）命中的生成周期
     *
     * @param components 请求
     * @return 同一批请求，按原顺序，已填入周期信息或错误信息
     */
    public static List<QTLineDetailComponent> queryLineDetailComponent(List<QTLineDetailComponent> components) {
        List<QTLineDetailComponent> result = new ArrayList<>(components.size());
        for (QTLineDetailComponent component : components) {
            QFilter filter = new QFilter("attfileboid", "=", component.getAttFileBoId());
            filter.and(new QFilter("qttype", "=", component.getQtTypeId()));
            DynamicObject[] cycles = GEN_CYCLE_HELPER.query(
                    "attfileboid,qttype,periodcircleid,periodnum,genstartdate,genenddate,useenddate,assigndate,ownvalueitem,usablevalueitem",
                    filter.toArray());
            if (cycles.length == 0) {
                component.setErrorCode("err_qttype");
                component.setErrMsg(QuotaKDStringHelper.noFliterQuotaType(component.getAttFilebaseName(),
                        component.getAttFilebaseNumber(), component.getQtTypeName()));
                result.add(component);
                continue;
            }
            // Compared by day, so a start at any time of a cycle's first or last day is covered; a
            // missing start is covered by no cycle.
            Date startDay = component.getGenStartDate() == null ? null : WTCDateUtils.getZeroDate(component.getGenStartDate());
            Date minCycStartDate = null;
            Date maxCycEndDate = null;
            for (DynamicObject cycle : cycles) {
                Date cycStartDate = cycle.getDate("genstartdate");
                Date cycEndDate = cycle.getDate("genenddate");
                if (startDay != null && !startDay.before(WTCDateUtils.getZeroDate(cycStartDate)) && !startDay.after(WTCDateUtils.getZeroDate(cycEndDate))) {
                    component.setpCycleId(cycle.getLong("periodcircleid.id"));
                    component.setPeriodNum(cycle.getInt("periodnum"));
                    component.setGenEndDate(cycEndDate);
                    component.setUseEndDate(cycle.getDate("useenddate"));
                    component.setAssignDate(cycle.getString("assigndate"));
                    component.setOwnValueItemId(cycle.getLong("ownvalueitem.id"));
                    component.setUsableValueItemId(cycle.getLong("usablevalueitem.id"));
                    break;
                }
                minCycStartDate = minCycStartDate == null || cycStartDate.before(minCycStartDate) ? cycStartDate : minCycStartDate;
                maxCycEndDate = maxCycEndDate == null || cycEndDate.after(maxCycEndDate) ? cycEndDate : maxCycEndDate;
            }
            if (component.getpCycleId() == 0L) {
                component.setMinCycStartDate(minCycStartDate);
                component.setMaxCycEndDate(maxCycEndDate);
            }
            result.add(component);
        }
        return result;
    }

    /**
     * 生成周期是否可用：无错误信息、已命中周期且有生成结束日期
     */
    public static boolean isUsableComponent(QTLineDetailComponent component) {
        return StringUtils.isEmpty(component.getErrMsg()) && component.getpCycleId() != 0L && component.getGenEndDate() != null;
    }
}
