package com.evrivo.langenscheidt.base_03ec.german_english;

import java.util.HashMap;

/**
 * Receives an attribute string, or a string with its parameter map.
 */
public interface IMetaHandler
{
	public void closeTag(String attr);

	public void openTag(String s, HashMap params);
}
