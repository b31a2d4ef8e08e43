/*
 * Helpers that rebuild a request's path relative to the web context, optionally with its query
 * parameters re-encoded as UTF-8.
 */
package com.weltario.framework.logclient.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogUtil {

	private static Logger logger = LoggerFactory.getLogger(LogUtil.class);
	
	/**
	 * 
	 *	解析出请求路径
	 */
	public static String generateURL(HttpServletRequest request,boolean withParameter){
		// Parameters are appended only when withParameter is true and the method is GET; any other
		// method returns the bare path. Example: context /app, URI /app/user/list and GET with
		// name=a b gives /user/list?name=a+b.
		String contextPath = request.getContextPath();
		String uriWithoutContextPath = request.getRequestURI().replaceFirst(contextPath, "");
		String method = request.getMethod();
		String urlWithParameter = uriWithoutContextPath;
		if(withParameter && "GET".equals(method)){
			List<String> paramList = new ArrayList<>();
			Map<String,String[]> parameterMap = request.getParameterMap();
			// Each value of a multi-valued parameter becomes its own key=value pair; values are
			// encoded, keys are not.
			for(Map.Entry<String,String[]> entry : parameterMap.entrySet()){
				String key = entry.getKey();
				String[] values = entry.getValue();
				for(String value : values){
					paramList.add(key+"="+URLEncode(value));
				}
			}
			// A GET with no parameters gets no trailing '?'.
			if(paramList.size()>0){
				urlWithParameter = uriWithoutContextPath+"?"+StringUtils.join(paramList,"&");
			}else{
				urlWithParameter = uriWithoutContextPath;
			}
		}
		return urlWithParameter;
	}
	
	/**
	 * Form-encodes the value in UTF-8; if the charset is rejected, the error is logged and the
	 * source is returned unchanged.
	 */
	public static String URLEncode(String source){
		String encodedString = source;
		try {
			encodedString = URLEncoder.encode(source,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			logger.error("Error",e);
		}
		return encodedString;
	}
}
