package com.bravotor.configkeeper.client;

import java.util.Properties;

/**
 * Stand-in for the configkeeper client's handle on one config.
 */
public interface ConfigManager {

	Properties getConfigureAsProperties();
}
