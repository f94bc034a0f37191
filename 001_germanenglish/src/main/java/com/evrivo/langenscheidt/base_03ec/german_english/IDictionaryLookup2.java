/*
 * An empty interface that IDictionaryLookup extends.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

public interface IDictionaryLookup2
{

}
