/*
 * Keeps one article's styled blocks as a doubly linked list. add appends at the tail and links
 * both neighbours, while clear forgets both ends but leaves the blocks' own links as they are.
 */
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

    public TranslationStyledBlock getFirstBlock()
    {
        return first;
    }

    /**
     * Moves only the head. last stays as it was, so a later add still appends after the old tail.
     */
    public void setFirstBlock(TranslationStyledBlock block)
    {
        first = block;
    }

    public void clear()
    {
        first = null;
        last = null;
    }
}
