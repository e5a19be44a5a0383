/*
 * Builds a small JPEG in memory with ImageIO and splices a hand-made EXIF APP1 segment right after
 * the start-of-image marker. It then checks that JpegExifReader returns a tag held in IFD0 and
 * null for a tag that is absent.
 */
package com.welbera.TransEngine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JpegExifReaderTest {
	private static final int TAG_MAKE = 0x010F;
	private static final int TAG_MODEL = 0x0110;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A JPEG with an APP1 EXIF segment holding one IFD0 entry: Make = make. */
	private File jpegWithMake(String make) throws Exception {
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", image);
		byte[] jpeg = image.toByteArray();
		byte[] value = (make + "\0").getBytes("US-ASCII");

		ByteArrayOutputStream tiff = new ByteArrayOutputStream();
		// Big-endian TIFF header: byte order MM, magic number 42 and IFD0 at offset 8, followed by
		// an entry count of 1.
		tiff.write(new byte[] {'M', 'M', 0, 42, 0, 0, 0, 8, 0, 1});
		// Make entry of type 2 (ASCII) whose count is the string plus its NUL. The value sits at
		// offset 26: the 8-byte header, the 2-byte count, the 12-byte entry and the 4-byte
		// next-IFD offset.
		tiff.write(new byte[] {0x01, 0x0F, 0, 2, 0, 0, 0, (byte) value.length, 0, 0, 0, 26});
		tiff.write(new byte[] {0, 0, 0, 0});
		tiff.write(value);

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Only the FF D8 start-of-image marker is copied first, so APP1 follows it directly.
		out.write(jpeg, 0, 2);
		// The segment length counts its own 2 length bytes, the 6-byte Exif header and the TIFF
		// data, but not the FF E1 marker. For "Acme Camera" the value is 12 bytes, the TIFF data
		// 38 and the length 46.
		int length = 2 + 6 + tiff.size();
		out.write(new byte[] {(byte) 0xFF, (byte) 0xE1, (byte) (length >> 8), (byte) length});
		out.write("Exif\0\0".getBytes("US-ASCII"));
		tiff.writeTo(out);
		out.write(jpeg, 2, jpeg.length - 2);
		File file = tmp.newFile("exif.jpg");
		Files.write(file.toPath(), out.toByteArray());
		return file;
	}

	@Test
	public void readsTagAndNullForAbsentOne() throws Exception {
		File file = jpegWithMake("Acme Camera");
		JpegExifReader reader = new JpegExifReader();
		assertEquals("Acme Camera", reader.getTag(TAG_MAKE, file));
		assertNull(reader.getTag(TAG_MODEL, file));
	}
}
