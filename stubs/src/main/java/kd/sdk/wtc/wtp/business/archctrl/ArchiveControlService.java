/*
 * Small working replacement for the suite's archive-control service: tells whether an archive
 * control switch (wtp_archctrl, by number) is turned on.
 */
package kd.sdk.wtc.wtp.business.archctrl;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class ArchiveControlService {

    private static final ArchiveControlService INSTANCE = new ArchiveControlService();

    private final HRBaseServiceHelper archCtrlHelper = new HRBaseServiceHelper("wtp_archctrl");

    public static ArchiveControlService get() {
        return INSTANCE;
    }

    /**
     * True when a wtp_archctrl record with this number has enable "1".
     */
    public boolean isEnableCtrl(String code) {
        QFilter filter = new QFilter("number", "=", code).and(new QFilter("enable", "=", "1"));
        return archCtrlHelper.query("id", filter.toArray()).length > 0;
    }
}
