// Stand-in for the platform's transactions: all run on DB's one connection.
package kd.bos.db.tx;

public class TX {
    public static TXHandle beginRequired() {
        return new TXHandle();
    }

    public static TXHandle requiresNew(String name) {
        return new TXHandle();
    }
}
