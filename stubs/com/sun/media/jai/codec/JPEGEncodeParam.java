// Stand-in for JAI's com.sun.media.jai.codec.JPEGEncodeParam (no registry serves JAI): the JPEG
// encoding options; only the quality (0..1) is used.
package com.sun.media.jai.codec;

public class JPEGEncodeParam {

	private float quality = 0.75f;

	public float getQuality() {
		return quality;
	}

	public void setQuality(float quality) {
		this.quality = quality;
	}
}
