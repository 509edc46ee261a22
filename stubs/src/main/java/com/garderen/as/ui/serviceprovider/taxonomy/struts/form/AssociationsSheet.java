/*
 * Stand-in of the content-management server's API (com.garderen.as.ui.serviceprovider.taxonomy.struts.form):
 * the classification sheet of an item's editor page: the taxonomy categories the item is classified in.
 */
package com.garderen.as.ui.serviceprovider.taxonomy.struts.form;

import com.garderen.as.ui.common.property.PropertySheet;
import com.garderen.cms.client.common.TaxonomyCategory;

public class AssociationsSheet extends PropertySheet
{
	private TaxonomyCategory[] categories;

	public TaxonomyCategory[] getCategories()
	{
		return categories;
	}

	public void setCategories(TaxonomyCategory[] categories)
	{
		this.categories = categories;
	}
}
