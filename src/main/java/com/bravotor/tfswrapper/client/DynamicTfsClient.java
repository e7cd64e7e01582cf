/*
 * Wraps one DefaultTfsManager whose settings come from two configkeeper entries: a global one and
 * a per-application one whose id is the global id plus "_" plus the app key. init() loads both
 * entries, registers a listener on each and calls initTfsClient. initTfsClient takes each value
 * from the app config first and the global config second, restarts the manager only when the
 * master address changes, and applies the other settings in place. Either listener replaces its
 * config and repeats initTfsClient when non-empty content arrives. File operations go straight to
 * the manager, so init() must run before any of them.
 */
package com.bravotor.tfswrapper.client;

import com.taobao.common.tfs.impl.DefaultTfsManager;
import com.bravotor.configkeeper.client.ConfigListener;
import com.bravotor.configkeeper.client.ConfigManager;
import com.bravotor.configkeeper.client.extension.ConfigkeeperClientsExt;
import com.bravotor.configkeeper.utils.StringUtils;
import com.bravotor.tfswrapper.client.image.Resolution;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executor;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 可动态修改配置的tfs客户端.
 */
public class DynamicTfsClient implements TfsClient {

	private static final Log log = LogFactory.getLog(DynamicTfsClient.class);
	/**
	 * Also the base of the app config id: with app key "shop" it becomes "tfsConfig_shop".
	 */
	private static final String DEFAULT_TFSCONFIG_ID = "tfsConfig";
	private static final String DEFAULT_TFSCONFIG_GROUP = "tfsClient";

	private String tfsConfigId = DEFAULT_TFSCONFIG_ID;
	private String tfsConfigGroup = DEFAULT_TFSCONFIG_GROUP;
	/**
	 * Stays null until init() builds it, so setTfsConfigId only affects it if called before
	 * init().
	 */
	private String tfsAppConfigId;
	private String tfsAppConfigGroup = DEFAULT_TFSCONFIG_GROUP;
	private String appKey;

	private ConfigManager tfsGlobalConfigManager;
	private ConfigManager tfsAppConfigManager;
	private ConfigListener tfsGlobalConfigListener;
	private ConfigListener tfsAppConfigListener;

	/**
	 * Created once in init(); config changes reconfigure this same instance rather than replacing
	 * it.
	 */
	private DefaultTfsManager tfsManager;

	private TfsClientConfig tfsGlobalClientConfig;
	private TfsClientConfig tfsAppClientConfig;

	/**
	 * Replaced as a whole list on each initTfsClient run and never changed in place; null before
	 * init().
	 */
	private List<Resolution> autoScaleImgResolutions;

	public DynamicTfsClient(String appKey) {
		this.appKey = appKey;

		// Blank or unparseable content is ignored, so the manager keeps its current settings.
		tfsGlobalConfigListener = new ConfigListener() {
			@Override
			public void receiveConfig(String configContent) {
				if (!StringUtils.hasText(configContent)) {
					log.warn("Receive empty tfs global config");
					return;
				}
				Properties props = Utils.toProperties(configContent);
				if (props == null || props.isEmpty()) {
					log.warn("Receive illegal tfs global config" + ":" + configContent);
					return;
				}
				// Failures are logged, not rethrown. If toConfig throws, the old config stays. If
				// initTfsClient throws, the new config is already stored but the manager may keep
				// part of its old settings.
				try {
					// 更新配置，重新初始化tfs客户端
					tfsGlobalClientConfig = TfsClientConfig.toConfig(props);
					initTfsClient();

				} catch (Exception e) {
					log.error("error occur when reset tfs global props", e);
				}
			}

			public Executor getExecutor() {
				return null;
			}
		};

		tfsAppConfigListener = new ConfigListener() {
			@Override
			public void receiveConfig(String configContent) {
				if (!StringUtils.hasText(configContent)) {
					log.warn("Receive empty tfs app config");
					return;
				}
				Properties props = Utils.toProperties(configContent);
				if (props == null || props.isEmpty()) {
					log.warn("Receive illgegal tfs app config" + ":" + configContent);
					return;
				}
				try {
					// 更新配置，重新初始化tfs客户端
					tfsAppClientConfig = TfsClientConfig.toConfig(props);
					initTfsClient();

				} catch (Exception e) {
					log.error("error occur when reset tfs app props", e);
				}
			}

			public Executor getExecutor() {
				return null;
			}
		};
	}

