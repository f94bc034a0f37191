/*
 * A no-argument callback for a successful registration.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

public interface IRegisterSucces
{
	void onRegisterSuccess();
}
