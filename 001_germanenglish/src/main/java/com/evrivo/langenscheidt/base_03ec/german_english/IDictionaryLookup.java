package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.sldExceptionInternal;
import com.evrivo.engine.sldExceptionResource;

/**
 * The Interface IDictionaryLookup.
 * 
 */
public interface IDictionaryLookup extends IDictionaryLookup2
{

	/**
	 * Checks for word.
	 * 
	 * @param text
	 *            the text
	 * 
	 * @return true, if successful
	 */
	public boolean contains(String text);

	/**
	 * Lookup index.
	 * 
	 * @param text
	 *            the text
	 * @return the int
	 * @throws sldExceptionInternal
	 *             the sld exception internal
	 * @throws sldExceptionResource
	 *             the sld exception resource
	 */
	public int getWordIndex(String text) throws sldExceptionInternal, sldExceptionResource;

	/**
	 * Find index.
	 * 
	 * @param text
	 *            the text
	 * 
	 * @return the int
	 */
	public int getIndex(String text);
}
