package com.bravotor.configkeeper.utils;

/**
 * Stand-in for the configkeeper client's string helper.
 */
public class StringUtils {

	public static boolean hasText(String text) {
		return org.apache.commons.lang3.StringUtils.isNotBlank(text);
	}
}
