// Stand-in for the provisioning host's utility class; only the call the plug-in makes.
package org.sourceid.common;

import java.util.List;

public class Util {

    /**
     * ["a", "b"] gives "a,b".
     */
    public static String listToCommaDelimString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (String item : list) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
