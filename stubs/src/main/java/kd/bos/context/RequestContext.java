/*
 * Stand-in for the host platform's request context: the current user, the current org and the orgs
 * the user may see (null = all), set by the runner.
 */
package kd.bos.context;

import java.util.Set;

public class RequestContext {

    private static final RequestContext CURRENT = new RequestContext();

    private long currUserId;

    private long orgId;

    private Set<Long> permOrgIds;

    public static RequestContext get() {
        return CURRENT;
    }

    public long getCurrUserId() {
        return currUserId;
    }

    public void setCurrUserId(long currUserId) {
        this.currUserId = currUserId;
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public Set<Long> getPermOrgIds() {
        return permOrgIds;
    }

    public void setPermOrgIds(Set<Long> permOrgIds) {
        this.permOrgIds = permOrgIds;
    }
}
