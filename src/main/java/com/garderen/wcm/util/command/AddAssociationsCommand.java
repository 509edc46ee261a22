/*
 * Rebuilds the category list of a property page's associations sheet from the request's selection,
 * then hands off to the inherited refresh handling. Categories already on the sheet are first
 * re-fetched by id and collected into a TreeMap keyed by the id string, which removes duplicates
 * and keeps the result ordered. The selected-id string then drives removals and additions against
 * that map. A flag records whether anything changed, and only then is the sheet's array replaced.
 */
package com.garderen.wcm.util.command;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.server.logic.taxonomy.TaxonomyOpsLogic;
import com.garderen.as.ui.common.property.PropertyPage;
import com.garderen.as.ui.common.property.commands.RefreshCommand;
import com.garderen.as.ui.serviceprovider.taxonomy.struts.form.AssociationsSheet;
import com.garderen.as.ui.spf.URLAction;
import com.garderen.cms.client.common.ObjectId;
import com.garderen.cms.client.common.TaxonomyCategory;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class AddAssociationsCommand extends RefreshCommand {

    @Override
    public ActionForward handle(String command, ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response, ActionErrors errors)
        throws AuthorizationException, ValidationException, ApplicationException
    {

        PropertyPage page = (PropertyPage) form;
        AssociationsSheet sheet = (AssociationsSheet) page
                                    .getSheet(com.garderen.as.ui.serviceprovider.taxonomy.struts.form.AssociationsSheet.class);
        // let's convert the categories to the map...
        TreeMap map = new TreeMap();
        TaxonomyCategory[] categories = sheet.getCategories();
        TaxonomyOpsLogic ops = TaxonomyOpsLogic.getInstance();

        // Set when a category lookup throws, when a listed id is removed, or when an id not yet in
        // the map is tried for adding.
        boolean bRemovedOrAddedAtLeastOne = false;
        if (categories != null) {
            for (int i = 0; i < categories.length; i++) {
                // A lookup that throws is treated as a deleted category and sets the flag. A
                // lookup that returns null only leaves the entry out of the map, without setting
                // the flag.
                try {
                    // some categories in list may be deleted
                    TaxonomyCategory crap_category = ops.getTaxonomyCategory(categories[i].getId());
                    if (crap_category != null)
                        map.put(categories[i].getId().toString(), categories[i]);
                } catch (Exception ex) {
                    System.out.println("WARNING in Category>AddAssociationsCommand: Found a deleted category "+categories[i].getId().toString());
                    bRemovedOrAddedAtLeastOne = true;
                }
            }
        }

        String selected = URLAction.getSelectedIdFromRequest(request);
        if (selected != null) {
            // The first "^^" part lists ids to remove and the second lists ids to add. For
            // example, "a^b^^c" gives ["a^b","c"], so a and b are removed and c is added.
            // String.split drops trailing empty parts, so "a^^" yields only ["a"] and nothing is
            // added.
            String [] ids = selected.split("\\^\\^");
            
            // ids[0] holds the IDs to remove, ids[1] (if present) the IDs to add,
            // each list separated by '^'
            
            if (ids != null && ids.length > 0) {
                String [] toRemIds = ids[0].split("\\^");
                if (toRemIds != null && toRemIds.length > 0) {
                    // if current map has it, remove it
                    for (int i=0; i<toRemIds.length; i++) {
                        // Only ids actually present in the map count as a change; unknown ids are
                        // ignored.
                        if ( map.containsKey(toRemIds[i]) ) {
                            bRemovedOrAddedAtLeastOne = true;
                            try {
                                map.remove(toRemIds[i]);
                            } catch (Exception e) {
                                System.out.println("ERROR REMOVING category "+e.toString());
                            }
                        }
                    }
                    
                }
                
                String [] toAddIds = null;
                if (ids.length > 1)
                    toAddIds = ids[1].split("\\^");  
                if (toAddIds != null && toAddIds.length > 0) {
                    for (int i=0; i<toAddIds.length; i++) {
                        // The flag is set before the lookup, so an id whose lookup fails or
                        // returns null still counts as a change.
                        if ( ! map.containsKey(toAddIds[i]) ) {
                            bRemovedOrAddedAtLeastOne = true;
                            try {
                                TaxonomyCategory crap_category = ops.getTaxonomyCategory(new ObjectId(toAddIds[i]));
                                if (crap_category != null) {
                                    map.put(crap_category.getId().toString(), crap_category);
                                }
                            } catch (Exception e) {}
                        }
                    }
                }
            }
            
            // The new array comes from the map's values in ascending id-string order. This write
            // happens only when a selection was sent, so a stale category detected earlier with no
            // selection is not written back here.
            if (bRemovedOrAddedAtLeastOne == true) { // update sheet
                sheet.setCategories((TaxonomyCategory[]) map.values().toArray(new TaxonomyCategory[0]));
            }
        } 

        
        // Delegation happens on every path, including when the sheet was left untouched.
        return super.handle(command, mapping, form, request, response, errors);
    }

}
