// Stand-in for the dictionary engine: the sounds of a base's words (SNDL, SNDW resources).
package com.evrivo.engine;

import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.sound.ISoundCore;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class sldSound implements ISoundCore {
	private final sldPRC prc;
	private final char[][] words;
	private final sldHeader header;
	private final sldStringManager strings = new sldStringManager();

	public sldSound(sldPRC prc) throws sldExceptionResource {
		this.prc = prc;
		String[] list = sldResource.lines(prc, "SNDL", 0);
		words = new char[list.length][];
		for (int i = 0; i < list.length; i++)
			words[i] = list[i].toCharArray();
		header = sldHeader.read(prc, words.length);
	}

	public int getSoundIndex(String word) {
		for (int i = 0; word != null && i < words.length; i++) {
			if (strings.strWCMP(words[i], word.toCharArray()) == 0)
				return i;
		}
		return -1;
	}

	public IDictionaryInfo getInfo() {
		return header;
	}

	public byte[] getSound(int index) throws sldExceptionResource {
		return sldResource.read(prc, "SNDW", index);
	}

	/** From the WAV header of the sound. */
	public SoundData getSoundData(int index) throws sldExceptionResource {
		ByteBuffer wav = ByteBuffer.wrap(getSound(index)).order(ByteOrder.LITTLE_ENDIAN);
		return new SoundData(wav.getInt(24), wav.getShort(22));
	}
}
