// Stand-in for the dictionary engine: named multimedia resources (null if there is no such resource).
package com.evrivo.engine;

public interface IMultimediaDictionary {
	byte[] getMultimedia(String name) throws sldExceptionResource;
}
