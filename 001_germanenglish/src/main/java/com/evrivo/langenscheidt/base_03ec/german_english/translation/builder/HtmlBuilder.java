package com.evrivo.langenscheidt.base_03ec.german_english.translation.builder;

import android.content.Context;

import com.evrivo.langenscheidt.base_03ec.german_english.ClientState;
import com.evrivo.langenscheidt.base_03ec.german_english.Dictionary;
import com.evrivo.langenscheidt.base_03ec.german_english.Direction;
import com.evrivo.langenscheidt.base_03ec.german_english.Language;
import com.evrivo.langenscheidt.base_03ec.german_english.ResourceServer;
import com.evrivo.langenscheidt.base_03ec.german_english.translation.TranslationStyledBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the HTML of one article of a dictionary. finish() wraps it into a page with one CSS
 * class S<n> per style used and the script function g(text, lang), which navigates to
 * word://<lang>?text=<text>.
 */
public class HtmlBuilder extends BaseBuilder
{
    /**
     * What the formatter asks about the dictionary of the article. Links and merging are off.
     */
    public static class CurrentDictionary
    {
        private final int id;

        CurrentDictionary(int id)
        {
            this.id = id;
        }

        public String getId()
        {
            return String.valueOf(id);
        }

        /**
         * Directions are named by the id of their dictionary.
         */
        public int getDirectionId()
        {
            return id;
        }

        public int getDirectionCode()
        {
            return id;
        }

        public boolean canHighlightLinks()
        {
            return false;
        }

        public boolean canMergeBlocks()
        {
            return false;
        }
    }

    public class DictionaryManager
    {
        /**
         * The reverse direction; null when the dictionary has no pair.
         */
        public CurrentDictionary getTargetDictionary()
        {
            Dictionary pair = dictionary.getPairDictionary();

            return pair != null ? new CurrentDictionary(pair.getDictId()) : null;
        }

        public String getResourceKey()
        {
            return current.getId();
        }

        public Direction getDirection()
        {
            return dictionary.getDirection();
        }
    }

    private final Context context;
    private final Dictionary dictionary;
    private final CurrentDictionary current;
    private final DictionaryManager manager = new DictionaryManager();
    private final List<TranslationStyledBlock.Style> styles = new ArrayList<TranslationStyledBlock.Style>();
    private final StringBuilder body = new StringBuilder();
    private String html;

    public HtmlBuilder(Context context, Dictionary dictionary)
    {
        this.context = context;
        this.dictionary = dictionary;
        this.current = new CurrentDictionary(dictionary.getDictId());
        ResourceServer.getInstance(current.getId()).setProvider(dictionary.getResourceProvider());
    }

    public Context getContext()
    {
        return context;
    }

    public FormattedMode getFormattedMode()
    {
        return FormattedMode.MODE_NORMAL;
    }

    public CurrentDictionary getCurrentDictionary()
    {
        return current;
    }

    public DictionaryManager getDictionaryManager()
    {
        return manager;
    }

    public void append(String text)
    {
        body.append(text);
    }

    /**
     * Phonetic letters, which the page fonts may lack.
     */
    public boolean needsImage(char c)
    {
        return c >= 0x0250 && c <= 0x02FF;
    }

    public int getStyleIndex(TranslationStyledBlock.Style style)
    {
        int index = styles.indexOf(style);

        if (index == -1)
        {
            index = styles.size();
            styles.add(style);
        }

        return index;
    }

    /**
     * Words of a known language: g() opens them in the dictionary of that language.
     */
    public boolean isClickable(TranslationStyledBlock block)
    {
        return block.type == TranslationStyledBlock.StyledBlockType.BlockTypeText && block.isWord
                && Language.byId(block.languageId) != null;
    }

    public String extractText(TranslationStyledBlock block)
    {
        return block.getText();
    }

    /**
     * The page is the article's only output: its text is not kept apart.
     */
    public void registerText(String text)
    {
    }

    public void finish()
    {
        StringBuilder page = new StringBuilder();
        page.append("<html><head><meta charset=\"utf-8\"><style>body{font-size:")
                .append(ClientState.getFontScale()).append("%}");

        for (int i = 0; i < styles.size(); i++)
        {
            TranslationStyledBlock.Style style = styles.get(i);
            page.append(".S").append(i).append("{color:#").append(String.format("%06X", style.getColor() & 0xFFFFFF));

            if ((style.getFontStyle() & 1) != 0)
                page.append(";font-weight:bold");
            if ((style.getFontStyle() & 2) != 0)
                page.append(";font-style:italic");
            if (style.getSize() == 1)
                page.append(";font-size:125%");
            else if (style.getSize() == 2)
                page.append(";font-size:80%");
            if (style.getScriptPosition() == 1)
                page.append(";vertical-align:sub");
            else if (style.getScriptPosition() == 2)
                page.append(";vertical-align:super");
            if (style.isUnderlined())
                page.append(";text-decoration:underline");

            page.append("}");
        }

        page.append("</style><script>function g(t,l){window.location='word://'+l+'?text='+encodeURIComponent(t);}</script></head><body>");
        page.append(body).append("</body></html>");
        html = page.toString();
    }

    /**
     * The page made by the last finish(); null before.
     */
    public String getHtml()
    {
        return html;
    }

    /**
     * MODE_NORMAL writes characters that the page can't show, and phonetic words, as images.
     */
    public enum FormattedMode
    {
        MODE_NORMAL;
    }
}
