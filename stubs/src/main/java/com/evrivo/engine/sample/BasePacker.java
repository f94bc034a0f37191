// Stand-in for the dictionary engine: packs the readable sample base (stubs/base) into base files.
package com.evrivo.engine.sample;

import com.evrivo.engine.sldStr;
import com.evrivo.engine.sldStringManager;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/**
 * Each "<name>.txt" of the source holds "key=value" header lines (type DICT, SOND or MORF), a blank
 * line, then its body; lines starting with '#' are comments. A medium "x.png" is kept in Base64
 * in "x.png.txt". The resources written are described at the top of sldDictionary.
 */
public class BasePacker {
	public static void main(String[] args) {
		pack(new File(args[0]), new File(args[1]));
	}

	public static void pack(File sourceDir, File outDir) {
		try {
			outDir.mkdirs();
			for (String name : new String[] {"de_en", "en_de", "de_sound", "en_sound", "de_morph", "en_morph"}) {
				List<String> lines = read(new File(sourceDir, name + ".txt"));
				List<String> head = lines.subList(0, lines.indexOf(""));
				List<String> body = new ArrayList<>(lines.subList(head.size(), lines.size()));
				body.removeIf(String::isEmpty);
				List<Object[]> res = new ArrayList<>();
				add(res, "HEAD", 0, String.join("\n", head));
				String type = value(head, "type");
				if (type.equals("DICT")) {
					dictionary(sourceDir, value(head, "media"), body, res);
				} else if (type.equals("SOND")) {
					// "word hertz seconds" lines
					add(res, "SNDL", 0, String.join("\n", body).replaceAll(" .*", ""));
					for (int i = 0; i < body.size(); i++) {
						String[] f = body.get(i).split(" ");
						res.add(new Object[] {"SNDW", i, wav(Double.parseDouble(f[1]), Double.parseDouble(f[2]))});
					}
				} else {
					add(res, "FORM", 0, String.join("\n", body));
				}
				write(new File(outDir, name + ".prc"), name, type, res);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static String value(List<String> head, String key) {
		for (String line : head) {
			if (line.startsWith(key + "="))
				return line.substring(key.length() + 1);
		}
		return "";
	}

	private static List<String> read(File file) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#"))
				lines.add(line.trim());
		}
		return lines;
	}

	private static void add(List<Object[]> res, String type, int id, String text) {
		res.add(new Object[] {type, id, text.getBytes(StandardCharsets.UTF_8)});
	}

	/** Entries: "= word" or "= word | alternative", then article lines (joined by a space). */
	private static void dictionary(File dir, String mediaNames, List<String> body, List<Object[]> res) throws IOException {
		add(res, "STYL", 0, String.join("\n", read(new File(dir, "styles.txt"))));
		List<String[]> entries = new ArrayList<>();
		for (String line : body) {
			if (line.startsWith("= ")) {
				String[] word = line.substring(2).split(" \\| ", 2);
				entries.add(new String[] {word[0], word.length > 1 ? "\t" + word[1] : "", null});
			} else {
				String[] entry = entries.get(entries.size() - 1);
				entry[2] = entry[2] == null ? line : entry[2] + " " + line;
			}
		}
		sldStringManager strings = new sldStringManager();
		entries.sort((a, b) -> {
			int c = strings.strWCMP(a[0].toCharArray(), b[0].toCharArray());
			return c != 0 ? c : sldStr.strWCmp(a[0].toCharArray(), b[0].toCharArray());
		});
		StringBuilder list = new StringBuilder();
		for (String[] entry : entries)
			list.append(entry[0]).append(entry[1]).append('\n');
		add(res, "WORD", 0, list.toString());
		for (int i = 0; i < entries.size(); i++)
			add(res, "ARTC", i, entries.get(i)[2]);
		String[] media = mediaNames.split("\\|");
		for (int i = 0; i < media.length && !media[i].isEmpty(); i++)
			res.add(new Object[] {"MEDI", i, Base64.getDecoder().decode(String.join("", read(new File(dir, media[i] + ".txt"))))});
	}

	/** 76-byte header (name; type and creator at 60), count, records (type, id, offset), data. */
	private static void write(File file, String name, String type, List<Object[]> res) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		byte[] head = new byte[76];
		System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, head, 0, name.length());
		System.arraycopy((type + "SMPL").getBytes(StandardCharsets.US_ASCII), 0, head, 60, 8);
		out.write(head);
		out.writeShort(res.size());
		int offset = 78 + 10 * res.size();
		for (Object[] r : res) {
			out.writeBytes((String) r[0]);
			out.writeShort((Integer) r[1]);
			out.writeInt(offset);
			offset += ((byte[]) r[2]).length;
		}
		for (Object[] r : res)
			out.write((byte[]) r[2]);
		Files.write(file.toPath(), bytes.toByteArray());
	}

	/** A tone: 8 kHz, mono, 16-bit PCM. */
	private static byte[] wav(double hertz, double seconds) {
		int n = (int) (8000 * seconds);
		ByteBuffer b = ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * n);
		b.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1);
		b.putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16);
		b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * n);
		for (int i = 0; i < n; i++)
			b.putShort((short) (8000 * Math.sin(2 * Math.PI * hertz * i / 8000)));
		return b.array();
	}
}
