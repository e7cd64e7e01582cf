package com.bravotor.configkeeper.client;

import java.util.concurrent.Executor;

/**
 * Stand-in for the configkeeper client's listener of config changes.
 */
public interface ConfigListener {

	void receiveConfig(String configContent);

	/**
	 * The executor that receiveConfig runs on; null runs it on the client's own thread.
	 */
	Executor getExecutor();
}
