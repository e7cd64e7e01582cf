/*
 * Parses configuration text into Properties and extracts a file name's extension.
 */
package com.bravotor.tfswrapper.client;

import com.bravotor.configkeeper.utils.StringUtils;

import java.io.StringReader;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Utils {
    private static final Log log = LogFactory.getLog(Utils.class);

    public static Properties toProperties(String text) {
        Properties properties = new Properties();

        // Text without content yields an empty, non-null Properties object.
        if (!StringUtils.hasText(text)) {
            return properties;
        }

        // A load failure is only logged, and the caller still gets a Properties object.
        try {
            properties.load(new StringReader(text));
        } catch (Exception e) {
            // 配置文本可能含有敏感信息，不写入日志
            log.error("load props error form text", e);
        }

        return properties;
    }

    public static final String suffixOfFile(String imgName) {
        // Uses the last dot, so "a.tar.gz" gives "gz"; a name with no dot returns null.
        int i = imgName.lastIndexOf(".");
        if (i != -1) {
            return imgName.substring(i + 1);
        } else {
            return null;
        }
    }

}
