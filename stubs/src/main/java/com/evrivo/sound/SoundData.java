// Stand-in for the dictionary engine: the format of a sound, for playback.
package com.evrivo.sound;

public class SoundData {
	private final int sampleRate;
	private final int channels;

	public SoundData(int sampleRate, int channels) {
		this.sampleRate = sampleRate;
		this.channels = channels;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannels() {
		return channels;
	}
}
