/*
 * Small working replacement for the suite's org-unit helper: the HR root org from bos_org.
 */
package kd.wtc.wtbs.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class WTCOrgUnitServiceHelper {

    /**
     * The id of the first bos_org record without a parent, 0 when there is none.
     */
    public static long getHRDefaultRootOrgId() {
        DynamicObject[] orgs = new HRBaseServiceHelper("bos_org").query("id,parent", new QFilter[0]);
        for (DynamicObject org : orgs) {
            if (org.getLong("parent.id") == 0L) {
                return org.getLong("id");
            }
        }
        return 0L;
    }
}
