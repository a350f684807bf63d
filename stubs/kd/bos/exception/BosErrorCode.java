// Stand-in for the platform's error codes.
package kd.bos.exception;

public class BosErrorCode {
    public static final String sQL = "bos.sql";
}
