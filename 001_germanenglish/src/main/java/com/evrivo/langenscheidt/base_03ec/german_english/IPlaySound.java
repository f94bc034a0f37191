/*
 * A callback taking a ViewHolderList row and a button id.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

public interface IPlaySound
{
	void playSound(ViewHolderList v, int btnId);
}
