// Stand-in for the platform's object utils: commons-lang3's.
package kd.bos.dataentity.utils;

public class ObjectUtils extends org.apache.commons.lang3.ObjectUtils {
}
