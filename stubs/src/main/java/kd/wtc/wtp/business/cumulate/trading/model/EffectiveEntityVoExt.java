/*
 * Small working replacement for the suite's effective-range holder: the start and end date of a
 * bill's occupation of a quota line detail.
 */
package kd.wtc.wtp.business.cumulate.trading.model;

import java.util.Date;

public class EffectiveEntityVoExt {

    private Date startDate;
    private Date endDate;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
