package com.welbera.TransEngine.util.image;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * <p>Description: 影像压缩实现类</p>
 * Writes a compressed copy of the image into a new temporary file and returns its path, so the
 * original is never returned: the caller sends the copy and then deletes it.
 */
public class ImageZipUtil implements ImageZip {

	/** JPEG quality of the copy */
	private static final float QUALITY = 0.5f;

	@Override
	public String zipImageFileBySuffix(String uploadFilePath) {
		File source = new File(uploadFilePath);
		// Everything after the last dot, lower-cased: "scan.JPG" gives "jpg", and a path with no
		// dot gives the whole path.
		String suffix = uploadFilePath.substring(uploadFilePath.lastIndexOf('.') + 1).toLowerCase();
		try {
			// The copy keeps the source suffix, even when its bytes are written as JPEG.
			File target = File.createTempFile("zip", "." + suffix);
			BufferedImage image = ImageIO.read(source);
			if (image == null) {
				// Not an image ImageIO can decode: the copy is the file as it is.
				Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			} else if ("png".equals(suffix)) {
				ImageIO.write(image, "png", target);
			} else {
				writeJpeg(image, target);
			}
			return target.getPath();
		} catch (IOException e) {
			// Failures surface unchecked, with the source path in the message.
			throw new IllegalStateException("影像压缩失败:" + uploadFilePath, e);
		}
	}

	private void writeJpeg(BufferedImage image, File target) throws IOException {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName("jpg");
		// next throws NoSuchElementException when no JPEG writer is registered.
		ImageWriter writer = writers.next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
		param.setCompressionQuality(QUALITY);
		ImageOutputStream out = ImageIO.createImageOutputStream(target);
		try {
			writer.setOutput(out);
			writer.write(null, new IIOImage(image, null, null), param);
		} finally {
			// Both calls run even when write throws, and the stream is closed before the writer is
			// disposed.
			out.close();
			writer.dispose();
		}
	}
}
