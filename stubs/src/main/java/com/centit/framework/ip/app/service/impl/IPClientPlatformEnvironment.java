/* Stand-in for the platform client API (no registry serves the build this framework calls); see README. */
package com.centit.framework.ip.app.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.centit.framework.model.adapter.PlatformEnvironment;
import com.centit.framework.model.basedata.IOptInfo;
import com.centit.framework.model.basedata.IOptMethod;
import com.centit.framework.model.basedata.IUserInfo;
import com.centit.framework.staticsystem.po.OptInfo;
import com.centit.framework.staticsystem.po.OptMethod;
import com.centit.framework.staticsystem.po.UserInfo;
import com.centit.support.network.HttpExecutor;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * The platform data of the user platform at ipHome, loaded over HTTP at first use and again after each change
 * made through it.
 */
public class IPClientPlatformEnvironment implements PlatformEnvironment {
    private final String ipHome;
    private final CloseableHttpClient httpClient = HttpExecutor.createHttpClient();
    private JSONObject data;

    public IPClientPlatformEnvironment(String ipHome) {
        this.ipHome = ipHome;
    }

    private synchronized JSONObject data() {
        if (data == null) {
            try (CloseableHttpResponse response = httpClient.execute(new HttpGet(ipHome + "/data"))) {
                data = JSON.parseObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return data;
    }

    private synchronized String post(String path, Object body) {
        try {
            return HttpExecutor.jsonPost(httpClient, ipHome + path, JSON.toJSONString(body));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            data = null;
        }
    }

    /** one list of the platform data (users, units, roles, optInfos, optMethods, userUnits, ...) */
    public <T> List<T> list(String name, Class<T> type) {
        JSONArray items = data().getJSONArray(name);
        return items == null ? new ArrayList<T>() : items.toJavaList(type);
    }

    /** @return the toKey values of the links whose fromKey is fromValue, in link order */
    public List<String> linked(String links, String fromKey, String fromValue, String toKey) {
        List<String> result = new ArrayList<>();
        for (JSONObject link : list(links, JSONObject.class)) {
            if (fromValue.equals(link.getString(fromKey))) {
                result.add(link.getString(toKey));
            }
        }
        return result;
    }

    /** @return keys optId:optMethod of the methods the user's roles hold, each to its optCode */
    public Map<String, String> getUserOptPowers(String userCode) {
        Set<String> roleCodes = new HashSet<>(linked("userRoles", "userCode", userCode, "roleCode"));
        Set<String> optCodes = new HashSet<>();
        for (JSONObject power : list("rolePowers", JSONObject.class)) {
            if (roleCodes.contains(power.getString("roleCode"))) {
                optCodes.add(power.getString("optCode"));
            }
        }
        Map<String, String> powers = new HashMap<>();
        for (OptMethod method : list("optMethods", OptMethod.class)) {
            if (optCodes.contains(method.getOptCode())) {
                powers.put(method.getOptId() + ":" + method.getOptMethod(), method.getOptCode());
            }
        }
        return powers;
    }

    @Override
    public List<? extends IOptInfo> listUserMenuOptInfosUnderSuperOptId(String userCode, String superOptId, boolean asAdmin) {
        Set<String> powerOptIds = new HashSet<>();
        for (String power : getUserOptPowers(userCode).keySet()) {
            powerOptIds.add(power.substring(0, power.lastIndexOf(':')));
        }
        List<OptInfo> all = list("optInfos", OptInfo.class);
        Set<String> under = new HashSet<>();
        under.add(superOptId);
        List<OptInfo> result = new ArrayList<>();
        for (boolean grown = true; grown; ) {
            grown = false;
            for (OptInfo opt : all) {
                if (under.contains(opt.getPreOptId()) && under.add(opt.getOptId())) {
                    grown = true;
                    if (asAdmin || powerOptIds.contains(opt.getOptId())) {
                        result.add(opt);
                    }
                }
            }
        }
        return result;
    }

    @Override
    public boolean checkUserPassword(String userCode, String password) {
        return Boolean.parseBoolean(post("/checkPassword", passwordBody(userCode, password)));
    }

    @Override
    public void changeUserPassword(String userCode, String password) {
        post("/changePassword", passwordBody(userCode, password));
    }

    private static Map<String, String> passwordBody(String userCode, String password) {
        Map<String, String> body = new HashMap<>();
        body.put("userCode", userCode);
        body.put("password", password);
        return body;
    }

    @Override
    public void insertOrUpdateMenu(List<? extends IOptInfo> optInfos, List<? extends IOptMethod> optMethods) {
        Map<String, Object> body = new HashMap<>();
        body.put("optInfos", optInfos);
        body.put("optMethods", optMethods);
        post("/menus", body);
    }

    @Override
    public IUserInfo getUserInfoByLoginName(String loginName) {
        return findUser(UserInfo::getLoginName, loginName);
    }

    /** @param userWord the police number */
    public IUserInfo getUserInfoByuserWord(String userWord) {
        return findUser(UserInfo::getUserWord, userWord);
    }

    /** @return the first user whose key is value, null when none */
    public UserInfo findUser(Function<UserInfo, String> key, String value) {
        for (UserInfo user : list("users", UserInfo.class)) {
            if (value.equals(key.apply(user))) {
                return user;
            }
        }
        return null;
    }
}
