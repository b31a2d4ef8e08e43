/*
 * Reads menu XML files from the web application's config folders, flattens their menu trees into
 * operation and button records, and pushes them to the platform in one insertOrUpdateMenu call.
 * refresh does nothing in debug mode. Otherwise it scans for files, and parseXml2Bean unmarshals
 * each one, walks its tree into the static destMenus and destButtons lists, and renames the file
 * with a _bak suffix so later scans skip it. The collected lists are then converted to OptInfo and
 * OptMethod records and sent.
 */
package com.weltario.framework.menu;

import com.alibaba.fastjson.JSON;
import com.centit.framework.model.adapter.PlatformEnvironment;
import com.centit.framework.staticsystem.po.OptInfo;
import com.centit.framework.staticsystem.po.OptMethod;
import com.weltario.framework.PlatformAPI;
import com.weltario.framework.SystemAPI;
import com.weltario.framework.config.GlobalConfig;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.xml.sax.InputSource;

@Service
public class MenuService {
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Holds the last non-empty parent value read from a config file.
     */
    static String parent = null;
    /**
     * Static, so it is shared by all instances and kept between refresh calls; getAllMenus appends
     * to it, and its contains check filters repeated menus.
     */
    private static List<Menu> destMenus = new ArrayList<>();
    private static List<Button> destButtons = new ArrayList<>();

    @Resource
    private PlatformEnvironment platformEnvironment;
    public void refresh(){
        if(GlobalConfig.getDebugModeOpen()){
            return;
        }
        // Menu files are looked for one folder level below WEB-INF/classes/config under the web
        // root.
        String rootConfigPath = SystemAPI.getWebRootPath()+"WEB-INF/classes/config";
        List<File> menuConfigFiles = scanMenuConfigFiles(rootConfigPath);
        if(!menuConfigFiles.isEmpty()) {
            parseXml2Bean(menuConfigFiles);
        }
    }

    /**
     * Scans exactly one level down. Example: config/sys/app-menu.xml matches, but
     * config/app-menu.xml does not, and neither does an already renamed app-menu.xml_bak.
     */
    private List<File> scanMenuConfigFiles(String configRootPath){
        List<File> result = new ArrayList<>();
        File root = new File(configRootPath);
        if(!root.isDirectory()){
            return result;
        }
        for(File file : root.listFiles()){
            if(file.isDirectory()){
                for(File sonFile : file.listFiles()){
                    if(sonFile.getName().endsWith("-menu.xml")){
                        result.add(sonFile);
                    }
                }
            }
        }
        return result;
    }


