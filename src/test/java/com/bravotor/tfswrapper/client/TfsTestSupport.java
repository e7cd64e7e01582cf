/*
 * Base for the tests: before each test it points the config center's configkeeper.dir at a fresh
 * temporary folder, writes config files into that folder's tfsClient group, and builds and
 * inspects images in memory.
 */
package com.bravotor.tfswrapper.client;

import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Points the config center at a temporary folder of each test and makes and checks images.
 */
public abstract class TfsTestSupport {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Before
	public void pointConfigCenterAtTemporaryFolder() {
		// Must run before any client is created, since the config manager reads this property when
		// it opens a config; JUnit runs superclass @Before methods before a subclass's, so their
		// config writes already land here.
		System.setProperty("configkeeper.dir", tmp.getRoot().getPath());
	}

	/** Writes the config of dataId in the group tfsClient, replacing the file in one move. */
	protected void writeConfig(String dataId, String text) throws IOException {
		File group = new File(tmp.getRoot(), "tfsClient");
		group.mkdirs();
		File part = new File(group, dataId + ".part");
		Files.write(part.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Writing to a .part file and then moving it stops the watcher, which re-reads every
		// second, from seeing and pushing a half-written config.
		Files.move(part.toPath(), new File(group, dataId + ".properties").toPath(), StandardCopyOption.ATOMIC_MOVE,
				StandardCopyOption.REPLACE_EXISTING);
	}

	protected static byte[] image(int width, int height, String format) throws IOException {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// A red gradient across x and a green one down y give scaling some content; for
				// example, x=200 of width 400 gives red 200*255/400 = 127.
				img.setRGB(x, y, (x * 255 / width) << 16 | (y * 255 / height) << 8);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	protected String imageFile(String name, int width, int height) throws IOException {
		File file = new File(tmp.getRoot(), name);
		// The format comes from the file name's suffix, png for photo.png.
		Files.write(file.toPath(), image(width, height, Utils.suffixOfFile(name)));
		return file.getPath();
	}

	/** Decodes data and checks its size and format ("png" or "jpeg"). */
	protected static void assertImage(byte[] data, int width, int height, String format) throws IOException {
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
		// Takes the first reader that recognises the data, so the format checked is what the bytes
		// are, not what a name says.
		ImageReader reader = ImageIO.getImageReaders(in).next();
		reader.setInput(in);
		assertEquals(format, reader.getFormatName().toLowerCase());
		assertEquals(width, reader.getWidth(0));
		assertEquals(height, reader.getHeight(0));
	}
}
