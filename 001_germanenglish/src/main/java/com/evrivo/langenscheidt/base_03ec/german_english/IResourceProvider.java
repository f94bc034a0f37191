package com.evrivo.langenscheidt.base_03ec.german_english;

import java.io.InputStream;

/**
 * The Interface IResourceProvider.
 * 
 */
public interface IResourceProvider
{

	/**
	 * Gets the name.
	 * 
	 * @return the name
	 */
	public String getName();

	/**
	 * Open resource.
	 * 
	 * @param resourceName
	 *            the resource name
	 * 
	 * @return the input stream
	 */
	public InputStream openResource(String resourceName);
}
