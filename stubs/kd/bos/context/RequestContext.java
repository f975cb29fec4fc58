// Stand-in for the business platform's request context: only the current organization.
package kd.bos.context;

/**
 * The context of the current thread's request.
 */
public final class RequestContext {

    private static final ThreadLocal<RequestContext> CURRENT = ThreadLocal.withInitial(RequestContext::new);

    private long orgId;

    public static RequestContext get() {
        return CURRENT.get();
    }

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }
}