	/**
	 * 初始化（获取配置，并监听配置，初始化tfs客户端）.
	 */
	public DynamicTfsClient init() {
		// Must come before checkField, which rejects a blank app config id.
		tfsAppConfigId = tfsConfigId + "_" + appKey;
		checkField();

		// Created before the listeners are registered, because either listener calls
		// initTfsClient, which reads this field.
		tfsManager = new DefaultTfsManager();

		// 获取并监听全局配置
		tfsGlobalConfigManager = ConfigkeeperClientsExt.createSafeConfigManager(tfsConfigId, tfsConfigGroup,
				new ConfigListener[] { tfsGlobalConfigListener });
		// toConfig throws on null or empty properties, so init() fails when the global entry has
		// no content.
		tfsGlobalClientConfig = TfsClientConfig.toConfig(tfsGlobalConfigManager.getConfigureAsProperties());

		// 获取并监听应用配置
		tfsAppConfigManager = ConfigkeeperClientsExt.createSafeConfigManager(tfsAppConfigId, tfsAppConfigGroup,
				new ConfigListener[] { tfsAppConfigListener });
		// The same rule applies here: the app entry needs at least one property, even if every
		// other value would fall back to global.
		tfsAppClientConfig = TfsClientConfig.toConfig(tfsAppConfigManager.getConfigureAsProperties());

		// 初始化tfs客户端
		initTfsClient();
		return this;
	}

	// 优先应用的
	String getMasterIp() {
		// An app value with text wins over the global one, and the result is trimmed. Null means
		// neither config sets it, which initTfsClient rejects.
		if (StringUtils.hasText(tfsAppClientConfig.getMasterIp())) {
			return tfsAppClientConfig.getMasterIp().trim();
		}
		if (StringUtils.hasText(tfsGlobalClientConfig.getMasterIp())) {
			return tfsGlobalClientConfig.getMasterIp().trim();
		}
		return null;// 默认的
	}

	// 优先应用的
	Character getTfsClusterIndex() {
		// checkProps has already ensured a set index is exactly one character after trimming.
		Character tfsClusterIndex = tfsAppClientConfig.getTfsClusterIndex();
		if (tfsClusterIndex == null) {
			// 没有设定就用global的
			return tfsGlobalClientConfig.getTfsClusterIndex();
		}
		return tfsClusterIndex;
	}

	// 优先应用的
	public String getAccessLocalAddress() {
		// Uses the same precedence as getMasterIp: app text first, then global, trimmed, and null
		// when neither has text.
		if (StringUtils.hasText(tfsAppClientConfig.getAccessLocalAddress())) {
			return tfsAppClientConfig.getAccessLocalAddress().trim();
		}
		if (StringUtils.hasText(tfsGlobalClientConfig.getAccessLocalAddress())) {
			return tfsGlobalClientConfig.getAccessLocalAddress().trim();
		}
		return null;// 默认的
	}

	// 优先应用的
	public String getAccessDomainAddress() {
		if (StringUtils.hasText(tfsAppClientConfig.getAccessDomainAddress())) {
			return tfsAppClientConfig.getAccessDomainAddress().trim();
		}
		if (StringUtils.hasText(tfsGlobalClientConfig.getAccessDomainAddress())) {
			return tfsGlobalClientConfig.getAccessDomainAddress().trim();
		}
		return null;// 默认的
	}

	public List<Resolution> getAutoScaleImgResolutions() {
		return autoScaleImgResolutions;
	}

