// Stand-in for the dictionary engine: a resource fault (515 file not opened, 516 missing resource or file).
package com.evrivo.engine;

public class sldExceptionResource extends sldException {
	public sldExceptionResource(int code) {
		super("resource error " + code);
	}
}
