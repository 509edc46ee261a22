/*
 * Contract for mapping a stored data select value to its display form.
 */
package com.garderen.wcm.widgets.wcmdataselect;

public interface IDataResolver
{
   Object getResolvedValue(Object value);
}
