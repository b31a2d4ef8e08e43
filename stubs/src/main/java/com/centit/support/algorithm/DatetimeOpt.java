/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.support.algorithm;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DatetimeOpt {
    private DatetimeOpt() {
    }

    public static Date currentUtilDate() {
        return new Date();
    }

    /** @return now as yyyy-MM-dd HH:mm:ss */
    public static String currentDatetime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
