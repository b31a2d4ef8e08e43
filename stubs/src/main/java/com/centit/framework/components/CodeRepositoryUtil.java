/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.components;

import com.alibaba.fastjson.JSONObject;
import com.centit.framework.common.WebOptUtils;
import com.centit.framework.ip.app.service.impl.IPClientPlatformEnvironment;
import com.centit.framework.model.adapter.PlatformEnvironment;
import com.centit.framework.model.basedata.IDataDictionary;
import com.centit.framework.model.basedata.IOptInfo;
import com.centit.framework.model.basedata.IOptMethod;
import com.centit.framework.model.basedata.IRoleInfo;
import com.centit.framework.model.basedata.IUnitInfo;
import com.centit.framework.model.basedata.IUserInfo;
import com.centit.framework.staticsystem.po.OptInfo;
import com.centit.framework.staticsystem.po.OptMethod;
import com.centit.framework.staticsystem.po.UserInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Queries over the platform data. Settings come from system.properties on the classpath; a JVM system property
 * of the same name overrides one.
 */
public class CodeRepositoryUtil {
    private static Properties sysConfig;
    private static IPClientPlatformEnvironment platformEnvironment;

    private CodeRepositoryUtil() {
    }

    public static synchronized PlatformEnvironment getPlatformEnvironment() {
        if (platformEnvironment == null) {
            platformEnvironment = new IPClientPlatformEnvironment(getSysConfigValue("ip.home"));
        }
        return platformEnvironment;
    }

    private static IPClientPlatformEnvironment platform() {
        return (IPClientPlatformEnvironment) getPlatformEnvironment();
    }

