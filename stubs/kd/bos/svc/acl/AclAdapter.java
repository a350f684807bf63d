// Stand-in for the platform's service adapter: hands out the cache service.
package kd.bos.svc.acl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.cache.DistributeSessionlessCache;

public class AclAdapter {
    private static final CacheService cacheService = new CacheService();

    public static CacheService getCacheService() {
        return cacheService;
    }

    public static class CacheService {
        private final Map<String, DistributeSessionlessCache> regions = new ConcurrentHashMap<>();

        public DistributeSessionlessCache getDistributeSessionlessCache(String region) {
            return regions.computeIfAbsent(region, r -> new DistributeSessionlessCache());
        }
    }
}
