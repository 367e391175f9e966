/*
 * Small working replacement for the suite's quota line-detail component: a request for a
 * generation cycle (file, person, quota type, start date, names for messages) and what the lookup
 * fills in (cycle, period, dates, assign date, value items, or an error).
 */
package kd.wtc.wtp.business.cumulate.trading.model;

import java.util.Date;

/**
 * Every getter returns its field as stored and every setter stores its argument without any check,
 * so a field never set reads as 0 for the long and int fields and as null for the Date and String
 * fields, and the assign date is kept as a String, not a Date.
 */
public class QTLineDetailComponent {

    private long attPersonId;
    private long attFileBoId;
    private long qtTypeId;
    private Date genStartDate;
    private String qtTypeName;
    private String attFilebaseName;
    private String attFilebaseNumber;
    private String errorCode;
    private String errMsg;
    private long pCycleId;
    private int periodNum;
    private Date genEndDate;
    private Date useEndDate;
    private String assignDate;
    private long ownValueItemId;
    private long usableValueItemId;
    private Date minCycStartDate;
    private Date maxCycEndDate;

    public long getAttPersonId() {
        return attPersonId;
    }

    public void setAttPersonId(long attPersonId) {
        this.attPersonId = attPersonId;
    }

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public long getQtTypeId() {
        return qtTypeId;
    }

    public void setQtTypeId(long qtTypeId) {
        this.qtTypeId = qtTypeId;
    }

    public Date getGenStartDate() {
        return genStartDate;
    }

    public void setGenStartDate(Date genStartDate) {
        this.genStartDate = genStartDate;
    }

    public String getQtTypeName() {
        return qtTypeName;
    }

    public void setQtTypeName(String qtTypeName) {
        this.qtTypeName = qtTypeName;
    }

    public String getAttFilebaseName() {
        return attFilebaseName;
    }

    public void setAttFilebaseName(String attFilebaseName) {
        this.attFilebaseName = attFilebaseName;
    }

    public String getAttFilebaseNumber() {
        return attFilebaseNumber;
    }

    public void setAttFilebaseNumber(String attFilebaseNumber) {
        this.attFilebaseNumber = attFilebaseNumber;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public long getpCycleId() {
        return pCycleId;
    }

    public void setpCycleId(long pCycleId) {
        this.pCycleId = pCycleId;
    }

    public int getPeriodNum() {
        return periodNum;
    }

    public void setPeriodNum(int periodNum) {
        this.periodNum = periodNum;
    }

    public Date getGenEndDate() {
        return genEndDate;
    }

    public void setGenEndDate(Date genEndDate) {
        this.genEndDate = genEndDate;
    }

    public Date getUseEndDate() {
        return useEndDate;
    }

    public void setUseEndDate(Date useEndDate) {
        this.useEndDate = useEndDate;
    }

    public String getAssignDate() {
        return assignDate;
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
    }

    public long getOwnValueItemId() {
        return ownValueItemId;
    }

    public void setOwnValueItemId(long ownValueItemId) {
        this.ownValueItemId = ownValueItemId;
    }

    public long getUsableValueItemId() {
        return usableValueItemId;
    }

    public void setUsableValueItemId(long usableValueItemId) {
        this.usableValueItemId = usableValueItemId;
    }

    public Date getMinCycStartDate() {
        return minCycStartDate;
    }

    public void setMinCycStartDate(Date minCycStartDate) {
        this.minCycStartDate = minCycStartDate;
    }

    public Date getMaxCycEndDate() {
        return maxCycEndDate;
    }

    public void setMaxCycEndDate(Date maxCycEndDate) {
        this.maxCycEndDate = maxCycEndDate;
    }
}
