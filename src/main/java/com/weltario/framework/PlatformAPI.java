package com.weltario.framework;

import com.centit.framework.common.WebOptUtils;
import com.centit.framework.components.CodeRepositoryUtil;
import com.centit.framework.ip.app.service.impl.IPClientPlatformEnvironment;
import com.centit.framework.model.basedata.IDataDictionary;
import com.centit.framework.model.basedata.IOptInfo;
import com.centit.framework.model.basedata.IOptMethod;
import com.centit.framework.model.basedata.IRoleInfo;
import com.centit.framework.model.basedata.IUnitInfo;
import com.centit.framework.model.basedata.IUserInfo;
import com.centit.framework.security.model.CentitUserDetails;
import com.weltario.framework.cas.support.GlobalSession;
import com.weltario.framework.exception.UserInfoException;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpSession;

/**
 * 平台API
 *
 ***/
public class PlatformAPI {

    /**
     * 错误编码(旧密码不正确)
     */
    private static final int ERROR_CODE_PASSWORD_ERROR = 1001;
    /**
     * 错误编码(用户未登录)
     */
    private static final int ERROR_CODE_NOT_LOGIN = 1002;


    /**
     * 检查权限
     *
     * @param optId     菜单号
     * @param optMethod 操作编码
     * @return true表示有权限
     */
    public static Boolean checkUserOptPower(String optId, String optMethod) {
        return CodeRepositoryUtil.checkUserOptPower(optId, optMethod);
    }

    /**
     * 查询当前登录人操作
     *
     * @return 操作列表
     */
    public static List<? extends IOptInfo> getCurrentUserOpts() {
        // Throws NullPointerException when nobody is logged in, since the current user is dereferenced
        // without a check.
        String userCode = getCurrentLoginUser().getUserCode();
        // The menu tree is rooted at the configured ip.topoptid value, so only menus under that
        // top node are returned.
        String topMenuCode = PlatformAPI.getSysConfigValue("ip.topoptid");
        return CodeRepositoryUtil.getPlatformEnvironment().listUserMenuOptInfosUnderSuperOptId(userCode, topMenuCode, false);
    }

    /**
     * 查询子节点
     *
     * @param preOptId 父节点id
     * @return 子节点 optPos,optTooltip,createTime,topUnit,optName
     */
    public static List<? extends IOptInfo> getSubOptInfos(String preOptId) {
        String userCode = getCurrentLoginUser().getUserCode();
        return CodeRepositoryUtil.getPlatformEnvironment().listUserMenuOptInfosUnderSuperOptId(userCode, preOptId, false);
    }

    /**
     * 查询菜单下的操作方法
     *
     * @param optId 菜单号
     * @return 操作方法列表
     */
    public static List<? extends IOptMethod> getOptMethodByOptID(String optId) {
        return CodeRepositoryUtil.getOptMethodByOptID(optId);
    }

    /**
     * 查询操作
     *
     * @return 获取当前登录用户的所有操作权限码（optId:method,method是操作code）.
     */
    public static Set<String> getUserAllOptPowers() {
        // A null map from the repository is turned into an empty set, so callers never receive
        // null here.
        Map<String, String> map = CodeRepositoryUtil.getUserAllOptPowers();
        if (map != null) {
            // Only the keys, in the optId:method form, are kept; the map values are discarded.
            return map.keySet();
        }
        return Collections.emptySet();
    }

    /**
     * 查询所有用户
     *
     * @return IUserInfo userCode/userName/userType/regEmail/bindCellPhone
     */
    public static List<? extends IUserInfo> listAllUsers() {
        return CodeRepositoryUtil.listAllUsers();
    }

    /**
     * 按部门查询排序后的用户
     *
     * @param unitCode 部门code
     * @return userCode/nickName
     */
    public static List<IUserInfo> getSortedUnitUsers(String unitCode) {
        return CodeRepositoryUtil.getSortedUnitUsers(unitCode);
    }

    /**
     * 按照角色编码 查询用户
     *
     * @param roleCode 角色编码
     * @return IUserInfo userCode/userName/userType/regEmail/bindCellPhone
     */
    public static List<? extends IUserInfo> getUsersByRoleCode(String roleCode) {
        return CodeRepositoryUtil.getUsersByRoleCode(roleCode);
    }

    /**
     * 查询用户
     *
     * @param userCode 用户编码
     * @return IUserInfo
     */
    public static IUserInfo getUserInfoByCode(String userCode) {
        return CodeRepositoryUtil.getUserInfoByCode(userCode);
    }

    /**
     * 查询用户
     *
     * @return IUserInfo
     */
    public static IUserInfo getUserInfoByPoliceno(String policeno) {
        // The cast fails with ClassCastException unless the configured platform environment is an
        // IPClientPlatformEnvironment.
        IPClientPlatformEnvironment ipClientPlatformEnvironment = (IPClientPlatformEnvironment) CodeRepositoryUtil.getPlatformEnvironment();
        return ipClientPlatformEnvironment.getUserInfoByuserWord(policeno);
    }

    /**
     * 查询用户
     *
     * @return IUserInfo
     */
    public static IUserInfo getUserInfoByLoginName(String loginName) {
        return CodeRepositoryUtil.getUserInfoByLoginName(loginName);
    }


    /**
     * 提取当前用户设置值
     *
     * @param paramCode 参数编码
     * @return 参数值
     */
    public static String getUserSettingValue(String paramCode) {
        return CodeRepositoryUtil.getUserSettingValue(paramCode);
    }

    /**
     * 查询当前用户设置
     *
     * @return 用户设置
     */
    public static Map<String, String> getUserAllSettings() {
        return CodeRepositoryUtil.getUserAllSettings();
    }

