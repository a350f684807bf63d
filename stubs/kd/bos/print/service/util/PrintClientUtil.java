// Stand-in for the platform's print client utils: records a client's last poll in the cache.
package kd.bos.print.service.util;

import kd.bos.svc.acl.AclAdapter;

public class PrintClientUtil {
    public static void doHeartBeatOld(String acctId, String serviceId) {
        AclAdapter.getCacheService().getDistributeSessionlessCache("CachePrtRegion")
                .put("PrintHeartBeat:" + acctId + ":" + serviceId, String.valueOf(System.currentTimeMillis()));
    }
}
