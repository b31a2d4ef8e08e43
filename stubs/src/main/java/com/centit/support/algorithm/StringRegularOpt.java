/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.support.algorithm;

import java.util.Arrays;
import java.util.List;

public class StringRegularOpt {
    private static final List<String> TRUE_WORDS = Arrays.asList("true", "t", "yes", "y", "on", "1");

    private StringRegularOpt() {
    }

    public static boolean isTrue(String value) {
        return value != null && TRUE_WORDS.contains(value.trim().toLowerCase());
    }
}
