// Stand-in for the dictionary engine: a fault inside the engine (e.g. a word index out of range).
package com.evrivo.engine;

public class sldExceptionInternal extends sldException {
	public sldExceptionInternal(String msg) {
		super(msg);
	}
}
