// Stand-in for the dictionary engine: a resource read from a file (size counts, data may be longer).
package com.evrivo.engine;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class sldResource {
	public int size;
	public byte[] data;

	static byte[] read(sldPRC prc, String type, int id) throws sldExceptionResource {
		sldResource res = new sldResource();
		synchronized (prc) {
			prc.getResource(res, type, id);
		}
		return res.data == null ? new byte[0] : Arrays.copyOf(res.data, res.size);
	}

	static String[] lines(sldPRC prc, String type, int id) throws sldExceptionResource {
		String text = new String(read(prc, type, id), StandardCharsets.UTF_8);
		return text.isEmpty() ? new String[0] : text.split("\n");
	}
}
