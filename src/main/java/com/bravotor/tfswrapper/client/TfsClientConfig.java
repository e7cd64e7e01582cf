/*
 * Holds one TFS client configuration as properties and offers typed accessors for a fixed set of
 * keys. toConfig validates its input first: it rejects null or empty properties and a cluster
 * index that is not exactly one character after trimming. It then copies every entry, unknown keys
 * included, into a new instance.
 */
package com.bravotor.tfswrapper.client;

import com.bravotor.configkeeper.utils.StringUtils;

import java.util.Properties;

/**
 * tfs客户端包装配置.
 * 
 */
public class TfsClientConfig extends BaseConfig {
	private static final String masterIp_key = "masterIp";
	private static final String tfsClusterIndex_key = "tfsClusterIndex";
	private static final String timeout_key = "timeout";
	private static final String maxCacheItemCount_key = "maxCacheItemCount";
	private static final String maxCacheTime_key = "maxCacheTime";
	private static final String accessLocalAddress_key = "accessLocalAddress";
	private static final String accessDomainAddress_key = "accessDomainAddress";
	private static final String autoScaleImgResolutions_key = "autoScaleImgResolutions";

	/**
	 * Copied entries overwrite keys already present.
	 */
	TfsClientConfig append(Properties properties) {
		props.putAll(properties);
		return this;
	}

	/**
	 * Validation runs before any copy, so invalid input never yields a partly filled config.
	 */
	static TfsClientConfig toConfig(Properties properties) {
		checkProps(properties);
		return new TfsClientConfig().append(properties);
	}

	private static void checkProps(Properties properties) {
		if (properties == null || properties.isEmpty()) {
			throw new TfsInitRuntimeException("Tfs client config properties is empty");
		}
		String tfsClusterIndex = properties.getProperty(tfsClusterIndex_key);
		// Blank values pass. " a" trims to "a" and passes, while "ab" is rejected.
		if (StringUtils.hasText(tfsClusterIndex) && tfsClusterIndex.trim().length() != 1) {
			throw new TfsInitRuntimeException("Invalid Prop[" + tfsClusterIndex_key + "] of " + tfsClusterIndex);
		}
	}

	public String getMasterIp() {
		return getProperty(masterIp_key);
	}

	/**
	 * Zero, negatives and unparseable text all read as null, which DynamicTfsClient treats as not
	 * set.
	 */
	public Integer getTimeout() {
		return ifPositive(getIntProperty(timeout_key));
	}

	public Integer getMaxCacheItemCount() {
		return ifPositive(getIntProperty(maxCacheItemCount_key));
	}

	public Integer getMaxCacheTime() {
		return ifPositive(getIntProperty(maxCacheTime_key));
	}

	public String getAccessLocalAddress() {
		return getProperty(accessLocalAddress_key);
	}

	public String getAccessDomainAddress() {
		return getProperty(accessDomainAddress_key);
	}

	public Character getTfsClusterIndex() {
		String tfsClusterIndex = getProperty(tfsClusterIndex_key);
		if (StringUtils.hasText(tfsClusterIndex)) {
			return tfsClusterIndex.trim().charAt(0);
		}
		return null;
	}

	public String getAutoScaleImgResolutions() {
		return getProperty(autoScaleImgResolutions_key);
	}
}
