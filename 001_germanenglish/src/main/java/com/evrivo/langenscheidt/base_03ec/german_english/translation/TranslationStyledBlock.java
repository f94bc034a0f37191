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
    public StyledBlockType type = StyledBlockType.BlockTypeText;
    public Style style;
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

    /**
     * The look of a block: colour 0xRRGGBB, font style bits (1 bold, 2 italic), size (0 normal, 1 big,
     * 2 small), script position (0 normal, 1 subscript, 2 superscript) and underline. Styles are equal
     * when all of these are.
     */
    public static class Style
    {
        private final int color;
        private final int fontStyle;
        private final int size;
        private final int scriptPosition;
        private final boolean underlined;

        public Style(int color, int fontStyle, int size, int scriptPosition, boolean underlined)
        {
            this.color = color;
            this.fontStyle = fontStyle;
            this.size = size;
            this.scriptPosition = scriptPosition;
            this.underlined = underlined;
        }

        public Style(Style style)
        {
            this(style.color, style.fontStyle, style.size, style.scriptPosition, style.underlined);
        }

        public int getColor()
        {
            return color;
        }

        public int getFontStyle()
        {
            return fontStyle;
        }

        public int getSize()
        {
            return size;
        }

        public int getScriptPosition()
        {
            return scriptPosition;
        }

        public boolean isUnderlined()
        {
            return underlined;
        }

        @Override
        public boolean equals(Object obj)
        {
            if (!(obj instanceof Style))
                return false;

            Style style = (Style) obj;

            return color == style.color && fontStyle == style.fontStyle && size == style.size
                    && scriptPosition == style.scriptPosition && underlined == style.underlined;
        }

        @Override
        public int hashCode()
        {
            return (((color * 31 + fontStyle) * 31 + size) * 31 + scriptPosition) * 2 + (underlined ? 1 : 0);
        }
    }

    /**
     * The kinds of blocks, in the order of the engine's block type numbers.
     */
    public enum StyledBlockType
    {
        BlockTypeText,
        BlockTypePhonetic,
        BlockTypeMorphoNoPressed,
        BlockTypeMetaData;
    }
}
