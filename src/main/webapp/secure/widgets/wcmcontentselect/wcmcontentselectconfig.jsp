<%-- Configuration page of the content select widget: posts objectType (one value per chosen type), allowCreation,
     the default project fields, managedRef, idType, dataSetType, defaultSelectProject/Channel, includeMedia/File and the base fields. --%><%@
 page import="java.util.*, com.garderen.as.client.javabean.ContentType, com.garderen.wcm.widgets.wcmcontentselect.WCMContentSelectWidget, com.garderen.wcm.util.widgets.WidgetUtils" %><%
WCMContentSelectWidget w = (WCMContentSelectWidget) WidgetUtils.getWidgetFromRequest(request);
%>
<fieldset><legend>Content select</legend>
<%@ include file="/secure/widgets/wcmcontentselect/objecttypes.jspf" %>
<label><input type="checkbox" name="allowCreation"<%= "true".equals(w.getAllowCreation()) ? " checked" : "" %>/> Allow creation</label><br/>
Default project <%= select("defaultProjectSelectionType", w.getDefaultProjectSelectionType(), "1=none,2=the item's project,3=the content type's project,4=this project,5=from a Java class") %>
<%= text("defaultProject", e(w.getDefaultProject())) %> class <%= text("defaultProjectSelectionClass", e(w.getDefaultProjectSelectionClass())) %><br/>
Reference <%= select("managedRef", w.getManagedRef(), "Managed=managed,UnManaged=unmanaged") %>
Id <%= select("idType", w.getIdType(), "GUID=GUID,PK=primary key,PP=placement path") %>
Data set <%= select("dataSetType", w.getDataSetType(), "LARGE=large (find),SMALL=small (list)") %><br/>
Default select project <%= text("defaultSelectProject", e(w.getDefaultSelectProject())) %> channel <%= text("defaultSelectChannel", e(w.getDefaultSelectChannel())) %><br/>
<label><input type="checkbox" name="includeMedia"<%= "on".equals(w.getIncludeMedia()) ? " checked" : "" %>/> Include media</label>
<label><input type="checkbox" name="includeFile"<%= "on".equals(w.getIncludeFile()) ? " checked" : "" %>/> Include files</label>
</fieldset>
<%@ include file="/secure/widgets/base/wcmbaseconfig.jspf" %>
