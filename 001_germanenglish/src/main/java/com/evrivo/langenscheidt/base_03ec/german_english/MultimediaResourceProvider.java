/*
 * Serves a dictionary's multimedia by name: getName is the dictionary id as text, and openResource
 * wraps the engine's bytes in a stream.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.engine.IMultimediaDictionary;
import com.evrivo.engine.sldExceptionResource;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Serves the named pictures of a dictionary.
 */
public class MultimediaResourceProvider implements IResourceProvider
{
	private final Dictionary dictionary;

	public MultimediaResourceProvider(Dictionary dictionary)
	{
		this.dictionary = dictionary;
	}

	@Override
	public String getName()
	{
		return String.valueOf(dictionary.getDictId());
	}

	@Override
	public InputStream openResource(String resourceName)
	{
		try
		{
			// The cast assumes that the engine dictionary implements IMultimediaDictionary.
			byte[] data = ((IMultimediaDictionary) dictionary.dictionary).getMultimedia(resourceName);

			return data != null ? new ByteArrayInputStream(data) : null;
		}
		catch (sldExceptionResource e)
		{
			// A missing resource and a resource error both give null; for an error, the stack
			// trace is printed as well.
			e.printStackTrace();

			return null;
		}
	}
}
