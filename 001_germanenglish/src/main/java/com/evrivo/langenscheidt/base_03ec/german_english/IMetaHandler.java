package com.evrivo.langenscheidt.base_03ec.german_english;

import java.util.HashMap;

/**
 * Receives an attribute string, or a string with its parameter map.
 */
public interface IMetaHandler
{
	public void handle(String attr);

	public void handleWithParams(String s, HashMap params);
}
