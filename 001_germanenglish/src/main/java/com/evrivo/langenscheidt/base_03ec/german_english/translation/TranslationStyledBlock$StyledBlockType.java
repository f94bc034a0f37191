package com.evrivo.langenscheidt.base_03ec.german_english.translation;

/**
 * The kinds of blocks, in the order of the engine's block type numbers.
 */
public enum TranslationStyledBlock$StyledBlockType
{
    BlockTypeText,
    BlockTypePhonetic,
    BlockTypeMorphoNoPressed,
    BlockTypeMetaData;
}
