// Stand-in for JAI's com.sun.media.jai.codec.TIFFDecodeParam (no registry serves JAI): the TIFF
// decoding options. The callers set none and javax.imageio's TIFF reader needs none, so it has no members.
package com.sun.media.jai.codec;

/**
 * Unlike JAI's, which has decoding options, this stub has none.
 */
public class TIFFDecodeParam {
}
