<%-- Configuration page of the static select widget: posts _Size, subCmd (ok, AddOption, RemoveOption), selectBox
     (the options to remove), _OptionOrder, <id>_OptionLabel and <id>_OptionValue, and the base fields. --%><%@
 page import="java.util.Iterator, com.garderen.wcm.widgets.wcmstaticselect.*, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMStaticSelectWidget w = (WCMStaticSelectWidget) WidgetUtils.getWidgetFromRequest(request);
String orderField = "_OptionOrder";
%>
<fieldset><legend>Static select</legend>
List size <%= text("_Size", e(w.getSize())) %>
<input type="hidden" name="subCmd" value="ok"/><input type="hidden" name="_OptionOrder"/>
<table id="rows"><tr><th>Remove</th><th>Label</th><th>Value</th><th></th></tr>
<% int i = 0; for (Iterator it = w.getSelectOptions(); it.hasNext(); i++) { WCMSelectOptionElement o = (WCMSelectOptionElement) it.next(); %>
<tr id="<%= i %>"><td><input type="checkbox" name="selectBox" value="<%= i %>"/></td>
<td><%= text(i + "_OptionLabel", e(o.getLabel())) %></td><td><%= text(i + "_OptionValue", e(o.getValue())) %></td>
<td><button type="button" onclick="move(this, true)">Up</button><button type="button" onclick="move(this, false)">Down</button></td></tr>
<% } %></table>
<input type="submit" value="Add an option" onclick="this.form.subCmd.value='AddOption'"/>
<input type="submit" value="Remove the ticked" onclick="this.form.subCmd.value='RemoveOption'"/>
</fieldset>
<%@ include file="/secure/widgets/base/wcmrows.jspf" %>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>
