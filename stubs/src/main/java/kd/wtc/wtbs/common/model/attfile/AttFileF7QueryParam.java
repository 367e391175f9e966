/*
 * Small working replacement for the suite's attendance-file query parameter with a form's custom
 * permission: adds the app, form and permission field, and whether the org permission is checked.
 */
package kd.wtc.wtbs.common.model.attfile;

public class AttFileF7QueryParam extends AttFileQueryParam {

    private String appId;
    private String formId;
    private String permField;
    private boolean orgAuthCheck;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setFormId(String formId) {
        this.formId = formId;
    }

    public void setPermField(String permField) {
        this.permField = permField;
    }

    public boolean isOrgAuthCheck() {
        return orgAuthCheck;
    }

    public void setOrgAuthCheck(boolean orgAuthCheck) {
        this.orgAuthCheck = orgAuthCheck;
    }
}
