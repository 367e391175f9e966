/*
 * Small working replacement for the suite's attendance-file query service: reads wtp_attfilebase
 * records from the store that match an AttFileQueryParam.
 */
package kd.wtc.wtbs.business.web.file;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.attfile.AttFileF7QueryParam;
import kd.wtc.wtbs.common.model.attfile.AttFileQueryParam;

public class AttFileQueryServiceImpl {

    private static final AttFileQueryServiceImpl INSTANCE = new AttFileQueryServiceImpl();

    private final HRBaseServiceHelper attFileHelper = new HRBaseServiceHelper("wtp_attfilebase");

    public static AttFileQueryServiceImpl getInstance() {
        return INSTANCE;
    }

    /**
     * The files whose boid is in the boid set (when set), whose usablestatus is in the usable-status
     * set (when set), that are the current version (when beCurrent is TRUE) and that match the
     * param's filter (when set).
     */
    public List<DynamicObject> queryAttFiles(AttFileQueryParam param) {
        List<QFilter> filters = new ArrayList<>();
        if (param.getSetBoIds() != null) {
            filters.add(new QFilter("boid", "in", param.getSetBoIds()));
        }
        if (param.getUsableStatus() != null) {
            filters.add(new QFilter("usablestatus", "in", param.getUsableStatus()));
        }
        if (Boolean.TRUE.equals(param.getBeCurrent())) {
            filters.add(new QFilter("iscurrentversion", "=", Boolean.TRUE));
        }
        if (param.getqFilter() != null) {
            filters.add(param.getqFilter());
        }
        DynamicObject[] files = attFileHelper.query(param.getProperties(), filters.toArray(new QFilter[0]));
        return new ArrayList<>(Arrays.asList(files));
    }

    /**
     * As queryAttFiles; with orgAuthCheck, only the files whose org the current user may see.
     */
    public List<DynamicObject> queryAttFilesByCustomAuth(AttFileF7QueryParam param) {
        List<DynamicObject> files = queryAttFiles(param);
        Set<Long> permOrgIds = RequestContext.get().getPermOrgIds();
        if (param.isOrgAuthCheck() && permOrgIds != null) {
            files.removeIf(file -> !permOrgIds.contains(file.getLong("org.id")));
        }
        return files;
    }
}
