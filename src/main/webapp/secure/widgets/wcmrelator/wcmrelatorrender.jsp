<%-- Render page of the relator (forced by WCMRelatorWidgetPageService): the child rows with add, edit, remove
     (the relator servlet's relatorAdd and relatorRemove, posting the page's fields of the relation's widgets) and
     up/down ordering; the item's save posts the rows in their order as relatorxml/relatorMetaDataXml<widget id>. --%><%@
 include file="wcmrelatorrows.jspf" %><%@
 page import="com.garderen.wcm.widgets.wcmrelator.WCMRelatorTransformingWidget, com.garderen.as.ui.common.widgets.RelatorWidget" %><%
WCMRelatorTransformingWidget tw = (WCMRelatorTransformingWidget) request.getAttribute("transformingWidget");
Map p = (Map) request.getAttribute("WIDGET_PARAM_MAP");
tw.getData();
String relatorId = tw.getAttributeDefinitionData().getId().getId(), form = tw.getFormName(), wid = form.substring(4);
String prefix = RelatorWidget.buildRowKeyPrefix(relatorId);
%><div class="wcm-relator" id="<%= form %>">
<%= rows(tw.getRelatorTableXML(), tw.getRelatorColumnMetaData(), prefix, null) %>
<input type="hidden" name="relatorxml<%= wid %>"/><input type="hidden" name="relatorMetaDataXml<%= wid %>" value="<%= StringUtility.escapeHTML(tw.getRelatorColumnMetaData()) %>"/>
<button type="button" onclick="relatorCall('<%= form %>','relatorAdd','')"><%= p.get("addButtonLabel") %></button>
<button type="button" onclick="relatorCall('<%= form %>','relatorAdd',relatorChecked('<%= form %>')[0]||'')"><%= p.get("editButtonLabel") %></button>
<button type="button" onclick="relatorCall('<%= form %>','relatorRemove','')"><%= p.get("removeButtonLabel") %></button>
(the relation's fields above fill the row added or edited; added rows show once the item is saved)
<script type="text/javascript">
function relatorChecked(f) {
  var ids = [], b = document.getElementById(f).getElementsByTagName('input');
  for (var i = 0; i < b.length; i++) if (b[i].type == 'checkbox' && b[i].checked) ids.push(b[i].value);
  return ids;
}
function relatorMove(b, up) {
  var r = b.parentNode.parentNode, s = up ? r.previousElementSibling : r.nextElementSibling;
  if (s && s.getAttribute('data-xml')) r.parentNode.insertBefore(up ? r : s, up ? s : r);
}
function relatorCall(f, action, rowKey) {
  var d = new FormData(document.getElementById(f).form || document.forms[0]);
  d.set('cmd', 'submitRow'); d.append('relatorActionName', action); d.append('relatorId', '<%= relatorId %>');
  d.append('rowKey', '<%= prefix %>' + rowKey.substring(<%= prefix.length() %>)); d.append('selectedIds', relatorChecked(f).join(','));
  d.append('parentRelationAttrId', '<%= p.get("parentRelationAttrId") %>');
  fetch('<%= request.getContextPath() %>/relator', {method: 'POST', body: new URLSearchParams(d), credentials: 'same-origin'})
    .then(function (r) { return r.text(); }).then(function (t) { alert(t); location.reload(); });
}
document.forms[0].addEventListener('submit', function () {
  var x = '', r = document.getElementById('<%= form %>').getElementsByTagName('tr');
  for (var i = 0; i < r.length; i++) if (r[i].getAttribute('data-xml')) x += r[i].getAttribute('data-xml');
  document.getElementsByName('relatorxml<%= wid %>')[0].value = '<wcmrelatorxml><relator><widgetid><![CDATA[<%= form %>]]></widgetid>' + x + '</relator></wcmrelatorxml>';
});
</script></div>
