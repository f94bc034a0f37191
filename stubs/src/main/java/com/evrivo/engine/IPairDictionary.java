// Stand-in for the dictionary engine: a dictionary linked to its other direction (null when unpaired).
package com.evrivo.engine;

public interface IPairDictionary extends IDictionary {
	IPairDictionary getPair();
}
