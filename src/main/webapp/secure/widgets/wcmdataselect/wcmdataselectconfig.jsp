<%-- Configuration page of the data select widget: posts dataSetType, customJSPURI, viewTranslatorClass, dynamicDataSet and the base fields. --%><%@
 page import="com.garderen.wcm.widgets.wcmdataselect.WCMDataSelectWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMDataSelectWidget w = (WCMDataSelectWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Data select</legend>
Data set <%= select("dataSetType", w.getDataSetType(), "SMALL=small (the reference data's list),LARGE=large (a finder page)") %>
finder page <%= text("customJSPURI", e(w.getCustomJSPURI())) %><br/>
View translator class <%= text("viewTranslatorClass", e(w.getViewTranslatorClass())) %><br/>
<label><input type="checkbox" name="dynamicDataSet" value="true"<%= "true".equals(w.getDynamicDataSet()) ? " checked" : "" %>/> Dynamic data set</label>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>
