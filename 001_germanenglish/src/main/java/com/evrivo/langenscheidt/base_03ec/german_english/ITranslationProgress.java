package com.evrivo.langenscheidt.base_03ec.german_english;

import com.evrivo.langenscheidt.base_03ec.german_english.translation.builder.BaseBuilder;

/**
 * The Interface ITranslationProgress.
 * 
 */
public interface ITranslationProgress
{

	/**
	 * Sets the progress.
	 * 
	 * @param progress
	 *            the new progress
	 */
	public void setProgress(final int progress);

	/**
	 * On builder ready.
	 * 
	 * @param builder
	 *            the builder
	 */
	public void onBuilderReady(final BaseBuilder builder);

	/**
	 * On start.
	 */
	public void onStart();

	/**
	 * On finish.
	 */
	public void onFinish();

	/**
	 * Checks if is cancelled.
	 * 
	 * @return true, if is cancelled
	 */
	public boolean isCancelled();
}
