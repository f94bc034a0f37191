package com.evrivo.langenscheidt.base_03ec.german_english.translation.builder;

/**
 * MODE_NORMAL writes characters that the page can't show, and phonetic words, as images.
 */
public enum HtmlBuilder$FormattedMode
{
    MODE_NORMAL;
}
