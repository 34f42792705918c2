package com.mu.commons.web;

import javax.servlet.http.HttpServletRequest;

public class WebUtils {

	/**
	 * The request URI without the context path, e.g. "/rpc/userService" under "/app".
	 */
	public static String getRelURI(HttpServletRequest request) {
		String uri = request.getRequestURI();
		String ctx = request.getContextPath();
		return ctx == null ? uri : uri.substring(ctx.length());
	}

	/**
	 * The first address of X-Forwarded-For when a proxy set it, else the peer address.
	 */
	public static String getRemoteIpAddress(HttpServletRequest request) {
		String ip = request.getHeader("X-Forwarded-For");
		if (ip == null || ip.length() == 0) {
			return request.getRemoteAddr();
		}
		return ip.split(",")[0].trim();
	}
}
