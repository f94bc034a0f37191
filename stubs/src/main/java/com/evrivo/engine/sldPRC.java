// Stand-in for the dictionary engine: a file of resources, each found by its type and id.
package com.evrivo.engine;

public interface sldPRC {
	void open(String dir, String name) throws sldExceptionResource;

	void getResource(sldResource res, String type, int id) throws sldExceptionResource;

	void close();
}
