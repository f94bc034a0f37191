/*
 * Turns the linked list of styled dictionary blocks in the container into HTML, sending the output
 * through the shared HtmlBuilder. prepareBlocks first reshapes the list: it splits metadata at
 * every "><", cuts text into word and separator blocks, merges neighbours that share a style, and
 * sets the hyperlink and clickable flags. renderBlocks then walks the list. It writes styled
 * spans, click-to-translate anchors that call g(text, language) and hyperlink anchors. Characters
 * that need images become inline base64 PNGs. Metadata tags go through MetaParser and a
 * MetaHandler into labels, links, tables and images. The fields showText, metaToggle, columnWidth,
 * tableState and tableProvider carry state across blocks and are shared with every MetaHandler.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;

import com.evrivo.langenscheidt.base_03ec.german_english.ClientState;
import com.evrivo.langenscheidt.base_03ec.german_english.Direction;
import com.evrivo.langenscheidt.base_03ec.german_english.IMetaHandler;
import com.evrivo.langenscheidt.base_03ec.german_english.Language;
import com.evrivo.langenscheidt.base_03ec.german_english.MetaParser;
import com.evrivo.langenscheidt.base_03ec.german_english.PhoneticRenderer;
import com.evrivo.langenscheidt.base_03ec.german_english.R;
import com.evrivo.langenscheidt.base_03ec.german_english.ResourceServer;
import com.evrivo.langenscheidt.base_03ec.german_english.Start;
import com.evrivo.langenscheidt.base_03ec.german_english.TranslationUtils;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.BlockContainer;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.HtmlBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TranslationFormatter extends BaseFormatter {
    /**
     * Receives all generated HTML and supplies the Android context, the style indexes, the
     * formatted mode and the current dictionary.
     */
    HtmlBuilder htmlBuilder;
    /**
     * Registers tables behind "table:/" URLs and tracks the current table's columns, rowspans and
     * pending skipped close tag. It is emptied by flush.
     */
    TranslationUtils.TableProvider tableProvider = new TranslationUtils.TableProvider();
    /**
     * GONE collapses each metadata table into one link and hides its text. VISIBLE writes the
     * table as HTML.
     */
    TableState tableState;
    /**
     * When false, text blocks are skipped entirely. renderBlocks resets it to true. MetaHandler
     * clears it when a collapsed table opens or a visible td closes, and sets it when a visible
     * cell opens or a collapsed table closes.
     */
    boolean showText;
    /**
     * Flipped by every metadata block whose text does not start with "<LABEL". While it is true,
     * clickable words open no anchor and close none of their own.
     */
    boolean metaToggle = false;
    /**
     * The right edge of the last cell of the current table row, in percent. Each metadata block
     * gets its own MetaHandler, so the running position is kept here.
     */
    int columnWidth;

    public TranslationFormatter(HtmlBuilder htmlBuilder, BlockContainer container) {
        super(container);
        this.htmlBuilder = htmlBuilder;
    }

    /**
     * With mergedWithNext the block's chars are escaped one by one. Otherwise getText() is used as
     * is. In normal formatted mode the result is replaced by buildStyledHtml output when any char
     * needs an image, or when safe is set (only phonetic word blocks pass true).
     */
    private String renderBlockText(TranslationStyledBlock block,
            boolean mergedWithNext, boolean safe)
    {
        String res;

        if (mergedWithNext) {
            StringBuffer out = new StringBuffer();
            
            // When the test_functionality string resource equals this fixed value, '/' is written
            // without a following <wbr> break hint.
            boolean ignoreWordWrap = htmlBuilder.getContext().getString(R.string.test_functionality).equals("Merriam-Webster");
            for (int i = 0; i < block.length; ++i) {
                appendEscapedChar(out, block.chars[i], ignoreWordWrap);
            }
            res = out.toString();
        } else {
            res = block.getText();
        }
        
        if (htmlBuilder.getFormattedMode() == HtmlBuilder.FormattedMode.MODE_NORMAL) {
            boolean needsImage = false;
            // After the loop needsImage tells whether at least one char needs an image.
            for (int j = 0; j < block.length; j++) {
                needsImage = needsImage || htmlBuilder.needsImage(block.chars[j]);
            }

            if (needsImage || safe) {
                res = buildStyledHtml(block);
            }
        }
        
        return res;
    }
    
    /**
     * Truncates block to its first split chars and links a new block built from block and split
     * right after it. For length 7 and split 3 the block keeps 3 chars. A split at or past the end
     * changes nothing.
     */
    private static void splitBlock(TranslationStyledBlock block, int split) {
        if (split >= block.length)
            return;
    
        TranslationStyledBlock newBlock = new TranslationStyledBlock(block, split);
        block.length = split;
        char[] newBuffer = new char[split];
        System.arraycopy(block.chars, 0, newBuffer, 0, split);
        block.chars = newBuffer;

        // The old successor is relinked before block.next is overwritten, otherwise the tail of
        // the list would be lost.
        if (block.next != null)
            block.next.prev = newBlock;
        newBlock.next = block.next;
        block.next = newBlock;
        newBlock.prev = block;

        // Only the shortened block gets isWord recomputed here. The new block is classified when
        // prepareBlocks reaches it next.
        if (block.length > 0) {
            block.isWord = !isSplitChar(block, block.chars[0]);
        }
    }
    
    /**
     * Escapes only '<' and '>'. Each CR or LF becomes its own <br>, so a CRLF pair gives two
     * breaks.
     */
    private static void appendEscapedChar(StringBuffer out, char ch, boolean ignoreWordWrap) {
        switch (ch) {
        case '<':
            out.append("&lt;");
            break;
        case '>':
            out.append("&gt;");
            break;
        case '\r':
        case '\n':
            out.append("<br>");
            break;
        case '/':
        	if(!ignoreWordWrap)
        		out.append("/<wbr>");
        	else
        		out.append(ch);
        	break;
        default:
            out.append(ch);
        }
    }

    /**
     * Renders the characters collected in str to bitmaps and writes each one as an img tag with
     * base64 PNG data. The bitmaps are recycled and str is cleared, so the next image run starts
     * empty. An empty str writes nothing.
     */
    private static void appendPendingImages(StringBuffer out, SpannableStringBuilder str, boolean negative) {
        if (str.length() > 0) {
            // The image width limit is the screen width minus 10. It falls back to 400 when that
            // is negative.
            int maxImageWidth = ClientState.getScreenWidth() - 10;
            if (maxImageWidth < 0) {
                maxImageWidth = 400;
            }

            PhoneticRenderer renderer = PhoneticRenderer.getInstance();
            float resolution = renderer.getResolution();
            // At a font scale of 100 this gives font = 16, so negativeMargin = 27 / 4.375 ≈ 6.17
            // and a non-phonetic-line image gets margin-bottom of about -3.83px.
            float font = ClientState.getFontScale() * 16 / 100;
            float negativeMargin = (43.0f - font) / 4.375f;

            for (Bitmap bmp : (List<Bitmap>) renderer.render(str, font * resolution, maxImageWidth)) {
                // The bitmap is drawn at font * resolution, so dividing by resolution gives the
                // CSS width. A 200px bitmap at resolution 2 is shown 100 wide.
                int width = (int) (bmp.getWidth() / resolution);
                String data = TranslationUtils.toBase64(bmp);
                out.append("<img width='").append(width).append("' src=\"data:image/png;base64,");
                // Images for a phonetic block that stands on its own line get no negative bottom
                // margin.
                if(negative)
                    out.append(data + "\" style=\"margin-bottom:0px;\"/>");
                else
                    out.append(data + "\" style=\"margin-bottom:-").append(10.0f - negativeMargin).append("px;\"/>");

                // Each bitmap is recycled right after encoding and must not be used afterwards.
                bmp.recycle();
            }
            str.clear();
        }
    }

    /**
     * Phonetic blocks are cut at phonetic separators, all other blocks at ordinary separators.
     */
    private static boolean isSplitChar(TranslationStyledBlock block, char c) {
        if (block.type != TranslationStyledBlock.StyledBlockType.BlockTypePhonetic) {
            return TranslationUtils.isSeparator(c);
        } else {
            return TranslationUtils.isPhoneticSeparator(c);
        }
    }

    /**
     * Wraps the block in a span whose class is S plus the style index. The text is escaped char by
     * char and may still become images in normal mode.
     */
    private void writeStyledSpan(TranslationStyledBlock block) {

        htmlBuilder.append("<span class=\"S");
        htmlBuilder.append(String.valueOf(htmlBuilder.getStyleIndex(block.style)));
        htmlBuilder.append("\">");
        htmlBuilder.append(renderBlockText(block, true, false));
        htmlBuilder.append("</span>");
    }


    /**
     * Builds HTML for one block. Characters that need images, or every character of a phonetic
     * block, are gathered into a spannable with per-character style spans and flushed as images.
     * Other characters are escaped directly. Newlines and the end of an image run flush the
     * images, so images and text keep their order.
     */
    private String buildStyledHtml(TranslationStyledBlock block) {
        StringBuffer out = new StringBuffer();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        boolean phonetic = block.type == TranslationStyledBlock.StyledBlockType.BlockTypePhonetic;
        boolean ignoreWordWrap = htmlBuilder.getContext().getString(R.string.test_functionality).equals("Merriam-Webster");
        boolean isBlockPhoneticLine = false;

        // A phonetic block counts as its own line when each neighbour is absent or contains a
        // newline. For example, a previous block "noun\n" with no next block gives true.
        if (phonetic) {
            boolean isPrevLabel = true;
            boolean isNextLabel = true;

            if(block.prev != null) {
                String prev = block.prev.getText();
                isPrevLabel = prev.contains("\n");
            }

            if(block.next != null) {
                String next = block.next.getText();
                isNextLabel = next.contains("\n");
            }

            isBlockPhoneticLine = isPrevLabel && isNextLabel;
        }

        boolean combiningPair = false;

        char[] pSourceStr = block.chars;

        int size = block.length;
        // prevInImageRun tells whether the previous char belonged to an image run, and inImageRun
        // whether the current char does.
        boolean prevInImageRun = false;
        boolean inImageRun = prevInImageRun;

        for (int i = 0; i < size; ++i) {
            // chunk holds the current char plus one char of lookahead, or '\0' at the end of the
            // block.
            char chunk[] = new char[2];
            chunk[0] = pSourceStr[i];
            chunk[1] = (size > i + 1) ? pSourceStr[i + 1] : '\0';

            if (!phonetic) {
                inImageRun = htmlBuilder.needsImage(chunk[0]);

                // A combining next char is kept with the current char when either of them needs an
                // image. The two are then drawn together and i skips past the mark.
                combiningPair = (inImageRun && TranslationUtils.isCombining(chunk[1]))
                        || (TranslationUtils.isCombining(chunk[1]) && htmlBuilder.needsImage(chunk[1]));

                // an image run ends here, so emit the images collected so far
                if (prevInImageRun && !inImageRun && !combiningPair) {
                    appendPendingImages(out, spannable, isBlockPhoneticLine);
                }
            }

            char ch = chunk[0];

            if (ch == '\n') {
                // Pending images are flushed before the <BR>, so they appear before the line
                // break.
                appendPendingImages(out, spannable, isBlockPhoneticLine);
                out.append("<BR>");
            } else if (!phonetic && !inImageRun
                    && !combiningPair) {
                appendEscapedChar(out, ch, ignoreWordWrap);
            } else {
                // Only at index 0, a space is put into the run before U+0317, so the mark has a
                // preceding character in the rendered image. That space gets no style spans.
                if (ch == '\u0317' && (i == 0)) {
                    spannable.append(" ");
                }

                TranslationStyledBlock.Style style = block.style;

                spannable.append(ch);

                if (combiningPair) {
                    spannable.append(chunk[1]);
                    i++;
                }

                // Every span below covers just the one or two chars appended for this step.
                int charChunkLen = (combiningPair) ? 2 : 1;

                // A script position of 1 means subscript and 2 means superscript.
                if (style.getScriptPosition() == 1) {
                    spannable.setSpan(new SubscriptSpan(),
                            spannable.length() - charChunkLen, spannable
                                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (style.getScriptPosition() == 2) {
                    spannable.setSpan(new SuperscriptSpan(),
                            spannable.length() - charChunkLen, spannable
                                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Bit 1 of the font style is bold, which is not applied to phonetic text. Bit 2 is
                // italic.
                if ((style.getFontStyle() & 1) != 0 && !phonetic) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD),
                            spannable.length() - charChunkLen, spannable
                                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if ((style.getFontStyle() & 2) != 0) {
                    spannable.setSpan(new StyleSpan(Typeface.ITALIC),
                            spannable.length() - charChunkLen, spannable
                                    .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (style.isUnderlined()) {
                    spannable.setSpan(new UnderlineSpan(), spannable.length()
                            - charChunkLen, spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                // Size 1 enlarges to 1.25 and size 2 shrinks to 0.80. Other sizes keep the
                // default.
                if (style.getSize() == 1) {
                    spannable.setSpan(new RelativeSizeSpan(1.25f), spannable
                            .length()
                            - charChunkLen, spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (style.getSize() == 2) {
                    spannable.setSpan(new RelativeSizeSpan(0.80f), spannable
                            .length()
                            - charChunkLen, spannable.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                int color = style.getColor();
                // Forces full opacity. For example, 0x336699 becomes 0xFF336699.
                color |= 0xFF000000;
                spannable.setSpan(new ForegroundColorSpan(color), spannable
                        .length()
                        - charChunkLen, spannable.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A combining pair also counts as an image run, so the next plain char flushes the
            // run.
            prevInImageRun = inImageRun || combiningPair;
        }

        // Flushes any run still open when the block ends.
        appendPendingImages(out, spannable, isBlockPhoneticLine);

        return out.toString();
    }

    /**
     * Registers the table and prefixes its key, giving "table:/" plus the key for action "table".
     */
    public final String buildTableUrl(String action, TranslationUtils.Table table) {
        return action + ":/" + tableProvider.register(table);
    }

    public final String buildImageUrl(String filename, String string) {
        Uri uri = ResourceServer.getInstance(htmlBuilder.getDictionaryManager().getResourceKey())
                    .getResourceUri(filename, new SpannableStringBuilder(string));

        return uri.toString().replaceFirst("http", "image");
    }

    @Override
    public final void format() {
        // Rendering reads isWord and isClickable, which prepareBlocks sets.
        renderBlocks(container.getFirstBlock());
    }

    /**
     * Resets showText, writes every block by its type, then calls htmlBuilder.finish().
     */
    public final void renderBlocks(TranslationStyledBlock block) {
        showText = true;
        TranslationStyledBlock current = block;
        while (current != null) {
            switch (current.type) {
            case BlockTypeText: {
                if (!showText)
                    break;

                if (!current.isWord) {
                    writeStyledSpan(current);
                    break;
                }

                // If the previous block was a clickable word, the anchor for this run is already
                // open, so no second one is started.
                boolean prevClickableWord = false;
                if (current.prev != null && current.prev.type == TranslationStyledBlock.StyledBlockType.BlockTypeText) {
                    if (current.prev.isClickable && current.prev.isWord)
                        prevClickableWord = true;
                }

                boolean skipLink = prevClickableWord || metaToggle;

                boolean wrapped = false;
                if (current.isClickable && !skipLink && !current.isHyperlink) {
                    int srcLanguage = current.languageId;
                    Direction direction = htmlBuilder.getDictionaryManager().getDirection();
                    // Language id 5 stays 5 when the dictionary direction is from Chinese, becomes
                    // 1 when it is to Chinese, and becomes 4 otherwise.
                    if (srcLanguage == 5)
                        if (direction.getFrom().equals(Language.Chinese))
                            srcLanguage = 5;
                        else if (direction.getTo().equals(Language.Chinese))
                            srcLanguage = 1;
                        else
                            srcLanguage = 4;

                    // wrapped stays true only if every block of the consecutive clickable-word run
                    // has the same style as current. The style class then goes on the anchor and
                    // no inner span is written.
                    wrapped = true;
                    TranslationStyledBlock last = current;
                    while (last != null
                            && last.type == TranslationStyledBlock.StyledBlockType.BlockTypeText
                            && last.isClickable && last.isWord) {
                        wrapped &= last.hasSameStyle(current);
                        last = last.next;
                    }

                    String text = null;
                    // The lookup text is the whole run joined, so a click looks up the full phrase
                    // and not just this block.
                    if (current.isClickable) {
                        StringBuilder out = new StringBuilder();
                        last = current;
                        while (last != null
                                && last.type == TranslationStyledBlock.StyledBlockType.BlockTypeText
                                && last.isClickable && last.isWord) {
                            out.append(last.getText());
                            last = last.next;
                        }
                        text = out.toString();
                    }

                    if (text != null) {
                        StringBuffer tmp = new StringBuffer();
                        tmp.append("g('").append(text).append("',")
                                .append(srcLanguage).append(");");
                        htmlBuilder.append("<a onClick=\"");
                        htmlBuilder.append(tmp.toString());
                        htmlBuilder.append("\"");
                        if (wrapped) {
                            htmlBuilder.append(" class=\"S");
                            htmlBuilder.append(String.valueOf(htmlBuilder.getStyleIndex(current.style)));
                            htmlBuilder.append("\"");
                        }
                        htmlBuilder.append("/>");
                    }
                }

                if (current.isHyperlink) {
                    htmlBuilder.append(
                                "<a onClick=\"javascript: window.location='");
                    String trimmed = current.getText().trim();
                    if (trimmed.contains("@")) {
                        htmlBuilder.append("mailto:");
                    } else {
                        htmlBuilder.append("http://");                    
                    }
                    htmlBuilder.append(Uri.encode(trimmed));
                    htmlBuilder.append("'\">");
                }

                if (!wrapped) {
                    htmlBuilder.append("<span class=\"S");
                    htmlBuilder.append(String.valueOf(htmlBuilder.getStyleIndex(current.style)));
                    htmlBuilder.append("\">");
                }

                htmlBuilder.append(renderBlockText(current, false, false));

                if (!wrapped) {
                    htmlBuilder.append("</span>");
                }

                if (current.isHyperlink) {
                    htmlBuilder.append("</a>");
                }

                // The anchor stays open while the next block continues the clickable-word run, or
                // while metaToggle is set.
                boolean closeAnchor = true;
                if (current.next == null) {
                    closeAnchor = true;
                } else if (((current.next.type == TranslationStyledBlock.StyledBlockType.BlockTypeText)
                        && (current.next.isClickable)
                        && (current.next.isWord)) || metaToggle) {
                    closeAnchor = false;
                }

                // && binds first, so the anchor closes when the block is clickable and closeAnchor
                // holds, or whenever wrapped is true.
                if (current.isClickable && closeAnchor || wrapped) {
                    htmlBuilder.append("</a>");
                }

                break;
            }

            case BlockTypePhonetic: {
                // Word blocks pass safe = true, which forces image output in normal mode.
                // Separator blocks go through writeStyledSpan.
                if (current.isWord) {
                    htmlBuilder.append("<span class=\"S");
                    htmlBuilder.append(String.valueOf(htmlBuilder.getStyleIndex(current.style)));
                    htmlBuilder.append("\">");
                    htmlBuilder.append(renderBlockText(current, false, true));
                    htmlBuilder.append("</span>");
                } else {
                    writeStyledSpan(current);
                }

                break;
            }

            case BlockTypeMorphoNoPressed:
                writeStyledSpan(current);
                break;

            case BlockTypeMetaData: {
                // Only the first "<...>" in the text is parsed. For xx<row>yy only "<row>" reaches
                // the parser, and text without both brackets parses nothing.
                String meta = current.getText();
                StringBuffer tmp = new StringBuffer();

                MetaParser parser = new MetaParser();

                // The handler writes into tmp, which is appended as a whole after parsing.
                parser.setHandler(new MetaHandler(this, tmp, current));

                if(meta.length() > 0) {
                    int start = 0;

                    start = meta.indexOf('<', 0);

                    if(start != -1) {
                        int end = meta.indexOf('>', start);

                        if( (end != -1) && (start < end) ) {
                            meta = meta.substring(start, end + 1);
                            parser.parse(meta);
                        }
                    }
                }

                if(!(current.getText().startsWith("<LABEL"))) {
                    metaToggle = !metaToggle;
                }

                htmlBuilder.append(tmp.toString());

                break;
            }

            // Other block types write nothing.
            default:
                ;
            }

            current = current.next;
        }

        htmlBuilder.finish();
    }

    /**
     * Controls whether later metadata tables are collapsed or written out, so set it before
     * rendering.
     */
    public final void setTableState(TableState state) {
        tableState = state;
    }

    @Override
    public final void flush() {
        // Also clears the tables registered during rendering.
        super.flush();
        tableProvider.clear();
    }
    
    /**
     * Reshapes the block list before rendering. Each visit makes at most one effective split, and
     * the remainder becomes the next block visited. That block is then split again, until every
     * block is a word or separator run, a hyperlink piece or a single metadata tag.
     */
    public final void prepareBlocks() {
        TranslationStyledBlock current = container.getFirstBlock();
        
        boolean can_highlight_special = htmlBuilder.getCurrentDictionary().canHighlightLinks();
        boolean can_merge_with_prev = htmlBuilder.getCurrentDictionary().canMergeBlocks();
        while (current != null) {
            if (current.length > 0) {
                if (current.type == TranslationStyledBlock.StyledBlockType.BlockTypeMetaData) {
                    // data keeps the original array. After the first split the block is shorter,
                    // so later split points are no-ops and are handled when the new block is
                    // visited. For "<a><b><c>" the first visit yields "<a>" and "<b><c>".
                    char[] data = current.chars;
                    for (int i = 0; (i < data.length - 2); ++i) {
                        if ((data[i] == '>') && (data[i + 1] == '<')) {
                            splitBlock(current, i + 1);
                        }
                    }
                    
                    current = current.next;
                    continue;
                }
    
                if (can_highlight_special && (current.length > 4) &&
                    ((current.chars[0] == 'w' && current.chars[1] == 'w' && current.chars[2] == 'w' && current.chars[3] == '.') ||
                    (current.getText().contains("@")))) {
                        current.isHyperlink = true;
                }

                // A text block with the same style as a non-empty previous block replaces both
                // with one merged block. The merged block takes current's attributes and isWord =
                // false, so it is rendered with writeStyledSpan. The loop goes on after the merged
                // block, so it is neither split nor given a new isClickable value.
                if ((can_highlight_special || can_merge_with_prev) &&
                    (current.type == TranslationStyledBlock.StyledBlockType.BlockTypeText) &&
                    (current.prev != null) &&
                    (current.prev.length > 0) &&
                    (current.hasSameStyle(current.prev))) {
                        TranslationStyledBlock prev = current.prev;

                        TranslationStyledBlock merged = new TranslationStyledBlock(prev.length + current.length);
                        System.arraycopy(prev.chars, 0, merged.chars, 0, prev.length);
                        System.arraycopy(current.chars, 0, merged.chars, prev.length, current.length);
                        merged.languageId = current.languageId;
                        merged.type = current.type;
                        merged.isClickable = current.isClickable;
                        merged.isHyperlink = current.isHyperlink;
                        merged.style = new TranslationStyledBlock.Style(current.style);
                        merged.prev = prev.prev;
                        merged.next = current.next;
                        if (merged.prev != null)
                            merged.prev.next = merged;
                        else
                            container.setFirstBlock(merged);
                        if (merged.next != null)
                            merged.next.prev = merged;

                        merged.isWord = false;

                        current = merged.next;
                        continue;
                }

                // isWord follows the first char. The scan stops at the first char whose separator
                // status differs. For word, word, separator, separator, word the split falls at 2,
                // and the rest is handled as the next block.
                boolean prevChar = isSplitChar(current, current.chars[0]);
                current.isWord = !prevChar;
                for (int j = 0; j < current.length; ++j) {
                    // A hyperlink block skips the separator check and is cut only at its first
                    // space after index 0.
                    if (can_highlight_special && current.isHyperlink) {
                        // hyperlinks are split at spaces
                        if (j > 0 && current.chars[j] == ' ') {
                            splitBlock(current, j);
                            break;
                        } else {
                            continue;
                        }
                    }
                    if (prevChar != isSplitChar(current, current.chars[j])) {
                        splitBlock(current, j);
                        break;
                    }
                }
            }
                
            // Reached by every block except metadata and merged blocks, including empty ones.
            current.isClickable = htmlBuilder.isClickable(current);
            current = current.next;
        }
    }
    
    /**
     * Registers the extracted text of each text block with the builder. Other block types are
     * ignored.
     */
    public final void finishTextBlocks() {
        TranslationStyledBlock current = container.getFirstBlock();
        while (current != null) {
            if (current.type == TranslationStyledBlock.StyledBlockType.BlockTypeText) {
                htmlBuilder.registerText(htmlBuilder.extractText(current));
            }

            current = current.next;
        }
    }
    
    public final TranslationUtils.TableProvider getTableProvider() {
        return tableProvider;
    }

    /**
     * Turns one parsed metadata tag into HTML in out. It reads and changes the formatter's table
     * state, showText and columnWidth. The metadata block being parsed marks where a collapsed
     * table starts and ends.
     */
    public static class MetaHandler implements IMetaHandler {
       final TranslationFormatter formatter;
       /**
        * Maps lower-case metadata tag names to HTML tag names.
        */
       private HashMap tagNames;
       private StringBuffer out;
       private TranslationStyledBlock block;

       public MetaHandler(TranslationFormatter formatter, StringBuffer out, TranslationStyledBlock originalBlock) {
          this.formatter = formatter;
          this.tagNames = new HashMap();
          this.tagNames.put("label", "a");
          this.tagNames.put("link", "a");
          this.tagNames.put("table", "table");
          this.tagNames.put("img", "img");
          this.tagNames.put("row", "tr");
          this.tagNames.put("cell", "td");
          this.out = out;
          this.block = originalBlock;
       }

       /**
        * Lookup is case-insensitive. Unknown names pass through unchanged, so "ROW" gives "tr" and
        * "foo" stays "foo".
        */
       private String mapTagName(String xmlTagName) {
          String mappedTagName = (String)this.tagNames.get(xmlTagName.toLowerCase(Locale.ENGLISH));
          return mappedTagName != null?mappedTagName:xmlTagName;
       }

       @Override
       public void closeTag(String tag) {
          // In a collapsed table, row, cell and table tags write nothing. The table close records the
          // end block and turns text output back on.
          if(this.formatter.tableState == TranslationFormatter.TableState.GONE) {
             if(tag.equalsIgnoreCase("row")) {
                return;
             }

             if(tag.equalsIgnoreCase("cell")) {
                return;
             }

             if(tag.equalsIgnoreCase("table")) {
                this.formatter.tableProvider.getTable().setEndBlock(this.block);
                this.formatter.showText = true;
                return;
             }
          }

          // Set when a cell was swallowed by a rowspan, so that cell's close tag is dropped
          // exactly once.
          if(this.formatter.tableProvider.skipCloseTag) {
             this.formatter.tableProvider.skipCloseTag = false;
          } else {
             // Text after a visible td closes is hidden until the next cell opens. th cells do not
             // hide it.
             if(this.formatter.tableState == TranslationFormatter.TableState.VISIBLE && this.mapTagName(tag).equals("td")) {
                this.formatter.showText = false;
             }

             this.out.append("</").append(this.mapTagName(tag)).append('>');
          }
       }

       @Override
       public void openTag(String tag, HashMap params) {
          // A link into the current dictionary becomes an in-page anchor to label. Any other link
          // navigates to a Start.buildUri URI. dir null, "0" or "2" uses the current dictionary's
          // direction id, and other values use the target dictionary's direction code. A
          // NullPointerException falls back to the current id. The scheme is "info" for dir "2" or
          // "3" and "link" otherwise.
          String link = (String)params.get("link");
          String label = (String)params.get("label");
          String dirString = (String)params.get("dir");
          if(tag.equalsIgnoreCase("link")) {
             if(link.equals(this.formatter.htmlBuilder.getCurrentDictionary().getId())) {
                this.out.append("<a href=\"#" + label + "\">");
             } else {
                this.out.append("<a onClick=\"javascript: window.location=\'");
                int direction;
                try {
                   if(dirString == null || dirString.equals("0") || dirString.equals("2")) {
                      direction = this.formatter.htmlBuilder.getCurrentDictionary().getDirectionId();
                   } else {
                      direction = this.formatter.htmlBuilder.getDictionaryManager().getTargetDictionary().getDirectionCode();
                   }
                } catch (NullPointerException e) {
                   direction = this.formatter.htmlBuilder.getCurrentDictionary().getDirectionId();
                }

                Uri url = Start.buildUri(dirString != null && (dirString.equals("2") || dirString.equals("3"))?"info":"link", direction, label, link);
                this.out.append(url);
                this.out.append("\'\">");
             }
          } else if(tag.equalsIgnoreCase("label")) {
             this.out.append("<a name=\"" + label + "\">");
          } else if(tag.equalsIgnoreCase("table")) {
             // In GONE state the table text is hidden. The table is registered with this block as
             // its start and shown as one clickable localized label.
             if(this.formatter.tableState == TranslationFormatter.TableState.GONE) {
                this.formatter.showText = false;
                this.out.append("<a onClick=\"javascript: window.location=\'");
                this.out.append(this.formatter.buildTableUrl("table", new TranslationUtils.Table(this.block)));
                this.out.append("\'\">");
                this.out.append("<U><font color=\"#00008B\">" + this.formatter.htmlBuilder.getContext().getString(R.string.trAlignedClick) + "<BR><BR></font></U> ");
                this.out.append("</a>");
             } else {
                this.out.append("<table width=100% border=1 cellpadding=1 cellspacing=0 rules=all frame=box bordercolor=gray>");
             }
          } else if(tag.equalsIgnoreCase("row")) {
             // Each row restarts the running column edge and column index at zero.
             this.formatter.columnWidth = 0;
             this.formatter.tableProvider.getTable().columnIndex = 0;
             if(this.formatter.tableState == TranslationFormatter.TableState.VISIBLE) {
                this.out.append("<tr>");
             }
          } else if(tag.equalsIgnoreCase("cell")) {
             // columnWidth is the running right edge in percent, so cells of 30% and 70% give
             // edges 30 and 100. The rowspan and colspan lookups use that edge.
             String width = (String)params.get("width");
             String rowspan = (String)params.get("rowspan");
             this.formatter.columnWidth += Integer.parseInt(width.replace("%", ""));
             int colspan = this.formatter.tableProvider.getCollapsedColspan(this.formatter.columnWidth);
             int remainingRowspan = this.formatter.tableProvider.getTable().getRemainingRowspan(this.formatter.columnWidth);
             // A cell still covered by a rowspan above is skipped, its counter is decremented and
             // its close tag is marked to be dropped.
             if(remainingRowspan > 0) {
                this.formatter.tableProvider.getTable().setRemainingRowspan(this.formatter.columnWidth, remainingRowspan - 1);
                this.formatter.tableProvider.skipCloseTag = true;
             } else {
                // A full-width (100%) cell becomes a header cell.
                String cellType = Integer.parseInt(width.replace("%", "")) == 100?"th":"td";
                if(this.formatter.tableState == TranslationFormatter.TableState.GONE) {
                   this.formatter.tableProvider.getTable().addColumn(this.formatter.columnWidth);
                } else {
                   this.out.append("<" + cellType + " width=\"" + width + "\" ");
                   if(rowspan != null) {
                      // The written rowspan is the parameter plus one, and the parameter is stored
                      // as the remaining count. So "1" gives rowspan="2", and the cell at the same
                      // edge in the next row is skipped once.
                      this.out.append("rowspan=\"" + (Integer.parseInt(rowspan) + 1) + "\" ");
                      this.formatter.tableProvider.getTable().setRemainingRowspan(this.formatter.columnWidth, Integer.parseInt(rowspan));
                   }

                   if(colspan > 1) {
                      this.out.append(" colspan=" + colspan);
                   }

                   this.out.append(">");
                   this.formatter.showText = true;
                }
             }
          } else if(tag.equalsIgnoreCase("img")) {
             // The src is rebuilt as an http URL from the image URL's authority and path. The
             // click target keeps the "image" scheme URL.
             String imgUrl = (String)params.get("url");
             String id = (String)params.get("id");
             String imagePath = this.formatter.buildImageUrl(imgUrl, id);
             Uri uri = Uri.parse(imagePath);
             Uri src = (new Uri.Builder()).scheme("http").encodedAuthority(uri.getAuthority()).encodedPath(uri.getPath()).build();
             this.out.append("<img style=\'max-width: 90%;\' src=\"").append(src.toString());
             this.out.append("\" onClick=\"javascript: window.location=\'");
             this.out.append(imagePath);
             this.out.append("\'\">");
          }

       }
    }

    /**
     * Chosen through setTableState and read by MetaHandler for every table, row and cell tag.
     */
    public enum TableState {
       GONE,
       VISIBLE;
    }
}
