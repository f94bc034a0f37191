// Stand-in for the dictionary engine: the names of a dictionary's info entries.
package com.evrivo.engine;

public interface IBrandDictionary {
	String getInfoName(int i) throws sldExceptionResource;

	int getNumberOfInfo();
}
