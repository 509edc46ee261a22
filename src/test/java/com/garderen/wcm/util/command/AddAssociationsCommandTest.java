/*
 * Runs AddAssociationsCommand.handle once over a property page whose AssociationsSheet holds two
 * categories, with a request naming two selected category ids, then checks the forward path and
 * the sheet's categories. A selected category already on the sheet is taken off, one not on it is
 * added, and the unselected one stays.
 */
package com.garderen.wcm.util.command;

import static org.junit.Assert.assertEquals;

import com.garderen.as.server.logic.taxonomy.TaxonomyOpsLogic;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.serviceprovider.taxonomy.struts.form.AssociationsSheet;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.TaxonomyCategory;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.config.impl.ModuleConfigImpl;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class AddAssociationsCommandTest {

    /**
     * Loads each category by id through the TaxonomyOpsLogic singleton, so the sheet holds
     * categories with real paths.
     */
    private static TaxonomyCategory category(String id) throws Exception {
        return TaxonomyOpsLogic.getInstance().getTaxonomyCategory(new ObjectId(id));
    }

    @Test
    public void removesAndAddsTheSelectedCategories() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        PropertyPage page = new PropertyPage(request, "tax");
        AssociationsSheet sheet = new AssociationsSheet();
        sheet.setCategories(new TaxonomyCategory[] {category("catsport0000000000000000000000000000RCRD"),
                category("catfootball0000000000000000000000000RCRD")});
        page.addSheet(sheet);
        // The selected ids are joined by ^^; the first is already on the sheet, the second is not.
        request.addParameter("selectedId", "catsport0000000000000000000000000000RCRD^^catbusiness0000000000000000000000000RCRD");
        ActionMapping mapping = new ActionMapping();
        // Struts reads the mapping's module config when it builds a forward from the input path,
        // so a config with an empty prefix is set here.
        mapping.setModuleConfig(new ModuleConfigImpl(""));
        mapping.setInput("/console/classify.jsp");

        String path = new AddAssociationsCommand().handle("addAssociations", mapping, page, request,
                new MockHttpServletResponse(), new ActionErrors()).getPath();

        assertEquals("/console/classify.jsp", path);
        // Of the starting pair only football remains, with business added ahead of it.
        assertEquals(2, sheet.getCategories().length);
        assertEquals("/Topics/Business", sheet.getCategories()[0].getPath());
        assertEquals("/Topics/Sport/Football", sheet.getCategories()[1].getPath());
    }
}
