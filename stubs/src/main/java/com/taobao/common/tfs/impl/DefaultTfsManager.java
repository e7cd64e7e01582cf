package com.taobao.common.tfs.impl;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the TFS client and the cluster behind it, not the real client. Files are kept in
 * memory, one store per master address, so a manager pointed at another master sees another store.
 */
public class DefaultTfsManager {

	private static final Map<String, Map<List<String>, byte[]>> STORES = new ConcurrentHashMap<String, Map<List<String>, byte[]>>();

	private String masterIP;
	private char tfsClusterIndex = '1';
	private boolean initialized;

	public String getMasterIP() {
		return masterIP;
	}

	public void setMasterIP(String masterIP) {
		this.masterIP = masterIP;
	}

	// Files can be stored and read only between init() and destroy(); the files stay with their master.
	public void init() {
		initialized = true;
	}

	public void destroy() {
		initialized = false;
	}

	public void setTfsClusterIndex(char tfsClusterIndex) {
		this.tfsClusterIndex = tfsClusterIndex;
	}

	// In memory nothing waits or is cached, so these settings have no effect.
	public void setTimeout(int timeout) {
	}

	public void setMaxCacheItemCount(int maxCacheItemCount) {
	}

	public void setMaxCacheTime(int maxCacheTime) {
	}

	public String saveFile(String localFileName, String tfsFileName, String suffix) {
		try {
			return saveFile(Files.readAllBytes(Paths.get(localFileName)), tfsFileName, suffix);
		} catch (IOException e) {
			return null;
		}
	}

	public String saveFile(byte[] data, String tfsFileName, String suffix) {
		String name = tfsFileName != null ? tfsFileName
				: "T" + tfsClusterIndex + UUID.randomUUID().toString().replace("-", "");
		store().put(Arrays.asList(name, suffix), data.clone());
		return name;
	}

	public boolean fetchFile(String tfsFileName, String suffix, OutputStream out) {
		byte[] data = store().get(Arrays.asList(tfsFileName, suffix));
		if (data == null) {
			return false;
		}
		try {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean fetchFile(String tfsFileName, String suffix, String localFileName) {
		byte[] data = store().get(Arrays.asList(tfsFileName, suffix));
		if (data == null) {
			return false;
		}
		try {
			Files.write(Paths.get(localFileName), data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public boolean unlinkFile(String tfsFileName, String suffix) {
		return store().remove(Arrays.asList(tfsFileName, suffix)) != null;
	}

	private Map<List<String>, byte[]> store() {
		if (!initialized) {
			throw new IllegalStateException("TfsManager is not initialized");
		}
		return STORES.computeIfAbsent(masterIP, master -> new ConcurrentHashMap<List<String>, byte[]>());
	}
}