    private void parseXml2Bean(List<File> menuConfigFiles) {
        try {
            for(File file : menuConfigFiles) {
                String xml = FileUtils.readFileToString(file, "UTF-8");
                JAXBContext context = JAXBContext.newInstance(XmlBean.class);
                InputSource inputSource = new InputSource();
                StringReader reader = new StringReader(xml);
                inputSource.setCharacterStream(reader);
                Unmarshaller unmarshaller = context.createUnmarshaller();
                XmlBean config = (XmlBean) unmarshaller.unmarshal(inputSource);
                parseData(config);
                if(StringUtils.isNotEmpty(config.getParent())){
                	setParent(config.getParent());
                }
                //处理完重命名
                boolean result = file.renameTo(new File(file.getAbsolutePath()+"_bak"));
                if(!result){
                    logger.warn("重命名失败，下次启动会再次加载菜单文件");
                }
            }
            List<OptInfo> optInfos = new ArrayList<>();
            List<OptMethod> buttons = new ArrayList<>();
            if(destMenus.size() > 0){
                for (Menu menu : destMenus){
                    OptInfo optInfo = new OptInfo();
                    optInfo.setOptId(menu.getOptId());
                    optInfo.setPreOptId(menu.getPreOptId());
                    optInfo.setIsInToolbar(menu.getIsInToolbar());
                    optInfo.setOptName(menu.getOptName());
                    optInfo.setIcon(menu.getIcon());
                    // A menu with a URL gets the route local.home plus that URL, with optUrl fixed
                    // to "/". Example: local.home /sys and URL /user give route /sys/user. A menu
                    // without a URL keeps the OptInfo defaults.
                    if(!StringUtils.isBlank(menu.getOptUrl())){
                    	String prefix = PlatformAPI.getSysConfigValue("local.home");
                    	optInfo.setOptRoute(prefix+menu.getOptUrl());
                    	optInfo.setOptUrl("/");//固定为/
                    }
                    optInfos.add(optInfo);
                }
                for(Button button : destButtons){
                    OptMethod optMethod = new OptMethod();
                    optMethod.setOptId(button.getOptId());
                    optMethod.setOptName(button.getOptName());
                    optMethod.setOptMethod(button.getOptMethod());
                    optMethod.setOptDesc(button.getOptDesc());
                    optMethod.setOptUrl(button.getOptUrl());
                    optMethod.setOptReq(button.getOptReq());
                    // The public flag is carried in optOrder: "Y" becomes 1, anything else 0.
                    optMethod.setOptOrder("Y".equals(button.getIsPublic())?1:0);
                    buttons.add(optMethod);
                }
                logger.info("调用刷菜单接口开始");
                platformEnvironment.insertOrUpdateMenu(optInfos,buttons);
                if(logger.isInfoEnabled()) {
                    logger.info("调用刷菜单接口结束,数据如下：");
                    logger.info(JSON.toJSONString(optInfos));
                    logger.info(JSON.toJSONString(buttons));
                }
            }else{
                logger.info("待刷菜单数据为空，不需要刷菜单！");
            }
        } catch (IOException | JAXBException e) {
            logger.error("刷菜单失败！错误日志如下",e);
        }
    }


    private void parseData(XmlBean config) {
        MenuWrapper wrapper = config.getMenuWrapper();
        if(wrapper != null){
            List<Menu> allMenus = wrapper.getMenus();
            getAllMenus(allMenus,config.getParent());
        }
    }

    /**
     * Depth-first walk. Each unseen menu is appended with its parent id, then either recursed into
     * or, if it is a leaf, given a default firstPage button. Its own buttons are then reassigned
     * to its optId and appended. The child and button lists are cleared after copying, so the
     * stored menus hold only flat data.
     */
    private void getAllMenus(List<Menu> children,String parentOptId) {
        if(children == null) return;
        for (Menu menu : children) {
            // A menu whose optId has already been collected is skipped along with its whole
            // subtree and its buttons.
            if(destMenus.contains(menu)){//过滤父菜单重复引起的菜单项重复
                continue;
            }else {
                menu.setPreOptId(parentOptId);
                destMenus.add(menu);
            }
            // menu里面的子menu
            if(menu.getMenus() != null){
                getAllMenus(menu.getMenus(),menu.getOptId());
                menu.setMenus(null);
            }else{ // 如果没有子menu就默认为首页按钮
            	Button button = new Button();
            	button.setOptId(menu.getOptId());
            	button.setOptMethod("firstPage");
            	button.setOptReq("R");
            	button.setOptName("首页");
            	button.setOptDesc("首页");
            	// 根路径"/"映射为"/index"
            	if("/".equals(menu.getOptUrl())){
            		button.setOptUrl("/index");
            	}else{
            		button.setOptUrl(menu.getOptUrl());
            	}
            	destButtons.add(button);
            }
            // menu里面的button
            List<Button> buttons = menu.getButtons();
            if(buttons == null) continue;
            for (Button button : buttons) {
                button.setOptId(menu.getOptId());
            }
            destButtons.addAll(buttons);
            menu.setButtons(null);

        }
    }


    public static void setParent(String parent) {
        MenuService.parent = parent;
    }

}
