/*
 * Hidden, nested relator widget that the multi-COE relator hands out as its transforming widget:
 * the constructor marks it nested and invisible, and initialize hides it again once the base
 * initialization has run.
 */
package com.garderen.wcm.widgets.wcmrelatormulticoe;

import com.garderen.as.client.common.AttributeDefinitionData;
import com.garderen.as.client.exception.ApplicationException;
import com.garderen.as.client.exception.AuthorizationException;
import com.garderen.as.client.exception.ValidationException;
import com.garderen.as.ui.common.widgets.RelatorWidget;

import javax.servlet.http.HttpServletRequest;

public class WCMContentRelatorMultiCOETransformingWidget extends RelatorWidget
{

    public WCMContentRelatorMultiCOETransformingWidget(AttributeDefinitionData attributeDefinitionData)
    {
        super(attributeDefinitionData);
        setNested(true);
        setVisible(false);
    }

    @Override
    public void initialize(HttpServletRequest request)
        throws ApplicationException, AuthorizationException, ValidationException
    {
        super.initialize(request);
        // Runs after super.initialize so the widget ends initialization hidden, whatever that call
        // set.
        setVisible(false);
    }

}
