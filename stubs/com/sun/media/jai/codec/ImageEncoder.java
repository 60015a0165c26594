// Stand-in for JAI's com.sun.media.jai.codec.ImageEncoder (no registry serves JAI): writes an image
// to a stream with the javax.imageio writer of the format, with the JPEG quality if one is given.
package com.sun.media.jai.codec;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder {

	private final String format;
	private final OutputStream out;
	private final JPEGEncodeParam param;

	ImageEncoder(String format, OutputStream out, JPEGEncodeParam param) {
		this.format = format;
		this.out = out;
		this.param = param;
	}

	public void encode(RenderedImage image) throws IOException {
		Iterator<ImageWriter> writers = ImageIO.getImageWritersByFormatName(format);
		if (!writers.hasNext()) {
			throw new IOException("No image writer for " + format);
		}
		ImageWriter writer = writers.next();
		ImageWriteParam writeParam = writer.getDefaultWriteParam();
		if (param != null) {
			writeParam.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
			writeParam.setCompressionQuality(param.getQuality());
			image = toRGB(image);
		}
		ImageOutputStream output = ImageIO.createImageOutputStream(out);
		try {
			writer.setOutput(output);
			writer.write(null, new IIOImage(image, null, null), writeParam);
		} finally {
			output.close();
			writer.dispose();
		}
	}

	/** JPEG has neither alpha nor palettes: such images are drawn onto white RGB. */
	private static RenderedImage toRGB(RenderedImage image) {
		if (!image.getColorModel().hasAlpha() && !(image.getColorModel() instanceof IndexColorModel)) {
			return image;
		}
		BufferedImage rgb = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.drawRenderedImage(image, new AffineTransform());
		g.dispose();
		return rgb;
	}
}
