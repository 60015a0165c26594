// Stand-in for JAI's com.sun.media.jai.codec.ImageDecoder (no registry serves JAI): decodes one page
// of an image stream with the javax.imageio reader of the format (JDK 9+ reads TIFF).
package com.sun.media.jai.codec;

import java.io.IOException;
import java.awt.image.RenderedImage;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageInputStreamImpl;

public class ImageDecoder {

	private final String format;
	private final SeekableStream stream;

	ImageDecoder(String format, SeekableStream stream) {
		this.format = format;
		this.stream = stream;
	}

	/**
	 * Unlike JAI's decoder, which decodes a page's tiles on demand, this stub reads the whole page
	 * at once through the first javax.imageio reader for the format.
	 */
	public RenderedImage decodeAsRenderedImage(int page) throws IOException {
		Iterator<ImageReader> readers = ImageIO.getImageReadersByFormatName(format);
		if (!readers.hasNext()) {
			throw new IOException("No image reader for " + format);
		}
		ImageReader reader = readers.next();
		stream.seek(0);
		ImageInputStream input = new ImageInputStreamImpl() {
			@Override
			public int read() throws IOException {
				bitOffset = 0;
				int b = stream.read();
				if (b >= 0) {
					streamPos++;
				}
				return b;
			}

			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				bitOffset = 0;
				int n = stream.read(b, off, len);
				if (n > 0) {
					streamPos += n;
				}
				return n;
			}

			@Override
			public void seek(long pos) throws IOException {
				super.seek(pos);
				stream.seek(pos);
			}
		};
		try {
			reader.setInput(input);
			return reader.read(page);
		} finally {
			reader.dispose();
		}
	}
}