	// 初始化或配置更新时，(重新)初始化tfs客户端
	private void initTfsClient() {
		// 原来的masterIp
		String oldMasterIp = tfsManager.getMasterIP();
		// Called by init() and by both listeners. The master address is required. Other settings
		// are applied on every call, but only when present and positive.
		String masterIp = getMasterIp();

		if (!StringUtils.hasText(masterIp)) {
			throw new TfsInitRuntimeException("Empty tfs masterIp");
		}
		// The manager restarts only when the address differs from the one it currently holds;
		// other changes are applied without a restart.
		if (!masterIp.equals(oldMasterIp)) {
			// masterIp有更改
			try {
				// A destroy failure is logged and ignored, so the manager is still pointed at the
				// new address and initialised.
				tfsManager.destroy();
			} catch (Exception e) {
				log.error("error to destroy TfsManager", e);
			}
			// 重新初始化
			tfsManager.setMasterIP(masterIp);
			tfsManager.init();
		}
		// 其它可直接重置的
		Character tfsClusterIndex = getTfsClusterIndex();
		// Missing values are skipped, so a setting applied earlier stays on the manager until a
		// later config supplies a new one.
		if (tfsClusterIndex != null) {
			tfsManager.setTfsClusterIndex(tfsClusterIndex);
		}

		// Timeout and the two cache limits come only from the app config; global values for these
		// keys are not read here.
		if (tfsAppClientConfig.getTimeout() != null) {
			tfsManager.setTimeout(tfsAppClientConfig.getTimeout());
		}
		if (tfsAppClientConfig.getMaxCacheItemCount() != null) {
			tfsManager.setMaxCacheItemCount(tfsAppClientConfig.getMaxCacheItemCount());
		}
		if (tfsAppClientConfig.getMaxCacheTime() != null) {
			tfsManager.setMaxCacheTime(tfsAppClientConfig.getMaxCacheTime());
		}

		if (StringUtils.hasText(tfsAppClientConfig.getAutoScaleImgResolutions())) {
			List<Resolution> resolutions = new ArrayList<Resolution>();

			// Example: "200x300.jpg,100X100" gives 200 by 300 with suffix "jpg", and 100 by 100
			// with no suffix. The size part is upper-cased, so either x or X separates width from
			// height.
			String[] texts = tfsAppClientConfig.getAutoScaleImgResolutions().trim().split(",");
			for (String text : texts) {
				String suffix;
				String[] wh;
				// Only the first dot splits off the suffix, so "10x10.a.b" gets suffix "a.b".
				int index = text.indexOf('.');
				if (index == -1) {
					suffix = null;
					wh = text.toUpperCase().split("X");
				} else {
					suffix = text.substring(index + 1);
					wh = text.substring(0, index).toUpperCase().split("X");
				}
				// Input such as "100" or "1x2x3" throws here, and a non-numeric width or height
				// throws NumberFormatException below. In either case the previous list stays,
				// because the field is assigned only after the loop. The master address and the
				// settings above are already applied by then.
				if (wh.length != 2) {
					throw new TfsInitRuntimeException("Invalid Resolution[" + text + "]");
				}
				Resolution resolution = new Resolution();
				resolution.setWidth(Integer.parseInt(wh[0]));
				resolution.setHeight(Integer.parseInt(wh[1]));
				resolution.setSuffix(suffix);
				resolutions.add(resolution);
			}

			autoScaleImgResolutions = resolutions;
		} else {
			autoScaleImgResolutions = Collections.emptyList();
		}
	}

	/**
	 * 检查字段.
	 */
	private void checkField() {
		if (!StringUtils.hasText(appKey)) {
			throw new TfsInitRuntimeException("Empty tfs appKey");
		}
		if (!StringUtils.hasText(tfsConfigId)) {
			throw new TfsInitRuntimeException("Empty tfsConfigId");
		}
		if (!StringUtils.hasText(tfsConfigGroup)) {
			throw new TfsInitRuntimeException("Empty tfsConfigGroup ");
		}
		if (!StringUtils.hasText(tfsAppConfigId)) {
			throw new TfsInitRuntimeException("Empty tfsAppConfigId ");
		}
		if (!StringUtils.hasText(tfsAppConfigGroup)) {
			throw new TfsInitRuntimeException("Empty tfsAppConfigGroup ");
		}
	}

