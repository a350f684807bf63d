// Stand-in for the platform's request context, set by the host.
package kd.bos.context;

public class RequestContext {
    private static RequestContext current;
    private final long orgId;
    private final String userId;

    public RequestContext(long orgId, String userId) {
        this.orgId = orgId;
        this.userId = userId;
    }

    public static RequestContext get() {
        return current;
    }

    public static void set(RequestContext context) {
        current = context;
    }

    public long getOrgId() {
        return orgId;
    }

    public String getUserId() {
        return userId;
    }

    public long getCurrUserId() {
        return Long.parseLong(userId);
    }
}
