package com.bravotor.configkeeper.client.extension;

import com.bravotor.configkeeper.client.ConfigListener;
import com.bravotor.configkeeper.client.ConfigManager;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Stand-in for the configkeeper config-center client and its server. The config of (dataId, group)
 * is the file {@code <dir>/<group>/<dataId>.properties}, {@code <dir>} being the system property
 * {@code configkeeper.dir} (default {@code configkeeper}); a missing file is an empty config. A
 * daemon thread re-reads the file about once a second and pushes changed text to the listeners.
 */
public class ConfigkeeperClientsExt {

	/**
	 * Never throws: an unreadable or unparsable config is empty.
	 */
	public static ConfigManager createSafeConfigManager(String dataId, String group, ConfigListener[] listeners) {
		return new FileConfigManager(dataId, group, listeners);
	}

	private static class FileConfigManager implements ConfigManager {
		private final File file;
		private volatile String text;

		FileConfigManager(String dataId, String group, final ConfigListener[] listeners) {
			file = new File(new File(System.getProperty("configkeeper.dir", "configkeeper"), group), dataId + ".properties");
			text = read();
			Thread watcher = new Thread(() -> watch(listeners), "configkeeper " + group + "/" + dataId);
			watcher.setDaemon(true);
			watcher.start();
		}

		@Override
		public Properties getConfigureAsProperties() {
			Properties props = new Properties();
			try {
				props.load(new StringReader(text));
			} catch (Exception e) {
				// what loaded before the fault is kept
			}
			return props;
		}

		private void watch(ConfigListener[] listeners) {
			while (true) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					return;
				}
				final String now = read();
				if (now.equals(text)) {
					continue;
				}
				text = now;
				for (final ConfigListener listener : listeners) {
					Runnable push = () -> listener.receiveConfig(now);
					Executor executor = listener.getExecutor();
					try {
						if (executor != null) {
							executor.execute(push);
						} else {
							push.run();
						}
					} catch (RuntimeException e) {
						// a failing listener does not stop the others or the watcher
					}
				}
			}
		}

		private String read() {
			try {
				return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			} catch (IOException e) {
				return "";
			}
		}
	}
}