	/**
	 * save file to tfs.
	 */
	public String putFile(String localFileName, String tfsSuffix) {
		// Same call as the three-argument form, with a null business name.
		return tfsManager.saveFile(localFileName, null, tfsSuffix);
	}

	/**
	 * save file to tfs with a business tfsFileName for outer mapping.
	 */
	public String putFile(String localFileName, String tfsFileName, String tfsSuffix) {
		return tfsManager.saveFile(localFileName, tfsFileName, tfsSuffix);
	}

	/**
	 * save file to tfs.
	 */
	public String putFile(byte[] data, String tfsSuffix) {
		return tfsManager.saveFile(data, null, tfsSuffix);
	}

	/**
	 * save file to tfs with a business tfsFileName for outer mapping.
	 */
	public String putFile(byte[] data, String tfsFileName, String tfsSuffix) {
		return tfsManager.saveFile(data, tfsFileName, tfsSuffix);
	}

	/**
	 * update a exist file in tfs.
	 */
	public String updateOrPutFile(String localFileName, String tfsFileName, String tfsSuffix) {
		// Calls the same saveFile as putFile with a name; whether an existing file is overwritten
		// is decided inside the manager.
		return tfsManager.saveFile(localFileName, tfsFileName, tfsSuffix);
	}

	/**
	 * update a exist file in tfs.
	 */
	public String updateOrPutFile(byte[] data, String tfsFileName, String tfsSuffix) {
		return tfsManager.saveFile(data, tfsFileName, tfsSuffix);
	}

	/**
	 * get file from tfs.
	 * 
	 * @param tfsFileName
	 *            the business tfs file name for outer mapping, you can use null.
	 * @param tfsSuffix
	 *            the tfs file name suffix
	 * @param out
	 *            the output stream file content to
	 */
	public boolean getFile(String tfsFileName, String tfsSuffix, OutputStream out) {
		return tfsManager.fetchFile(tfsFileName, tfsSuffix, out);
	}

	/**
	 * get file from tfs.
	 * 
	 * @param tfsFileName
	 *            the business tfs file name for outer mapping, you can use null.
	 * @param tfsSuffix
	 *            the tfs file name suffix
	 * @param localFileName
	 *            the local file name
	 */
	public boolean getFile(String tfsFileName, String tfsSuffix, String localFileName) {
		return tfsManager.fetchFile(tfsFileName, tfsSuffix, localFileName);
	}

	/**
	 * get file content bytes from tfs.
	 * 
	 * @param tfsFileName
	 *            the business tfs file namefor outer mapping, you can use null.
	 * @param tfsSuffix
	 *            the tfs file name suffix
	 * @return the file content in bytes, or null if failure.
	 */
	public byte[] getFileAsBytes(String tfsFileName, String tfsSuffix) {
		// Buffers the whole file in memory; on a failed fetch any partly written bytes are dropped
		// and null is returned.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		boolean result = getFile(tfsFileName, tfsSuffix, out);
		if (!result) {
			return null;
		}
		return out.toByteArray();
	}

	/**
	 * delete file from tfs.
	 * 
	 * @param tfsFileName
	 *            the business tfs file name for outer mapping, you can use null.
	 * @param tfsSuffix
	 *            the tfs file name suffix
	 */
	public boolean deleteFile(String tfsFileName, String tfsSuffix) {
		return tfsManager.unlinkFile(tfsFileName, tfsSuffix);
	}

	public void setTfsConfigId(String tfsConfigId) {
		this.tfsConfigId = tfsConfigId;
	}

	public void setTfsConfigGroup(String tfsConfigGroup) {
		this.tfsConfigGroup = tfsConfigGroup;
	}

	/**
	 * Only takes effect before init(), which reads appKey once to build the app config id; no
	 * other code here reads it.
	 */
	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
