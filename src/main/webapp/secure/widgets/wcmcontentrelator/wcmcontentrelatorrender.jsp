<%-- Render page of the content relator (forced by WCMContentRelatorWidgetPageService): the rows, whose
     sub-table column names a content item or static file, with up/down ordering, remove, add (a new row from the
     fields below, the item or file chosen by its GUID) and edit (the relator servlet's relatorAdd, from the page's
     fields of the relation's widgets); the item's save posts relatorxml, relatorMetadata and removedRows<form name>. --%><%@
 include file="/secure/widgets/wcmrelator/wcmrelatorrows.jspf" %><%@
 page import="com.garderen.wcm.widgets.wcmcontentrelator.WCMContentRelatorTransformingWidget, com.garderen.as.ui.common.widgets.RelatorWidget,
 com.garderen.as.client.common.AttributeDefinitionData" %><%
WCMContentRelatorTransformingWidget tw = (WCMContentRelatorTransformingWidget) request.getAttribute("transformingWidget");
Map p = (Map) request.getAttribute("WIDGET_PARAM_MAP");
tw.getData();
String relatorId = tw.getAttributeDefinitionData().getId().getId(), form = tw.getFormName(), meta = tw.getRelatorcolumnmetadata();
String prefix = RelatorWidget.buildRowKeyPrefix(relatorId);
NodeList objects = parse(tw.getReferenceXml().toString()).getElementsByTagName("option");
%><div class="wcm-relator" id="<%= form %>">
<%= rows(tw.getRelatorTableXML(), meta, prefix, tw.getSubTableColumn()) %>
<input type="hidden" name="relatorxml<%= form %>"/><input type="hidden" name="relatorMetadata<%= form %>" value="<%= StringUtility.escapeHTML(meta) %>"/>
<input type="hidden" name="removedRows<%= form %>" value=""/>
<p>New row: <% for (Element c : children(parse(meta), "column")) { String src = children(c, "source").get(0).getTextContent(); %>
<%= StringUtility.escapeHTML(children(c, "displayname").get(0).getTextContent()) %>
<% AttributeDefinitionData sub = tw.getAttributeDefinitionData().getParentData().getAttributeDefinition(src);
if (sub != null && sub.getColumnSource().equals(tw.getSubTableColumn())) { %>
<select class="relator-new"><% for (int o = 0; o < objects.getLength(); o++) { Element mo = (Element) objects.item(o); %>
<option value="<%= children(mo, "value").get(0).getTextContent() %>"><%= StringUtility.escapeHTML(children(mo, "name").get(0).getTextContent()) %></option><% } %></select>
<% } else { %><input class="relator-new" size="10"<%= "none".equals(children(c, "displaytype").get(0).getTextContent()) ? " disabled" : "" %>/><% } } %>
<button type="button" onclick="relatorAddRow('<%= form %>')"><%= p.get("addButtonLabel") == null ? "Add" : p.get("addButtonLabel") %></button></p>
<button type="button" onclick="relatorEdit('<%= form %>')">Edit</button> (from the relation's fields above)
<button type="button" onclick="relatorRemoveRows('<%= form %>')">Remove</button>
<script type="text/javascript">
function relatorChecked(f) {
  var ids = [], b = document.getElementById(f).getElementsByTagName('input');
  for (var i = 0; i < b.length; i++) if (b[i].type == 'checkbox' && b[i].checked) ids.push(b[i]);
  return ids;
}
function relatorMove(b, up) {
  var r = b.parentNode.parentNode, s = up ? r.previousElementSibling : r.nextElementSibling;
  if (s && s.getAttribute('data-xml')) r.parentNode.insertBefore(up ? r : s, up ? s : r);
}
function relatorRemoveRows(f) {
  var c = relatorChecked(f), removed = document.getElementsByName('removedRows' + f)[0];
  for (var i = 0; i < c.length; i++) { removed.value += c[i].value.substring(<%= prefix.length() %>) + ','; c[i].parentNode.parentNode.remove(); }
}
function relatorAddRow(f) {
  var x = '<row><rowkey></rowkey><selected>false</selected>', cells = '', n = document.getElementById(f).getElementsByClassName('relator-new');
  for (var i = 0; i < n.length; i++) { x += '<column><![CDATA[' + n[i].value + ']]></column>'; cells += '<td>' + n[i].value + '</td>'; }
  var tr = document.getElementById(f).getElementsByTagName('table')[0].insertRow(-1);
  tr.setAttribute('data-xml', x + '</row>');
  tr.innerHTML = '<td>new <button type="button" onclick="relatorMove(this,true)">&#8593;</button></td>' + cells;
}
function relatorEdit(f) {
  var c = relatorChecked(f), d = new FormData(document.forms[0]);
  d.set('cmd', 'submitRow'); d.append('relatorActionName', 'relatorAdd'); d.append('relatorId', '<%= relatorId %>');
  d.append('rowKey', c.length ? c[0].value : '<%= prefix %>'); d.append('parentRelationAttrId', '<%= tw.getParentRelationAttrId(request) %>');
  fetch('<%= request.getContextPath() %>/relator', {method: 'POST', body: new URLSearchParams(d), credentials: 'same-origin'})
    .then(function (r) { return r.text(); }).then(function (t) { alert(t); location.reload(); });
}
document.forms[0].addEventListener('submit', function () {
  var x = '', r = document.getElementById('<%= form %>').getElementsByTagName('tr');
  for (var i = 0; i < r.length; i++) if (r[i].getAttribute('data-xml')) x += r[i].getAttribute('data-xml');
  document.getElementsByName('relatorxml<%= form %>')[0].value = '<wcmrelatorxml><relator><widgetid><![CDATA[<%= form %>]]></widgetid>' + x + '</relator></wcmrelatorxml>';
});
</script></div>
