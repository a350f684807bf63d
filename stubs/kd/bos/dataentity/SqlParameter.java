// Stand-in for the platform's SQL parameter: DB binds its value.
package kd.bos.dataentity;

public class SqlParameter {
    private final Object value;

    public SqlParameter(String name, int type, Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
