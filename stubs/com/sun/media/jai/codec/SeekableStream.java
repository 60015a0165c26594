// Stand-in for JAI's com.sun.media.jai.codec.SeekableStream (no registry serves JAI): an input stream
// that can change its read position, which the decoders need for random access.
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

public abstract class SeekableStream extends InputStream {

	public abstract void seek(long pos) throws IOException;
}
