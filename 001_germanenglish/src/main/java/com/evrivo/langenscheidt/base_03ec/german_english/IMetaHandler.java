package com.evrivo.langenscheidt.base_03ec.german_english;

import java.util.HashMap;

/**
 * Receives the name of a closing tag, or the name of an opening tag with its parameter map.
 */
public interface IMetaHandler
{
	public void closeTag(String tag);

	public void openTag(String tag, HashMap params);
}
