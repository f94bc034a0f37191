package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.sldExceptionResource;
import com.evrivo.sound.SoundData;
import com.evrivo.wrappers.sound.ISoundCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pronunciations of the words of one language.
 */
public final class Sound
{
	private Sound()
	{
	}

	/**
	 * The sound base of a dictionary's source language, linked to the one of its pair.
	 */
	public static class SoundBase
	{
		private final ISoundCore core;
		private SoundBase pair;

		public SoundBase(ISoundCore core)
		{
			this.core = core;
		}

		public final void setPair(SoundBase pair)
		{
			this.pair = pair;
		}

		public final SoundBase getPair()
		{
			return pair;
		}

		public final boolean isAvailable()
		{
			return core != null;
		}

		public final ISoundCore getCore()
		{
			return core;
		}

		public final boolean hasSound(int index)
		{
			return index >= 0 && index < core.getInfo().getNumberOfWords();
		}

		/**
		 * Writes the WAV file of the sound, header included, to file.
		 */
		public final void saveSound(int index, File file) throws sldExceptionResource, IOException
		{
			FileOutputStream out = new FileOutputStream(file);

			try
			{
				out.write(core.getSound(index));
			}
			finally
			{
				out.close();
			}
		}

		/**
		 * The sound as a WAV file in the cache folder of the process.
		 */
		public final File getSoundFile(int index) throws sldExceptionResource, IOException
		{
			File file = File.createTempFile("sound" + index + "_", ".wav");
			file.deleteOnExit();
			saveSound(index, file);

			return file;
		}

		public final SoundData getSoundData(int index) throws sldExceptionResource, IOException
		{
			return core.getSoundData(index);
		}
	}
}