    private static synchronized Properties sysConfig() {
        if (sysConfig == null) {
            sysConfig = new Properties();
            try (InputStream in = CodeRepositoryUtil.class.getResourceAsStream("/system.properties")) {
                if (in != null) {
                    sysConfig.load(in);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return sysConfig;
    }

    public static String getSysConfigValue(String key) {
        return System.getProperty(key, sysConfig().getProperty(key));
    }

    public static Map<String, Object> getSysConfigByPrefix(String prefix) {
        Map<String, Object> values = new HashMap<>();
        for (String key : sysConfig().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                values.put(key, getSysConfigValue(key));
            }
        }
        return values;
    }

    private static String currentUserCode() {
        return WebOptUtils.getLoginUser().getUserCode();
    }

    private static List<IUserInfo> usersOf(List<String> userCodes) {
        List<IUserInfo> users = new ArrayList<>();
        for (String userCode : userCodes) {
            users.add(getUserInfoByCode(userCode));
        }
        return users;
    }

    private static List<IUnitInfo> unitsWhere(String key, String value) {
        List<IUnitInfo> units = new ArrayList<>();
        for (JSONObject unit : platform().list("units", JSONObject.class)) {
            if (value.equals(unit.getString(key))) {
                units.add(unit.toJavaObject(IUnitInfo.class));
            }
        }
        return units;
    }

    public static Boolean checkUserOptPower(String optId, String optMethod) {
        return getUserAllOptPowers().containsKey(optId + ":" + optMethod);
    }

    public static Map<String, String> getUserAllOptPowers() {
        return platform().getUserOptPowers(currentUserCode());
    }

    public static List<? extends IOptMethod> getOptMethodByOptID(String optId) {
        List<OptMethod> methods = new ArrayList<>();
        for (OptMethod method : platform().list("optMethods", OptMethod.class)) {
            if (optId.equals(method.getOptId())) {
                methods.add(method);
            }
        }
        return methods;
    }

    public static List<? extends IOptInfo> getOptinfoList(String optType) {
        List<OptInfo> opts = new ArrayList<>();
        for (OptInfo opt : platform().list("optInfos", OptInfo.class)) {
            if (optType.equals(opt.getOptType())) {
                opts.add(opt);
            }
        }
        return opts;
    }

    public static List<? extends IUserInfo> listAllUsers() {
        return platform().list("users", UserInfo.class);
    }

    public static IUserInfo getUserInfoByCode(String userCode) {
        return platform().findUser(UserInfo::getUserCode, userCode);
    }

    public static IUserInfo getUserInfoByLoginName(String loginName) {
        return platform().getUserInfoByLoginName(loginName);
    }

    /** @return the unit's users in the order of their userOrder in the unit */
    public static List<IUserInfo> getSortedUnitUsers(String unitCode) {
        List<JSONObject> links = new ArrayList<>();
        for (JSONObject link : platform().list("userUnits", JSONObject.class)) {
            if (unitCode.equals(link.getString("unitCode"))) {
                links.add(link);
            }
        }
        links.sort(Comparator.comparing(link -> link.getIntValue("userOrder")));
        List<IUserInfo> users = new ArrayList<>();
        for (JSONObject link : links) {
            users.add(getUserInfoByCode(link.getString("userCode")));
        }
        return users;
    }

    public static List<? extends IUserInfo> getUsersByRoleCode(String roleCode) {
        return usersOf(platform().linked("userRoles", "roleCode", roleCode, "userCode"));
    }

    public static String getUserSettingValue(String paramCode) {
        return getUserAllSettings().get(paramCode);
    }

    public static Map<String, String> getUserAllSettings() {
        Map<String, String> settings = new LinkedHashMap<>();
        String userCode = currentUserCode();
        for (JSONObject setting : platform().list("userSettings", JSONObject.class)) {
            if (userCode.equals(setting.getString("userCode"))) {
                settings.put(setting.getString("paramCode"), setting.getString("paramValue"));
            }
        }
        return settings;
    }

    public static Set<IUnitInfo> getUserUnits(String userCode) {
        Set<IUnitInfo> units = new LinkedHashSet<>();
        for (String unitCode : platform().linked("userUnits", "userCode", userCode, "unitCode")) {
            units.add(getUnitInfoByCode(unitCode));
        }
        return units;
    }

    /** @return the units of the users that hold the role */
    public static List<? extends IUnitInfo> listRoleUnitByRoleCode(String roleCode) {
        Map<String, IUnitInfo> units = new LinkedHashMap<>();
        for (String userCode : platform().linked("userRoles", "roleCode", roleCode, "userCode")) {
            for (IUnitInfo unit : getUserUnits(userCode)) {
                units.put(unit.getUnitCode(), unit);
            }
        }
        return new ArrayList<>(units.values());
    }

    public static IUnitInfo getUnitInfoByCode(String unitCode) {
        List<IUnitInfo> units = unitsWhere("unitCode", unitCode);
        return units.isEmpty() ? null : units.get(0);
    }

    public static List<IUnitInfo> getSubUnits(String unitCode) {
        return unitsWhere("parentUnit", unitCode);
    }

    public static List<IUnitInfo> getAllSubUnits(String unitCode) {
        List<IUnitInfo> units = new ArrayList<>();
        for (IUnitInfo unit : getSubUnits(unitCode)) {
            units.add(unit);
            units.addAll(getAllSubUnits(unit.getUnitCode()));
        }
        return units;
    }

    public static Map<String, ? extends IRoleInfo> getRoleRepo() {
        Map<String, IRoleInfo> roles = new LinkedHashMap<>();
        for (IRoleInfo role : platform().list("roles", IRoleInfo.class)) {
            roles.put(role.getRoleCode(), role);
        }
        return roles;
    }

    public static IRoleInfo getRoleByRoleCode(String roleCode) {
        return getRoleRepo().get(roleCode);
    }

    public static List<? extends IRoleInfo> getRolesByUserCode(String userCode) {
        List<IRoleInfo> roles = new ArrayList<>();
        for (String roleCode : platform().linked("userRoles", "userCode", userCode, "roleCode")) {
            roles.add(getRoleByRoleCode(roleCode));
        }
        return roles;
    }

    /** @return the roles the unit owns */
    public static List<? extends IRoleInfo> listUnitRolesByUnitCode(String unitCode) {
        return getUnitRoleinfoList(unitCode);
    }

    /** @return the roles the unit owns */
    public static List<IRoleInfo> getUnitRoleinfoList(String unitCode) {
        List<IRoleInfo> roles = new ArrayList<>();
        for (IRoleInfo role : getRoleRepo().values()) {
            if (unitCode.equals(role.getUnitCode())) {
                roles.add(role);
            }
        }
        return roles;
    }

    public static IDataDictionary getDataPiece(String catalogCode, String dataCode) {
        for (IDataDictionary piece : platform().list("dataDictionaries", IDataDictionary.class)) {
            if (catalogCode.equals(piece.getCatalogCode()) && dataCode.equals(piece.getDataCode())) {
                return piece;
            }
        }
        return null;
    }
}
