package com.weltario.framework;

import com.centit.framework.model.basedata.IOptInfo;
import com.centit.framework.model.basedata.IOptMethod;
import com.centit.framework.model.basedata.IRoleInfo;
import com.centit.framework.model.basedata.IUnitInfo;
import com.centit.framework.model.basedata.IUserInfo;
import com.centit.framework.security.model.CentitUserDetails;
import com.weltario.framework.config.FrameworkHarness;
import com.weltario.framework.exception.UserInfoException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class PlatformAPITest {

    /** keeps the user in the current request's session, as the CAS sign-in does */
    private static void signIn(Object userDetails) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // The attribute name must match the one PlatformAPI reads. RequestContextHolder binds the
        // request to this thread only, so calls made from other threads would not see the user.
        request.getSession().setAttribute("currentUserInfo", userDetails);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    private static Object loadUser(String loginName) {
        return FrameworkHarness.ROOT.getBean(UserDetailsService.class).loadUserByUsername(loginName);
    }

    private static List<String> codes(Collection<?> items) {
        List<String> codes = new ArrayList<>();
        for (Object item : items) {
            // Items are tested in the order user, unit, role, option; anything else is cast to
            // IOptMethod and throws ClassCastException if it is not one. The output keeps the
            // input order.
            codes.add(item instanceof IUserInfo ? ((IUserInfo) item).getUserCode()
                    : item instanceof IUnitInfo ? ((IUnitInfo) item).getUnitCode()
                    : item instanceof IRoleInfo ? ((IRoleInfo) item).getRoleCode()
                    : item instanceof IOptInfo ? ((IOptInfo) item).getOptId() : ((IOptMethod) item).getOptMethod());
        }
        return codes;
    }

    @After
    public void signOut() {
        // Without this reset, the user bound in one test would stay on the thread for the next
        // test.
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void usersUnitsAndRoles() {
        signIn(loadUser("zhangsan"));
        assertEquals("1002", PlatformAPI.getCurrentLoginUser().getUserCode());
        assertEquals(3, PlatformAPI.listAllUsers().size());
        assertEquals("1003", PlatformAPI.getUserInfoByPoliceno("P1003").getUserCode());
        assertEquals("1003", PlatformAPI.getUserInfoByLoginName("lisi").getUserCode());
        assertEquals("管理员", PlatformAPI.getUserInfoByCode("1001").getUserName());
        assertEquals(Arrays.asList("1002", "1003"), codes(PlatformAPI.getSortedUnitUsers("D02")));
        assertEquals(Arrays.asList("1002", "1003"), codes(PlatformAPI.getUsersByRoleCode("INVESTIGATOR")));

        // User 1003 belongs to two units, D02 and D03.
        assertEquals(Arrays.asList("D02", "D03"), codes(PlatformAPI.getUserUnits("1003")));
        assertEquals(Arrays.asList("D02", "D03"), codes(PlatformAPI.listRoleUnitByRoleCode("INVESTIGATOR")));
        assertEquals("D01", PlatformAPI.getUnitInfoByCode("D01").getUnitCode());
        assertEquals(Arrays.asList("D02"), codes(PlatformAPI.getSubUnits("D01")));
        // D03 appears only in the full list, so it lies below D01 only indirectly, while D02 is a
        // direct child.
        assertEquals(Arrays.asList("D02", "D03"), codes(PlatformAPI.getAllSubUnits("D01")));

        // The key set is compared as a list, so this also fixes the role repository's iteration
        // order.
        assertEquals(Arrays.asList("ADMIN", "INVESTIGATOR"), new ArrayList<>(PlatformAPI.getRoleRepo().keySet()));
        assertEquals(Arrays.asList("INVESTIGATOR"), codes(PlatformAPI.getRolesByUserCode("1002")));
        assertEquals(Arrays.asList("INVESTIGATOR"), codes(PlatformAPI.listUnitRolesByUnitCode("D02")));
        assertEquals(Arrays.asList("INVESTIGATOR"), codes(PlatformAPI.getUnitRoleinfoList("D02")));
        assertEquals("ADMIN", PlatformAPI.getRoleByRoleCode("ADMIN").getRoleCode());
    }

    @Test
    public void settingsDictionaryAndPermissions() {
        signIn(loadUser("zhangsan"));
        // Settings are read for the signed-in user; zhangsan has two, including theme set to dark.
        assertEquals("dark", PlatformAPI.getUserSettingValue("theme"));
        assertEquals(2, PlatformAPI.getUserAllSettings().size());
        assertEquals("APP", PlatformAPI.getSysConfigValue("ip.topoptid"));
        // Counts every system config key that begins with "activemq.", which here is four.
        assertEquals(4, PlatformAPI.getSysConfigByPrefix("activemq.").size());
        assertEquals("XS", PlatformAPI.getDataPiece("CASE_TYPE", "XS").getDataCode());
        // An unknown data code gives null rather than an exception.
        assertNull(PlatformAPI.getDataPiece("CASE_TYPE", "XX"));

        assertTrue(PlatformAPI.checkUserOptPower("CASE_QUERY", "query"));
        assertFalse(PlatformAPI.checkUserOptPower("SYS", "config"));
        // Powers are "optId:method" strings; zhangsan holds only these two, which is why SYS
        // config is refused above.
        assertEquals(new HashSet<>(Arrays.asList("CASE:view", "CASE_QUERY:query")), PlatformAPI.getUserAllOptPowers());
        assertEquals(Arrays.asList("CASE", "CASE_QUERY"), codes(PlatformAPI.getCurrentUserOpts()));
        // CASE_QUERY is the only child option of CASE, and its only method is query.
        assertEquals(Arrays.asList("CASE_QUERY"), codes(PlatformAPI.getSubOptInfos("CASE")));
        assertEquals(Arrays.asList("query"), codes(PlatformAPI.getOptMethodByOptID("CASE_QUERY")));
    }

    @Test
    public void changeUserPasswordChecksOldPasswordAndSignIn() throws Exception {
        signIn(loadUser("lisi"));
        try {
            // A wrong old password must fail with code 1001 before anything is changed.
            PlatformAPI.changeUserPassword("wrong", "new-secret");
            fail();
        } catch (UserInfoException e) {
            assertEquals(1001, e.getCode());
        }
        PlatformAPI.changeUserPassword("ls123456", "new-secret");
        assertNotNull(FrameworkHarness.casLogin("lisi", "new-secret"));
        assertNull(FrameworkHarness.casLogin("lisi", "ls123456"));

        // A session user whose details wrap no user info fails with code 1002, even though the old
        // password given is correct.
        signIn(new CentitUserDetails(null));
        try {
            PlatformAPI.changeUserPassword("new-secret", "other");
            fail();
        } catch (UserInfoException e) {
            assertEquals(1002, e.getCode());
        }
    }

    @Test
    public void webRootPathIsTwoLevelsAboveClasspathRoot() throws Exception {
        // The expected value ends with a separator, so callers can append file names to it
        // directly.
        assertEquals(new File("target/test-root").getCanonicalPath() + File.separator, SystemAPI.getWebRootPath());
    }
}
