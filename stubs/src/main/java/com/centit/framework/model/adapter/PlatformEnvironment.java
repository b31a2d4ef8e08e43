/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.model.adapter;

import com.centit.framework.model.basedata.IOptInfo;
import com.centit.framework.model.basedata.IOptMethod;
import com.centit.framework.model.basedata.IUserInfo;

import java.util.List;

public interface PlatformEnvironment {
    /** menus under superOptId, at any depth, that the user holds a power on (all of them when asAdmin) */
    List<? extends IOptInfo> listUserMenuOptInfosUnderSuperOptId(String userCode, String superOptId, boolean asAdmin);

    boolean checkUserPassword(String userCode, String password);

    void changeUserPassword(String userCode, String password);

    void insertOrUpdateMenu(List<? extends IOptInfo> optInfos, List<? extends IOptMethod> optMethods);

    IUserInfo getUserInfoByLoginName(String loginName);
}
