/*
 * Keeps configuration as string key/value pairs in one Properties object and converts values to
 * typed ones on read. Setters skip null and, for the numeric ones, non-positive values, so an
 * earlier entry stays in place. Getters return null when a key is missing or its text does not
 * parse.
 */
package com.bravotor.tfswrapper.client;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 配置基类.
 */
public class BaseConfig {
	protected static final Log log = LogFactory.getLog(BaseConfig.class);
	protected Properties props = new Properties();

	protected Integer getIntProperty(String key) {
		return toInteger(getProperty(key));
	}

	protected void setPositiveIntProperty(String key, Integer value) {
		if (value == null || value <= 0) {
			return;
		}
		props.setProperty(key, String.valueOf(value));
	}

	protected void setPositiveLongProperty(String key, Long value) {
		if (value == null || value <= 0) {
			return;
		}
		props.setProperty(key, String.valueOf(value));
	}

	protected void setBooleanProperty(String key, Boolean value) {
		if (value == null) {
			return;
		}
		props.setProperty(key, String.valueOf(value));
	}

	protected Long getLongProperty(String key) {
		return toLong(getProperty(key));
	}

	protected Boolean getBooleanProperty(String key) {
		return toBoolean(getProperty(key));
	}

	protected String getProperty(String key) {
		return props.getProperty(key);
	}

	protected void setProperty(String key, String v) {
		props.setProperty(key, v);
	}

	/**
	 * Example: "12" gives 12, while "1.5" logs a warning and gives null; null input gives null
	 * with no log.
	 */
	protected static Integer toInteger(String v) {
		try {
			return (v != null) ? Integer.valueOf(v) : null;
		} catch (NumberFormatException e) {
			log.warn("属性转化为int失败," + v, e);
			return null;
		}
	}

	protected static Long toLong(String v) {
		try {
			return (v != null) ? Long.valueOf(v) : null;
		} catch (NumberFormatException e) {
			log.warn("属性转化为long失败," + v, e);
			return null;
		}
	}

	/**
	 * Boolean.valueOf does not reject text: anything other than "true" (case ignored) yields
	 * false, not null.
	 */
	protected static Boolean toBoolean(String v) {
		try {
			return (v != null) ? Boolean.valueOf(v) : null;
		} catch (Exception e) {
			log.warn("属性转化为boolean失败," + v, e);
			return null;
		}
	}

	/**
	 * Maps null, zero and negatives to null, so any non-null result is a positive value.
	 */
	public static Integer ifPositive(Integer v) {
		return (v != null && v > 0) ? v : null;
	}

	@Override
	public String toString() {
		return "BaseConfig{" + "props=" + props + '}';
	}
}
