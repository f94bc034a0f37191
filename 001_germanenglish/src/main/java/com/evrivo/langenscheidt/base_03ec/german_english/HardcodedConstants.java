/*
 * A final class that declares no members.
 */
package com.evrivo.langenscheidt.base_03ec.german_english;

public final class HardcodedConstants
{
}
