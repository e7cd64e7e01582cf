/*
 * Tests of TfsImgScalrClient over a DynamicTfsClient for app img, configured with the resolutions
 * 200x300.jpg and 100X100. They cover uploads with auto-scaled variants, single resized uploads,
 * binding a resized image to an existing name, and building addresses. Each variant is read back
 * by its name plus a suffix of the form widthxheight.ext, then decoded to check its size and
 * format.
 */
package com.bravotor.tfswrapper.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.bravotor.tfswrapper.client.image.Resolution;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.imgscalr.Scalr.Method;
import org.imgscalr.Scalr.Mode;
import org.junit.Before;
import org.junit.Test;

public class TfsImgScalrClientTest extends TfsTestSupport {

	private TfsImgScalrClient client;

	@Before
	public void initClient() throws Exception {
		writeConfig("tfsConfig", "masterIp=127.0.0.1:8108\naccessDomainAddress=img.example.com/tfs\n"
				+ "accessLocalAddress=http://127.0.0.1:8080/tfs/\n");
		writeConfig("tfsConfig_img", "autoScaleImgResolutions=200x300.jpg,100X100\n");
		client = new TfsImgScalrClient(new DynamicTfsClient("img").init());
	}

	@Test
	public void uploadsImageWithAutoScaledVariants() throws Exception {
		String png = imageFile("photo.png", 400, 200);
		String name = client.putAndAutoScaleImage(png);
		assertImage(client.getFileAsBytes(name, "png"), 400, 200, "png");
		assertImage(client.getFileAsBytes(name, "200x300.jpg"), 200, 300, "jpeg");
		// 100X100 has no suffix of its own, so this variant takes the source's png, while
		// 200x300.jpg is stored as JPEG whatever the source is.
		assertImage(client.getFileAsBytes(name, "100x100.png"), 100, 100, "png");

		name = client.putAndAutoScaleImage(image(300, 150, "jpg"), "jpg");
		assertImage(client.getFileAsBytes(name, "jpg"), 300, 150, "jpeg");
		assertImage(client.getFileAsBytes(name, "200x300.jpg"), 200, 300, "jpeg");
		assertImage(client.getFileAsBytes(name, "100x100.jpg"), 100, 100, "jpeg");
	}

	@Test
	public void uploadsOneResizedImageWithTheDefaultScaling() throws Exception {
		String png = imageFile("photo.png", 400, 200);
		String name = client.putAndScalingImage(png, 50, 40);
		assertImage(client.getFileAsBytes(name, "50x40.png"), 50, 40, "png");
		name = client.putAndScalingImage(image(400, 200, "png"), "jpg", 30, 20);
		assertImage(client.getFileAsBytes(name, "30x20.jpg"), 30, 20, "jpeg");

		client.setScalingMethod(Method.QUALITY);
		client.setResizeMode(Mode.FIT_TO_WIDTH);
		name = client.putAndScalingImage(png, 100, 100);
		// FIT_TO_WIDTH keeps the 2:1 aspect ratio, so 400x200 scaled to width 100 comes out
		// 100x50, yet it is still stored under the requested 100x100 suffix.
		assertImage(client.getFileAsBytes(name, "100x100.png"), 100, 50, "png");
		name = client.putAndScalingImage(image(400, 200, "png"), "png", 100, 100);
		assertImage(client.getFileAsBytes(name, "100x100.png"), 100, 50, "png");
	}

	@Test
	public void resizesAndBindsToAnExistingName() throws Exception {
		String png = imageFile("photo.png", 400, 200);
		String bindName = client.putFile(png, "png");
		// The returned value is bindName, an underscore and the size suffix, while the variant is
		// read back under bindName itself.
		assertEquals(bindName + "_60x30.png", client.scalingImageAndBindTfsFile(png, 60, 30, bindName));
		assertImage(client.getFileAsBytes(bindName, "60x30.png"), 60, 30, "png");
		assertEquals(bindName + "_40x20.jpg",
				client.scalingImageAndBindTfsFile(Files.readAllBytes(Paths.get(png)), "jpg", 40, 20, bindName));
		assertImage(client.getFileAsBytes(bindName, "40x20.jpg"), 40, 20, "jpeg");
	}

	@Test
	public void buildsImageAddressesFromTheConfiguredAddresses() {
		assertEquals("http://img.example.com/tfs/default_T1abc_default", client.getDomainImageFullAddress("T1abc"));
		assertEquals("http://img.example.com/tfs/default_T1abc_200x100.jpg",
				client.getDomainImageFullAddress("T1abc", 200, 100, "jpg"));
		Resolution resolution = new Resolution();
		resolution.setWidth(30);
		resolution.setHeight(20);
		resolution.setSuffix("png");
		assertEquals("http://127.0.0.1:8080/tfs/default_T1abc_30x20.png", client.getLocalImageFullAddress("T1abc", resolution));
		// The fourth argument replaces the default prefix, here with big.
		assertEquals("http://127.0.0.1:8080/tfs/big_T1abc_default", client.getLocalImageFullAddress("T1abc", null, null, "big", null));
	}

	@Test
	public void blankSuffixOrBindNameIsRejected() throws Exception {
		writeConfig("tfsConfig_suffixed", "autoScaleImgResolutions=20x20.png\n");
		TfsImgScalrClient suffixed = new TfsImgScalrClient(new DynamicTfsClient("suffixed").init());
		try {
			suffixed.putAndAutoScaleImage(image(40, 40, "png"), " ");
			fail("blank suffix");
		} catch (IllegalArgumentException expected) {
		}
		String png = imageFile("photo.png", 40, 40);
		try {
			client.scalingImageAndBindTfsFile(png, 20, 20, " ");
			fail("blank bind name");
		} catch (IllegalArgumentException expected) {
		}
		// The rejected bind must have stored nothing under the blank name.
		assertNull(client.getFileAsBytes(" ", "20x20.png"));
	}
}
