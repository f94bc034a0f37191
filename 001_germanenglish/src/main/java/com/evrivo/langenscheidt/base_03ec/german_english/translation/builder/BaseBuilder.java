package com.evrivo.langenscheidt.base_03ec.german_english.translation.builder;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;

/**
 * Gives formatters the text to show for a block.
 */
public class BaseBuilder
{
    public String buildText(TranslationStyledBlock block)
    {
        return block.getText();
    }
}
