/*
 * Command-line demo: it initialises a DynamicTfsClient for app example, wraps it in
 * TfsImgScalrClient, uploads the image at args[0] with its auto-scaled variants, prints the domain
 * addresses of the original and of each resolution, and reads back the first variant's bytes.
 */
package com.bravotor.tfswrapper.client;

import com.bravotor.tfswrapper.client.image.ImageUtils;
import com.bravotor.tfswrapper.client.image.Resolution;
import com.bravotor.tfswrapper.client.image.TfsFileNameUtils;

/**
 * Uploads the image named by args[0] with its auto-scaled variants, prints their addresses and
 * reads one variant back. Settings: configkeeper/tfsClient/tfsConfig*.properties.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		DynamicTfsClient tfsClient = new DynamicTfsClient("example").init();
		TfsImgScalrClient client = new TfsImgScalrClient(tfsClient);

		String tfsFileName = client.putAndAutoScaleImage(args[0]);
		System.out.println("stored as " + tfsFileName);
		System.out.println(client.getDomainImageFullAddress(tfsFileName));
		for (Resolution resolution : tfsClient.getAutoScaleImgResolutions()) {
			System.out.println(client.getDomainImageFullAddress(tfsFileName, resolution));
		}

		Resolution first = tfsClient.getAutoScaleImgResolutions().get(0);
		// A resolution without its own suffix is stored with the suffix of the source file, so the
		// read-back key is built the same way; for example, 100x100 on photo.png gives
		// 100x100.png.
		String suffix = first.getSuffix() != null ? first.getSuffix() : ImageUtils.assertAndGetImgSuffix(args[0]);
		String tfsSuffix = TfsFileNameUtils.getTfsImageSuffix(first.getWidth(), first.getHeight(), suffix);
		byte[] variant = client.getFileAsBytes(tfsFileName, tfsSuffix);
		System.out.println(tfsFileName + "_" + tfsSuffix + ": " + variant.length + " bytes");
	}
}
