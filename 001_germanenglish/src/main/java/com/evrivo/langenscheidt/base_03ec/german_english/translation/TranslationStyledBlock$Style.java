package com.evrivo.langenscheidt.base_03ec.german_english.translation;

/**
 * The look of a block: colour 0xRRGGBB, font style bits (1 bold, 2 italic), size (0 normal, 1 big,
 * 2 small), script position (0 normal, 1 subscript, 2 superscript) and underline. Styles are equal
 * when all of these are.
 */
public class TranslationStyledBlock$Style
{
    private final int color;
    private final int fontStyle;
    private final int size;
    private final int scriptPosition;
    private final boolean underlined;

    public TranslationStyledBlock$Style(int color, int fontStyle, int size, int scriptPosition, boolean underlined)
    {
        this.color = color;
        this.fontStyle = fontStyle;
        this.size = size;
        this.scriptPosition = scriptPosition;
        this.underlined = underlined;
    }

    public TranslationStyledBlock$Style(TranslationStyledBlock$Style style)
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
        if (!(obj instanceof TranslationStyledBlock$Style))
            return false;

        TranslationStyledBlock$Style style = (TranslationStyledBlock$Style) obj;

        return color == style.color && fontStyle == style.fontStyle && size == style.size
                && scriptPosition == style.scriptPosition && underlined == style.underlined;
    }

    @Override
    public int hashCode()
    {
        return (((color * 31 + fontStyle) * 31 + size) * 31 + scriptPosition) * 2 + (underlined ? 1 : 0);
    }
}
