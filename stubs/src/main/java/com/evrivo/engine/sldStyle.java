// Stand-in for the dictionary engine: a style of article text, from the base's style table.
package com.evrivo.engine;

public class sldStyle {
	public int id;
	public int color; // 0xRRGGBB
	public int fontStyle; // bit 0 bold, bit 1 italic
	public int size; // 0 normal, 1 big, 2 small
	public int scriptPosition; // 0 normal, 1 sub, 2 super
	public boolean underline;
	String name; // "{name}" switches to it in an article
	int side; // language of its text: 0 none, 1 source, 2 target
	int block; // BLOCK_TEXT or BLOCK_PHONETIC
}
