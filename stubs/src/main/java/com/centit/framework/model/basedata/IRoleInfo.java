/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.model.basedata;

public interface IRoleInfo {
    String getRoleCode();

    /** the unit that owns the role, null for a global role */
    String getUnitCode();
}
