/*
 * Writes a small resource file by hand, then checks how FastSldFile sizes the resources it reads
 * and how it fails on bad requests.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.evrivo.engine.sldExceptionResource;
import com.evrivo.engine.sldResource;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class FastSldFileTest
{
	@Test
	public void resourceSizeIsTheGapToTheNextOffsetAndTheLastRunsToTheFileEnd() throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// 76 zero bytes come first, then the entry count, 2.
		out.write(new byte[76]);
		out.writeShort(2);
		out.writeBytes("AAAA");
		// Each entry is a four-letter type, a short id and an int offset. 78 bytes plus two
		// 10-byte entries put the data at 98, so AAAA 1 starts there.
		out.writeShort(1);
		out.writeInt(98);
		out.writeBytes("BBBB");
		out.writeShort(2);
		out.writeInt(101);
		// AAAA runs from 98 up to BBBB's offset 101, giving abc. BBBB is the last, so it runs to
		// the file end at 106, giving hello.
		out.writeBytes("abchello");
		File dir = Files.createTempDirectory("prc").toFile();
		Files.write(new File(dir, "two.prc").toPath(), bytes.toByteArray());

		FastSldFile file = new FastSldFile();
		file.open(dir.getPath(), "two");
		sldResource res = new sldResource();
		file.getResource(res, "BBBB", 2);
		assertEquals("hello", new String(res.data, 0, res.size, "US-ASCII"));
		file.getResource(res, "AAAA", 1);
		assertEquals(3, res.size);
		// The 5-byte buffer from the earlier read is reused, so only size gives the resource's
		// length.
		assertEquals(5, res.data.length);
		assertEquals("abc", new String(res.data, 0, res.size, "US-ASCII"));

		// These all throw sldExceptionResource: a known type with an unknown id, a read after
		// close, a file never opened, and a missing file.
		assertThrows(sldExceptionResource.class, () -> file.getResource(new sldResource(), "AAAA", 2));
		file.close();
		assertThrows(sldExceptionResource.class, () -> file.getResource(res, "AAAA", 1));
		assertThrows(sldExceptionResource.class, () -> new FastSldFile().getResource(new sldResource(), "AAAA", 1));
		assertThrows(sldExceptionResource.class, () -> new FastSldFile().open(dir.getPath(), "none"));
	}
}
