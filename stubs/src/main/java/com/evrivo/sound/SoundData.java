// Stand-in for the dictionary engine: the format of a sound, for playback.
package com.evrivo.sound;

public class SoundData {
	private final int sampleRate;
	private final int channels;
	private final int bitsPerSample;

	public SoundData(int sampleRate, int channels, int bitsPerSample) {
		this.sampleRate = sampleRate;
		this.channels = channels;
		this.bitsPerSample = bitsPerSample;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public int getChannels() {
		return channels;
	}

	public int getBitsPerSample() {
		return bitsPerSample;
	}
}