    /**
     * 获取当前用户
     *
     * @return IUserInfo userCode/userName/userType/regEmail/bindCellPhone
     */
    public static IUserInfo getCurrentLoginUser() {
        // Null when nobody is logged in, so changeUserPassword answers error 1002.
        CentitUserDetails loginUser = WebOptUtils.getLoginUser();
        return loginUser == null ? null : loginUser.getUserInfo();
    }

    /**
     * 修改当前用户密码
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     */
    public static void changeUserPassword(String oldPassword, String newPassword) throws UserInfoException {
        // The old password is verified before the change, and only for the logged-in user's code.
        IUserInfo userInfo = getCurrentLoginUser();
        if (userInfo != null) {
            String currentUserCode = userInfo.getUserCode();
            boolean checkResult = CodeRepositoryUtil.getPlatformEnvironment().checkUserPassword(currentUserCode, oldPassword);
            if (checkResult) {
                CodeRepositoryUtil.getPlatformEnvironment().changeUserPassword(currentUserCode, newPassword);
            } else {
                // Error 1001 means the old password did not match; no change has been made at this
                // point.
                throw new UserInfoException(ERROR_CODE_PASSWORD_ERROR, "旧密码不正确！");
            }
        } else {
            // Error 1002 means there is no current user; the repository is not consulted.
            throw new UserInfoException(ERROR_CODE_NOT_LOGIN, "获取当前用户为空,请先登录！");
        }

    }

    /**
     * 按照用户查询部门
     *
     * @param userCode 用户code
     * @return 部门集合
     */
    public static Set<IUnitInfo> getUserUnits(String userCode) {
        return CodeRepositoryUtil.getUserUnits(userCode);
    }

    /**
     * 按照角色查询部门
     *
     * @param roleCode 角色code
     * @return 部门code/unitName/unitNo
     */
    public static List<? extends IUnitInfo> listRoleUnitByRoleCode(String roleCode) {
        return CodeRepositoryUtil.listRoleUnitByRoleCode(roleCode);
    }

    /**
     * 查询部门
     *
     * @param unitCode 部门code
     * @return 部门信息
     */
    public static IUnitInfo getUnitInfoByCode(String unitCode) {
        return CodeRepositoryUtil.getUnitInfoByCode(unitCode);
    }

    /**
     * 查询子部门
     *
     * @param unitCode 部门code
     * @return 部门code/unitName/unitNo
     */
    public static List<IUnitInfo> getSubUnits(String unitCode) {
        return CodeRepositoryUtil.getSubUnits(unitCode);
    }

    /**
     * 查询所有子部门
     *
     * @param unitCode 部门code
     * @return 部门code/unitName/unitNo
     */
    public static List<IUnitInfo> getAllSubUnits(String unitCode) {
        return CodeRepositoryUtil.getAllSubUnits(unitCode);
    }

    /**
     * 查询角色
     *
     * @return 角色code/roleName/isValid
     */
    public static Map<String, ? extends IRoleInfo> getRoleRepo() {
        return CodeRepositoryUtil.getRoleRepo();

    }

    /**
     * 按照用户查询角色
     *
     * @param userCode 用户code
     * @return 角色code/roleName/isValid
     */
    public static List<? extends IRoleInfo> getRolesByUserCode(String userCode) {
        return CodeRepositoryUtil.getRolesByUserCode(userCode);
    }

    /**
     * 按组织查询角色
     *
     * @param unitCode 部门code
     * @return 角色code/roleName/isValid
     */
    public static List<? extends IRoleInfo> listUnitRolesByUnitCode(String unitCode) {
        return CodeRepositoryUtil.listUnitRolesByUnitCode(unitCode);
    }

    /**
     * 查询角色
     *
     * @param roleCode 角色code
     * @return roleCode/roleName/isValid/calcFreq
     */
    public static IRoleInfo getRoleByRoleCode(String roleCode) {
        return CodeRepositoryUtil.getRoleByRoleCode(roleCode);
    }

    /**
     * 查询部分角色信息
     *
     * @param unitCode 部门编码 或者顶层单位
     * @return roleCode/roleName
     */
    public static List<IRoleInfo> getUnitRoleinfoList(String unitCode) {
        return CodeRepositoryUtil.getUnitRoleinfoList(unitCode);
    }

    /**
     * 提取指定参数数值
     *
     * @param sparamKey 参数编码
     * @return 参数值
     */
    public static String getSysConfigValue(String sparamKey) {
        return CodeRepositoryUtil.getSysConfigValue(sparamKey);
    }

    /**
     * 按照参数编码前缀查询参数
     *
     * @param sparamKeyPrefix 参数编码前缀
     * @return 参数编码与参数值
     */
    public static Map<String, Object> getSysConfigByPrefix(String sparamKeyPrefix) {
        return CodeRepositoryUtil.getSysConfigByPrefix(sparamKeyPrefix);
    }

    /**
     * 查询单个数据
     *
     * @param sCatalog 表名编码
     * @param sKey     父目录
     * @return 数据字典项
     */
    public static IDataDictionary getDataPiece(String sCatalog, String sKey) {
        return CodeRepositoryUtil.getDataPiece(sCatalog, sKey);
    }

    /**
     * 从会话中获取全局会话
     *
     * @param session 当前会话
     * @return 全局会话
     */
    public static GlobalSession getGlobalSession(HttpSession session) {
        // Returns null when the session has no global session attribute; a null session throws
        // NullPointerException.
        return (GlobalSession) session.getAttribute(GlobalSession.GLOBAL_SESSION_KEY);
    }


}
