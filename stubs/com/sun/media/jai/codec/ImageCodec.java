// Stand-in for JAI's com.sun.media.jai.codec.ImageCodec (no registry serves JAI): the factory for
// decoders and encoders of a named format ("tiff", "jpeg", ...), which javax.imageio does the work for.
package com.sun.media.jai.codec;

import java.io.OutputStream;

public final class ImageCodec {

	private ImageCodec() {
	}

	public static ImageDecoder createImageDecoder(String name, SeekableStream src, TIFFDecodeParam param) {
		return new ImageDecoder(name, src);
	}

	public static ImageEncoder createImageEncoder(String name, OutputStream dst, JPEGEncodeParam param) {
		return new ImageEncoder(name, dst, param);
	}
}
