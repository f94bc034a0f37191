package com.evrivo.langenscheidt.base_03ec.german_english.translation;

/**
 * One run of article text with one style, linked to its neighbours. The formatter splits and
 * merges these in place.
 */
public class TranslationStyledBlock
{
    public char[] chars;
    public int length;
    public TranslationStyledBlock prev;
    public TranslationStyledBlock next;
    public TranslationStyledBlock$StyledBlockType type = TranslationStyledBlock$StyledBlockType.BlockTypeText;
    public TranslationStyledBlock$Style style;
    public boolean isWord;
    public boolean isClickable;
    public boolean isHyperlink;
    public int languageId;

    public TranslationStyledBlock(int length)
    {
        this.chars = new char[length];
        this.length = length;
    }

    /**
     * The tail of block after its first split chars, unlinked, with the block's type, style,
     * language and flags.
     */
    public TranslationStyledBlock(TranslationStyledBlock block, int split)
    {
        this(block.length - split);
        System.arraycopy(block.chars, split, chars, 0, length);
        type = block.type;
        style = block.style;
        languageId = block.languageId;
        isWord = block.isWord;
        isClickable = block.isClickable;
        isHyperlink = block.isHyperlink;
    }

    public String getText()
    {
        return new String(chars, 0, length);
    }

    public boolean hasSameStyle(TranslationStyledBlock block)
    {
        return style == null ? block.style == null : style.equals(block.style);
    }
}
