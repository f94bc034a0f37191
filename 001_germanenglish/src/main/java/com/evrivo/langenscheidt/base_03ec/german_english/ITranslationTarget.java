package com.evrivo.langenscheidt.base_03ec.german_english;

/**
 * The Interface ITranslationTarget.
 * 
 */
public interface ITranslationTarget
{

}
