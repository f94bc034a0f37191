/*
 * Renders the linked blocks of a BlockContainer into one SpannableStringBuilder. format walks from
 * the container's first block along each next link, appending text from the builder and adding
 * spans for the block style. Phonetic blocks add no text; they only trim a trailing '[' or '/',
 * and the text block after them loses a leading ']' or '/'. Output is created once in the
 * constructor, so each format call appends to it.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.BlockContainer;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.BaseBuilder;

public class SpannableFormatter extends BaseFormatter
{
    private BaseBuilder textBuilder;

    private SpannableStringBuilder output = null;

    public SpannableFormatter(BaseBuilder textBuilder, BlockContainer container)
    {
        super(container);
        this.textBuilder = textBuilder;
        this.output = new SpannableStringBuilder();
    }

    @Override
    public final void format()
    {
        // ---------- Iterate through all text blocks
        String currText;
        TranslationStyledBlock.Style currStyle;

        for (TranslationStyledBlock block = container.getFirstBlock(); block != null; block = block.next)
        {
            switch (block.type)
            {
                case BlockTypePhonetic:
                {
                    // Only a phonetic block that starts the list or follows a text block trims;
                    // after any other block type the output stays as is.
                    if (block.prev != null && block.prev.type != TranslationStyledBlock.StyledBlockType.BlockTypeText)
                        break;
                    // ignore transcription braces characters before
                    int textLen = output.length();
                    // The textLen check keeps charAt off empty output; e.g. "Haus [" (length 6)
                    // becomes "Haus ".
                    if (textLen > 0 && (output.charAt(textLen-1) == '[' || output.charAt(textLen-1) == '/'))
                    {
                        output.delete(textLen-1, textLen);
                    }
                }
                break;
                case BlockTypeText:
                {
                    // Empty text blocks add no text and no spans.
                    if (block.length == 0)
                        break;
                    currStyle = block.style;
                    currText = textBuilder.buildText(block);
                    // ignore transcription braces characters
                    if (block.prev != null && block.prev.type == TranslationStyledBlock.StyledBlockType.BlockTypePhonetic
                            && (currText.startsWith("]") || currText.startsWith("/")))
                    {
                        // E.g. "] noun" becomes " noun", so endPos below uses the trimmed length.
                        currText = currText.substring(1);
                    }

                    // Span bounds are taken before appending; with 10 chars already present and 5
                    // new ones, spans cover 10 to 15.
                    final int startPos = output.length();
                    final int endPos = startPos + currText.length();
                    output.append(currText);
                    // ORing with 0xFF000000 forces full alpha, so a color such as 0x0000FF is
                    // drawn as opaque 0xFF0000FF. EXCLUSIVE_EXCLUSIVE keeps later appended text
                    // from inheritting this span.
                    output.setSpan(  new ForegroundColorSpan(currStyle.getColor() | 0xFF000000 ), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );

					// Font style is a bit field, so value 3 applies both the bold and the italic
					// StyleSpan.
					if((currStyle.getFontStyle() & 0x01) != 0) // bold
                        output.setSpan(  new StyleSpan(Typeface.BOLD), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					if((currStyle.getFontStyle() & 0x02) != 0) // italic
						output.setSpan(  new StyleSpan(Typeface.ITALIC), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					// Any size other than 1 or 2, e.g. 0, leaves the default size.
					if (currStyle.getSize()==1) // big font
                        output.setSpan(  new RelativeSizeSpan(1.25f), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					if (currStyle.getSize()==2) // small font
                        output.setSpan(  new RelativeSizeSpan(0.8f), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					// A script position other than 1 or 2 adds neither span.
					if (currStyle.getScriptPosition()==1) // subscript
                        output.setSpan(  new SubscriptSpan(), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					if(currStyle.getScriptPosition()==2) // superscript
                        output.setSpan(  new SuperscriptSpan(), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
					if (currStyle.isUnderlined()) // underline
                        output.setSpan(  new UnderlineSpan(), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
                }
                break;
                // Any other block type adds nothing to the output.
                default:
                break;
            } // end block type switch
        } // end for
    }

    /**
     * Returns the field itself, so a later format call changes what callers already hold.
     */
    public final SpannableStringBuilder getOutput()
    {
        return output;
    }

}
