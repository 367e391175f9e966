/*
 * Small working replacement for the suite's quota deal-record data service: the bills' occupations
 * (wtp_qtdealrecord) of quota line details.
 */
package kd.wtc.wtp.business.cumulate.trading;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtp.business.cumulate.trading.model.EffectiveEntityVoExt;

public class QTDealRecordDBService {

    private static final HRBaseServiceHelper dealRecordDao = new HRBaseServiceHelper("wtp_qtdealrecord");

    /**
     * The deal records of the line details with this deal status, grouped by line detail id, each
     * as its start and end date.
     */
    public static Map<Long, List<EffectiveEntityVoExt>> loadBillDeal(Set<Long> detailIds, int dealStatus) {
        QFilter filter = new QFilter("linedetailid", "in", detailIds).and(new QFilter("dealstatus", "=", dealStatus));
        DynamicObject[] records = dealRecordDao.query("linedetailid,startdate,enddate,dealstatus", filter.toArray());
        Map<Long, List<EffectiveEntityVoExt>> result = new HashMap<>();
        for (DynamicObject record : records) {
            EffectiveEntityVoExt ext = new EffectiveEntityVoExt();
            ext.setStartDate(record.getDate("startdate"));
            ext.setEndDate(record.getDate("enddate"));
            result.computeIfAbsent(record.getLong("linedetailid.id"), key -> new ArrayList<>()).add(ext);
        }
        return result;
    }
}
