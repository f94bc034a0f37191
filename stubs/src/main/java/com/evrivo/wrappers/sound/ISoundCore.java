// Stand-in for the dictionary engine: a base of word sounds.
package com.evrivo.wrappers.sound;

import com.evrivo.engine.IDictionaryInfo;
import com.evrivo.engine.sldExceptionResource;
import com.evrivo.sound.SoundData;

import java.io.IOException;

public interface ISoundCore {
	int getSoundIndex(String word) throws IOException; // -1 if none

	IDictionaryInfo getInfo(); // getNumberOfWords(): the number of sounds

	byte[] getSound(int index) throws sldExceptionResource, IOException; // a WAV file

	SoundData getSoundData(int index) throws sldExceptionResource, IOException;
}
