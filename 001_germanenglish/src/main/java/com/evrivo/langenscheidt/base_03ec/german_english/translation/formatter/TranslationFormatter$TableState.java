package com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter;

/**
 * GONE collapses tables into a link, and VISIBLE renders them inline.
 */
public enum TranslationFormatter$TableState {
   GONE,
   VISIBLE;
}
