<%-- Configuration page of the radio button widget: posts subCmd (ok, AddRadiobutton, RemoveRadiobutton), selectBox
     (the buttons to remove), _ButtonOrder, _RadioChecked, <id>_Label and <id>_Value, and the base fields. --%><%@
 page import="java.util.Iterator, com.garderen.wcm.widgets.wcmradiobutton.*, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMRadiobuttonWidget w = (WCMRadiobuttonWidget) WidgetUtils.getWidgetFromRequest(request);
String orderField = "_ButtonOrder";
%>
<fieldset><legend>Radio buttons</legend>
<input type="hidden" name="subCmd" value="ok"/><input type="hidden" name="_ButtonOrder"/>
<table id="rows"><tr><th>Remove</th><th>Checked</th><th>Label</th><th>Value</th><th></th></tr>
<% int i = 0; for (Iterator it = w.getRadiobuttons(); it.hasNext(); i++) { WCMRadiobuttonElement b = (WCMRadiobuttonElement) it.next(); %>
<tr id="<%= i %>"><td><input type="checkbox" name="selectBox" value="<%= i %>"/></td>
<td><input type="radio" name="_RadioChecked" value="<%= i %>"<%= b.isChecked() ? " checked" : "" %>/></td>
<td><%= text(i + "_Label", e(b.getLabel())) %></td><td><%= text(i + "_Value", e(b.getValue())) %></td>
<td><button type="button" onclick="move(this, true)">Up</button><button type="button" onclick="move(this, false)">Down</button></td></tr>
<% } %></table>
<input type="submit" value="Add a button" onclick="this.form.subCmd.value='AddRadiobutton'"/>
<input type="submit" value="Remove the ticked" onclick="this.form.subCmd.value='RemoveRadiobutton'"/>
</fieldset>
<%@ include file="/secure/widgets/base/wcmrows.jspf" %>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>
