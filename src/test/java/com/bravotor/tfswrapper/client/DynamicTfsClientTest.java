/*
 * Tests of DynamicTfsClient driven by config files in a temporary folder: each test writes the
 * global config tfsConfig (or another id) and an app config named id_appKey, calls init, and
 * checks the merged settings, the files stored through the client, and how pushed changes are
 * taken up. The config watcher re-reads each file about once a second and pushes changed text, so
 * tests that change a config poll or sleep before asserting. Files are kept in memory per master
 * address, so a changed masterIp means a different store.
 */
package com.bravotor.tfswrapper.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bravotor.tfswrapper.client.image.Resolution;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

public class DynamicTfsClientTest extends TfsTestSupport {

	@Before
	public void writeGlobalConfig() throws Exception {
		// Every test starts from this global config; the app configs written below add keys to it
		// or override them.
		writeConfig("tfsConfig", "masterIp=127.0.0.1:8108\naccessDomainAddress=global.example\naccessLocalAddress=local.global\n");
	}

	@Test
	public void initAppliesGlobalAndAppConfig() throws Exception {
		// 100X100, with a capital X and no suffix, is expected to parse with a null suffix; the
		// app's accessDomainAddress overrides the global one while accessLocalAddress is
		// inherited.
		writeConfig("tfsConfig_shop", "autoScaleImgResolutions=200x300.jpg,100X100\naccessDomainAddress=app.example\n");
		DynamicTfsClient client = new DynamicTfsClient("shop").init();

		List<Resolution> resolutions = client.getAutoScaleImgResolutions();
		assertEquals(2, resolutions.size());
		assertResolution(resolutions.get(0), 200, 300, "jpg");
		assertResolution(resolutions.get(1), 100, 100, null);
		assertEquals("app.example", client.getAccessDomainAddress());
		assertEquals("local.global", client.getAccessLocalAddress());
	}

	@Test
	public void initReadsTheConfigsOfTheIdAndAppKeySetBeforeIt() throws Exception {
		writeConfig("tfsConfig_shop", "autoScaleImgResolutions=10x10\n");
		// A null appKey at construction is accepted as long as setAppKey runs before init, because
		// init is where tfsConfig_shop is read.
		DynamicTfsClient client = new DynamicTfsClient(null);
		client.setAppKey("shop");
		assertEquals(10, client.init().getAutoScaleImgResolutions().get(0).getWidth().intValue());

		writeConfig("imgConfig", "masterIp=127.0.0.1:8108\naccessLocalAddress=local.img\n");
		writeConfig("imgConfig_shop", "autoScaleImgResolutions=20x20\n");
		client = new DynamicTfsClient("shop");
		// With the config id changed, init reads imgConfig and imgConfig_shop instead of tfsConfig
		// and tfsConfig_shop.
		client.setTfsConfigId("imgConfig");
		client.init();
		assertEquals("local.img", client.getAccessLocalAddress());
		assertEquals(20, client.getAutoScaleImgResolutions().get(0).getWidth().intValue());
	}

	@Test
	public void followsPushedAppConfigChanges() throws Exception {
		writeConfig("tfsConfig_push", "masterIp=127.0.0.1:9001\nautoScaleImgResolutions=200x300.jpg\n");
		DynamicTfsClient client = new DynamicTfsClient("push").init();
		String name = client.putFile("before".getBytes(StandardCharsets.UTF_8), "txt");

		writeConfig("tfsConfig_push", "masterIp=127.0.0.1:9002\nautoScaleImgResolutions=50x40\n");
		// Polls up to 50 times at 100 ms, about five seconds, for the once-a-second re-read to
		// push the new resolutions.
		for (int i = 0; i < 50 && client.getAutoScaleImgResolutions().get(0).getWidth() != 50; i++) {
			Thread.sleep(100);
		}
		assertResolution(client.getAutoScaleImgResolutions().get(0), 50, 40, null);
		assertNull("another master's store", client.getFileAsBytes(name, "txt"));

		// Neither this empty text nor the later list holding the invalid abc is expected to
		// replace the last valid resolutions, 50x40; each 1500 ms sleep outlasts one re-read.
		writeConfig("tfsConfig_push", "");
		Thread.sleep(1500);
		writeConfig("tfsConfig_push", "masterIp=127.0.0.1:9002\nautoScaleImgResolutions=10x10,abc\n");
		Thread.sleep(1500);
		assertEquals(1, client.getAutoScaleImgResolutions().size());
		assertResolution(client.getAutoScaleImgResolutions().get(0), 50, 40, null);
	}

