/*
 * Tests of the image helpers: resizing to bytes in the file's format or an explicit one, rejecting
 * empty data before decoding, and building TFS suffixes and full image URLs.
 */
package com.bravotor.tfswrapper.client.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bravotor.tfswrapper.client.TfsTestSupport;
import com.bravotor.tfswrapper.client.Utils;

import java.io.IOException;

import org.junit.Test;

public class ImageUtilsTest extends TfsTestSupport {

	@Test
	public void resizesToBytesInTheFileOrExplicitFormat() throws Exception {
		String png = imageFile("photo.png", 400, 200);
		assertImage(ImageUtils.resizeImgAsBytes(png, 30, 20), 30, 20, "png");
		assertImage(ImageUtils.resizeImgAsBytes(png, "jpg", 30, 20), 30, 20, "jpeg");
		assertImage(ImageUtils.resizeImgAsBytes(image(400, 200, "png"), "jpg", 30, 20), 30, 20, "jpeg");
		try {
			// ImageIO has no writer for xyz, so the resize is expected to end in IOException.
			ImageUtils.resizeImgAsBytes(png, "xyz", 30, 20);
			fail("no writer for xyz");
		} catch (IOException expected) {
		}
	}

	@Test
	public void emptyImageDataIsRejectedBeforeDecoding() throws Exception {
		try {
			ImageUtils.resizeImg(new byte[0], 10, 10);
			fail("empty data");
		} catch (RuntimeException expected) {
			// The exact class check excludes any subclass of RuntimeException, so only a plain
			// RuntimeException counts as the rejection of empty data.
			assertEquals(RuntimeException.class, expected.getClass());
		}
	}

	@Test
	public void addsDotPrefixAndSlashOnlyWhenMissing() {
		assertEquals("10x20.png", TfsFileNameUtils.getTfsImageSuffix(10, 20, "png"));
		// A leading dot on the suffix is not doubled, and a null width gives default.
		assertEquals("10x20.png", TfsFileNameUtils.getTfsImageSuffix(10, 20, ".png"));
		assertEquals("default", TfsFileNameUtils.getTfsImageSuffix(null, 20, null));
		assertEquals("http://a.example/p_T1_default", TfsFileNameUtils.getImageFullUrl("http://a.example/", "T1", null, null, "p", null));
		assertEquals("http://a.example/p_T1_default", TfsFileNameUtils.getImageFullUrl("a.example", "T1", null, null, "p", null));
		assertEquals("https://a.example/p_T1_default", TfsFileNameUtils.getImageFullUrl("https://a.example", "T1", null, null, "p", null));
		assertNull(Utils.suffixOfFile("photo"));
	}
}
