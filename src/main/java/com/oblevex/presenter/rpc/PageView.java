package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.domain.Edition;
import com.oblevex.presenter.domain.Page;
import com.oblevex.presenter.domain.Publication;

/**
 * Browsing of printed publications: publications, their editions, the pages of an edition and the
 * items on a page.
 */
public interface
PageView
{
	/**
	 * Get all publications
	 * 
	 * @param gotPublications
	 * @param messageHandler
	 */
	public void
	listPublications(GotPublications gotPublications,
					 MessageHandler  messageHandler);

	/**
	 * Get the editions of a publication
	 * 
	 * @param publication
	 * @param gotEditions
	 * @param messageHandler
	 */
	public void
	listEditions(Publication    publication,
				 GotEditions    gotEditions,
				 MessageHandler messageHandler);

	/**
	 * Get the pages of an edition
	 * 
	 * @param edition
	 * @param gotPages
	 * @param messageHandler
	 */
	public void
	listPages(Edition        edition,
			  GotPages       gotPages,
			  MessageHandler messageHandler);

	/**
	 * Get the items shown on a page
	 * 
	 * @param page
	 * @param gotItems
	 * @param messageHandler
	 */
	public void
	listItems(Page           page,
			  GotItems       gotItems,
			  MessageHandler messageHandler);
}
