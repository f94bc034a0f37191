/*
 * Marker interface with no methods, implemented by BaseFormatter.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter;

public interface IFormatter
{
}
