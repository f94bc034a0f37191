/*
 * Reads named resources from a ".prc" file through a RandomAccessFile kept open between calls.
 * open records the file size, skips a 76-byte header and reads the record count. getResource then
 * scans the records (name, type, offset), and open must succeed before it is called.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.HexUtils;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldPRC;
import com.evrivo.engine.sldResource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FastSldFile implements sldPRC {

	private String path;
	private RandomAccessFile detachedFile;

	private boolean opened = false;
	private long resourcesOffset;
	private int resourcesCount;
	private int sizePrc;

	private void seekToData() throws IOException {
		detachedFile.seek(resourcesOffset);
	}

	private boolean skipBytes(long bytesCount) throws IOException {
		detachedFile.seek(detachedFile.getFilePointer() + bytesCount);
		return true;
	}

	@Override
	public void close() {
		try {
			if (detachedFile != null)
				detachedFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void getResource(sldResource res, String strName, int nID) throws sldExceptionResource {

		if(!opened) {
			throw new sldExceptionResource(515);
		}

		// Packs the low byte of the first four characters big-endian, so "ABCD" becomes
		// 0x41424344; strName needs at least four characters.
		int nameCode = ((strName.charAt(0) & 0xFF ) << 24) + ((strName.charAt(1) & 0xFF ) << 16) +
			           ((strName.charAt(2) & 0xFF ) << 8 ) +  (strName.charAt(3) & 0xFF );

		try {

			seekToData();

			// Passes the 76-byte header and the record count to reach the first record.
			skipBytes(78);

			for (int i = 0; i < resourcesCount; i++) {

				int localName = HexUtils.readIntPrc(detachedFile);
				int localType = HexUtils.readShortPrc(detachedFile);
				int localOffset = HexUtils.readIntPrc(detachedFile);

				if(localName == nameCode && localType == nID) {

					int size;
					// A resource ends where the next record's begins: offsets 100 and 160 give 60
					// bytes. The last record runs to the file end, so offset 900 in a 1000-byte
					// file gives 100.
					if (i < resourcesCount -1) { // not last record - next record
						// skip next record's name
						HexUtils.readIntPrc(detachedFile);
						// and its type
						HexUtils.readShortPrc(detachedFile);
						int nextOffset = HexUtils.readIntPrc(detachedFile);
						size = nextOffset - localOffset;

					} else { // last record
						size = sizePrc - localOffset;
					}

					seekToData();
					skipBytes(localOffset);

					if (res != null) {
						res.size = size;
						// An existing buffer is reused when big enough, so only the first res.size
						// bytes are meaningful.
						if(res.data == null || res.size > res.data.length) {
							res.data = new byte[res.size];
						}

						detachedFile.readFully(res.data, 0, size);
					}

					return;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached when no record matches both name and type, or when reading failed.
		throw new sldExceptionResource(516);
	}

	@Override
	public void open(String dir, String name) throws sldExceptionResource {

		if(!dir.endsWith("/")) dir += "/";
		path = dir + name + ".prc";

		File rawfile = new File(path);
		try {
			detachedFile = new RandomAccessFile(rawfile, "r");


			this.sizePrc = (int) detachedFile.length();
			this.resourcesOffset = detachedFile.getFilePointer();

			skipBytes(76);

			resourcesCount = HexUtils.readShortPrc(detachedFile);

		} catch (SecurityException e) {
			e.printStackTrace();
			throw new sldExceptionResource(516);
		} catch (IOException e) {
			e.printStackTrace();
			close();
			throw new sldExceptionResource(516);
		}

		// Set only after the header and count are read, so getResource refuses a half-opened file.
		opened = true;
	}

}
