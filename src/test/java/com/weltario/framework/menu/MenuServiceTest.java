/*
 * Writes a menu XML file into config/demo under the web root, asks the MenuService bean to reload,
 * then checks the file system and what the platform reports. The test expects the processed file
 * to be renamed with a _bak suffix and the two menus to hang under the parent APP. It expects the
 * top menu's declared URL to become its route, with optUrl set to "/". It also expects the leaf
 * menu to gain a firstPage button at order 0, ahead of the declared export button.
 */
package com.weltario.framework.menu;

import com.centit.framework.model.adapter.PlatformEnvironment;
import com.centit.framework.model.basedata.IOptInfo;
import com.centit.framework.model.basedata.IOptMethod;
import com.centit.framework.staticsystem.po.OptInfo;
import com.centit.framework.staticsystem.po.OptMethod;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.SystemAPI;
import com.weltario.framework.config.FrameworkHarness;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuServiceTest {

    @Test
    public void menuFileIsRegisteredAtPlatformAndRenamed() throws Exception {
        File dir = new File(SystemAPI.getWebRootPath() + "WEB-INF/classes/config/demo");
        // Clearing the folder first means a _bak file can only exist afterwards because this run
        // renamed it, and the reload sees no other menu file.
        FileUtils.deleteDirectory(dir);
        File menuFile = new File(dir, "demo-menu.xml");
        // DEMO_LIST is nested inside DEMO and carries the only declared button. The names are
        // Chinese, so the file is written as UTF-8.
        FileUtils.writeStringToFile(menuFile, "<config><parent>APP</parent><menus>"
                + "<menu optId=\"DEMO\" optName=\"示例\" optUrl=\"/demo\" isInToolbar=\"Y\">"
                + "<menu optId=\"DEMO_LIST\" optName=\"示例列表\" optUrl=\"/\">"
                + "<button optName=\"导出\" optMethod=\"export\" optUrl=\"/demo/export\" optReq=\"R\" isPublic=\"Y\"/>"
                + "</menu></menu></menus></config>", StandardCharsets.UTF_8);

        // The assertions that follow assume the reload has finished by the time this call returns.
        FrameworkHarness.ROOT.getBean(MenuService.class).refresh();

        assertFalse(menuFile.exists());
        assertTrue(new File(dir, "demo-menu.xml_bak").exists());
        Map<String, OptInfo> menus = new HashMap<>();
        List<? extends IOptInfo> registered = FrameworkHarness.ROOT.getBean(PlatformEnvironment.class)
                .listUserMenuOptInfosUnderSuperOptId("1001", "APP", true);
        for (IOptInfo menu : registered) {
            // Keying by optId keeps the checks independent of the order in which the platform
            // lists the menus.
            menus.put(menu.getOptId(), (OptInfo) menu);
        }
        assertEquals("APP", menus.get("DEMO").getPreOptId());
        // The declared optUrl "/demo" is expected to come back as a full route with host and port,
        // while optUrl itself becomes "/".
        assertEquals("http://localhost:8080/demo", menus.get("DEMO").getOptRoute());
        assertEquals("/", menus.get("DEMO").getOptUrl());
        assertEquals("DEMO", menus.get("DEMO_LIST").getPreOptId());
        // DEMO has a child menu, and no buttons are expected on it; only the leaf DEMO_LIST gets
        // buttons.
        assertTrue(PlatformAPI.getOptMethodByOptID("DEMO").isEmpty());
        Map<String, OptMethod> buttons = new HashMap<>();
        for (IOptMethod button : PlatformAPI.getOptMethodByOptID("DEMO_LIST")) {
            buttons.put(button.getOptMethod(), (OptMethod) button);
        }
        // firstPage does not appear in the XML. It is expected at order 0 with URL /index, which
        // pushes the declared export button to order 1.
        assertEquals("/index", buttons.get("firstPage").getOptUrl());
        assertEquals(Integer.valueOf(0), buttons.get("firstPage").getOptOrder());
        assertEquals("/demo/export", buttons.get("export").getOptUrl());
        assertEquals(Integer.valueOf(1), buttons.get("export").getOptOrder());
    }
}
