package com.evrivo.langenscheidt.base_03ec.german_english.translation;

/**
 * The blocks of one article as a linked list.
 */
public class BlockContainer
{
    private TranslationStyledBlock first;
    private TranslationStyledBlock last;

    public void add(TranslationStyledBlock block)
    {
        block.prev = last;
        block.next = null;

        if (last != null)
            last.next = block;
        else
            first = block;

        last = block;
    }

    /**
     * When prepareBlocks merges the first block with its neighbours, the replaced blocks still
     * point forward into the list, and the first live block after them points back to the merged
     * one; that one becomes the first block.
     */
    public TranslationStyledBlock getFirstBlock()
    {
        TranslationStyledBlock block = first;

        while (block != null && block.next != null)
        {
            if (block.next.prev != block)
            {
                block = block.next.prev;

                while (block.prev != null)
                    block = block.prev;

                first = block;
            }
            else
            {
                block = block.next;
            }
        }

        return first;
    }

    public void clear()
    {
        first = null;
        last = null;
    }
}