	@Test
	public void storesReadsAndDeletesFiles() throws Exception {
		writeConfig("tfsConfig_files", "timeout=1000\n");
		// Plain file calls go through the TfsImgScalrClient wrapper here, and names the client
		// generates are expected to start with T1.
		TfsClient client = new TfsImgScalrClient(new DynamicTfsClient("files").init());
		File local = tmp.newFile("local.txt");
		Files.write(local.toPath(), "local".getBytes(StandardCharsets.UTF_8));

		String fromBytes = client.putFile("bytes".getBytes(StandardCharsets.UTF_8), "txt");
		assertTrue(fromBytes.startsWith("T1"));
		assertContent("bytes", client.getFileAsBytes(fromBytes, "txt"));
		assertContent("local", client.getFileAsBytes(client.putFile(local.getPath(), "txt"), "txt"));
		assertEquals("ownFile", client.putFile(local.getPath(), "ownFile", "txt"));
		assertContent("local", client.getFileAsBytes("ownFile", "txt"));
		assertEquals("ownBytes", client.putFile("own".getBytes(StandardCharsets.UTF_8), "ownBytes", "txt"));
		assertContent("own", client.getFileAsBytes("ownBytes", "txt"));

		// updateOrPutFile keeps the given name and replaces its content, from a local path here
		// and from bytes two lines below.
		assertEquals(fromBytes, client.updateOrPutFile(local.getPath(), fromBytes, "txt"));
		assertContent("local", client.getFileAsBytes(fromBytes, "txt"));
		client.updateOrPutFile("new".getBytes(StandardCharsets.UTF_8), fromBytes, "txt");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		assertTrue(client.getFile(fromBytes, "txt", out));
		assertContent("new", out.toByteArray());
		File fetched = new File(tmp.getRoot(), "fetched.txt");
		assertTrue(client.getFile(fromBytes, "txt", fetched.getPath()));
		assertContent("new", Files.readAllBytes(fetched.toPath()));

		// After deletion both read paths report the file as absent: null for bytes and false for a
		// stream.
		assertTrue(client.deleteFile(fromBytes, "txt"));
		assertNull(client.getFileAsBytes(fromBytes, "txt"));
		assertFalse(client.getFile(fromBytes, "txt", new ByteArrayOutputStream()));
	}

	@Test
	public void initFailsOnMissingOrInvalidSettings() throws Exception {
		writeConfig("noMasterConfig", "accessLocalAddress=local.global\n");
		writeConfig("noMasterConfig_nomaster", "timeout=1000\n");
		writeConfig("tfsConfig_cluster", "tfsClusterIndex=12\n");
		writeConfig("tfsConfig_resolution", "autoScaleImgResolutions=100x100,200\n");
		DynamicTfsClient noMaster = new DynamicTfsClient("nomaster");
		noMaster.setTfsConfigId("noMasterConfig");

		// Each is expected to fail init: a blank appKey, an app whose config file does not exist,
		// no masterIp in either config, a cluster index of 12, and a resolution 200 without a
		// height.
		DynamicTfsClient[] clients = { new DynamicTfsClient(" "), new DynamicTfsClient("missing"), noMaster,
				new DynamicTfsClient("cluster"), new DynamicTfsClient("resolution") };
		for (DynamicTfsClient client : clients) {
			try {
				client.init();
				fail("init should fail");
			} catch (TfsInitRuntimeException expected) {
			}
		}
	}

	@Test
	public void nonPositiveOrInvalidNumbersAndBlankTextCountAsUnset() {
		// Zero, negative and non-numeric timeouts are all expected to leave timeout null, and
		// whitespace-only text to give no properties.
		for (String timeout : new String[] { "0", "-5", "abc" }) {
			Properties props = new Properties();
			props.setProperty("timeout", timeout);
			assertNull(timeout, TfsClientConfig.toConfig(props).getTimeout());
		}
		assertTrue(Utils.toProperties(" \n ").isEmpty());
	}

	/**
	 * Compares the Integer getters by value through intValue; a null suffix means the resolution
	 * had none of its own.
	 */
	private static void assertResolution(Resolution resolution, int width, int height, String suffix) {
		assertEquals(width, resolution.getWidth().intValue());
		assertEquals(height, resolution.getHeight().intValue());
		assertEquals(suffix, resolution.getSuffix());
	}

	private static void assertContent(String expected, byte[] data) {
		assertArrayEquals(expected.getBytes(StandardCharsets.UTF_8), data);
	}
}
