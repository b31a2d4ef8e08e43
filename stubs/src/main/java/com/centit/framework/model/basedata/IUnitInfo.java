/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.model.basedata;

public interface IUnitInfo {
    String getUnitCode();

    String getParentUnit();
}
