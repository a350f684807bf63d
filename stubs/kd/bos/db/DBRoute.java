// Stand-in for the platform's database routes.
package kd.bos.db;

public enum DBRoute {
    basedata
}
