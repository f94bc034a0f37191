// Stand-in for the dictionary engine: big-endian numbers of a resource file.
package com.evrivo.engine;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class HexUtils {
	public static int readIntPrc(RandomAccessFile f) throws IOException {
		return f.readInt();
	}

	public static int readShortPrc(RandomAccessFile f) throws IOException {
		return f.readUnsignedShort();
	}
}
