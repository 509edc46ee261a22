/*
 * Gives the content select widget its own type without adding state or logic; each of the four
 * constructors forwards its arguments unchanged to the matching parent constructor.
 */
package com.garderen.wcm.widgets.wmm;

import com.garderen.as.client.exception.ApplicationException;
import com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget;

public class RichMediaContentSelectWidget extends WCMContentSelectWidget {

    public RichMediaContentSelectWidget() {
        super();
    }

    public RichMediaContentSelectWidget(boolean doInit, String prefix) {
        super(doInit, prefix);
    }

    public RichMediaContentSelectWidget(String xml)
            throws ApplicationException {
        super(xml);
    }

    /**
     * Any ApplicationException raised here comes only from the parent constructor.
     */
    public RichMediaContentSelectWidget(String xml, boolean doInit, String prefix)
            throws ApplicationException {
        super(xml, doInit, prefix);
    }
}
