/*
 * Abstract base for formatters that share a BlockContainer; subclasses implement format, and flush
 * clears the container's blocks.
 */
package com.evrivo.langenscheidt.base_03ec.german_english.translation.formatter;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.BlockContainer;

public abstract class BaseFormatter implements IFormatter
{
    protected BlockContainer container;

    public BaseFormatter(BlockContainer container)
    {
        this.container = container;
    }

    public abstract void format();

    /**
     * Does nothing when the formatter was built with a null container.
     */
    public void flush()
    {
        if (container != null)
            container.clear();
    }

}
