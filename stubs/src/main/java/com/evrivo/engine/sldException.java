// Stand-in for the dictionary engine: its base exception.
package com.evrivo.engine;

public class sldException extends Exception {
	public sldException(String msg) {
		super(msg);
	}
}
